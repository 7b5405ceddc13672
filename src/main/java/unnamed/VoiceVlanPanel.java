/*
 * Shows and edits the voice VLAN settings of one switch's ports. apply reads per-port arrays from
 * the switch's CLI, turns the raw values into display words and fills the table. VoiceVlanPage is
 * built from the selected device and this same table and edits rows there. matches then compares
 * each changed row with its earlier copy and sends back only the settings that differ, turning the
 * words back into CLI values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Voice VLAN window: a switch selector above the ports of the selected switch with their voice
 * VLAN, VLAN mode, appliance trust and Port Fast setting. Modify opens VoiceVlanPage on the
 * selected ports; apply sends what it changed.
 */
public class VoiceVlanPanel extends WizardPanel {

    private DeviceSelectorPanel selector;
    private ItemTablePanel portTable;
    private FactoryPageItem modifyItem;

    public VoiceVlanPanel(CmsApplet context) {
        super(context);
    }

    public void buildContent() {
        setTitle("Voice VLAN");
        setDescription("vvlan");

        selector = new DeviceSelectorPanel(super.context, null, this);
        // Filters the devices the selector offers by this feature path.
        selector.setDeviceFilterPattern(">VLAN>Voice VLAN...");
        addItemField(selector);

        portTable = new ItemTablePanel(new String[]{"Interface", "Voice VLAN", "VLAN Mode", "Appliance Trust", "Port Fast"});
        modifyItem = new FactoryPageItem("Modify", this);
        modifyItem.setPriority(3);
        modifyItem.setEnabled(false);
        addVisitor(portTable);
        addVisitor(modifyItem);

        portTable.addListener((Visitor) this);
        portTable.addListener((SectionListener) this);
    }

    protected void onBeforeShow() {
        selector.setHostName("vvln1");
        portTable.setHelpId("vvln2");
    }

    public WizardPanel createPage(FactoryPageItem item) {
        // The page is handed the shared port table, so its edits become the table's changed items
        // that matches later sends.
        return new VoiceVlanPage(super.context, selector.getSelectedDevice(), portTable);
    }

    public void onSectionChanged(Action source) {
        if (source == selector) {
            portTable.refresh();
        }
    }

    public void onSectionDeactivated(Action source) {
        if (source == portTable) {
            // Modify is usable only while at least one row is selected.
            modifyItem.setEnabled(!portTable.isSelectionEmpty());
        }
    }

    /**
     * Reads every port: the voice VLAN ("None", "Untagged", "Native VLAN" for 802.1p, or a VLAN
     * id), the VLAN mode, the appliance trust ("None", "Trust" or a CoS value) and Port Fast.
     */
    public void apply(Action source) throws ApplyException {
        Device device = selector.getSelectedDevice();
        CliDevice cli = device.getCli();
        String host = device.getSwitchId();
        String[] names = cli.getPortNameArray(host);
        String[] modes = cli.getVlanMode(host);
        String[] voice = cli.getPortSettings(host, "switchport voice vlan", "none");
        String[] trust = cli.getPortSettings(host, "switchport priority extend", "none");
        String[] portFast = cli.getPortfast(host);
        List rows = new ArrayList();

        portTable.removeSelected();
        for (int i = 0; i < names.length; i++) {
            // For example "dot1p" shows as "Native VLAN", "untagged" as "Untagged" and "none" as
            // "None"; any other value, such as a VLAN id, is shown as it is.
            String voiceVlan = voice[i].equals("dot1p") ? "Native VLAN" : voice[i].equals("untagged") ? "Untagged"
                : voice[i].equals("none") ? "None" : voice[i];
            // "cos 5" keeps only "5" by cutting the four-character prefix; "trust" shows as
            // "Trust" and anything else as "None".
            String applianceTrust = trust[i].startsWith("cos ") ? trust[i].substring(4) : trust[i].equals("trust") ? "Trust" : "None";
            // As matches reads the row, getAddress is the voice VLAN, getType the VLAN mode,
            // getMode the trust and getDescription Port Fast; an empty Port Fast entry shows as
            // Disabled, anything else as Enabled.
            rows.add(new VoiceVlanPortRow(null, names[i], voiceVlan, modes[i].equals("1Q Trunk") ? "802.1Q Trunk" : modes[i],
                applianceTrust, portFast[i].equals("") ? "Disabled" : "Enabled", ""));
        }
        portTable.setItems(rows);
    }

