/*
 * Edits the SNMP trap settings of the device chosen in a shared selector: a trap enable box, one
 * check box per trap type, and a list of trap manager hosts. buildContent lays out the fixed form
 * once. apply reads the device, rebuilds the trap-type boxes from the types the device reports,
 * and loads the flags and the current managers. matches sends pending edits back through the CLI,
 * and onSectionChanged keeps the buttons in step with the fields and builds new managers from the
 * editor. The caller's enable box gates writing: when it is not committed as checked, matches
 * writes nothing.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SnmpTrapPanel extends WizardPanel {
    private DeviceSelectorPanel tabs;
    /**
     * The caller owns this outer SNMP enable box. Its committed state decides whether this panel
     * writes anything and whether the trap box can be edited.
     */
    private CheckBoxCellEditor enableBox;
    private CheckBoxCellEditor enableTrapsBox;
    private FormSection managersPanel;
    private FormSection managerEditor;
    private IpAddressField ipAddressField;
    private StringField communityField;
    /**
     * Holds the controls apply added to managerEditor for the current device, so the next apply
     * can remove them before building a new set. It is also passed to TrapManager.loadFeatures
     * when a manager is added.
     */
    private Vector trapBoxes;

    /**
     * apply recreates each per-type box only when the device lists that type, so a field can still
     * hold a box from an earlier device, or be null if no device listed it.
     */
    private CheckBoxCellEditor authBox, bscBox, c2900Box, clusterBox, configBox, entityBox;
    private CheckBoxCellEditor hsrpBox, linkUpDownBox, rtrBox, snmpBox, ttyBox;
    private CheckBoxCellEditor addressViolationBox, vlanMembershipBox, vtpBox;
    private LongField udpPortField;

    private LabeledButton addButton;
    private LabeledButton removeButton;
    private ItemListPanel managerList;
    private LabeledButton selectAllButton;

    public SnmpTrapPanel(CmsApplet applet, DeviceSelectorPanel selector,
                         CheckBoxCellEditor enabledBox)
    {
        super(applet);
        tabs = selector;
        enableBox = enabledBox;
    }

    public void buildContent()
    {
        setTitle("Trap Managers");

        enableTrapsBox = new CheckBoxCellEditor("Enable Traps");
        enableTrapsBox.addListener((SectionListener) this);
        
        managersPanel = new FormSection(false);
        managersPanel.setTitle("Managers");
        managersPanel.setTitled(true);

        addVisitor(enableTrapsBox);
        addVisitor(managersPanel);
        
        managerEditor = new FormSection(2);
        managerEditor.setTitle("New Manager");
        managerEditor.setColumnCount(3);
        trapBoxes = new Vector();

        FormSection buttons = new FormSection();
        buttons.setFillEnabled(true);
        buttons.setColumnCount(3);

        FormSection managerListBox = new FormSection();
        managerListBox.setTitle("Current Managers");

        managersPanel.addVisitor(managerEditor);
        managersPanel.addVisitor(buttons);
        managersPanel.addVisitor(managerListBox);

        ipAddressField = new IpAddressField("IP Address:");
        ipAddressField.setEnabled(false);
        ipAddressField.setIgnoreChanges(true);
        
        communityField = new StringField("Community String:", 15);
        communityField.setEnabled(false);
        // Spaces, forward slashes and backslashes are refused in the community string.
        communityField.setDisallowedChars(" /\\");

        managerEditor.addVisitor(ipAddressField);
        managerEditor.addVisitor(communityField);
        // A heading and an empty filler go before the trap-type boxes that apply appends after
        // them.
        managerEditor.addVisitor(new MessageField("Types of Trap to Send:"));
        managerEditor.addVisitor(new MessageField(""));
        
        addButton = new LabeledButton("Add");
        addButton.setIcon(context.getHook().getIcon("rarrow.gif"),
                          13);
        addButton.setEnabled(false);

        removeButton = new LabeledButton("Remove");
        removeButton.setIcon(context.getHook().getIcon("larrow.gif"),
                             17);
        removeButton.setEnabled(false);

        buttons.addVisitor(addButton);
        buttons.addVisitor(removeButton);

        managerList = new ItemListPanel();

        selectAllButton = new LabeledButton("Select All");
        selectAllButton.setMnemonic(3);
        selectAllButton.setEnabled(false);

        managerListBox.addVisitor(managerList);
        managerListBox.addVisitor(selectAllButton);

        // The panel listens to every interactive control; onSectionChanged and
        // onSectionDeactivated work out which one fired by comparing the source.
        ipAddressField.addListener((SectionListener) this);
        communityField.addListener((SectionListener) this);
        addButton.addListener((SectionListener) this);
        removeButton.addListener((SectionListener) this);
        managerList.addListener((Visitor) this);
        managerList.addListener((SectionListener) this);
        selectAllButton.addListener((SectionListener) this);
    }

    /**
     * Remove can be used only while at least one manager is selected in the list.
     */
    public void onSectionDeactivated(Action source)
    {
        if (source.equals(managerList)) {
            removeButton.setEnabled(!managerList.isSelectionEmpty());
        }
    }

    /**
     * The managers area is enabled only when SNMP is enabled and the trap box is committed as
     * checked; false on either side disables it.
     */
    public void setSnmpEnabled(boolean enabled)
    {
        enableTrapsBox.setEnabled(enabled);
        managersPanel.setEnabled(enabled && enableTrapsBox.isCommittedChecked());
        if (!enabled) {
            enableTrapsBox.setCheckedAndNotify(enableTrapsBox.isChecked());
        }
    }

    /**
     * Writes pending edits to the device and returns whether every manager write succeeded. It
     * returns true at once, writing nothing, when the outer enable box is not committed as
     * checked. The trap-enable and per-type writes give no result string, so they never clear
     * success; per-type writes happen only on Series1900Switch devices.
     */
    public boolean matches(Action source)
        throws ApplyException
    {
        boolean success;
        
        if (!enableBox.isCommittedChecked()){
            return true;
        }
        Device device = tabs.getSelectedDevice();
        CliDevice cli = device.getCli();
        String host = device.getSwitchId();
        success = true;
        // A DeviceException from the enable or disable call is reported on the trap box itself and
        // does not stop the writes that follow.
        if (enableTrapsBox.isChanged()) {
            try {
                if (enableTrapsBox.isCommittedChecked()) {
                    cli.enableSnmpTraps(host);
                } else {
                    cli.disableSnmpTraps(host);
                }
                enableTrapsBox.finishEdit(true, null);
            } catch (DeviceException ex) {
                enableTrapsBox.finishEdit(false, ex.getMessage());
            }
        }

        // Only these five types are written here; they match the five boxes apply enables and
        // loads from getSnmpTrapFlags for this series. Each box is marked as committed once its
        // call returns.
        if (device instanceof Series1900Switch) {
        	if (authBox.isChanged()) {
        		cli.setSnmpTrap(host, "authentication", authBox.isCommittedChecked());
        		authBox.finishEdit(true, null);
        	}
        	if (bscBox.isChanged()) {
        		cli.setSnmpTrap(host, "bsc", bscBox.isCommittedChecked());
        		bscBox.finishEdit(true, null);
        	}
        	if (linkUpDownBox.isChanged()) {
        		cli.setSnmpTrap(host, "link-up-down", linkUpDownBox.isCommittedChecked());
        		linkUpDownBox.finishEdit(true, null);
        	}
        	 if (addressViolationBox.isChanged()) {
             	cli.setSnmpTrap(host, "address-violation", addressViolationBox.isCommittedChecked());
            	addressViolationBox.finishEdit(true, null);
             }
        	 if (vtpBox.isChanged()) {
        		 cli.setSnmpTrap(host, "vtp", vtpBox.isCommittedChecked());
            	 vtpBox.finishEdit(true, null);
             }
        }
       
        // Removals go first, then additions, then replacements. A blank error string from
        // setSnmpHost counts as success, and each result is reported back to its list item. The
        // last argument is false for removals and true for additions and replacements.
        for (TrapManager manager: (List<TrapManager>) managerList.getRemovedItems()) {
        	String errMsg = cli.setSnmpHost(host, manager.getName(), manager.getDescription(), manager.getFeatures(), false);
            boolean ok = isBlank(errMsg);
            managerList.onRemoved(manager, ok, errMsg);
            success &= ok;
        }
        
        for (TrapManager manager: (List<TrapManager>) managerList.getAddedItems()) {
        	String errMsg = cli.setSnmpHost(host, manager.getName(), manager.getDescription(), manager.getFeatures(), true);
            boolean ok = isBlank(errMsg);
            managerList.onAdded(manager, ok, errMsg);
            success &= ok;
        }
        
        // Only the new manager in pair.second is sent, with the add flag set.
        for (DevicePair pair: (List<DevicePair>) managerList.getChangedItems()) {
            TrapManager replacement = (TrapManager) pair.second;
            String errMsg = cli.setSnmpHost(host, replacement.getName(), replacement.getDescription(), replacement.getFeatures(), true);
            boolean ok = isBlank(errMsg);
            managerList.onReplaced(pair, ok, errMsg);
            success &= ok;
        }
        
        // The list's overall status follows success, which becomes false if any single manager
        // call returned an error string.
        managerList.finishEdit(success, null);
        return success;
    }

    /**
     * Reloads the panel for the selected device. It first removes every control tracked in
     * trapBoxes, then creates one disabled box for each trap type the device reports, in a fixed
     * order.
     */
    public void apply(Action source)
        throws ApplyException
    {
        for (Iterator iter = trapBoxes.iterator(); iter.hasNext(); ) {
            managerEditor.removeVisitor((Action) iter.next());
        }
        trapBoxes.clear();

        Device device = tabs.getSelectedDevice();
        CliDevice cli = device.getCli();
        String host = device.getSwitchId();
        Vector trapTypes = cli.getSnmpTrapTypes( host);
        
        if (trapTypes.contains("authentication")) {
            authBox = new CheckBoxCellEditor("authentication");
            authBox.setEnabled(false);
            trapBoxes.add(authBox);
            managerEditor.addVisitor(authBox);
        }
        if (trapTypes.contains("bsc")) {
            bscBox = new CheckBoxCellEditor("bsc");
            bscBox.setEnabled(false);
            trapBoxes.add(bscBox);
            managerEditor.addVisitor(bscBox);
        }
        if (trapTypes.contains("c2900")) {
            c2900Box = new CheckBoxCellEditor("c2900");
            c2900Box.setEnabled(false);
            trapBoxes.add(c2900Box);
            managerEditor.addVisitor(c2900Box);
        }
        if (trapTypes.contains("cluster")) {
            clusterBox = new CheckBoxCellEditor("cluster");
            clusterBox.setEnabled(false);
            trapBoxes.add(clusterBox);
            managerEditor.addVisitor(clusterBox);
        }  
        if (trapTypes.contains("config")) {
            configBox = new CheckBoxCellEditor("config");
            configBox.setEnabled(false);
            trapBoxes.add(configBox);
            managerEditor.addVisitor(configBox);
        }
        if (trapTypes.contains("entity")) {
            entityBox = new CheckBoxCellEditor("entity");
            entityBox.setEnabled(false);
            trapBoxes.add(entityBox);
            managerEditor.addVisitor(entityBox);
        }
        if (trapTypes.contains("hsrp")) {
            hsrpBox = new CheckBoxCellEditor("hsrp");
            hsrpBox.setEnabled(false);
            trapBoxes.add(hsrpBox);
            managerEditor.addVisitor(hsrpBox);
        }
        if (trapTypes.contains("link-up-down")) {
            linkUpDownBox = new CheckBoxCellEditor("link-up-down");
            linkUpDownBox.setEnabled(false);
            trapBoxes.add(linkUpDownBox);
            managerEditor.addVisitor(linkUpDownBox);
        }
        if (trapTypes.contains("rtr")) {
            rtrBox = new CheckBoxCellEditor("rtr");
            rtrBox.setEnabled(false);
            trapBoxes.add(rtrBox);
            managerEditor.addVisitor(rtrBox);
        }
        if (trapTypes.contains("snmp")) {
            snmpBox = new CheckBoxCellEditor("snmp");
            snmpBox.setEnabled(false);
            trapBoxes.add(snmpBox);
            managerEditor.addVisitor(snmpBox);
        }
        if (trapTypes.contains("tty")) {
            ttyBox = new CheckBoxCellEditor("tty");
            ttyBox.setEnabled(false);
            trapBoxes.add(ttyBox);
            managerEditor.addVisitor(ttyBox);
        }
        if (trapTypes.contains("address-violation")) {
            addressViolationBox = new CheckBoxCellEditor("address-violation");
            addressViolationBox.setEnabled(false);
            trapBoxes.add(addressViolationBox);
            managerEditor.addVisitor(addressViolationBox);
        }
        if (trapTypes.contains("vlan-membership")) {
            vlanMembershipBox = new CheckBoxCellEditor("vlan-membership");
            vlanMembershipBox.setEnabled(false);
            trapBoxes.add(vlanMembershipBox);
            managerEditor.addVisitor(vlanMembershipBox);
        }
        if (trapTypes.contains("vtp")) {
            vtpBox = new CheckBoxCellEditor("vtp");
            vtpBox.setEnabled(false);
            trapBoxes.add(vtpBox);
            managerEditor.addVisitor(vtpBox);
        }
        // The udp-port entry is a number field, placed after an empty filler.
        if (trapTypes.contains("udp-port")) {
            udpPortField = new LongField("udp-port:");
            udpPortField.setIgnoreChanges(true);
            udpPortField.setEnabled(false);
            trapBoxes.add(udpPortField);
            managerEditor.addVisitor(new MessageField(""));
            managerEditor.addVisitor(udpPortField);
        }
 
        // On this series the trap enable box is hidden and five types become editable. They are
        // checked from getSnmpTrapFlags by position: 0 authentication, 1 link-up-down, 2
        // address-violation, 3 bsc, 4 vtp. The spacer is tracked in trapBoxes so the next apply
        // removes it.
        if (device instanceof Series1900Switch) {
        	MessageField spacer = new MessageField("");
        	managerEditor.addVisitor(spacer);
        	trapBoxes.add(spacer);
        	enableTrapsBox.setVisible(false);
        	authBox.setEnabled(true);
        	linkUpDownBox.setEnabled(true);
        	addressViolationBox.setEnabled(true);
        	bscBox.setEnabled(true);
        	vtpBox.setEnabled(true);
        	boolean [] flags = cli.getSnmpTrapFlags(host);
        	authBox.setChecked(flags[0]);
        	linkUpDownBox.setChecked(flags[1]);
        	addressViolationBox.setChecked(flags[2]);
        	bscBox.setChecked(flags[3]);
        	vtpBox.setChecked(flags[4]);
        } else {
        	enableTrapsBox.setVisible(true);
        }
        
        // Trap state is loaded for every device, including those where the box is hidden.
        enableTrapsBox.setChecked(cli.isSnmpTrapEnabled(host));
        
        Vector hosts = cli.getSnmpHosts(host);
        // A lone String element containing Invalid input is taken as the device refusing the host
        // query. The list is marked as failed with a read-only message, no hosts are loaded, and
        // an error is shown.
        if (hosts.size()==1 && hosts.get(0) instanceof String){
        	if ( ((String)hosts.get(0)).indexOf("Invalid input") != -1){
        		managerList.finishEdit(false, "Not Supported in Read-Only mode.");
        		hosts.clear();
        		showError("The software version of the selected switch does not support some of the CLI commands in read-only mode for this window.\n You must have read-write access to this switch to display complete information in this window.");
         	} else managerList.setBaseItems(hosts);
        } else managerList.setBaseItems(hosts);
        
        
        // Enabled states are set last, after the checked state is loaded: the trap box follows the
        // outer box, and the managers area follows the trap box.
        enableTrapsBox.setEnabled(enableBox.isCommittedChecked());
        managersPanel.setEnabled(enableTrapsBox.isCommittedChecked());
    }

    public void onSectionChanged( Action source)
    {
        if (source.equals(enableTrapsBox)) {
            managersPanel.setEnabled(enableTrapsBox.isCommittedChecked());
        }
        // Add is enabled only when both the IP and the community text are non-empty; an IP entered
        // with an empty community keeps it disabled.
        if (source.equals(ipAddressField) || source.equals(communityField)) {
            String ip = ipAddressField.getText();
            String community = communityField.getText();
            addButton.setEnabled(!ip.equals("") && !community.equals(""));
        } else if (source.equals(addButton)) {
            // A field validation error stops the add before any manager is built.
            if (ipAddressField.hasError()) {
                showError("Invalid IP address format.");
                return;
            }
            if (communityField.hasError()) {
                showError("Cannot add since the string format is invalid");
                return;
            }
            TrapManager manager = new TrapManager(ipAddressField.getText(), communityField.getText());
            // The new manager takes its trap types from the current trapBoxes, so it reflects
            // whichever boxes apply built for this device.
            manager.loadFeatures(trapBoxes);
            // Duplicates follow TrapManager equality, as used by containsItem.
            if (managerList.containsItem(manager)) {
                showError("The trap manager already exists.");
            } else {
                managerList.mergeItem(manager);
            }
        } else if (source.equals(removeButton)) {
            managerList.removeSelected();
        } else if (source.equals(managerList)) {
            selectAllButton.setEnabled(!managerList.isEmpty());
        } else if (source.equals(selectAllButton)) {
            managerList.selectAll();
        }
    }
}
