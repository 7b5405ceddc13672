/*
 * Dialog panel for editing the settings of one or more selected switch ports. buildContent creates
 * the text and choice fields and registers them with the panel. apply resolves the selected
 * devices into SwitchPort objects by checking every selected port name against the port names each
 * device reports over its CLI. configureChoices then sets field items, values, enablement and
 * visibility: for a single port from values read over the CLI, for several ports from checks that
 * all or any of the ports pass. matches sends one CLI set-call per changed, non-empty field to
 * every port and reports overall success. The ports list is shared state filled by apply and read
 * by configureChoices, matches and both helper checks, so apply must run before they mean
 * anything.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public final class PortSettingsDialog extends WizardPanel {

    /**
     * Selected devices and, per device, their selected port names, built once from the applet's
     * first-page items. getPortName and apply read it.
     */
    private NodeCollection selection;
    private StringField description;
    private ComboBoxField status;
    private ComboBoxField duplex;
    private ComboBoxField speed;
    private ComboBoxField portFast;
    private ComboBoxField priority8021p;
    private ComboBoxField flowControl;
    private ComboBoxField inlinePower;
    /**
     * Resolved SwitchPort objects for the current selection. apply clears and refills it on every
     * call, so the checks and matches see only the latest selection.
     */
    private List ports = new ArrayList();

    public PortSettingsDialog(CmsApplet appContext) {
        super(appContext, 2);
        selection = new NodeCollection(appContext.getFirstPageItems());
    }

    public void buildContent() {
        // Step 1: Update the panel title
        String portName = getPortName();
        // The title names the port only when exactly one device with exactly one port is selected.
        // getPortName returns null in every other case.
        if (portName != null) {
            setTitle("Modify Port Settings - " + portName);
        }
        else {
            setTitle("Modify Port Settings");
        }

        // Step 2: Set the description string
        setDescription("portdg");

        // Step 3: Set the panel index
        setPanelIndex(49);

        // Step 4: Create the panel GUI
        description = new StringField("Description:", 13);
        // The question mark cannot be entered into the port description.
        description.setDisallowedChars("?");
        // Each choice list starts with an empty entry. matches treats an empty value as "send
        // nothing", so leaving a field blank skips its CLI call.
        status = new ComboBoxField("Status:", new String[]{"", "Enable", "Disable" });
        duplex = new ComboBoxField("Duplex:", new String[]{ "", "Half", "Full", "Auto", "Full with Flow Control"});
        speed = new ComboBoxField("Speed:", new String[]{"", "10", "100", "Auto" });
        portFast = new ComboBoxField("Port Fast:", new String[]{"", "Enable", "Disable"});
        // Priority values 0 to 7 are offered as strings and passed to the CLI exactly as chosen.
        priority8021p = new ComboBoxField("802.1p Priority:", new String[]{"", "0", "1", "2", "3", "4", "5", "6", "7" });
        flowControl = new ComboBoxField("Flow Control:", new String[]{"", "None", "Asymmetric", "Symmetric", "Any" });
        inlinePower = new ComboBoxField("Inline Power:", new String[]{"", "auto", "never" });

        // Step 5: Register the GUI components with the panel
        addVisitor(description);
        addVisitor(status);
        addVisitor(duplex);
        addVisitor(speed);
        addVisitor(portFast);
        addVisitor(priority8021p);
        addVisitor(flowControl);
        addVisitor(inlinePower);

        // Step 6: Add component change listeners and other callbacks
        status.addListener((Visitor) this);
    }

    /**
     * Returns the only selected port name, or null when there is no selection, two or more
     * devices, or two or more ports on the one device. An empty device or port list reaches get(0)
     * and throws IndexOutOfBoundsException.
     */
    private String getPortName() {
        if (selection == null) {
            return null;
        }
        List devices = selection.getAllNodes();
        if (devices.size() >= 2) {
            return null;
        }
        List ports = selection.getPortsFor((Device) devices.get(0));
        if (ports.size() >= 2) {
            return null;
        }
        return (String) ports.get(0);
    }

    /**
     * True only when every port passes three tests: its owner's model name contains the first
     * checked text, the owner has a slot whose type name contains the second, and the single
     * character just before the first '/' in the port name equals that slot's number. For example,
     * "Fa2/3" yields 2 and passes against slot 2 but fails against slot 1. An empty ports list
     * returns true.
     */
    private boolean allPortsMatchModuleSlot() {
        for (Iterator iter = ports.iterator(); iter.hasNext();) {
            SwitchPort port = (SwitchPort) iter.next();

            // Module model check
            if (port.getOwner().getModelName().indexOf("2820") == -1) {
                return false;
            }

            // Slot id check
            Slot slot = null;
            // -1 means no matching slot was found. Because of the break, only the first matching
            // slot is compared.
            int module812SlotId = -1;
            for (Iterator iter2 = port.getOwner().getSlots().iterator(); iter2.hasNext();) {
                slot = (Slot) iter2.next();
                if (slot.getTypeName().indexOf("2818") != -1) {
                    module812SlotId = slot.getSlot();
                    break;
                }
            }
            if (module812SlotId == -1) {
                return false;
            }

            // Port name check
            String name = port.getName();
            int index = name.indexOf('/');
            if (index == -1) {
                return false;
            }
            try {
                // Only one character is read, so "Fa12/1" yields 2, not 12. A non-digit character
                // returns false through the catch.
                int slotId = Integer.parseInt(name.substring(index - 1, index));
                if (slotId != module812SlotId) {
                    return false;
                }
            }
            catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false as soon as any port's owner lacks the vegas feature. Otherwise each distinct
     * owner is asked once for its port states. The result is false if any device returned null, or
     * if any selected port's state is FALSE. An empty ports list returns true.
     */
    private boolean allPortsSupportVegasAttributes() {
        // List of devices involved in this switch port action
        Map devices = new HashMap();
        for (Iterator iter = this.ports.iterator(); iter.hasNext();) {
            SwitchPort port = (SwitchPort) iter.next();
            Device device = port.getOwner();
            if (!device.hasFeature("is_vegas_switch")) {
                return false;
            }
            devices.put(device, null);
        }
        // For each device, retrieve port states from device
        for (Iterator iter = devices.keySet().iterator(); iter.hasNext(); ) {
            Device owner = (Device) iter.next();
            // Replacing the value of an existing key is not a structural change to a HashMap, so
            // iterating keySet while doing this stays valid.
            devices.put(owner, ((VegasCliCommands) owner.getCli()).getPortStates(owner.getSwitchId()));
        }
        // Check the state of every selected port
        for (Iterator iter = ports.iterator(); iter.hasNext(); ) {
            SwitchPort port = (SwitchPort) iter.next();
            Device device = port.getOwner();
            String name = port.getName();
            if (devices.containsKey(device)) {
                Map portStates = (Map) devices.get(device);
                if (portStates == null) {
                    return false;
                }
                // States are looked up by the exact string returned by getName, with case kept.
                Boolean portBool = (Boolean) portStates.get(name);
                if (portBool.equals(Boolean.FALSE)) {
                    return false;
                }
            }
        }
        // Yes, all of the ports are of an expected state.
        return true;
    }

    private void selectSpeedFrom(String speed) {
        // Longer numbers are tested first because "1000" contains "100" and "10", and "100"
        // contains "10". For example, "x-1000" selects 1000 and "x-100" selects 100. The "auto"
        // test is case-sensitive, and text matching none of these leaves the field unchanged.
        if (speed.indexOf("1000") != -1) {
            this.speed.setValue("1000");
        }
        else if (speed.indexOf("100") != -1) {
            this.speed.setValue("100");
        }
        else if (speed.indexOf("10") != -1) {
            this.speed.setValue("10");
        }
        else if (speed.indexOf("auto") != -1) {
            this.speed.setValue("Auto");
        }
    }

    /**
     * For each port, sends one CLI call per field that is set and not empty, in a fixed order. The
     * per-port results are collected in success and retval, and retval is returned.
     */
    public boolean matches(Action action) throws ApplyException {
        boolean retval = true;

        // Every port receives the same field values, and a failure on one port does not stop the
        // calls for later ports.
        for (Iterator iter = ports.iterator(); iter.hasNext();) {
            SwitchPort port = (SwitchPort) iter.next();
            Device device = port.getOwner();
            CliDevice cli = device.getCli();
            String ip = device.getSwitchId();
            String interf = port.getName();
            // success folds this port's results with the non-short-circuit &=, so every changed
            // field is still sent after an earlier call fails.
            boolean success = true;

            if (status.isChanged()) {
                String value = (String) status.getOriginalValue();
                if (!value.equals("")) {
                    // Any choice other than "Enable" is sent as "Disable". Each CLI reply goes
                    // through isBlank, and that result is folded into success.
                    success &= isBlank(cli.setShutdown(ip, interf, value.equals("Enable") ? "Enable" : "Disable"));
                }
            }

            if (duplex.isChanged()) {
                String value = (String) duplex.getOriginalValue();
                if (!value.equals("")) {
                    success &= isBlank(cli.setDuplex(ip, interf, value));
                }
            }

            if (speed.isChanged()) {
                String value = (String) speed.getOriginalValue();
                if (!value.equals("")) {
                    success &= isBlank(cli.setSpeed(ip, interf, value));
                }
            }

            if (portFast.isChanged()) {
                String value = (String) portFast.getOriginalValue();
                if (!value.equals("")) {
                    success &= isBlank(cli.setPortfastMode(ip, interf, value.equals("Enable") ? "Enable" : "Disable"));
                }
            }

            if (description.isChanged()) {
                // Unlike the choice fields, the description is sent even when empty, and it is
                // read with getDefaultValue instead of getOriginalValue.
                String value = description.getDefaultValue();
                success &= isBlank(cli.setInterfaceDescription(ip, interf, value));
            }

            if (flowControl.isChanged()) {
                String value = (String) flowControl.getOriginalValue();
                if (!value.equals("")) {
                    success &= isBlank(cli.setFlowControl(ip, interf, value));
                }
            }

            if (priority8021p.isChanged()) {
                String value = (String) priority8021p.getOriginalValue();
                if (!value.equals("")) {
                    success &= isBlank(cli.setPortPriority(ip, interf, value));
                }
            }

            if (inlinePower.isChanged()) {
                String value = (String) inlinePower.getOriginalValue();
                if (!value.equals("")) {
                    success &= isBlank(cli.setPowerInline(ip, interf, value));
                }
            }

            // Evaluate overall success
            retval &= success;
        }

        // True only when all calls for all ports succeeded. An empty ports list gives true.
        return retval;
    }

    public void apply(Action action) throws ApplyException {
        // Resolve the set of selected devices to the set of selected ports
        ports.clear();
        // For each selected device, every selected port name must appear in the list of port names
        // the device reports.
        for (Iterator i = selection.getAllNodes().iterator(); i.hasNext(); ) {
            Device device = (Device) i.next();
            CliDevice cli = device.getCli();
            String ip = device.getSwitchId();
            // Only element 0 is checked for the error text.
            String[] names = cli.getPortNameArray(ip);    // port names of cli device
            // The switch rejected the command, so only read-only access is available
            if (names.length > 0 && names[0].indexOf("Invalid input") != -1) {
                // When the first reported name holds the error text, three fields are hidden and
                // the other five are closed with a read-only note. An error is shown and apply
                // returns without calling configureChoices, so ports may still hold entries from
                // devices handled before this one.
                priority8021p.setVisible(false);
                flowControl.setVisible(false);
                inlinePower.setVisible(false);

                description.finishEdit(false, "Not Supported in Read-Only mode.");
                status.finishEdit(false, "Not Supported in Read-Only mode.");
                duplex.finishEdit(false, "Not Supported in Read-Only mode.");
                speed.finishEdit(false, "Not Supported in Read-Only mode.");
                portFast.finishEdit(false, "Not Supported in Read-Only mode.");

                showError("The software version of the selected switch does not support some of the CLI commands in read-only mode for this window.\n" +
                          " You must have read-write access to this switch to display complete information in this window.");
                return;
            }
            // Look up each selected port among the port names of this device.
            search_selected_ports:
            for (Iterator j = selection.getPortsFor(device).iterator(); j.hasNext(); ) {
                String name = (String) j.next();
                int deviceId = -1;
                // Linear search. deviceId records the matching index only to signal that a match
                // was found.
                for (int k = 0; k < names.length; k++) {
                    if (name.equals(names[k])) {
                        deviceId = k;
                        // The order of ports follows device order first, then the selection order
                        // of port names within each device.
                        ports.add(device.findPort(name));
                        break;
                    }
                }
                if (deviceId != -1) { // found port index k?
                    continue search_selected_ports;
                }
                // A selected name missing from the device's list throws java.lang.Error carrying
                // that name. That ends apply before configureChoices runs.
                throw new Error(name);
            }
        }
        // Reached only after every selected port has been resolved.
        configureChoices();
    }

    private void configureChoices() {
        // Zero or several ports take this branch, built from checks over the whole ports list.
        // Exactly one port takes the else branch, which reads live values over the CLI. With zero
        // ports, every all-style check below starts true and stays true.
        if (ports.size() != 1) {
            // The description can only be edited when a single port is selected.
            description.setEnabled(false);

            // Check to see if all ports are of Ethernet series of LAN switches
            boolean isEthernetPort = true;
            // isEthernetPort starts true, so this loop always runs. The flag stays true only if
            // every owner's model contains one of the two checked texts.
            if (isEthernetPort) {
                for (Iterator i = ports.iterator(); i.hasNext(); ) {
                    SwitchPort port = (SwitchPort) i.next();
                    if (!(port.getOwner().getModelName().indexOf("C19") != -1 || port.getOwner().getModelName().indexOf("2820") != -1)) {
                        isEthernetPort = false;
                        break;
                    }
                }
            }

            // All ports are of Ethernet type?
            boolean isEtherPort = true;
            boolean isFastEtherPort = true;
            if (isEthernetPort) {
                // isEtherPort needs every name to start with a case-sensitive "Ether".
                // isFastEtherPort needs every name to start with "fastether" in any case. The loop
                // stops once both are false; for example, "Ethernet0/1" together with
                // "FastEthernet0/2" clears both.
                outer:
                    for (Iterator i = ports.iterator(); i.hasNext();) {
                        SwitchPort port = (SwitchPort) i.next();
                        if (!port.getName().startsWith("Ether")) {
                            isEtherPort = false;
                        }
                        if (!port.getName().toLowerCase().startsWith("fastether")) {
                            isFastEtherPort = false;
                        }
                        if (isEtherPort == false && isFastEtherPort == false) {
                            break outer;
                        }
                    }
            }

            boolean forceDuplexAuto = false;

            // All ports are of Gig type?
            boolean isGigabitEthernetPort = true;
            // All-ports checks like this one start true and drop to false at the first failing
            // port, so an empty list leaves them true.
            for (Iterator i = ports.iterator(); i.hasNext(); ) {
                SwitchPort port = (SwitchPort) i.next();
                if (port.getName().toLowerCase().indexOf("gig") == -1) {
                    isGigabitEthernetPort = false;
                    break;
                }
            }

            // Disable speed change for ATM series
            boolean isAtmPort = true;
            for (Iterator i = ports.iterator(); i.hasNext();) {
                SwitchPort port = (SwitchPort) i.next();
                if (port.getName().indexOf("ATM") == -1) {
                    isAtmPort = false;
                    break;
                }
            }

            // Disable speed and duplex changes for FDD series
            boolean isFddPort = true;
            for (Iterator i = ports.iterator(); i.hasNext();) {
                SwitchPort port = (SwitchPort) i.next();
                if (port.getName().toLowerCase().indexOf("fdd") == -1) {
                    isFddPort = false;
                    break;
                }
            }

            // Disable 802.1p Priority changes if no device is Enterprise Edition
            boolean isDevicesNotEnterpriseEdition = true;
            // Any-port check: the flag becomes false as soon as one owner reports enterprise
            // edition. Priority is therefore disabled only when no owner does.
            for (Iterator i = ports.iterator(); i.hasNext();) {
                SwitchPort port = (SwitchPort) i.next();
                Device device = port.getOwner();
                CliDevice cliDevice = device.getCli();
                if (cliDevice.isEnterpriseEdition(device.getSwitchId())) {
                    isDevicesNotEnterpriseEdition = false;
                    break;
                }
            }

            // Disable Flow Control if none of the ports is Gigabit Ethernet
            boolean isNotGigabitEthernetPort = true;
            // True only when no port name contains "gig" in any case. This is not the negation of
            // isGigabitEthernetPort, which needs every port to match.
            for (Iterator i = ports.iterator(); i.hasNext();) {
                SwitchPort port = (SwitchPort) i.next();
                if (port.getName().toLowerCase().indexOf("gig") != -1) {
                    isNotGigabitEthernetPort = false;
                    break;
                }
            }

            // Find Gigabit ports whose speed can be chosen; Vegas switches running 12.0 are skipped
            boolean hasVegas = false;
            boolean hasVegasOldFirmware = false;
            // Scans for the first qualifying port and stops there. A port whose owner model
            // contains the first checked name and whose name contains "gig" sets both flags. A
            // port on a vegas owner whose class name contains the checked text sets hasVegas, and
            // also hasVegasOldFirmware unless the IOS version starts with "12.0", in which case
            // the scan continues. Example: a 12.0 port followed by a 12.2 port ends with both
            // flags true.
            for (Iterator i = ports.iterator(); i.hasNext();) {
                SwitchPort port = (SwitchPort) i.next();
                Device device = port.getOwner();
                if (device.getModelName().indexOf("WS-C2950T-24") != -1) {
                    if (port.getName().toLowerCase().indexOf("gig") != -1) {
                        hasVegas = true;
                        hasVegasOldFirmware = true;
                    }
                    else {
                        continue;
                    }
                }
                else if (device.hasFeature("is_vegas_switch") && port.getClass().getName().indexOf("Tx10_100_1000Port") != -1) {
                    hasVegas = true;
                    // Hard-code checking here against Tx10_100_1000Port
                    String versionString = device.getIosVersion();
                    if (versionString.startsWith("12.0")) {
                        continue;
                    }
                    else {
                        hasVegasOldFirmware = true;
                    }
                }
                else {
                    continue;
                }
                break;
            }

            // Disable duplex and speed changes for CISCO585-LRE ports
            boolean isAllCiscoLrePort = true;
            // True only if every port name starts with "Long", its owner has the checked feature,
            // and the list from listLreDevices contains the name. The CLI list is fetched once per
            // port.
            for (Iterator i = ports.iterator(); i.hasNext();) {
                SwitchPort port = (SwitchPort) i.next();
                Device device = port.getOwner();
                CliDevice cli = device.getCli();
                if (port.getName().startsWith("Long") && device.hasFeature("CISCO585-LRE")) {
                    List lreDevices = cli.listLreDevices(device.getSwitchId());
                    if (lreDevices.contains(port.getName())) {
                        ; // allright!
                    }
                    else {
                        isAllCiscoLrePort = false;
                        break;
                    }
                }
                else {
                    isAllCiscoLrePort = false;
                    break;
                }
            }

            // Any-port check: one owner with the feature keeps the priority field visible.
            boolean has802Dot1p = false;
            for (Iterator i = ports.iterator(); i.hasNext();) {
                SwitchPort port = (SwitchPort) i.next();
                Device device = port.getOwner();
                if (device.hasFeature("802Dot1p")) {
                    has802Dot1p = true;
                    break;
                }
            }

            // Apply the common port configurables for multiple ports.
            if (isEthernetPort) {
                // Ethernet-model selections only. All-"Ether" ports get a fixed speed of 10 and a
                // duplex list without Auto. All-fastether ports get a fixed speed of 100.
                // Otherwise duplex is narrowed only when the module-slot check fails.
                if (isEtherPort) {
                    speed.setValue("10");
                    speed.setEnabled(false);
                    duplex.setItems(Arrays.asList(new String[]{"", "Half", "Full" }));
                    duplex.setValue("");
                }
                else if (isFastEtherPort) {
                    speed.setValue("100");
                    speed.setEnabled(false);
                    // When every port sits on the checked module slot, duplex is locked to Half.
                    if (allPortsMatchModuleSlot()) {
                        duplex.setItems(Arrays.asList(new String[]{"Half" }));
                        duplex.setValue("Half");
                        duplex.setEnabled(false);
                    }
                    else {
                        duplex.setItems(Arrays.asList(new String[]{"", "Half", "Full", "Full with Flow Control" }));
                        duplex.setValue("");
                    }
                }
                else {
                    if (allPortsMatchModuleSlot()) {
                        // leave it there
                    }
                    else {
                        duplex.setItems(Arrays.asList(new String[]{"", "Half", "Full", "Full with Flow Control" }));
                        duplex.setValue("");
                    }
                }
            }

            // Add Auto mode for Gigabit Ethernet ports, C35XX and C29XX
            boolean addAutoDuplexModeForSWGig = true;
            // True only when every owner's model contains one of the two checked texts.
            for (Iterator i = ports.iterator(); i.hasNext();) {
                SwitchPort port = (SwitchPort) i.next();
                Device device = port.getOwner();
                if (device.getModelName().indexOf("C35") != -1 || device.getModelName().indexOf("C29") != -1) {
                    ;
                }
                else {
                    addAutoDuplexModeForSWGig = false;
                    break;
                }
            }

            // Set duplex choice items
            if (isGigabitEthernetPort || addAutoDuplexModeForSWGig) {
                // Runs after the ethernet block, so it replaces any duplex list set there,
                // including the locked Half.
                duplex.setItems(Arrays.asList(new String[]{ "", "Half", "Full", "Auto" }));
                duplex.setValue("");
            }

            // Set the speed choice value, as applied
            if (forceDuplexAuto) {
                speed.setValue("100");
                speed.setEnabled(false);
            }

            boolean allVegasSwitches = true;
            for (Iterator i = ports.iterator(); i.hasNext();) {
                SwitchPort port = (SwitchPort) i.next();
                Device device = port.getOwner();
                if (!device.hasFeature("is_vegas_switch")) {
                    allVegasSwitches = false;
                    break;
                }
            }

            // Any-port check. It is read in the all-gigabit case to leave speed blank instead of
            // selecting 1000.
            boolean hasVegasSwitches = false;
            for (Iterator i = ports.iterator(); i.hasNext();) {
                SwitchPort port = (SwitchPort) i.next();
                Device device = port.getOwner();
                if (device.hasFeature("is_vegas_switch")) {
                    hasVegasSwitches = true;
                    break;
                }
            }

            // True only when every owner has the checked feature, and also for an empty list.
            boolean matchesCalhounII = true;
            for (Iterator i = ports.iterator(); i.hasNext(); ) {
                SwitchPort port = (SwitchPort) i.next();
                Device device = port.getOwner();
                if (device.hasFeature("is_calhounII_running")) {
                    ; // existing item
                }
                else {
                    matchesCalhounII = false;
                    break;
                }
            }

            // hasVegas takes precedence: when it is set, the gigabit branch below is skipped even
            // if all ports are gigabit. The speed list gains 1000 only when hasVegasOldFirmware is
            // also set.
            if (hasVegas) {
                if (hasVegasOldFirmware) {
                    speed.setItems(Arrays.asList(new String[]{ "", "10", "100", "1000", "Auto" }));
                    speed.setValue("");
                }
            }
            else if (isGigabitEthernetPort) {
                speed.setItems(Arrays.asList(new String[]{ "", "10", "100", "1000", "Auto" }));

                if (hasVegasSwitches) {
                    speed.setValue("");
                }
                else {
                    speed.setValue("1000");
                }
                // In the all-gigabit case, speed is disabled whichever value was chosen.
                speed.setEnabled(false);

                // But, special case for CalhounII ...
                if (matchesCalhounII) {
                    speed.setEnabled(false);
                    duplex.setValue("Auto");
                    duplex.setEnabled(false);
                }
            }

            // Unsupported register command for CalhounII switches
            if (matchesCalhounII) {
                // Flow control is hidden, not just disabled, when all owners match.
                flowControl.setVisible(false);
            }

            // Disable speed and port fast for ATM series
            if (isAtmPort) {
                // The ATM and FDD blocks run after the gigabit and ethernet blocks, so their fixed
                // values override earlier ones. The FDD block comes later and wins if both apply.
                // The "ATM" test is case-sensitive while "fdd" is not.
                speed.setItems(Arrays.asList(new String[]{ "", "10", "100", "155", "Auto" }));
                speed.setValue("155");
                speed.setEnabled(false);
                portFast.setEnabled(false);
            }

            // Disable speed and duplex for FDD series
            if (isFddPort) {
                speed.setValue("100");
                speed.setEnabled(false);
                duplex.setValue("Full");
                duplex.setEnabled(false);
                portFast.setEnabled(false);
            }

            if (isDevicesNotEnterpriseEdition) {
                priority8021p.setEnabled(false);
            }

            if (isNotGigabitEthernetPort) {
                flowControl.setEnabled(false);
            }

            // Hide the 802.1p priority item too
            if (!has802Dot1p) {
                // Hidden when no owner has the feature. Priority may also have been disabled
                // above.
                priority8021p.setVisible(false);
            }

            // Check to see if all ports are of Tel type
            boolean isTelPort = true;
            // All-ports check over the owners' tel feature.
            for (Iterator i = ports.iterator(); i.hasNext(); ) {
                SwitchPort port = (SwitchPort) i.next();
                Device device = port.getOwner();
                if (device.hasFeature("tel")) {
                    ; // existing tel feature, do nothing
                }
                else {
                    isTelPort = false;
                    break;
                }
            }

            // Inline power stays visible but disabled when all ports are tel and gigabit. It is
            // hidden when any owner lacks the tel feature.
            if (isTelPort) {
                if (isGigabitEthernetPort) {
                    inlinePower.setEnabled(false);
                }
            }
            else {
                inlinePower.setVisible(false);
            }

            // These last two overrides run after every earlier rule, so they win, each reducing
            // duplex and speed to a single fixed Auto choice. allPortsSupportVegasAttributes also
            // queries port states over the CLI.
            if (this.allPortsSupportVegasAttributes()) {
                duplex.setItems(Arrays.asList(new String[]{"Auto" }));
                duplex.setValue("Auto");
                duplex.setEnabled(false);

                speed.setItems(Arrays.asList(new String[]{"Auto" }));
                speed.setValue("Auto");
                speed.setEnabled(false);
            }

            if (isAllCiscoLrePort) {
                duplex.setItems(Arrays.asList(new String[]{"Auto" }));
                duplex.setValue("Auto");
                duplex.setEnabled(false);

                speed.setItems(Arrays.asList(new String[]{"Auto" }));
                speed.setValue("Auto");
                speed.setEnabled(false);
            }

        }
        else {
            // Exactly one port: values come from the device over the CLI, with the lower-cased
            // port name used as the interface.
            SwitchPort port = (SwitchPort) ports.get(0);
            Device device = port.getOwner();
            CliDevice cli = device.getCli();
            String ip = device.getSwitchId();
            String interf = port.getName().toLowerCase();
            description.setValue(cli.getInterfaceDescription(ip, interf));
            int index = -1;
            String value = cli.getEnabledState(ip, interf);
            // Only a reply equal to "checked", ignoring case, selects Enable. Any other reply
            // selects Disable.
            String stateEnabled = (value.equalsIgnoreCase("checked") ? "enabled" : "disabled");
            if ((index = stateEnabled.indexOf("enabled")) != -1) {
                status.setValue("Enable");
            }
            else {
                status.setValue("Disable");
            }

            // Offers Auto for gig ports or the two model families. The next block may replace this
            // list for the ethernet models.
            if (interf.indexOf("gig") != -1 || device.getModelName().indexOf("C35") != -1 || device.getModelName().indexOf("C29") != -1) {
                duplex.setItems(Arrays.asList(new String[]{ "", "Half", "Full", "Auto" }));
            }
            if (device.getModelName().indexOf("C19") != -1 || device.getModelName().indexOf("2820") != -1) {
                if (interf.startsWith("ether")) {
                    duplex.setItems(Arrays.asList(new String[]{ "", "Half", "Full" }));
                }
                else if (allPortsMatchModuleSlot()) {
                    ;
                }
                else {
                    duplex.setItems(Arrays.asList(new String[]{ "", "Half", "Full", "Full with Flow Control" }));
                }
            }

            value = cli.getDuplex(ip, interf);
            // Order matters: "half" is tested first, then "full-flow" before "full", because
            // "full-flow" contains "full". For example, "a-full-flow" selects Full with Flow
            // Control. A reply with no match leaves duplex unchanged.
            if ((index = (value = value.toLowerCase()).indexOf("half")) != -1) {
                duplex.setValue("Half");
            }
            else if ((index = value.indexOf("full-flow")) != -1) {
                duplex.setValue("Full with Flow Control");
            }
            else if ((index = value.indexOf("full")) != -1) {
                duplex.setValue("Full");
            }
            else if ((index = value.indexOf("auto")) != -1) {
                duplex.setValue("Auto");
            }

            value = cli.getSpeed(ip, interf);
            // "100" is tested before "10" because "100" contains "10". A reply with "1000" also
            // matches "100" here, and gig ports refine it later through selectSpeedFrom.
            if ((index = (value = value.toLowerCase()).indexOf("100")) != -1) {
                speed.setValue("100");
            }
            else if ((index = value.indexOf("10")) != -1) {
                speed.setValue("10");
            }
            else if ((index = value.indexOf("auto")) != -1) {
                speed.setValue("Auto");
            }
            // Keeps the lower-cased speed reply for the gigabit handling below.
            String speedValue = value;

            value = cli.getPortFast(ip, interf);
            // "NA" is added as a choice, selected and locked. "checked" means Enable, and any
            // other reply means Disable.
            if (value.equals("NA")) {
                portFast.setItems(Arrays.asList(new String[]{ "NA", "Enable", "Disable" }));
                portFast.setValue("NA");
                portFast.setEnabled(false);
            }
            else if (value.equals("checked")) {
                portFast.setValue("Enable");
            }
            else {
                portFast.setValue("Disable");
            }

            value = cli.getFlowControl(ip, interf);
            // Disabled when the reply is NA or the owner has the vegas feature. Otherwise the
            // CalhounII feature hides it. Otherwise the first comma-separated token is selected,
            // so "Asymmetric,x" selects Asymmetric. An empty reply makes nextToken throw
            // NoSuchElementException.
            if (value.equals("NA") || device.hasFeature("is_vegas_switch")) {
                flowControl.setEnabled(false);
            }
            else if (device.hasFeature("is_calhounII_running")) {
                flowControl.setVisible(false);
            }
            else {
                StringTokenizer st = new StringTokenizer(value, ",");
                String receive = st.nextToken();
                flowControl.setValue(receive);
            }

            if (device.hasFeature("802Dot1p")) {
                value = cli.getPortPriority(ip, interf);
                priority8021p.setValue(value);
            }
            else {
                priority8021p.setVisible(false);
            }
            if (device.hasFeature("tel")) {
                // Inline power is not configurable on Gig ports
                if (interf.indexOf("gig") != -1) {
                    inlinePower.setEnabled(false);
                }
                else {
                    // The reply is selected as is. The field offers only "", "auto" and "never".
                    value = cli.getInlinePowerConfig(ip, interf);
                    inlinePower.setValue(value);
                }
            }
            else {
                inlinePower.setVisible(false);
            }

            // Speed choices for Gigabit ports
            if (interf.indexOf("gig") != -1) {
                // Non-vegas gig ports on the first checked model keep speed editable and re-select
                // it only when the reply contains 1000. Every other model fixes speed at 1000.
                // Vegas owners on 12.0 keep the current list; later versions get the 1000 list and
                // the reply mapped through selectSpeedFrom.
                if (!device.hasFeature("is_vegas_switch")) {
                    speed.setItems(Arrays.asList(new String[]{ "", "10", "100", "1000", "Auto" }));
                    if (device.getModelName().indexOf("WS-C2950T-24") != -1) {
                        if ((index = speedValue.indexOf("1000")) != -1) {
                            this.selectSpeedFrom(speedValue);
                        }
                    }
                    else {
                        speed.setValue("1000");
                        speed.setEnabled(false);
                    }
                }
                else {
                    if (device.getIosVersion().startsWith("12.0")) { // Vegas switches running 12.0 keep their speed choices
                        ;
                    }
                    else {
                        speed.setItems(Arrays.asList(new String[]{ "", "10", "100", "1000", "Auto" }));
                        this.selectSpeedFrom(speedValue);
                    }
                }

                // CalhounII owners lock both speed and duplex and hide flow control, overriding
                // the gigabit choices just made.
                if (device.hasFeature("is_calhounII_running")) {
                    speed.setEnabled(false);
                    duplex.setEnabled(false);
                    flowControl.setVisible(false);
                }
            }

            // Fix the ATM module speed
            if ((interf.indexOf("atm") != -1)) {
                // Runs after the gigabit block, so an atm interface always ends with a fixed 155,
                // Full duplex and port fast disabled.
                speed.setItems(Arrays.asList(new String[]{ "", "10", "100", "155", "Auto" }));
                speed.setValue("155");
                speed.setEnabled(false);
                duplex.setValue("Full");
                duplex.setEnabled(false);
                portFast.setEnabled(false);
            }

            // Disable select the FDD module speeds
            if ((interf.indexOf("fdd") != -1)) {
                speed.setValue("100");
                speed.setEnabled(false);
                duplex.setValue("Full");
                duplex.setEnabled(false);
                portFast.setEnabled(false);
            }

            // Select the 10-Mbps data transmission speed in the Speed field.
            if (interf.startsWith("ethernet")) {
                // The test uses the lower-cased name starting with "ethernet". "fastethernet" does
                // not match, so fast ports are unaffected here.
                speed.setValue("10");
                speed.setEnabled(false);
            }

            // Uses the shared ports list, which here holds only this one port.
            if (allPortsMatchModuleSlot()) {
                duplex.setItems(Arrays.asList(new String[]{"Half" }));
                duplex.setValue("Half");
                duplex.setEnabled(false);
            }

            if (device.getModelName().indexOf("C19") != -1 || device.getModelName().indexOf("2820") != -1) {
                // Fast ports on the two checked model families are fixed at 100, overriding the
                // speed read from the CLI.
                if (interf.startsWith("fastether")) {
                    speed.setValue("100");
                    speed.setEnabled(false);
                }
            }

            // Disable duplex & speed
            if (allPortsSupportVegasAttributes()) {
                duplex.setItems(Arrays.asList(new String[]{"Auto" }));
                duplex.setValue("Auto");
                duplex.setEnabled(false);

                speed.setItems(Arrays.asList(new String[]{"Auto" }));
                speed.setValue("Auto");
                speed.setEnabled(false);
            }

            if (device.hasFeature("CISCO585-LRE") && interf.startsWith("long")) {
                // Final override: a long-reach port that the device lists locks duplex and speed
                // to Auto. The list lookup uses the original-case port name, while the startsWith
                // test uses the lower-cased one.
                List lreDevices = cli.listLreDevices(device.getSwitchId());
                if (lreDevices.contains(port.getName())) {
                    duplex.setValue("Auto");
                    duplex.setEnabled(false);
                    speed.setValue("Auto");
                    speed.setEnabled(false);
                }
            }
        }
    }

}
