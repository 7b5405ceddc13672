/*
 * Shows a device's current management VLAN and its other VLANs, and lets the user pick a
 * replacement and send it. The device is the cluster's command switch when owner.locked is set,
 * and otherwise the device selected in the owner's list. apply fills the ID field and the list of
 * available VLANs. The Select button swaps the field's value with the selected list entry. matches
 * sends the field's value through the CLI and classifies the reply text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * ManagementVlanPanel.java a separate panel created in the Management vlan to supply the available vlans on the given device and 
 * set the given vlan.
 */
class ManagementVlanPanel extends WizardPanel {
    private final MgmtVlanPanel owner;

    private LabeledButton    selectButton;
    private ItemListPanel  vlanList;
    private StringField  vlanIdField;

    public ManagementVlanPanel(MgmtVlanPanel owner, CmsApplet context) {
        super(context, false);
        this.owner = owner;
    } 

    public void buildContent() {

        setTitle("Management VLAN");

        FormSection availableVlansPanel = new FormSection();
        availableVlansPanel.setTitle("Available VLANs");

        selectButton = new LabeledButton("Select");
        selectButton.setEnabled(false);
        FormSection managementVlanPanel = new FormSection(2);
        managementVlanPanel.setTitle("Management VLAN");
        addVisitor(availableVlansPanel);
        addVisitor(selectButton);
        addVisitor(managementVlanPanel);

        selectButton.setPriority(3);
        availableVlansPanel.setPriority(3);
        vlanList = new ItemListPanel();
        // onSectionChanged only uses item 0 of the list's selection.
        vlanList.setSelectionMode (0);
        availableVlansPanel.addVisitor(vlanList);
        vlanIdField = new StringField("VLAN ID:", 10);
        vlanIdField.setEnabled(false);
        managementVlanPanel.addVisitor(vlanIdField);
        vlanIdField.addListener((Visitor) this);

        // Also registers with the owner's device list, so this panel receives that list's section
        // events.
        MgmtVlanPanel.getVlanList(owner).addListener((SectionListener) this);
        vlanList.addListener((SectionListener) this);

        selectButton.addListener((SectionListener) this);
    }

    public void onSectionDeactivated(Action evt) {
        if(evt.equals(vlanList)) {
            selectButton.setEnabled(!vlanList.isSelectionEmpty());
        }
    }

    public boolean matches(Action evt) throws ApplyException{

        boolean ok = true;
        String Parajean;
        int Rote;

        // If the user declines the warning, matches returns true without sending anything.
        if(!CmsMessageDialog.askYesNo(super.context.getSettings(), "Warning - Management VLAN ", "You could lose some connections by changing Manangement VLAN.\nDo you want to continue?"))
            return true;
        Device device;
        if(owner.locked)
            device = owner.clusterData.getCommandSwitch();
        else
            device = MgmtVlanPanel.getVlanList(owner).getSelectedDevice();

        CliDevice connection = device.getCli();
        String designator = device.getSwitchId();

        // When locked, the cluster-wide command is used with no switch id; otherwise the chosen
        // device's id is passed. In both cases the value sent is the ID field's getDefaultValue.
        if(owner.locked)
            Parajean = connection.setClusterManagementVlan(vlanIdField.getDefaultValue());
        else
            Parajean = connection.setManagementVlan(designator, vlanIdField.getDefaultValue());

        if(isBlank(Parajean)) {
            vlanIdField.finishEdit(true, Parajean);
        } else if(Parajean.indexOf("This may take up to") != -1) {
            vlanIdField.finishEdit(true, Parajean);
            String erroval = Parajean;
            Rote = erroval.indexOf("%ERROR:");

            if(Rote != -1) {
                // Cuts out the 7-character "%ERROR:" marker: "A %ERROR: B" becomes "A  B".
                erroval = new StringBuffer(String.valueOf(erroval.substring(0, Rote))).append(erroval.substring(Rote + 7)).toString();
            }

            CmsMessageDialog.showInfo(super.context.getSettings(), "Management VLAN ", erroval);
        } else if (Parajean.indexOf("http://") != -1 ) {
            vlanIdField.finishEdit(false, Parajean);
            ok = false;
            CmsMessageDialog.showInfo(super.context.getSettings(), "Connection lost", "Switch is Unreachable due to change in Managment Vlan");
        }
        else {
            vlanIdField.finishEdit(false, Parajean);
            ok = false;
        }

        return ok;

    }

    public void apply(Action evt) throws ApplyException {

        Device device;

        if(owner.locked) {
            device = owner.clusterData.getCommandSwitch();
        } else {
            device = MgmtVlanPanel.getVlanList(owner).getSelectedDevice();
        }

        CliDevice connection = device.getCli();
        String designator = device.getSwitchId();
        String networkInterface = connection.getUpVlanNumber(designator);

        vlanIdField.setValue(networkInterface);

        String selectedSpecifiedVlan = networkInterface;

        String pattern = "Vlan";
        String lines[] = connection.getVlanIds(designator);

         // On devices with either feature, each id line starts with "Vlan", so the prefix is cut
         // ("Vlan10" becomes "10") before the lines are compared with the current VLAN below.
         if(device.hasFeature("is_vegas_switch") || device.hasFeature("is_calhounII_running")) {
             for(int i = 0; i < lines.length; i++) {
                lines[i] = lines[i].substring(pattern.length());
             }
         }	

        List rsetVar = new ArrayList();

        // The current management VLAN is left out of the available list, because the ID field
        // already shows it.
        for(int j = 0; j < lines.length; j++) {
            if(!lines[j].equals(selectedSpecifiedVlan)) {
                NamedItem pair = new NamedItem(lines[j]);
                rsetVar.add(pair);
            }
        }

        vlanList.setBaseItems(rsetVar);


    }

    public void onSectionChanged(Action evt) {

        if(evt.equals(selectButton)) {

            NamedItem pair = (NamedItem)vlanList.getSelectedItems().get(0);

            // The chosen VLAN leaves the list and the field's previous value goes back into it, so
            // the old ID can be picked again.
            vlanList.removeSelected();
            vlanList.addItem(new NamedItem(vlanIdField.getText()));
            String say = pair.getValue();
            vlanIdField.setText(say);


        }
    }

}
