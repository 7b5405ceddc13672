/*
 * Loads a switch's VLAN list into a table, writes table edits back through CLI calls, and marks
 * front-panel ports for a chosen VLAN. apply fills the table from the device. When the table holds
 * edits, matches sends removals, then changed rows, then added rows, and commits each row in the
 * table after its call succeeds. Table events refresh the buttons through onSectionDeactivated.
 * The highlight button runs loadPortMembership, which reads the owner's per-port name, mode and
 * VLAN arrays, sorts matching ports into the owner's buckets, and then colours them.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Wizard page that lists a switch's VLANs, edits them through dialogs and CLI calls, and colours
 * ports on the front panel by membership mode. Per-port data and colour buckets live in the owning
 * VlanDialog and are reached through its static accessors.
 */
class VlanPanel extends WizardPanel {
    /**
     * Supplies the selected device, the trunk panel's V2 flag, the per-port arrays and the port
     * buckets. This panel keeps no copy of them, so every read sees the owner's current state.
     */
    private final VlanDialog owner;
    private ItemTablePanel vlanTable;
    private FactoryPageItem createButton;
    private FactoryPageItem modifyButton;
    private LabeledButton removeButton;
    private LabeledButton highlightButton;

    private VlanPanel(VlanDialog owner, CmsApplet context) {
        super(context);
        this.owner = owner;
    }

    VlanPanel(VlanDialog owner, PlaceholderOne marker, CmsApplet context) {
        this(owner, context);
    }

    /**
     * Adds the port to the owner bucket that matches its mode string. The comparison is exact and
     * case-sensitive, and a mode other than the seven listed puts the port in no bucket, so
     * highlighting gives it no colour of its own.
     */
    public void addPortByType(SwitchPort port, String type) {
        if (type.equals("Static Access")) {
            VlanDialog.getVlanRows(this.owner).add(port);
        } else if (type.equals("Dynamic Access")) {
            VlanDialog.getPortRows(this.owner).add(port);
        } else if (type.equals("ISL Trunk")) {
            VlanDialog.getTrunkRows(this.owner).add(port);
        } else if (type.equals("Multi-VLAN")) {
            VlanDialog.getVtpRows(this.owner).add(port);
        } else if (type.equals("1Q Trunk")) {
            VlanDialog.getCacheRows(this.owner).add(port);
        } else if (type.equals("ATM Trunk")) {
            VlanDialog.getListRows(this.owner).add(port);
        } else if (type.equals("Trunk Negotiate")) {
            VlanDialog.getTmpRows(this.owner).add(port);
        }

    }

    /**
     * Passes the table through mode -1 before setting mode 2 again, the same mode buildContent
     * starts with.
     */
    public void clearSelection() {
        this.vlanTable.setSelectionMode(-1);
        this.vlanTable.setSelectionMode(2);
    }

    public void buildContent() {
        this.setTitle("Configure VLANs");
        this.setDescription("vlanw");
        this.setTitled(true);
        this.vlanTable = new ItemTablePanel(new String[]{"VLAN ID", "VLAN Name", "VLAN Status"});
        this.vlanTable.setSelectionMode(2);
        FormSection highlightSection = new FormSection(false);
        FormSection buttonSection = new FormSection(false);
        buttonSection.setFillEnabled(true);
        this.addVisitor(this.vlanTable);
        this.addVisitor(highlightSection);
        this.addVisitor(buttonSection);
        this.highlightButton = new LabeledButton("Highlight VLAN Port Membership Modes");
        // Highlight, Modify and Remove start disabled and are enabled by onSectionDeactivated once
        // rows are selected, while Create needs no selection.
        this.highlightButton.setEnabled(false);
        this.highlightButton.setPriority(1);
        ItemTablePanel.tableOf(this.vlanTable).setAutoResizeMode(1);
        highlightSection.addVisitor(this.highlightButton);
        this.highlightButton.addListener((SectionListener) this);
        this.createButton = new FactoryPageItem("Create", this);
        this.createButton.setPriority(3);
        this.modifyButton = new FactoryPageItem("Modify", this);
        this.modifyButton.setPriority(3);
        this.modifyButton.setEnabled(false);
        this.removeButton = new LabeledButton("Remove");
        this.removeButton.setPriority(3);
        this.removeButton.setEnabled(false);
        buttonSection.addVisitor(this.createButton);
        buttonSection.addVisitor(this.modifyButton);
        buttonSection.addVisitor(this.removeButton);
        this.removeButton.addListener((SectionListener) this);
        // Registering this page on the table is what lets onSectionDeactivated receive the table
        // as its action and refresh the button states.
        this.vlanTable.addListener((SectionListener) this);
        this.vlanTable.addListener((Visitor) this);
    }

