/*
 * Copies values between the VLAN edit dialog's fields and the first selected row of its VLAN
 * table. apply loads the row into the fields. Which optional fields it fills depends on the media
 * type and, for Token Ring/TRCRF, on the dialog's token ring bridge flag. matches writes back only
 * the fields marked changed and always succeeds. The same field-to-property pairing must hold in
 * both directions, including the Suspended/Suspend and On/Enable value conversions.
 */
package unnamed;

class SettingsApplier implements Visitor
{
  /**
   * All fields and the table are reached through VlanEditDialog's static accessors on this dialog.
   */
  private final VlanEditDialog dialog;

  
  SettingsApplier(final VlanEditDialog dialog) {
    this.dialog = dialog;
  }


  public boolean matches(Action changeevent)
    throws ApplyException
  {
    // At least one row must be selected; only the first selected row is updated.
    VlanTableRow porttablerow = (VlanTableRow)VlanEditDialog.getVlanTable(dialog).getSelectedItems().get(0);
    if(VlanEditDialog.getVlanNameField(dialog).isChanged())
      porttablerow.setDescription(VlanEditDialog.getVlanNameField(dialog).getText());
    if(VlanEditDialog.getSaidField(dialog).isChanged())
      porttablerow.setModel(VlanEditDialog.getSaidField(dialog).getText());
    if(VlanEditDialog.getMtuField(dialog).isChanged())
      porttablerow.setSoftware(VlanEditDialog.getMtuField(dialog).getText());
    if(VlanEditDialog.getTranslationalBridge1Field(dialog).isChanged())
      porttablerow.setUptime(VlanEditDialog.getTranslationalBridge1Field(dialog).getText());
    if(VlanEditDialog.getTranslationalBridge2Field(dialog).isChanged())
      porttablerow.setVlan(VlanEditDialog.getTranslationalBridge2Field(dialog).getText());
    // Combo fields write their original value, not the current selection. A "Suspended" status in
    // any case is stored as "Suspend".
    if(VlanEditDialog.getStatusBox(dialog).isChanged())
    {
      String s = (String)VlanEditDialog.getStatusBox(dialog).getOriginalValue();
      if(s.equalsIgnoreCase("Suspended"))
        s = "Suspend";
      porttablerow.setLocation(s);
    }
    if(VlanEditDialog.getRingNumberField(dialog).isChanged())
      porttablerow.setContact(VlanEditDialog.getRingNumberField(dialog).getText());
    if(VlanEditDialog.getParentVlanField(dialog).isChanged())
      porttablerow.setIpAddress(VlanEditDialog.getParentVlanField(dialog).getText());
    if(VlanEditDialog.getBridgeNumberField(dialog).isChanged())
      porttablerow.setMac(VlanEditDialog.getBridgeNumberField(dialog).getText());
    if(VlanEditDialog.getStpTypeBox(dialog).isChanged())
      porttablerow.setFirmwareVersion((String)VlanEditDialog.getStpTypeBox(dialog).getOriginalValue());
    if(VlanEditDialog.getBridgeModeBox(dialog).isChanged())
      porttablerow.setVendor((String)VlanEditDialog.getBridgeModeBox(dialog).getOriginalValue());
    if(VlanEditDialog.getAreHopsField(dialog).isChanged())
      porttablerow.setStatus(VlanEditDialog.getAreHopsField(dialog).getText());
    if(VlanEditDialog.getSteHopsField(dialog).isChanged())
      porttablerow.setNotes(VlanEditDialog.getSteHopsField(dialog).getText());
    if(VlanEditDialog.getBackupCrfBox(dialog).isChanged())
    {
      String s1;
      // "On" in any case becomes "Enable" and anything else becomes "Disable", the reverse of the
      // conversion used in apply.
      if(((String)VlanEditDialog.getBackupCrfBox(dialog).getOriginalValue()).equalsIgnoreCase("On"))
        s1 = "Enable";
      else
        s1 = "Disable";
      porttablerow.setType(s1);
    }
    // Every row from 0 to count-1 is marked changed, not just the edited one.
    VlanEditDialog.getVlanTable(dialog).markRangeChanged(0, VlanEditDialog.getVlanTable(dialog).getCount() - 1);
    return true;
  }

  public void apply(Action changeevent)
    throws ApplyException
  {
    VlanTableRow porttablerow = (VlanTableRow)VlanEditDialog.getVlanTable(dialog).getSelectedItems().get(0);
    VlanEditDialog.getVlanIdField(dialog).setValue(porttablerow.getHostname());
    VlanEditDialog.getVlanNameField(dialog).setValue(porttablerow.getDescription());
    VlanEditDialog.getStatusBox(dialog).setValue(porttablerow.getLocation());
    // The media type read here decides which optional field groups are loaded below.
    String s = porttablerow.getSerial();
    VlanEditDialog.getMediaTypeBox(dialog).setValue(porttablerow.getSerial());
    VlanEditDialog.getSaidField(dialog).setValue(porttablerow.getModel());
    VlanEditDialog.getMtuField(dialog).setValue(porttablerow.getSoftware());
    VlanEditDialog.getTranslationalBridge1Field(dialog).setValue(porttablerow.getUptime());
    VlanEditDialog.getTranslationalBridge2Field(dialog).setValue(porttablerow.getVlan());
    String s1 = porttablerow.getHostname();
    // VLAN ids 1 and 1002 to 1005 get the name, MTU, status and both bridge fields disabled.
    // Nothing here re-enables them for other ids.
    if(s1.equals("1") || s1.equals("1002") || s1.equals("1003") || s1.equals("1004") || s1.equals("1005"))
    {
      VlanEditDialog.getVlanNameField(dialog).setEnabled(false);
      VlanEditDialog.getMtuField(dialog).setEnabled(false);
      VlanEditDialog.getStatusBox(dialog).setEnabled(false);
      VlanEditDialog.getTranslationalBridge1Field(dialog).setEnabled(false);
      VlanEditDialog.getTranslationalBridge2Field(dialog).setEnabled(false);
    }
    // Token Ring/TRCRF and FDDI load the ring number and parent VLAN. TRCRF also loads the bridge
    // mode, hop counts and backup CRF, but only when the dialog's token ring bridge flag is set.
    if(s.equals("Token Ring/TRCRF") || s.equals("FDDI"))
    {
      VlanEditDialog.getRingNumberField(dialog).setValue(porttablerow.getContact());
      VlanEditDialog.getParentVlanField(dialog).setValue(porttablerow.getIpAddress());
      if(s.equals("Token Ring/TRCRF") && VlanEditDialog.isTokenRingBridge(dialog))
      {
        VlanEditDialog.getBridgeModeBox(dialog).setValue(porttablerow.getVendor());
        VlanEditDialog.getAreHopsField(dialog).setValue(porttablerow.getStatus());
        VlanEditDialog.getSteHopsField(dialog).setValue(porttablerow.getNotes());
        String s2;
        // The type is trimmed and checked for the "Enable" prefix. For example, " Enabled" becomes
        // "On", and anything else becomes "Off".
        if(porttablerow.getType().trim().startsWith("Enable"))
          s2 = "On";
        else
          s2 = "Off";
        VlanEditDialog.getBackupCrfBox(dialog).setValue(s2);
      }
    } else
    if(s.equals("Token-Ring-Net/TRBRF") || s.equals("FDDI-Net"))
    {
      VlanEditDialog.getBridgeNumberField(dialog).setValue(porttablerow.getMac());
      VlanEditDialog.getStpTypeBox(dialog).setValue(porttablerow.getFirmwareVersion());
    }
  }

}
