package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The VMPS server tab of the VMPS window: the primary server and the other servers the switches
 * ask. It shows the servers of the selected switch and sends changes to every switch that offers
 * VMPS and is not down, as the VMPS Info tab does.
 */
class VmpsSecondaryPage extends WizardPanel {
    private final VmpsConfigPanel host;
    private IpAddressField primaryField;
    private ItemListPanel serverList;
    private IpAddressField serverField;
    private LabeledButton addButton;
    private LabeledButton removeButton;

    public VmpsSecondaryPage(VmpsConfigPanel host, CmsApplet appContext) {
        super(appContext);
        this.host = host;
    }

    public void buildContent() {
        setTitle("VMPS Servers");

        FormSection primarySection = new FormSection(2);
        primarySection.setTitle("Primary VMPS");
        primarySection.setTitled(true);
        FormSection serverSection = new FormSection(2);
        serverSection.setTitle("Other VMPS Servers");
        serverSection.setTitled(true);
        addVisitor(primarySection);
        addVisitor(serverSection);

        primaryField = new IpAddressField("IP Address:");
        primaryField.setIgnoreChanges(true);
        primarySection.addVisitor(primaryField);

        serverList = new ItemListPanel();
        serverList.setPreferredSize(150, 80);
        serverField = new IpAddressField("IP Address:");
        serverField.setIgnoreChanges(true);
        addButton = new LabeledButton("Add");
        removeButton = new LabeledButton("Remove");
        // Remove starts disabled; onSectionDeactivated enables it only while the list has a
        // selection.
        removeButton.setEnabled(false);
        addButton.setPriority(3);
        removeButton.setPriority(3);
        serverSection.addVisitor(serverList);
        serverSection.addVisitor(removeButton);
        serverSection.addVisitor(serverField);
        serverSection.addVisitor(addButton);

        // The casts pick which addListener overload gets this page, so the list reaches it both as
        // a Visitor and as a SectionListener.
        serverList.addListener((Visitor) this);
        serverList.addListener((SectionListener) this);
        addButton.addListener((SectionListener) this);
        removeButton.addListener((SectionListener) this);
    }

    protected void onBeforeShow() {
        primaryField.setHelpId("vmps1");
        serverField.setHelpId("vmps2");
    }

    public void onSectionDeactivated(Action action) {
        if (action == serverList) {
            removeButton.setEnabled(!serverList.isSelectionEmpty());
        }
    }

    /**
     * Add takes the address typed below the list; a malformed address is refused with a message.
     */
    public void onSectionChanged(Action action) {
        if (action == addButton) {
            // The text is trimmed before it is checked, so surrounding spaces do not fail it, and
            // the trimmed form is what gets added.
            String address = serverField.getText().trim();
            if (!IpAddressValidator.isValidIpAddress(address)) {
                showError("Incorrect IP address format for a VMPS server: \"" + address + "\".");
                return;
            }
            serverList.addItem(new NamedItem(address));
            // The field is cleared only after a valid add, so a refused address stays in it for
            // correction.
            serverField.setText("");
        } else if (action == removeButton) {
            serverList.removeSelected();
        }
    }

    /**
     * Sends a new primary server, then the removed and the added servers, to every switch with
     * VMPS that is not down; a reply that is not blank marks the change failed.
     */
    public boolean matches(Action action) throws ApplyException {
        Device[] switches = VmpsConfigPanel.getSwitches(host);
        String primary = primaryField.getDefaultValue();
        List removed = serverList.getRemovedItems();
        List added = serverList.getAddedItems();
        boolean status = true;

        for (int i = 0; i < switches.length; i++) {
            // Switches without the VMPS feature, or with status "Down", get no commands and cannot
            // fail the status.
            if (!switches[i].hasFeature(">VLAN>VMPS...") || switches[i].getStatus().equals("Down")) {
                continue;
            }
            CliDevice cliDevice = switches[i].getCli();
            String address = switches[i].getSwitchId();
            List replies = new ArrayList();
            // The primary is sent only if it was edited and is not empty; clearing the field sends
            // nothing.
            if (primaryField.isChanged() && primary != null && !primary.equals("")) {
                replies.add(cliDevice.addVmpsServer(address, primary, true));
            }
            // Replies are gathered for every command and checked afterwards, so one refusal does
            // not stop the rest on this switch.
            for (int j = 0; j < removed.size(); j++) {
                replies.add(cliDevice.removeVmpsServer(address, ((NamedItem) removed.get(j)).getValue()));
            }
            for (int j = 0; j < added.size(); j++) {
                replies.add(cliDevice.addVmpsServer(address, ((NamedItem) added.get(j)).getValue(), false));
            }
            // Each reply that is not blank is reported and fails the whole change, but the later
            // switches are still sent their commands.
            for (int j = 0; j < replies.size(); j++) {
                if (!isBlank((String) replies.get(j))) {
                    VmpsConfigPanel.getFlagHolder().error((String) replies.get(j));
                    status = false;
                }
            }
        }
        // Both fields get the status of all switches together, so one refusing switch marks both
        // as failed.
        primaryField.finishEdit(status, null);
        serverList.finishEdit(status, status ? null : "A switch refused the VMPS server change.");
        return status;
    }

    /**
     * Reads the servers of the selected switch: the primary one into the field, the others into
     * the list. A switch that refused the VMPS commands (read-only) leaves the tab disabled.
     */
    public void apply(Action action) throws ApplyException {
        // Only the selected switch is read, while matches writes to every VMPS switch.
        Device device = VmpsConfigPanel.getSwitches(host)[VmpsConfigPanel.getSelectedIndex(host)];
        List servers = device.getCli().getVmpsServers(device.getSwitchId());
        List others = new ArrayList();
        // Entry 0 is the primary, so the loop starts at 1. An empty reply gives an empty primary
        // and an empty list.
        for (int i = 1; i < servers.size(); i++) {
            others.add(new NamedItem((String) servers.get(i)));
        }
        primaryField.setValue(servers.isEmpty() ? "" : (String) servers.get(0));
        serverList.setBaseItems(others);

        // Editing is allowed only while isModified(host) is false. Remove is not set here; it
        // follows the list selection.
        boolean writable = !VmpsConfigPanel.isModified(host);
        primaryField.setEnabled(writable);
        serverField.setEnabled(writable);
        addButton.setEnabled(writable);
    }
}
