package unnamed;

/** Implements a wizard page to specify source and destination addresses and masks. */

class AddressMaskPage extends WizardPanel {
  private final SecurityWizard owner;

  FormSection sourcePanel;

  IpAddressField sourceAddressField;

  ComboBoxField sourceMaskField;

  FormSection destPanel;

  IpAddressField destAddressField;

  ComboBoxField destMaskField;
  
  String sourceAddressPreset;
  
  String destAddressPreset;

  /*==============================================================================================*/

  AddressMaskPage(SecurityWizard owner, CmsApplet context, String sourceAddressPreset, 
      String destAddressPreset) {
    super(context);

    this.owner = owner;
    this.sourceAddressPreset = sourceAddressPreset;
    this.destAddressPreset = destAddressPreset;
  }

  /*==============================================================================================*/

  /**
   * Sets up the source and destination address and mask fields
   */

  public void buildContent() {
    setTitle("Add New Network");
    setDescription("securwiz");

    sourcePanel = new FormSection(2);
    sourcePanel.setTitleText("Specify Source Address and Mask");
    sourcePanel.setTitled(true);

    sourceAddressField = new IpAddressField("Source Address:");
    sourceAddressField.setIgnoreChanges(false);
    sourceAddressField.addListener((SectionListener)this);
    sourceAddressField.addListener((Acceptor)this);
    sourceAddressField.addListener((Visitor)this);
    sourcePanel.addVisitor(sourceAddressField);
    sourceMaskField = new ComboBoxField("Source Subnet Mask:", AclConstants.maskValues);
    sourceMaskField.addListener((SectionListener)this);
    sourceMaskField.addListener((Acceptor)this);
    sourcePanel.addVisitor(sourceMaskField);
    addVisitor(sourcePanel);

    destPanel = new FormSection(2);
    destPanel.setTitleText("Specify Destination Address and Mask");
    destPanel.setTitled(true);

    destAddressField = new IpAddressField("Destination Address:");
    destAddressField.setIgnoreChanges(false);
    destAddressField.addListener((SectionListener)this);
    destAddressField.addListener((Acceptor)this);
    destPanel.addVisitor(destAddressField);
    destMaskField = new ComboBoxField("Destination Subnet Mask:", AclConstants.maskValues);
    destMaskField.addListener((SectionListener)this);
    destMaskField.addListener((Acceptor)this);
    destPanel.addVisitor(destMaskField);
    addVisitor(destPanel);
  }

  /*==============================================================================================*/

  /**
   * Notifies field to initialize its help ID before it is displayed.
   */

  protected void onBeforeShow() {
    sourcePanel.setHelpId("scrwiz8");
    destPanel.setHelpId("scrwiz9");
  }

  /*==============================================================================================*/

  /**
   * Adds a row with the entered source and destination addresses and masks
   * to the owner's network table. An address is only taken when its mask is not "any".
   * @param evt the event that activates the panel.
   * @return true.
   */

  public boolean matches(Action evt) {
    // Addresses default to empty strings, so a mask of "any" gives a row with an empty address.
    String sourceMaskStr = "";    
    String destAddress = "";
    String destMaskStr = "";
    String sourceAddress = "";
    
    // The mask is always taken; the address only when the mask is not "any", since a disabled
    // field may still hold text.
    if (!sourceMaskField.getOriginalValue().equals("any")) {
      sourceMaskStr = (String)sourceMaskField.getOriginalValue();
      sourceAddress = sourceAddressField.getValue();
    } else {
      sourceMaskStr = (String)sourceMaskField.getOriginalValue();
    }

    if (!destMaskField.getOriginalValue().equals("any")) {
      destMaskStr = (String)destMaskField.getOriginalValue();
      destAddress = destAddressField.getValue();
    } else {
      destMaskStr = (String)destMaskField.getOriginalValue();
    }
    
    owner.networkTable.addOrUpdateItem(new SourceDestinationRow(null, sourceAddress, sourceMaskStr, destAddress, destMaskStr));
    return true;
  }

  /*==============================================================================================*/

  /**
   * Presets and locks the mask fields when preset values were given
   * and not both of them are "any".
   * @param evt the event that activates the panel.
   */

  public void apply(Action evt) {
    // Presets apply only when both are given and at least one is not "any"; then both mask fields
    // take them and are locked.
    if (sourceAddressPreset != null && destAddressPreset != null 
        && (!sourceAddressPreset.equals("any") || !destAddressPreset.equals("any"))) {
      // The address presets are put into the mask fields, not the address fields.
      sourceMaskField.setValue(sourceAddressPreset);
      sourceMaskField.setEnabled(false);
      destMaskField.setValue(destAddressPreset);
      destMaskField.setEnabled(false);
}
  }

  /*==============================================================================================*/

  /**
   * Checks the source or destination address when its address or mask field changes.
   * @param evt the field that changed.
   */

  public void accept(Action evt) {
    if ((evt == sourceAddressField) || (evt == sourceMaskField)) {
      // The flag passed to setError is true only when the mask is not "any" and the address is
      // invalid or empty.
      boolean noError = ((!sourceMaskField.getOriginalValue().equals("any")) && 
          (!sourceAddressField.validate() || sourceAddressField.isEmpty()));
      sourceAddressField.setError(noError, "Invalid Source Address.");
    } else if ((evt == destAddressField) || (evt == destMaskField)) {
      boolean noError = ((!destMaskField.getOriginalValue().equals("any")) && 
          (!destAddressField.validate() || destAddressField.isEmpty()));
      destAddressField.setError(noError, "Invalid Destination Address.");
    }
  }

  /*==============================================================================================*/

  /**
   * Disables an address field when its mask is "any" and enables it otherwise.
   * @param evt the change event.
   */

  public void onSectionChanged(Action evt) {
    if (evt == sourceMaskField) {
      // With "any" the address field is disabled, matching matches, which then leaves the address
      // out.
      if (sourceMaskField.getOriginalValue().equals("any")) {
        sourceAddressField.setEnabled(false);
      } else {
        sourceAddressField.setEnabled(true);
      }
    } else if (evt == destMaskField) {
      if (destMaskField.getOriginalValue().equals("any")) {
        destAddressField.setEnabled(false);
      } else {
        destAddressField.setEnabled(true);
      }
    }
  }

  /*==============================================================================================*/

}