    /**
     * Sends the changed settings of every changed port; a port whose switch refuses a setting is
     * marked with the switch's reply.
     */
    public boolean matches(Action source) throws ApplyException {
        // With nothing edited it reports success without contacting the switch.
        if (!portTable.isChanged()) return true;

        Device device = selector.getSelectedDevice();
        CliDevice cli = device.getCli();
        String host = device.getSwitchId();
        boolean success = true;

        Iterator changed = portTable.getChangedItems().iterator();
        while (changed.hasNext()) {
            ValuePair pair = (ValuePair) changed.next();
            // Each changed item pairs the row as read with its edited copy, and only fields that
            // differ are sent.
            VoiceVlanPortRow before = (VoiceVlanPortRow) pair.first;
            VoiceVlanPortRow port = (VoiceVlanPortRow) pair.second;
            String err = null;
            // Settings go in a fixed order: voice VLAN, VLAN mode, Port Fast, then trust. A
            // refused one throws and skips the rest, but only for this port.
            try {
                if (!port.getAddress().equals(before.getAddress())) {
                    String voice = port.getAddress();
                    // Reverses apply's wording, e.g. "Native VLAN" goes back to "dot1p", while a
                    // VLAN id passes through unchanged.
                    cli.setVoiceVlan(host, port.getName(), voice.equals("Native VLAN") ? "dot1p" : voice.equals("Untagged")
                        ? "untagged" : voice.equals("None") ? "none" : voice);
                }
                if (!port.getType().equals(before.getType())) {
                    if (port.getType().equals("Static Access")) {
                        SwitchportInfo info = (SwitchportInfo) cli.getSwitchports(host).get(port.getName());
                        // The port keeps its current access VLAN. With no switchport info, or a
                        // value below 1, it falls back to 1, so an accessVlan of 0 sends "1".
                        cli.setSwitchportMode(host, port.getName(), (byte) 1, String.valueOf(info == null || info.accessVlan < 1 ? 1 : info.accessVlan));
                    } else if (port.getType().equals("802.1Q Trunk")) {
                        cli.setSwitchportMode(host, port.getName(), (byte) 7, null);
                    } else if (port.getType().equals("ISL Trunk")) {
                        cli.setSwitchportMode(host, port.getName(), (byte) 9, null);
                    }
                }
                if (!port.getDescription().equals(before.getDescription())) {
                    // Any value starting with "Enable", as apply's "Enabled" does, turns Port Fast
                    // on; "Disabled" turns it off.
                    checkReply(cli.setSpanningTreePortfast(host, port.getName(), port.getDescription().startsWith("Enable")));
                }
                if (!port.getMode().equals(before.getMode())) {
                    checkReply(cli.setApplianceTrust(host, port.getName(), port.getMode()));
                }
            } catch (DeviceException e) {
                err = e.getMessage();
            }
            // Marks the row either applied or failed with the switch's reply, then goes on to the
            // remaining ports.
            portTable.commitReplace(pair, err == null, err);
            success &= err == null;
        }
        portTable.finishEdit(success, null);
        // The table is refreshed from the switch only after every port has succeeded.
        if (success)
            portTable.refresh();
        return success;
    }

    private void checkReply(String reply) throws DeviceException {
        // A blank reply means the switch accepted the command; any other text becomes the
        // exception message, trimmed.
        if (!isBlank(reply))
            throw new DeviceException(reply.trim());
    }
}