    /**
     * Empties the owner's buckets first, so each highlight starts from nothing. It then fills the
     * pending list and the mode buckets with ports whose VLAN list holds the selected ID, plus
     * every port in a trunk mode other than ATM Trunk.
     */
    public void loadPortMembership() {
        this.owner.clearRows();
        String vlanId = "";
        // With several rows selected, the loop keeps overwriting vlanId, so only the last selected
        // row's ID is used.
        Iterator selected = this.vlanTable.getSelectedItems().iterator();

        while (selected.hasNext()) {
            VlanTableRow row = (VlanTableRow) selected.next();
            vlanId = row.getHostname();
        }

        Device device = VlanDialog.getPageTabs(this.owner).getSelectedDevice();
        int firstSlotPorts = 0;
        int secondSlotPorts = 0;
        int thirdSlotPorts = 0;
        // Ports of slots 0, 1 and 2 are appended in slot order to one flat list. The per-slot
        // counts later turn a flat position back into a slot and a port within it.
        Iterator slots = device.getSlots().iterator();
        int slotIndex = 0;
        ArrayList ports = new ArrayList();

        while (slots.hasNext()) {
            if (slotIndex == 0) {
                Slot slot = (Slot) slots.next();
                ports.addAll(slot.getPorts());
                // Right after the first slot, the list size equals that slot's port count.
                firstSlotPorts = ports.size();
            } else if (slotIndex == 1) {
                Slot slot = (Slot) slots.next();
                ports.addAll(slot.getPorts());
                secondSlotPorts = slot.getPortCount();
            } else if (slotIndex == 2) {
                Slot slot = (Slot) slots.next();
                ports.addAll(slot.getPorts());
                thirdSlotPorts = slot.getPortCount();
            }

            ++slotIndex;
        }

        // portIndex only moves forward: for each name entry, the do-while advances to the next
        // port in the flat list with that name, so the names must come in the same order as the
        // ports.
        int portIndex = -1;

        for (int i = 0; i < VlanDialog.getVlanNames(this.owner).length; ++i) {
            do {
                ++portIndex;
            } while (!((SwitchPort) ports.get(portIndex)).getName().equals(VlanDialog.getVlanNames(this.owner)[i]));

            // Trunk modes other than ATM Trunk mark the port whatever VLAN is selected, because
            // this branch never reads the port's VLAN list.
            if (VlanDialog.getVlanModes(this.owner)[i].indexOf("Trunk") != -1 && !VlanDialog.getVlanModes(this.owner)[i].equals("ATM Trunk")) {
                // The slot is picked by comparing entry i with the cumulative counts, and the port
                // inside it by portIndex minus the earlier slots' ports. For example, with 24 and
                // 2 ports in slots 0 and 1, i = 25 and portIndex = 25 give slot 1, port 1.
                if (i < firstSlotPorts) {
                    SwitchPort port = device.getSlot(0).getPort(portIndex);
                    VlanDialog.getPendingRows(this.owner).add(port);
                    this.addPortByType(port, VlanDialog.getVlanModes(this.owner)[i]);
                } else if (i < firstSlotPorts + secondSlotPorts) {
                    SwitchPort port = device.getSlot(1).getPort(portIndex - firstSlotPorts);
                    VlanDialog.getPendingRows(this.owner).add(port);
                    this.addPortByType(port, VlanDialog.getVlanModes(this.owner)[i]);
                } else if (i < firstSlotPorts + secondSlotPorts + thirdSlotPorts) {
                    SwitchPort port = device.getSlot(2).getPort(portIndex - (firstSlotPorts + secondSlotPorts));
                    VlanDialog.getPendingRows(this.owner).add(port);
                    this.addPortByType(port, VlanDialog.getVlanModes(this.owner)[i]);
                }
            } else if (VlanDialog.getVlanResults(this.owner)[i].indexOf("-", 0) == -1 && VlanDialog.getVlanResults(this.owner)[i].indexOf(",", 0) == -1) {
                if (vlanId.equals(VlanDialog.getVlanResults(this.owner)[i])) {
                    if (i < firstSlotPorts) {
                        SwitchPort port = device.getSlot(0).getPort(portIndex);
                        VlanDialog.getPendingRows(this.owner).add(port);
                        this.addPortByType(port, VlanDialog.getVlanModes(this.owner)[i]);
                    } else if (i < firstSlotPorts + secondSlotPorts) {
                        SwitchPort port = device.getSlot(1).getPort(portIndex - firstSlotPorts);
                        VlanDialog.getPendingRows(this.owner).add(port);
                        this.addPortByType(port, VlanDialog.getVlanModes(this.owner)[i]);
                    } else if (i < firstSlotPorts + secondSlotPorts + thirdSlotPorts) {
                        SwitchPort port = device.getSlot(2).getPort(portIndex - (firstSlotPorts + secondSlotPorts));
                        VlanDialog.getPendingRows(this.owner).add(port);
                        this.addPortByType(port, VlanDialog.getVlanModes(this.owner)[i]);
                    }
                }
            } else if (VlanDialog.getVlanResults(this.owner)[i].length() > 2) {
                // The VLAN list is made of single IDs and ranges, e.g. "1-5,7"
                int selectedId = (new Integer(vlanId));
                // Lists of two characters or fewer that contain '-' or ',' are skipped. Delimiters
                // come back as tokens, so numbers and separators alternate. For "1-5,7" with ID 3,
                // the first pass reads 1, '-' and 5 and marks the port, then skips ','; the next
                // pass reads 7 with no separator left.
                StringTokenizer tokenizer = new StringTokenizer(VlanDialog.getVlanResults(this.owner)[i], "-,", true);

                while (tokenizer.hasMoreTokens()) {
                    int value = (new Integer(tokenizer.nextToken()));
                    String separator;
                    // A final number has no separator after it, so it is treated as if followed by
                    // ',' and is still compared as a single ID.
                    if (tokenizer.hasMoreTokens()) {
                        separator = tokenizer.nextToken();
                    } else {
                        separator = ",";
                    }

                    if (separator.equals("-")) {
                        int rangeStart = value;
                        int rangeEnd = (new Integer(tokenizer.nextToken()));
                        if (selectedId >= rangeStart && selectedId <= rangeEnd) {
                            if (i < firstSlotPorts) {
                                SwitchPort port = device.getSlot(0).getPort(portIndex);
                                VlanDialog.getPendingRows(this.owner).add(port);
                                this.addPortByType(port, VlanDialog.getVlanModes(this.owner)[i]);
                            } else if (i < firstSlotPorts + secondSlotPorts) {
                                SwitchPort port = device.getSlot(1).getPort(portIndex - firstSlotPorts);
                                VlanDialog.getPendingRows(this.owner).add(port);
                                this.addPortByType(port, VlanDialog.getVlanModes(this.owner)[i]);
                            } else if (i < firstSlotPorts + secondSlotPorts + thirdSlotPorts) {
                                SwitchPort port = device.getSlot(2).getPort(portIndex - (firstSlotPorts + secondSlotPorts));
                                VlanDialog.getPendingRows(this.owner).add(port);
                                this.addPortByType(port, VlanDialog.getVlanModes(this.owner)[i]);
                            }
                        }

                        // Drops the ',' that follows a range, so the next pass starts on a number.
                        if (tokenizer.hasMoreTokens()) {
                            tokenizer.nextToken();
                        }
                    } else if (separator.equals(",") && selectedId == value) {
                        if (i < firstSlotPorts) {
                            SwitchPort port = device.getSlot(0).getPort(portIndex);
                            VlanDialog.getPendingRows(this.owner).add(port);
                            this.addPortByType(port, VlanDialog.getVlanModes(this.owner)[i]);
                        } else if (i < firstSlotPorts + secondSlotPorts) {
                            SwitchPort port = device.getSlot(1).getPort(portIndex - firstSlotPorts);
                            VlanDialog.getPendingRows(this.owner).add(port);
                            this.addPortByType(port, VlanDialog.getVlanModes(this.owner)[i]);
                        } else if (i < firstSlotPorts + secondSlotPorts + thirdSlotPorts) {
                            SwitchPort port = device.getSlot(2).getPort(portIndex - (firstSlotPorts + secondSlotPorts));
                            VlanDialog.getPendingRows(this.owner).add(port);
                            this.addPortByType(port, VlanDialog.getVlanModes(this.owner)[i]);
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns the ID column of every row in the table.
     */
    public List getVlanIds() {
        ArrayList names = new ArrayList();
        Iterator items = this.vlanTable.getItems().iterator();

        while (items.hasNext()) {
            VlanTableRow row = (VlanTableRow) items.next();
            names.add(row.getHostname());
        }

        return names;
    }

    /**
     * Create and Modify build the same dialog, differing only in the boolean argument (false or
     * true). Both receive the device's memory limits and the V2 flag. A Modify with several rows
     * selected shows an error and returns null, and any other item also yields null.
     */
    public WizardPanel createPage(FactoryPageItem item) {
        VlanEditDialog dialog = null;
        if (item == this.createButton) {
            dialog = new VlanEditDialog(super.context, VlanDialog.getPageTabs(this.owner).getSelectedDevice().getMemoryLimits(), false, this.vlanTable, VlanDialog.getTrunkPanel(this.owner).isV2Enabled());
        } else if (item == this.modifyButton) {
            if (this.vlanTable.getSelectedItems().size() > 1) {
                this.showError("Please select only one VLAN to modify.");
                return null;
            }

            dialog = new VlanEditDialog(super.context, VlanDialog.getPageTabs(this.owner).getSelectedDevice().getMemoryLimits(), true, this.vlanTable, VlanDialog.getTrunkPanel(this.owner).isV2Enabled());
        }

        return dialog;
    }

    /**
     * Returns false as soon as one port entry would be marked under loadPortMembership's rules: a
     * trunk mode other than ATM Trunk, or a VLAN list holding the ID. Otherwise it returns true,
     * and it also returns true without looking at ports when the owner flags invalid input or the
     * ID is 1002 to 1005.
     */
    public boolean isSelectedVlanUnused() {
        if (VlanDialog.isInvalidInput(this.owner)) {
            return true;
        } else {
            String vlanId = "";
            Iterator selected = this.vlanTable.getSelectedItems().iterator();

            while (selected.hasNext()) {
                VlanTableRow row = (VlanTableRow) selected.next();
                vlanId = row.getHostname();
            }

            if (vlanId.equals("1002") || vlanId.equals("1003") || vlanId.equals("1004") || vlanId.equals("1005")) {
                return true;
            }

            Device device = VlanDialog.getPageTabs(this.owner).getSelectedDevice();
            int firstSlotPorts = 0;
            int secondSlotPorts = 0;
            int thirdSlotPorts = 0;
            Iterator slots = device.getSlots().iterator();
            int slotIndex = 0;

            while (slots.hasNext()) {
                if (slotIndex == 0) {
                    Slot slot = (Slot) slots.next();
                    firstSlotPorts = slot.getPortCount();
                } else if (slotIndex == 1) {
                    Slot slot = (Slot) slots.next();
                    secondSlotPorts = slot.getPortCount();
                } else if (slotIndex == 2) {
                    Slot slot = (Slot) slots.next();
                    thirdSlotPorts = slot.getPortCount();
                }

                ++slotIndex;
            }

            for (int i = 0; i < VlanDialog.getVlanNames(this.owner).length; ++i) {
                if (VlanDialog.getVlanModes(this.owner)[i].indexOf("Trunk") != -1 && !VlanDialog.getVlanModes(this.owner)[i].equals("ATM Trunk")) {
                    return false;
                }

                if (VlanDialog.getVlanResults(this.owner)[i].indexOf("-", 0) == -1 && VlanDialog.getVlanResults(this.owner)[i].indexOf(",", 0) == -1) {
                    if (vlanId.equals(VlanDialog.getVlanResults(this.owner)[i])) {
                        return false;
                    }
                } else if (VlanDialog.getVlanResults(this.owner)[i].length() > 2) {
                    int selectedId = (new Integer(vlanId));
                    StringTokenizer tokenizer = new StringTokenizer(VlanDialog.getVlanResults(this.owner)[i], "-,", true);

                    while (tokenizer.hasMoreTokens()) {
                        int value = (new Integer(tokenizer.nextToken()));
                        String separator;
                        if (tokenizer.hasMoreTokens()) {
                            separator = tokenizer.nextToken();
                        } else {
                            separator = ",";
                        }

                        if (separator.equals("-")) {
                            int rangeStart = value;
                            int rangeEnd = (new Integer(tokenizer.nextToken()));
                            if (selectedId >= rangeStart && selectedId <= rangeEnd) {
                                return false;
                            }

                            if (tokenizer.hasMoreTokens()) {
                                tokenizer.nextToken();
                            }
                        } else if (separator.equals(",") && selectedId == value) {
                            return false;
                        }
                    }
                }
            }

            return true;
        }
    }

    /**
     * Acts only when the action is the table, recomputing the button states from the current
     * selection.
     */
    public void onSectionDeactivated(Action action) {
        if (action.equals(this.vlanTable)) {
            Device device = VlanDialog.getPageTabs(this.owner).getSelectedDevice();
            // Modify and Remove need a selection, the ">VLAN>VTP..." capability, and a device that
            // is vegas, calhounII, or an IOS switch but not vegas.
            boolean editable = !this.vlanTable.isSelectionEmpty() && device.hasFeature(">VLAN>VTP...") && (device.hasFeature("is_vegas_switch") || device.hasFeature("is_calhounII_running") || !device.hasFeature("is_vegas_switch") && device.isIosSwitch());
            this.modifyButton.setEnabled(editable);
            this.removeButton.setEnabled(editable);
            // With one row selected, Highlight is enabled only if some port would be marked. With
            // several rows it is enabled without a check, and onSectionChanged then refuses the
            // click with an error.
            if (!this.vlanTable.isSelectionEmpty()) {
                if (this.vlanTable.getSelectedItems().size() == 1) {
                    this.highlightButton.setEnabled(!this.isSelectedVlanUnused());
                } else {
                    this.highlightButton.setEnabled(true);
                }
            } else {
                this.highlightButton.setEnabled(false);
            }
        }

    }

    /**
     * These override the states that onSectionDeactivated sets, until the next table event
     * recomputes Modify and Remove.
     */
    public void setModifyEnabled(boolean enabled) {
        this.modifyButton.setEnabled(enabled);
    }

    public void setCreateEnabled(boolean enabled) {
        this.createButton.setEnabled(enabled);
    }

    public void setRemoveEnabled(boolean enabled) {
        this.removeButton.setEnabled(enabled);
    }

    /**
     * Sends one create command chosen by the row's type column, with a different CliDevice call
     * for each of the five types. Token Ring/TRCRF uses the bridge variant when the trunk panel
     * reports V2. An unknown type sends nothing yet still returns true, and a DeviceException from
     * the CLI reaches the caller.
     */
    private boolean applyVlan(VlanTableRow vlanInfo) throws DeviceException {
        Device rootDevice = VlanDialog.getPageTabs(this.owner).getSelectedDevice();
        CliDevice cliDevice = rootDevice.getCli();
        String hostname = rootDevice.getSwitchId();
        String type = vlanInfo.getSerial();

        if (type.equals("Ethernet")) {
            cliDevice.createVlan(hostname, vlanInfo.getHostname(), vlanInfo.getDescription(), vlanInfo.getModel(), vlanInfo.getSoftware(), vlanInfo.getUptime(), vlanInfo.getVlan(), vlanInfo.getLocation());
        } else if (type.equals("Token Ring/TRCRF")) {
            if (!VlanDialog.getTrunkPanel(this.owner).isV2Enabled()) {
                cliDevice.createTokenRingVlan(hostname, vlanInfo.getHostname(), vlanInfo.getDescription(), vlanInfo.getModel(), vlanInfo.getSoftware(), vlanInfo.getContact(), vlanInfo.getIpAddress(), vlanInfo.getUptime(), vlanInfo.getVlan(), vlanInfo.getLocation());
            } else {
                cliDevice.createTokenRingBridgeVlan(hostname, vlanInfo.getHostname(), vlanInfo.getDescription(), vlanInfo.getModel(), vlanInfo.getSoftware(), vlanInfo.getContact(), vlanInfo.getIpAddress(), vlanInfo.getUptime(), vlanInfo.getVlan(), vlanInfo.getLocation(), vlanInfo.getVendor(), vlanInfo.getStatus(), vlanInfo.getNotes(), vlanInfo.getType());
            }
        } else if (type.equals("Token-Ring-Net/TRBRF")) {
            cliDevice.createTrVlan(hostname, vlanInfo.getHostname(), vlanInfo.getDescription(), vlanInfo.getModel(), vlanInfo.getSoftware(), vlanInfo.getUptime(), vlanInfo.getVlan(), vlanInfo.getLocation(), vlanInfo.getMac(), vlanInfo.getFirmwareVersion());
        } else if (type.equals("FDDI")) {
            cliDevice.createFddiVlan(hostname, vlanInfo.getHostname(), vlanInfo.getDescription(), vlanInfo.getModel(), vlanInfo.getSoftware(), vlanInfo.getContact(), vlanInfo.getIpAddress(), vlanInfo.getUptime(), vlanInfo.getVlan(), vlanInfo.getLocation());
        } else if (type.equals("FDDI-Net")) {
            cliDevice.createEthernetVlan(hostname, vlanInfo.getHostname(), vlanInfo.getDescription(), vlanInfo.getModel(), vlanInfo.getSoftware(), vlanInfo.getUptime(), vlanInfo.getVlan(), vlanInfo.getLocation(), vlanInfo.getMac(), vlanInfo.getFirmwareVersion());
        }

        return true;
    }

    protected void onBeforeShow() {
        this.setHelpId("vln23");
    }

    /**
     * Returns true at once when the table holds no edits, so nothing is sent. Otherwise each row
     * is committed in the table only after its CLI call returns. If a call fails, earlier rows
     * stay committed, later ones stay pending and finishEdit is not reached.
     */
    public boolean matches(Action action) throws ApplyException {
        if (!this.vlanTable.isChanged()) {
            return true;
        } else {
            Device device = VlanDialog.getPageTabs(this.owner).getSelectedDevice();
            CliDevice cliDevice = device.getCli();
            String hostname = device.getSwitchId();

            String result;
            VlanTableRow removed;
            // The update clause runs after each clear call, passing that call's result string to
            // undoAdd for the removed row.
            for (Iterator removedItems = this.vlanTable.getRemovedItems().iterator(); removedItems.hasNext(); this.vlanTable.undoAdd(removed, true, result)) {
                removed = (VlanTableRow) removedItems.next();
                result = cliDevice.clearVtpVlanMute(hostname, removed.getHostname());
            }

            // Raised for device errors starting with "error 40" in any letter case, whether the
            // row was changed or added.
            String dramError = "Insufficient DRAM available. Proposed VLAN(s) configuration exceeds\nthe Max VLAN supported on this device. Either reduce the number of\nVLANs proposed or use another VTP device to configure database.";
            Iterator changedItems = this.vlanTable.getChangedItems().iterator();

            // The loop body ends in return, so it runs once.
            while (true) {
                while (changedItems.hasNext()) {
                    ValuePair change = (ValuePair) changedItems.next();
                    VlanTableRow proposed = (VlanTableRow) change.second;

                    try {
                        this.applyVlan(proposed);
                    } catch (DeviceException e) {
                        // Restore the previous STP type when the device rejects it
                        if (e.getMessage().startsWith("Error 15 (Bad STP (spanning tree) type)")) {
                            ((VlanTableRow) this.vlanTable.findItem(proposed)).setFirmwareVersion(((VlanTableRow) change.first).getFirmwareVersion());
                            // Only the value read by getFirmwareVersion is reset on the table row.
                            // The change pair then holds the old row on both sides before the
                            // exception is rethrown.
                            change.second = change.first;
                            throw e;
                        }

                        if (e.getMessage().toLowerCase().startsWith("error 40")) {
                            throw new ApplyException(dramError);
                        }

                        throw e;
                    }

                    this.vlanTable.commitReplace(change, true, null);
                }

                Iterator addedItems = this.vlanTable.getAddedItems().iterator();

                while (addedItems.hasNext()) {
                    VlanTableRow added = (VlanTableRow) addedItems.next();

                    try {
                        this.applyVlan(added);
                    } catch (DeviceException e) {
                        if (e.getMessage().toLowerCase().startsWith("error 40")) {
                            throw new ApplyException(dramError);
                        }

                        throw e;
                    }

                    this.vlanTable.commitAdd(added, true, null);
                }

                // Reached only after every removal, change and addition succeeded.
                this.vlanTable.finishEdit(true, null);
                return true;
            }
        }
    }

    /**
     * Reloads the table from the device. Vegas, IOS and calhounII devices give structured VLAN
     * records. Other devices give text lines of the form "id name status ...", which are filled
     * with fixed placeholder values for the other columns.
     */
    public void apply(Action action) throws ApplyException {
        Device device = VlanDialog.getPageTabs(this.owner).getSelectedDevice();
        CliDevice cliDevice = device.getCli();
        String hostname = device.getSwitchId();
        // Selection and items are cleared first, so the table holds only the rows read in this
        // call.
        this.vlanTable.removeSelected();
        this.vlanTable.setItems(new ArrayList());
        if (device.hasFeature("is_vegas_switch") || device.isIosSwitch() || device.hasFeature("is_calhounII_running")) {
            List vlans = cliDevice.getVlanList(hostname);

            for (int i = 0; i < vlans.size(); ++i) {
                VlanTable vlan = (VlanTable) vlans.get(i);
                // The record fields are passed in the order of the row constructor's sixteen
                // arguments.
                this.vlanTable.addToSaved(new VlanTableRow(vlan.vlanIdText, vlan.name, vlan.state, vlan.type, vlan.mtu, vlan.said, vlan.translationVlan1, vlan.translationVlan2, vlan.bridge, vlan.ring, vlan.stpType, vlan.translation, vlan.parent, vlan.rxMode, vlan.txMode, vlan.mirrorState));
            }
        } else {
            String[] lines = cliDevice.getVlanDetails(hostname);

            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                // Each line needs at least three space-separated tokens: ID, name and status.
                StringTokenizer tokenizer = new StringTokenizer(line, " ");
                String id = tokenizer.nextToken();
                // Stop at the default VLANs 1002 and above
                if ((new Integer(id)) >= 1002) {
                    // break ends the whole loop, so no line after the first one with an ID of 1002
                    // or above is read.
                    break;
                }

                VlanTableRow row = new VlanTableRow(id, tokenizer.nextToken(), tokenizer.nextToken(), "Ethernet", "said", "100", "bridge1", "bridge1", null, null, null, null, null, null, null, null);
                this.vlanTable.addToSaved(row);
            }
        }

        // The owner's flag acts as a one-shot warning: the message is shown once and the flag is
        // cleared, so later reloads stay quiet until the flag is set again.
        if (VlanDialog.isVtpEnabled(this.owner)) {
            this.showError("The software version of the selected switch does not support some of the CLI commands in read-only mode for this window.\n You must have read-write access to this switch to display complete information in this window.");
            VlanDialog.setVtpEnabled(this.owner, false);
        }

    }

    public void onSectionChanged(Action action) {
        // Every selected row is checked before any is removed, so one default VLAN in the
        // selection cancels the whole removal. Removed rows are only marked in the table until
        // matches sends the clear commands.
        if (action.equals(this.removeButton)) {
            Iterator selected = this.vlanTable.getSelectedItems().iterator();

            while (selected.hasNext()) {
                VlanTableRow row = (VlanTableRow) selected.next();
                String vlanId = row.getHostname();
                if (vlanId.equals("1") || vlanId.equals("1002") || vlanId.equals("1003") || vlanId.equals("1004") || vlanId.equals("1005")) {
                    this.showError("Default VLAN (1, 1002, 1003, ...) cannot be removed.");
                    return;
                }
            }

            this.vlanTable.removeSelected();
        } else if (action.equals(this.highlightButton)) {
            if (this.vlanTable.getSelectedItems().size() > 1) {
                this.showError("Please select only one VLAN to highlight VLAN Port Membership Modes.");
                return;
            }

            // Opens the front panel view and rebuilds the buckets for the selected VLAN. It then
            // paints the whole device yellow as a base and recolours each non-empty bucket over
            // it, in this order.
            super.context.getHandler().invokeItem(">View>Front Panel...");
            this.loadPortMembership();
            Device device = VlanDialog.getPageTabs(this.owner).getSelectedDevice();
            Vector devices = new Vector();
            devices.add(device);
            FrontPanelView.colorDevices(devices, Color.yellow);
            if (VlanDialog.getVlanRows(this.owner).size() != 0) {
                FrontPanelView.colorDevices(VlanDialog.getVlanRows(this.owner), new Color(6, 247, 144));
            }

            if (VlanDialog.getPortRows(this.owner).size() != 0) {
                FrontPanelView.colorDevices(VlanDialog.getPortRows(this.owner), Color.magenta);
            }

            if (VlanDialog.getTrunkRows(this.owner).size() != 0) {
                FrontPanelView.colorDevices(VlanDialog.getTrunkRows(this.owner), new Color(255, 128, 0));
            }

            if (VlanDialog.getVtpRows(this.owner).size() != 0) {
                FrontPanelView.colorDevices(VlanDialog.getVtpRows(this.owner), Color.yellow);
            }

            if (VlanDialog.getCacheRows(this.owner).size() != 0) {
                FrontPanelView.colorDevices(VlanDialog.getCacheRows(this.owner), Color.pink);
            }

            if (VlanDialog.getListRows(this.owner).size() != 0) {
                FrontPanelView.colorDevices(VlanDialog.getListRows(this.owner), new Color(132, 132, 255));
            }

            if (VlanDialog.getTmpRows(this.owner).size() != 0) {
                FrontPanelView.colorDevices(VlanDialog.getTmpRows(this.owner), Color.white);
            }
        }

    }
}
