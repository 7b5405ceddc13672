/*
 * Drives the VLAN mode and VLAN ID controls of VlanAssignDialog for the switch settings selected
 * in the dialog. apply fills the controls from the values that the selected rows share.
 * onSectionChanged enables the VLAN ID field only for a blank or static access mode. isValid
 * checks the entered ID, and matches writes the mode and ID back into each selected row. All state
 * lives in the owner dialog and is reached through its static accessors; this listener keeps only
 * the reference to that dialog.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

class AccessModeListener implements Visitor, SectionListener, Acceptor {

    private final VlanAssignDialog owner;

    AccessModeListener(VlanAssignDialog owner) {
        this.owner = owner;
    }

    public void onSectionActivated(Action action) {}

    /**
     * Static Access needs a VLAN ID in 1-1001 even when the field is blank. Other modes accept a
     * blank field or one whose canProceed is false, and otherwise check the same range.
     */
    public boolean isValid() {

        String currentMode = (String)VlanAssignDialog.getModeBox(owner).getOriginalValue();
        String vlanID = VlanAssignDialog.getVlanIdField(owner).getDefaultValue();

        if (currentMode.equals("Static Access"))
            return VlanAssignDialog.validateVlanId(owner, vlanID, 1, 1001);
        else if (vlanID.equals("") || !VlanAssignDialog.getVlanIdField(owner).canProceed())
            return true;
        else
            return VlanAssignDialog.validateVlanId(owner, vlanID, 1, 1001);

    }

    public void onSectionDeactivated(Action action) {}

    /**
     * A blank mode or ID means leave that setting alone, so each row keeps its own value for it.
     * isUpdated records whether any row was written.
     */
    public boolean matches(Action action) throws ApplyException {

        String currentMode = (String)VlanAssignDialog.getModeBox(owner).getOriginalValue();
        String vlanID = VlanAssignDialog.getVlanIdField(owner).getDefaultValue();

        boolean isUpdated = false;

        for (SwitchSetting s : (List<SwitchSetting>)VlanAssignDialog.getSelection(owner).getSelectedItems()) {

            if (!currentMode.equals("") && !currentMode.equals(s.getType())) {

                s.setType(currentMode);
                isUpdated = true;

            }

            if (!vlanID.equals("") && !vlanID.equals(s.getValue())) {

                // vlanID is replaced by its parsed form, which changes the value later rows are
                // compared with. For input "007" and rows holding "7" then "3", the first row
                // compares "007" with "7", differs and gets "7". The second row is then compared
                // with "7", differs and also gets "7".
                vlanID = String.valueOf(Integer.parseInt(vlanID));

                s.setValue(vlanID.trim());
                isUpdated = true;

            }

        }

        // The selected rows are refreshed in the table only when something changed.
        if (isUpdated)
            VlanAssignDialog.getSelection(owner).deleteSelectedRows();

        // Returns true whether or not any row changed.
        return true;

    }

    /**
     * A VLAN ID shared by the selection, when getCommonValue finds one, is copied into the field;
     * otherwise the field keeps its current text.
     */
    public void apply(Action action) throws ApplyException {

        String commonVl = VlanAssignDialog.getCommonValue(owner);
        if (commonVl != null)
            VlanAssignDialog.getVlanIdField(owner).setValue(commonVl);

        // commonMode is null when the selected rows share no single mode. In that case the mode
        // list starts with a blank entry and selects it, so matches leaves each row's mode
        // unchanged.
        String commonMode = VlanAssignDialog.getCommonName(owner);

        // Devices with is_vegas_switch get eight modes, including the ISL trunks. Devices with
        // is_calhounII_running get six modes without ISL. Any other device keeps the mode box's
        // current items.
        if (VlanAssignDialog.getDevice(owner).hasFeature("is_vegas_switch")) {

            if (commonMode != null) {

                VlanAssignDialog.getModeBox(owner).setItems(Arrays.asList(new String[] {"Static Access",
                                                                                        "Dynamic Access",
                                                                                        "Trunk Desirable",
                                                                                        "Trunk Auto",
                                                                                        "ISL Trunk",
                                                                                        "ISL Trunk - Nonnegotiate",
                                                                                        "802.1Q Trunk",
                                                                                        "802.1Q Trunk - Nonnegotiate"}));

                VlanAssignDialog.getModeBox(owner).setValue(commonMode);

            } else {

                VlanAssignDialog.getModeBox(owner).setItems(Arrays.asList(new String[] {"",
                                                                                        "Static Access",
                                                                                        "Dynamic Access",
                                                                                        "Trunk Desirable",
                                                                                        "Trunk Auto",
                                                                                        "ISL Trunk",
                                                                                        "ISL Trunk - Nonnegotiate",
                                                                                        "802.1Q Trunk",
                                                                                        "802.1Q Trunk - Nonnegotiate"}));

                VlanAssignDialog.getModeBox(owner).setValue("");

            }

        } else if (VlanAssignDialog.getDevice(owner).hasFeature("is_calhounII_running")) {

            if (commonMode != null) {

                VlanAssignDialog.getModeBox(owner).setItems(Arrays.asList(new String[] {"Static Access",
                                                                                        "Dynamic Access",
                                                                                        "Trunk Desirable",
                                                                                        "Trunk Auto",
                                                                                        "802.1Q Trunk",
                                                                                        "802.1Q Trunk - Nonnegotiate"}));


                VlanAssignDialog.getModeBox(owner).setValue(commonMode);

            } else {

                VlanAssignDialog.getModeBox(owner).setItems(Arrays.asList(new String[] {"",
                                                                                        "Static Access",
                                                                                        "Dynamic Access",
                                                                                        "Trunk Desirable",
                                                                                        "Trunk Auto",
                                                                                        "802.1Q Trunk",
                                                                                        "802.1Q Trunk - Nonnegotiate"}));


                VlanAssignDialog.getModeBox(owner).setValue("");

            }

        }

    }

    public void accept(Action action) {}

    /**
     * Only a blank selection, or one containing Static Access, enables the VLAN ID field; every
     * other mode in the lists above disables it.
     */
    public void onSectionChanged(Action action) {

        String current = (String)VlanAssignDialog.getModeBox(owner).getSelectedItem();

        if (current.equals("") || current.indexOf("Static Access") >= 0)
            VlanAssignDialog.getVlanIdField(owner).setEnabled(true);
        else
            VlanAssignDialog.getVlanIdField(owner).setEnabled(false);

    }

}
