package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The VLAN assignment tab of the VLAN window: the VLAN mode and VLANs of every port of the
 * selected switch, changed through the Modify dialog and sent to the switch on apply.
 */
class VlanAssignPanel extends WizardPanel {

    /**
     * The modes the dialogs offer or the switches report, and the switchport mode code each one
     * is set with (CliDevice.setSwitchportMode).
     */
    private static final String[] MODES = {"Static Access", "Dynamic Access", "Multi-VLAN", "ISL Trunk", "802.1Q Trunk",
        "1Q Trunk", "Trunk Desirable", "Trunk Auto", "ISL Trunk - Nonnegotiate", "802.1Q Trunk - Nonnegotiate"};
    /**
     * MODE_CODES[i] is the code for MODES[i], so both arrays must keep the same length and order.
     * "802.1Q Trunk" and "1Q Trunk" both map to 7.
     */
    private static final byte[] MODE_CODES = {1, 5, 6, 9, 7, 7, 2, 3, 10, 8};

    private final VlanDialog owner;
    private ItemTablePanel portTable;
    private FactoryPageItem modifyItem;

    VlanAssignPanel(VlanDialog owner, PlaceholderOne marker, CmsApplet appContext) {
        super(appContext);
        this.owner = owner;
    }

    public void buildContent() {
        setTitle("Assign VLANs");
        setDescription("vlanw");
        setTitled(true);

        portTable = new ItemTablePanel();
        modifyItem = new FactoryPageItem("Modify", this);
        modifyItem.setPriority(3);
        modifyItem.setEnabled(false);

        addVisitor(portTable);
        addVisitor(modifyItem);

        portTable.addListener((Visitor) this);
        portTable.addListener((SectionListener) this);
    }

    public WizardPanel createPage(FactoryPageItem item) {
        return new VlanAssignDialog(super.context, VlanDialog.getPageTabs(owner).getSelectedDevice(), portTable);
    }

    /**
     * Modify is enabled while at least one port is selected.
     */
    public void onSectionDeactivated(Action section) {
        if (section.equals(portTable)) {
            modifyItem.setEnabled(!portTable.isSelectionEmpty());
        }
    }

    protected void onBeforeShow() {
        setHelpId("vln3");
    }

    /**
     * The administrative mode of a port as the Modify dialog names it.
     */
    private static String adminMode(SwitchportInfo info) {
        // A port without switchport info gets "", and apply leaves such ports out of the table.
        if (info == null)
            return "";
        switch (info.adminMode) {
            case 1: return "Static Access";
            case 2: return "Trunk Desirable";
            case 3: return "Trunk Auto";
            // When the admin encapsulation is 2, the operational encapsulation decides. 0 gives
            // ISL and any other value 802.1Q. Example: admin 2, oper 0 gives "ISL Trunk".
            case 4: return (info.adminEncapsulation == 2 ? info.operEncapsulation : info.adminEncapsulation) == 0 ? "ISL Trunk" : "802.1Q Trunk";
            case 5: return "Dynamic Access";
            case 8: return "802.1Q Trunk - Nonnegotiate";
            case 10: return "ISL Trunk - Nonnegotiate";
            case 15: return "ATM Trunk";
            // An unknown mode also gives "", so that port is hidden as well.
            default: return "";
        }
    }

