package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * IGMP Snooping tab listing the multicast groups the switch has learnt, per VLAN with the ports
 * that get them. A refused read (read-only mode) empties it and flags the owner, whose Multicast
 * Router Ports tab then shows the warning.
 */
class IgmpRouterTab extends WizardPanel
{
    private final IgmpSnoopingPanel2 owner;
    private ItemTablePanel groupTable;

    IgmpRouterTab(IgmpSnoopingPanel2 owner, CmsApplet context)
    {
        super(context);
        this.owner = owner;
    }

    public void buildContent()
    {
        setTitle("Multicast Groups");
        setDescription("igmpsnp");
        groupTable = new ItemTablePanel(new String[] {"VLAN ID", "Group MAC Address", "Type", "Ports"});
        groupTable.setSelectionMode(-1);
        groupTable.setPreferredSize(400, 150);
        addVisitor(groupTable);
        groupTable.addListener((Visitor) this);
    }

    public void apply(Action caller)
    {
        IgmpSnoopingPanel2.setSwitchModel(owner, IgmpSnoopingPanel2.getSnoopingPanel(owner).getSelectedDevice());
        Device device = IgmpSnoopingPanel2.getSwitchModel(owner);
        String[][] groups = device.getCli().getIgmpSnoopingGroups(device.getSwitchId());
        List rows = new ArrayList();
        if (groups == null)
            IgmpSnoopingPanel2.setSwitchLoaded(owner, true);
        for (int i = 0; groups != null && i < groups.length; i++)
            rows.add(new ValueArray(groups[i], new int[] {0, 1}));
        groupTable.setItems(rows);
    }
}
