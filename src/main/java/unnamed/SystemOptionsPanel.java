/*
 * Wizard page editing a device's host name, SNMP location and SNMP contact. apply fills the fields
 * from the device chosen in the shared selector and enables the page only while the capability
 * checkbox is committed-checked. matches writes back only the fields that changed, treating a
 * blank CLI reply as success, and returns true only if every attempted write succeeded. A
 * successful host-name write also renames the device in the front panel view and on the Device
 * object.
 */
package unnamed;

public class SystemOptionsPanel extends WizardPanel
{
  private StringField hostNameField;
  private StringField locationField;
  private StringField contactField;
  private DeviceSelectorPanel switchRef;
  private CheckBoxCellEditor capability;

  public SystemOptionsPanel(CmsApplet paramCmsApplet, DeviceSelectorPanel paramDeviceSelectorPanel, CheckBoxCellEditor paramCheckBoxCellEditor)
  {
    super(paramCmsApplet, 2);

    this.switchRef = paramDeviceSelectorPanel;
    this.capability = paramCheckBoxCellEditor;
  }

  public void buildContent()
  {
    setTitle("System Options");

    this.hostNameField = new StringField("Host Name:", 50);
    // Spaces, slashes and backslashes are not allowed in the host name.
    this.hostNameField.setDisallowedChars(" /\\");
    addVisitor(this.hostNameField);

    this.locationField = new StringField("System Location:", 50);
    addVisitor(this.locationField);

    this.contactField = new StringField("System Contact:", 50);
    addVisitor(this.contactField);

    this.hostNameField.addListener((Visitor) this);
  }

  public boolean matches(Action paramAction)
    throws ApplyException
  {
    // With the capability unchecked, nothing is written and success is reported.
    if (!this.capability.isCommittedChecked()) {
      return true;
    }
    Device localDevice = this.switchRef.getSelectedDevice();
    CliDevice localCliDevice = localDevice.getCli();
    String str1 = localDevice.getSwitchId();
    String str2 = null;

    boolean bool1 = true;
    int i = 1;

    if (this.hostNameField.isChanged())
    {
      str2 = localCliDevice.setHostname(str1, this.hostNameField.getText());
      boolean bool2 = isBlank(str2);
      if (bool2)
      {
        // Must run before setName, because the view is given the device's old name to look it up.
        FrontPanelView.renameDevice(localDevice.getName(), this.hostNameField.getText());

        localDevice.setName(this.hostNameField.getText());

        // The repaint happens only while the front panel view has its device collection.
        if (FrontPanelView.devices != null)
          ((SwitchPanel)localDevice.getAppearance()).repaint();
      }
      // The CLI reply is passed as the field's message, so a failure shows the device's own text.
      this.hostNameField.finishEdit(bool2, str2);

      bool1 &= bool2;
    }

    if (this.locationField.isChanged())
    {
      str2 = localCliDevice.setSnmpLocation(str1, this.locationField.getText());
      // Each field is finished with its own result; one failure does not stop the later writes.
      boolean bool3 = isBlank(str2);
      this.locationField.finishEdit(bool3, str2);
      bool1 &= bool3;
    }

    if (this.contactField.isChanged())
    {
      str2 = localCliDevice.setSnmpContact(str1, this.contactField.getText());
      boolean bool4 = isBlank(str2);
      this.contactField.finishEdit(bool4, str2);
      bool1 &= bool4;
    }
    return bool1;
  }

  public void apply(Action paramAction)
    throws ApplyException
  {
    Device localDevice = this.switchRef.getSelectedDevice();
    CliDevice localCliDevice = localDevice.getCli();
    String str1 = localDevice.getSwitchId();

    String str2 = localDevice.getName();
    // The device's placeholder text for an unset host name is shown as an empty field.
    if (str2.equals("No value configured for hostname"))
      str2 = "";
    this.hostNameField.setValue(str2);

    // Index 0 of the reply is the contact and index 1 the location.
    String[] arrayOfString = localCliDevice.getSnmpContactLocation(str1);
    this.locationField.setValue(arrayOfString[1]);
    this.contactField.setValue(arrayOfString[0]);

    // Applied each time apply runs, so checking or clearing the capability box takes effect on the
    // next apply.
    setEnabled(this.capability.isCommittedChecked());
  }
}
