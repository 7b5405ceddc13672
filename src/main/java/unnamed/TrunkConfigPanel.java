/*
 * Shows the selected device's trunk ports in a table and writes edits back through the device's
 * CLI session. apply reads port names, VLAN modes and native VLANs and keeps only non-ATM trunk
 * ports. It fills six columns for devices with is_vegas_switch or is_calhounII_running, and four
 * otherwise. matches sends each changed row's differing settings to the device, commits each row
 * with its own result, and refreshes the dialog's container when all rows succeed. The Modify
 * button opens a TrunkConfigPage for the selected row.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TrunkConfigPanel extends WizardPanel {

    private final VlanDialog switchRef;
    private ItemTablePanel trunkTable;
    private FactoryPageItem modifyItem;

    private TrunkConfigPanel(VlanDialog vlanPanel, CmsApplet appContext) {
        super(appContext);
        switchRef = vlanPanel;
    }

    /**
     * The marker argument is ignored; construction goes through the private constructor.
     */
    TrunkConfigPanel(VlanDialog vlanPanel, PlaceholderOne marker, CmsApplet appContext) {
        this(vlanPanel, appContext);
    }

    public void buildContent() {
        String heading = "Configure Trunks";
        this.setTitle(heading);
        String description = "vlanw";
        this.setDescription(description);
        setTitled(true);

        trunkTable = new ItemTablePanel();
        modifyItem = new FactoryPageItem("Modify", this);
        modifyItem.setPriority(3);
        modifyItem.setEnabled(false);

        addVisitor(trunkTable);
        addVisitor(modifyItem);

        trunkTable.addListener((Visitor) this);
        trunkTable.addListener((SectionListener) this);
    }

    /**
     * Returns null for any item other than the Modify button. The page gets the device, the table
     * and the VTP panel's VLAN ids.
     */
    public WizardPanel createPage(FactoryPageItem item) {
        TrunkConfigPage trunkPage = null;
        if (item == modifyItem) {
            trunkPage = new TrunkConfigPage(super.context,
                    VlanDialog.getPageTabs(switchRef).getSelectedDevice(),
                    trunkTable, VlanDialog.getVtpPanel(switchRef).getVlanIds());
        }
        return trunkPage;
    }

    public void onSectionDeactivated(Action section) {
        if (section.equals(trunkTable)) {
            // Modify's enabled state is updated from the table selection only when the table
            // section is deactivated.
            modifyItem.setEnabled(!trunkTable.isSelectionEmpty());
        }
    }

    protected void onBeforeShow() {
        setHelpId("vln6");
    }

    public boolean matches(Action section) throws ApplyException {
        // When the table has no changes, no CLI command is sent and the result is success.
        if (!trunkTable.isChanged()) return true;

        boolean success = true;

        Device device = VlanDialog.getPageTabs(switchRef).getSelectedDevice();
        CliDevice cliSession = device.getCli();
        String deviceAddress = device.getSwitchId();

        Iterator modifiedRows = trunkTable.getChangedItems().iterator();
        while (modifiedRows.hasNext()) {
            // Each change pairs the row before editing (first) with the edited row (second). Only
            // the fields that differ are sent.
            ValuePair rowPair = (ValuePair) modifiedRows.next();

            TrunkPortRow prevTrunk = (TrunkPortRow) rowPair.first;
            TrunkPortRow newTrunk = (TrunkPortRow) rowPair.second;

            String portLabel = newTrunk.getPortName();
            String err = null;
            boolean portOk = true;

            // VLANs allowed on trunk
            String newVlans = newTrunk.getAllowedVlans();
            if (!newVlans.equals(prevTrunk.getAllowedVlans())) {
                err = cliSession.setAllowedVlans(deviceAddress, portLabel, newVlans);
                // A blank reply counts as success. err holds only the latest CLI reply, and later
                // steps AND their results into portOk.
                portOk = isBlank(err);
            }

            // VLANs eligible for pruning on this trunk
            String newPrune = newTrunk.getPruningVlans();
            if (!newPrune.equals(prevTrunk.getPruningVlans())) {
                if (newPrune.trim().toLowerCase().equals("none")) {
                    err = cliSession.setPruningVlans(deviceAddress, portLabel, newPrune);
                    portOk &= isBlank(err);
                } else {
                    // Any list other than none is applied in two steps: pruning is first set to
                    // none, then to the new list. The clearing step affects portOk but not err.
                    portOk &= isBlank(cliSession.setPruningVlans(deviceAddress, portLabel, "none"));  // clear pruning first
                    err = cliSession.setPruningVlans(deviceAddress, portLabel, newPrune);
                    portOk &= isBlank(err);
                }
            }

            // Trunking encapsulation type
            if (device.hasFeature("is_vegas_switch")) {
                // The encapsulation text maps Negotiate to 2, 802.1Q to 1 and ISL to 0. Any other
                // text sends no command.
                String newEncap = ((VlanEntry) newTrunk).getAdminEncapsulation();
                if (!newEncap.equals(((VlanEntry) prevTrunk).getAdminEncapsulation())) {
                    if (newEncap.equals("Negotiate")) {
                        err = cliSession.setTrunkEncapsulation(deviceAddress, portLabel, (byte) 2);
                    } else if (newEncap.equals("802.1Q")) {
                        err = cliSession.setTrunkEncapsulation(deviceAddress, portLabel, (byte) 1);
                    } else if (newEncap.equals("ISL")) {
                        err = cliSession.setTrunkEncapsulation(deviceAddress, portLabel, (byte) 0);
                    }
                    portOk &= isBlank(err);
                }
            }

            // native VLAN, only when the earlier settings succeeded
            String newNative = newTrunk.getNativeVlan();
            if (portOk) {
                if (!newNative.equals(prevTrunk.getNativeVlan())) {
                    err = cliSession.getNativeVlan(deviceAddress, portLabel, newNative);
                    portOk &= isBlank(err);
                }
            }

            // Each row is committed with its own result and latest reply. success ends true only
            // if every row passed, so two good rows and one failed row give false.
            trunkTable.commitReplace(rowPair, portOk, err);
            success &= portOk;
        }

        // The dialog's container is refreshed only after a pass in which every changed row
        // succeeded.
        trunkTable.finishEdit(success, null);
        if (success)
            VlanDialog.getContainer(switchRef).refresh();

        return success;
    }

    public void apply(Action section) throws ApplyException {
        Device device = VlanDialog.getPageTabs(switchRef).getSelectedDevice();
        CliDevice cliSession = device.getCli();
        final String devAddr = device.getSwitchId();

        String[] ports, trunkModes, nativeVlans;
        String allowedVlans, pruningVlans;

        List data = new ArrayList();

        trunkTable.removeSelected();

        // The three arrays are read by the same index: trunkModes[i] and nativeVlans[i] describe
        // ports[i].
        ports = cliSession.getPortNameArray(devAddr);
        trunkModes = cliSession.getVlanMode(devAddr);
        nativeVlans = cliSession.getTrunkNativeVlan(devAddr);


        if (device.hasFeature("is_vegas_switch") || device.hasFeature("is_calhounII_running")) {
            String col0 = "Interface";
            String col1 = "Administrative Trunking Encapsulation";
            String col2 = "Operational Trunking Encapsulation";
            String col3 = "Allowed VLAN List";
            String col4 = "VLAN Pruning Eligibility List";
            String col5 = "Native VLAN";

            trunkTable.setData(new String[]{col0, col1, col2, col3, col4, col5});

            for (int i = 0; i < ports.length; i++) {
                // A port is listed when its mode text contains Trunk and does not contain ATM.
                if (trunkModes[i].indexOf("Trunk") != -1 && trunkModes[i].indexOf("ATM") == -1) {
                    int slashIndex = ports[i].indexOf('/');
                    String portName, portNum, moduleNum, m, el;
                    int mod = -1;
                    int por = -1;
                    // A name without a slash is passed whole, with -1 for both module and port.
                    if (slashIndex == -1) {
                        portName = ports[i];
                        el = ((BaseCliDriver) cliSession).getAdminEncapsulation(devAddr, portName, mod, por);
                        m = ((BaseCliDriver) cliSession).getOperEncapsulation(devAddr, portName, mod, por);
                        allowedVlans = cliSession.getAllowedVlans(devAddr, portName, mod, por);
                        pruningVlans = cliSession.getPruneEligible(devAddr, portName, mod, por);
                    } else {
                        // The single character before the slash is the module and the text after
                        // it is the port. For example, "Fa0/12" gives name "Fa", module 0 and port
                        // 12.
                        portName = ports[i].substring(0, slashIndex - 1);
                        moduleNum = ports[i].substring(slashIndex - 1, slashIndex);
                        portNum = ports[i].substring(slashIndex + 1);
                        mod = Integer.parseInt(moduleNum);
                        por = Integer.parseInt(portNum);
                        el = ((BaseCliDriver) cliSession).getAdminEncapsulation(devAddr, portName, mod, por);
                        m = ((BaseCliDriver) cliSession).getOperEncapsulation(devAddr, portName, mod, por);
                        allowedVlans = cliSession.getAllowedVlans(devAddr, portName, mod, por);
                        pruningVlans = cliSession.getPruneEligible(devAddr, portName, mod, por);
                    }

                    // Unless the admin encapsulation contains 1Q, the fetched native VLAN entry is
                    // overwritten with N/A for display.
                    if (el.indexOf("1Q") == -1)
                        nativeVlans[i] = "N/A";

                    data.add(new VlanEntry(null, ports[i], el, m, allowedVlans, pruningVlans, nativeVlans[i]));

                }
            }

        } else {
            String col0 = "Interface";
            String col1 = "Allowed VLAN List";
            String col2 = "VLAN Pruning Eligibility List";
            String col3 = "Native VLAN";

            trunkTable.setData(new String[]{col0, col1, col2, col3});

            // An Invalid input reply in the first port name is treated as having no port data: the
            // table is emptied, VTP is enabled and apply returns early.
            if (ports[0].indexOf("Invalid input") != -1) {
                trunkTable.setItems(new ArrayList());
                VlanDialog.setVtpEnabled(switchRef, true);
                return;
            }

            for (int i = 0; i < ports.length; i++) {
                if (trunkModes[i].indexOf("Trunk") != -1 && trunkModes[i].indexOf("ATM") == -1) {
                    int slashIndex = ports[i].indexOf('/');

                    String portName, portNum, moduleNum;
                    // In this branch every port name is split at a slash, using the same
                    // single-character module rule as above.
                    portName = ports[i].substring(0, slashIndex - 1);
                    moduleNum = ports[i].substring(slashIndex - 1, slashIndex);
                    portNum = ports[i].substring(slashIndex + 1);
                    final int mod = Integer.parseInt(moduleNum);
                    final int por = Integer.parseInt(portNum);

                    allowedVlans = cliSession.getAllowedVlans(devAddr, portName, mod, por);
                    pruningVlans = cliSession.getPruneEligible(devAddr, portName, mod, por);

                    // Here the 1Q test is made on the port's VLAN mode text rather than on an
                    // encapsulation value.
                    if (trunkModes[i].indexOf("1Q") == -1)
                        nativeVlans[i] = "N/A";

                    data.add(new EditableRow(null, ports[i], allowedVlans, pruningVlans, nativeVlans[i]));
                }
            }
        }

        // finishSwitch is called only for the two features whose branch cast the session to
        // BaseCliDriver.
        if (device.hasFeature("is_vegas_switch") || device.hasFeature("is_calhounII_running")) {
            ((BaseCliDriver) cliSession).finishSwitch();
        }

        trunkTable.setItems(data);
        trunkTable.selectRowsLater(0, VlanDialog.getSwitchInfo(switchRef).getPortsFor(device));
    }

    /**
     * Section changes have no effect on this panel.
     */
    public void onSectionChanged(Action section) {
    }

}
