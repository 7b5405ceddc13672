/*
 * A dialog that creates an EtherChannel group or edits the member ports of an existing one, and
 * stores the result in the group table of its parent window. buildContent chooses the port table
 * layout from the "ether_channel_pagp" feature, which the constructor reads. apply fills the table
 * from the device's port names and states. It skips ports listed in usedPorts unless they belong
 * to this group. matches checks the group number, the ports and the priorities, then adds a new
 * group or replaces the members of item.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Creates an EtherChannel group, or changes the member ports of one (item), in the group table of
 * the EtherChannels window; the window's Apply sends the change. Ports of other groups are not
 * offered. Switches with PAgP give each member its mode and LACP port priority
 * (SecureAddressRow), the others a distribution for the whole group (StringBooleanRow).
 */
class EtherChannelDialog extends WizardPanel {
    private final Device device;
    private final ItemTablePanel groupTable;
    private final EtherChannelGroup item;
    private final List usedPorts;
    /**
     * Upper bound of the group number; it is shown in the label and checked in matches.
     */
    private final int maxGroups;
    /**
     * Read once per dialog. It decides the columns, the row class that apply builds and matches
     * casts to, and whether the distribution field is shown.
     */
    private final boolean pagp;

    private StringField groupField;
    private ComboBoxField distributionField;
    private ItemTablePanel portTable;

    EtherChannelDialog(CmsApplet context, Device device, ItemTablePanel groupTable, EtherChannelGroup item, List usedPorts, int maxGroups) {
        super(context);
        this.device = device;
        this.groupTable = groupTable;
        this.item = item;
        this.usedPorts = usedPorts;
        this.maxGroups = maxGroups;
        this.pagp = device.hasFeature("ether_channel_pagp");
    }

    public void buildContent() {
        setTitle(item == null ? "Create EtherChannel" : "Modify EtherChannel");
        setDescription("prtgrpdg");

        FormSection groupSection = new FormSection(2);
        groupField = new StringField("Group (1-" + maxGroups + "):", 4);
        // Only digits can be typed, but empty text is still possible; matches turns it into 0 and
        // refuses it.
        groupField.setAllowedChars("0123456789");
        // An existing group keeps its number.
        groupField.setEnabled(item == null);
        groupSection.addVisitor(groupField);
        distributionField = new ComboBoxField("Distribution:", new Object[] {"source", "destination"});
        // Without PAgP the distribution applies to the whole group. With PAgP the field is built
        // but never added or read.
        if (!pagp)
            groupSection.addVisitor(distributionField);
        addVisitor(groupSection);

        FormSection portSection = new FormSection();
        portSection.setTitle("Ports");
        portTable = new ItemTablePanel();
        portTable.setPreferredSize(400, 200);
        if (pagp) {
            portTable.setData(new String[] {"Interface", "Member", "Status", "Mode", "LACP Port Priority"});
            // Only the Member, Mode and LACP Port Priority columns can be edited; the flags line
            // up with the five column names.
            portTable.setEnabledFlags(new boolean[] {false, true, false, true, true});
            StringField priorityField = new StringField();
            priorityField.setAllowedChars("0123456789");
            portTable.setColumns(new CellEditorSource[] {null, new CheckBoxCellEditor(), null,
                new ComboBoxField(new Object[] {"On", "Desirable", "Auto", "Active", "Passive"}), priorityField});
        } else {
            portTable.setData(new String[] {"Interface", "Member"});
            portTable.setEnabledFlags(new boolean[] {false, true});
            portTable.setColumns(new CellEditorSource[] {null, new CheckBoxCellEditor()});
        }
        portSection.addVisitor(portTable);
        addVisitor(portSection);
        addListener((Visitor) this);
    }