    /**
     * Sends the mode and VLANs of every changed port. Leaving dynamic access, a nonnegotiating
     * trunk or an 802.1Q trunk takes one more command, as on the VLAN popup.
     */
    public boolean matches(Action section) throws ApplyException {
        // With nothing changed there is nothing to send, and the apply counts as a success.
        if (!portTable.isChanged()) return true;

        boolean success = true;
        Device device = VlanDialog.getPageTabs(owner).getSelectedDevice();
        CliDevice cli = device.getCli();
        String host = device.getSwitchId();

        Iterator changed = portTable.getChangedItems().iterator();
        while (changed.hasNext()) {
            ValuePair pair = (ValuePair) changed.next();
            String oldMode = ((SwitchSetting) pair.first).getType();
            SwitchSetting port = (SwitchSetting) pair.second;
            String err = null;
            // This searches for the row's new mode name. index ends at -1 when the name is not in
            // MODES, e.g. "ATM Trunk", which adminMode can report but no code sets.
            int index = MODES.length - 1;
            while (index >= 0 && !MODES[index].equals(port.getType()))
                index--;
            try {
                if (index < 0)
                    throw new DeviceException("The VLAN mode " + port.getType() + " can not be set.");
                byte code = MODE_CODES[index];
                // Only codes 1 and 6 (Static Access, Multi-VLAN) carry the VLAN value; every other
                // mode sends null.
                cli.setSwitchportMode(host, port.getLabel(), code, code == 1 || code == 6 ? port.getValue() : null);
                // The extra commands 11, 12 and 13 follow the mode change, and only for these
                // moves: dynamic access to a non-access mode, nonnegotiate to desirable or auto,
                // and any mode containing "1Q Trunk" to static access.
                if (oldMode.equals("Dynamic Access") && code != 1 && code != 5 && code != 6)
                    cli.setSwitchportMode(host, port.getLabel(), (byte) 11, null);
                if (oldMode.endsWith("Nonnegotiate") && (code == 2 || code == 3))
                    cli.setSwitchportMode(host, port.getLabel(), (byte) 12, null);
                if (oldMode.indexOf("1Q Trunk") != -1 && code == 1)
                    cli.setSwitchportMode(host, port.getLabel(), (byte) 13, null);
            } catch (DeviceException e) {
                // A failing port keeps its message and the loop goes on, so one bad port does not
                // stop the rest.
                err = e.getMessage();
            }
            // Each row gets its own result and message.
            portTable.commitReplace(pair, err == null, err);
            success &= err == null;
        }

        portTable.finishEdit(success, null);
        // The sections are refreshed only when every port succeeded.
        if (success)
            VlanDialog.getContainer(owner).refresh();
        return success;
    }

    /**
     * The operational mode of a port: the mode it runs in, with the encapsulation of a trunk.
     */
    private static String operMode(SwitchportInfo info) {
        // Unlike adminMode, this needs a non-null info. apply calls it only after adminMode
        // returned a non-empty name, which needs non-null info.
        switch (info.operMode) {
            case 0: return "Down";
            case 1: return "Static Access";
            case 4: return info.operEncapsulation == 0 ? "ISL Trunk" : "802.1Q Trunk";
            case 5: return "Dynamic Access";
            default: return "";
        }
    }

    /**
     * Fills the table from the switch: the port names, their VLAN modes and VLANs. The enhanced
     * images also show the administrative and the operational mode and the native VLAN.
     */
    public void apply(Action section) throws ApplyException {
        Device device = VlanDialog.getPageTabs(owner).getSelectedDevice();
        CliDevice cli = device.getCli();
        String host = device.getSwitchId();
        String[] names = cli.getPortNameArray(host);
        String[] vlans = cli.getVlanMembership(host);
        List rows = new ArrayList();

        portTable.removeSelected();
        // A switch that rejects the membership command gets an empty table with the basic headers,
        // and VTP is marked enabled.
        if (vlans.length > 0 && vlans[0] != null && vlans[0].indexOf("Invalid input") != -1) {
            portTable.setData(new String[]{"Interface", "Mode", "VLAN(s)"});
            portTable.setItems(rows);
            VlanDialog.setVtpEnabled(owner, true);
            return;
        }

        // names, vlans and nativeVlans are indexed together, so each must be at least as long as
        // names.
        if (device.hasFeature("is_vegas_switch") || device.hasFeature("is_calhounII_running")) {
            Map switchports = cli.getSwitchports(host);
            String[] nativeVlans = cli.getTrunkNativeVlan(host);
            portTable.setData(new String[]{"Interface", "Administrative Mode", "Operational Mode", "Assigned VLAN(s)", "Native VLAN"});
            for (int i = 0; i < names.length; i++) {
                SwitchportInfo info = (SwitchportInfo) switchports.get(names[i]);
                String admin = adminMode(info);
                if (!admin.equals(""))
                    rows.add(new SummaryRow(null, names[i], admin, operMode(info), vlans[i], nativeVlans[i]));
            }
        } else {
            // modes must be at least as long as names.
            String[] modes = cli.getVlanMode(host);
            portTable.setData(new String[]{"Interface", "Mode", "VLAN(s)"});
            for (int i = 0; i < names.length; i++) {
                rows.add(new VlanAssignRow(null, names[i], modes[i], vlans[i]));
            }
        }

        portTable.setItems(rows);
        portTable.selectRowsLater(0, VlanDialog.getSwitchInfo(owner).getPortsFor(device));
    }
}
