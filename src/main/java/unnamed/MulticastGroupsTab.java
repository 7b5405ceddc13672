package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * IGMP Snooping tab listing the multicast groups of the switch, per VLAN with the ports that get
 * them: the groups it has learnt (IGMP) and the static groups (USER). Create adds a static group,
 * Modify sets the ports of the selected rows, Delete removes them; the apply sends these changes
 * as static groups. A refused read (read-only mode) empties it and flags the owner, whose
 * Multicast Router Ports tab then shows the warning.
 */
class MulticastGroupsTab extends WizardPanel
{
    private final IgmpSnoopingDialog owner;
    private ItemTablePanel groupTable;
    private LabeledButton createButton;
    private LabeledButton modifyButton;
    private LabeledButton deleteButton;

    MulticastGroupsTab(IgmpSnoopingDialog owner, CmsApplet context)
    {
        super(context);
        this.owner = owner;
    }

    public void buildContent()
    {
        setTitle("Multicast Groups");
        setDescription("igmpsnp");
        groupTable = new ItemTablePanel(new String[] {"VLAN ID", "Group MAC Address", "Type", "Ports"});
        groupTable.setSelectionMode(2);
        groupTable.setPreferredSize(400, 150);
        addVisitor(groupTable);
        // The tab listens to the table in both roles: selection changes reach
        // onSectionDeactivated.
        groupTable.addListener((Visitor) this);
        groupTable.addListener((SectionListener) this);
        FormSection buttonPanel = new FormSection(false);
        addVisitor(buttonPanel);
        createButton = addButton(buttonPanel, "Create", true);
        // Modify and Delete start disabled and only follow the selection from onSectionDeactivated
        // on.
        modifyButton = addButton(buttonPanel, "Modify", false);
        deleteButton = addButton(buttonPanel, "Delete", false);
        buttonPanel.setPriority(3);
    }

    private LabeledButton addButton(FormSection panel, String label, boolean enabled)
    {
        LabeledButton button = new LabeledButton(label);
        button.setEnabled(enabled);
        button.addListener((SectionListener) this);
        button.addListener((Visitor) this);
        panel.addVisitor(button);
        return button;
    }

    public void onSectionDeactivated(Action event)
    {
        if (event == groupTable)
        {
            modifyButton.setEnabled(!groupTable.isSelectionEmpty());
            deleteButton.setEnabled(!groupTable.isSelectionEmpty());
        }
    }

    public void onSectionChanged(Action event)
    {
        // The switch model is taken from the currently selected device on every event, so the
        // child pages act on that switch.
        IgmpSnoopingDialog.setSwitchModel(owner, IgmpSnoopingDialog.getSnoopingPanel(owner).getSelectedDevice());
        if (event == createButton)
            addChildPanel(new MulticastGroupPage(super.context, groupTable, IgmpSnoopingDialog.getSwitchModel(owner)));
        else if (event == modifyButton)
            addChildPanel(new MulticastGroupEditor(super.context, groupTable, IgmpSnoopingDialog.getSwitchModel(owner)));
        else if (event == deleteButton)
            groupTable.removeSelected();
    }

    /**
     * Sends the static groups added, changed (their ports) and removed to the switch, one command
     * per port; true when every command succeeded.
     */
    public boolean matches(Action change)
    {
        // With nothing pending, this succeeds without contacting the switch.
        if (!groupTable.isChanged())
            return true;
        IgmpSnoopingDialog.setSwitchModel(owner, IgmpSnoopingDialog.getSnoopingPanel(owner).getSelectedDevice());
        Device device = IgmpSnoopingDialog.getSwitchModel(owner);
        boolean okay = true;
        for (Iterator i = groupTable.getChangedItems().iterator(); i.hasNext(); )
        {
            ValuePair entry = (ValuePair) i.next();
            MulticastGroupRow before = (MulticastGroupRow) entry.first;
            MulticastGroupRow after = (MulticastGroupRow) entry.second;
            // The first call adds the ports that are only in the new row, and the second removes
            // the ports that are only in the old row. Ports in both send nothing. Old Fa0/1,Fa0/2
            // and new Fa0/2,Fa0/3 add Fa0/3 and remove Fa0/1. The single & runs the removal even
            // when the additions fail.
            boolean done = sendPorts(device, after, after.splitItems(after.fourth), before.splitItems(before.fourth), true)
                & sendPorts(device, after, before.splitItems(before.fourth), after.splitItems(after.fourth), false);
            groupTable.commitReplace(entry, done, null);
            // A failed row does not stop the loop; every row is tried and the results are ANDed.
            okay &= done;
        }
        for (Iterator i = groupTable.getRemovedItems().iterator(); i.hasNext(); )
        {
            MulticastGroupRow row = (MulticastGroupRow) i.next();
            // With an empty list of others, every port of the removed group is sent as a removal.
            boolean done = sendPorts(device, row, row.splitItems(row.fourth), new ArrayList(), false);
            groupTable.undoAdd(row, done, null);
            okay &= done;
        }
        for (Iterator i = groupTable.getAddedItems().iterator(); i.hasNext(); )
        {
            MulticastGroupRow row = (MulticastGroupRow) i.next();
            // Every port of a new group is sent as an addition.
            boolean done = sendPorts(device, row, row.splitItems(row.fourth), new ArrayList(), true);
            groupTable.commitAdd(row, done, null);
            okay &= done;
        }
        groupTable.finishEdit(okay, null);
        return okay;
    }

    /**
     * Adds (or removes) the group on each of the ports that are not among the others.
     */
    private boolean sendPorts(Device device, MulticastGroupRow group, List ports, List others, boolean add)
    {
        boolean okay = true;
        for (Iterator i = ports.iterator(); i.hasNext(); )
        {
            String port = (String) i.next();
            if (!others.contains(port))
                okay &= device.getCli().setIgmpStaticGroup(device.getSwitchId(), group.first, group.second, port, add);
        }
        return okay;
    }

    public void apply(Action caller)
    {
        IgmpSnoopingDialog.setSwitchModel(owner, IgmpSnoopingDialog.getSnoopingPanel(owner).getSelectedDevice());
        Device device = IgmpSnoopingDialog.getSwitchModel(owner);
        String[][] groups = device.getCli().getIgmpSnoopingGroups(device.getSwitchId());
        List rows = new ArrayList();
        // A null reply is the refused read: the owner is flagged and the table is set to an empty
        // list.
        if (groups == null)
            IgmpSnoopingDialog.setSwitchLoaded(owner, true);
        for (int i = 0; groups != null && i < groups.length; i++)
            rows.add(new MulticastGroupRow(groups[i][0], groups[i][1], groups[i][2], toPortList(groups[i][2], groups[i][3])));
        groupTable.setItems(rows);
    }

    /**
     * "Fa0/1, Gi0/1" as the pages join ports, by the long names of the port list:
     * "FastEthernet0/1(static),GigabitEthernet0/1(static)" for a static (USER) group, "(dynamic)"
     * for a learnt one.
     */
    private static String toPortList(String type, String ports)
    {
        StringBuffer list = new StringBuffer();
        StringTokenizer names = new StringTokenizer(ports, ", ");
        while (names.hasMoreTokens())
            list.append(list.length() == 0 ? "" : ",").append(InterfaceParser.normalizePortName(names.nextToken(), true))
                .append(type.equals("USER") ? "(static)" : "(dynamic)");
        return list.toString();
    }
}