    /**
     * Lists the switch's ports that are in no other group, the members of the group checked.
     */
    public void apply(Action action) throws ApplyException {
        CliDevice cli = device.getCli();
        String host = device.getSwitchId();
        String[] ports = cli.getPortNameArray(host);
        String[] states = cli.getInterfaceState(host);
        // A new group, or one without entries, starts with no members, so every offered port is
        // unchecked.
        List members = item == null || item.getEntries() == null ? new ArrayList() : item.getEntries();
        if (item != null)
            groupField.setValue(String.valueOf(item.getVlanId()));
        List rows = new ArrayList();
        for (int i = 0; i < ports.length; i++) {
            EtherChannelMember member = null;
            // Finds the member by port name. There is no break, so if two members share a name the
            // last one wins.
            for (Iterator m = members.iterator(); m.hasNext(); ) {
                EtherChannelMember next = (EtherChannelMember) m.next();
                if (next.getPortName().equals(ports[i]))
                    member = next;
            }
            // Drops ports taken by other groups. A port in usedPorts that is a member of this
            // group stays in the list, checked.
            if (member == null && usedPorts.contains(ports[i]))
                continue;
            Boolean isMember = Boolean.valueOf(member != null);
            // States are matched to ports by index, and a port past the end of the states array
            // gets an empty status. A port outside the group is offered with mode On and LACP
            // priority 128.
            if (pagp)
                rows.add(new SecureAddressRow(this, null, ports[i], isMember, i < states.length ? states[i] : "",
                    member == null ? "On" : member.getMode(), String.valueOf(member == null ? 128 : member.getLacpPriority())));
            else
                rows.add(new StringBooleanRow(this, null, ports[i], isMember));
            // Each member sets the field in turn, so if members differ the last member's
            // distribution is shown.
            if (member != null && !pagp)
                distributionField.setValue(member.getBalance());
        }
        portTable.setItems(rows);
    }

    /**
     * Puts the group with the checked ports into the group table; a wrong group number, a group
     * that exists already, a wrong priority or a group without ports is refused.
     */
    public boolean matches(Action action) throws ApplyException {
        int group;
        try {
            // Text that is not a whole number becomes 0 and fails the range check. For example,
            // with maxGroups 6, both "7" and "" get the 1 to 6 message.
            group = Integer.parseInt(groupField.getText().trim());
        } catch (NumberFormatException e) {
            group = 0;
        }
        if (group < 1 || group > maxGroups) {
            showError("Enter a group number from 1 to " + maxGroups + ".");
            return false;
        }
        // Only a new group is checked for a clash; a group built from just the number serves as
        // the lookup key.
        if (item == null && groupTable.findItem(new EtherChannelGroup(group)) != null) {
            showError("EtherChannel group " + group + " exists already.");
            return false;
        }
        List members = new ArrayList();
        for (Iterator i = portTable.getItems().iterator(); i.hasNext(); ) {
            Object row = i.next();
            EtherChannelMember member;
            if (pagp) {
                SecureAddressRow port = (SecureAddressRow) row;
                // Unchecked rows are skipped. getMacAddress gives the port name used in the
                // message, and getOutputInterface gives the priority text.
                if (!port.isEnabled())
                    continue;
                member = new EtherChannelMember(port.getMacAddress(), port.getVlanId());
                try {
                    // A priority that cannot be parsed becomes 0, which the check below refuses.
                    // So "99999999999" and "70000" both report the 1 to 65535 range.
                    member.setLacpPriority(Integer.parseInt(port.getOutputInterface()));
                } catch (NumberFormatException e) {
                    member.setLacpPriority(0);
                }
                if (member.getLacpPriority() < 1 || member.getLacpPriority() > 65535) {
                    showError("The LACP port priority of " + port.getMacAddress() + " must be from 1 to 65535.");
                    return false;
                }
            } else {
                StringBooleanRow port = (StringBooleanRow) row;
                if (!port.isEnabled())
                    continue;
                member = new EtherChannelMember(port.getLabel());
                // Every member gets the same distribution, read from the single group-wide field.
                member.setBalance((String) distributionField.getOriginalValue());
            }
            members.add(member);
        }
        // A group must keep at least one checked port.
        if (members.isEmpty()) {
            showError("Select at least one port for the EtherChannel.");
            return false;
        }
        if (item == null) {
            groupTable.addOrUpdateItem(new EtherChannelGroup(group, members));
        } else {
            // An existing group is changed in place, so every row of the group table is marked
            // changed for the window's Apply to pick up.
            item.setEntries(members);
            groupTable.markRangeChanged(0, groupTable.getCount() - 1);
        }
        return true;
    }
}
