/*
 * Views and sets, per routing protocol of the selected device, the maximum number of equal-cost
 * paths and the variance multiplier for unequal-cost load sharing. apply on mainPanel reads the
 * routing details into routeInfo, which holds the protocol names with parallel maximumPaths and
 * metricVariance arrays. Choosing a protocol copies its values from those arrays into the fields.
 * matches sends a changed field to the CLI and writes the same value back into routeInfo, while
 * accept checks the fields as they are edited.
 */
package unnamed;

public class EqualCostPanel extends WizardPanel implements Visitor {
  RoutingProtocolInfo routeInfo;
  FormSection mainPanel;
  LongField pathsField;
  StringField varianceField;
  ComboBoxField protocolCombo;
  /**
   * The protocol chosen in the combo; a reload keeps it only if the new protocol list still
   * contains it.
   */
  String selectedProtocol = null;

  DeviceSelectorPanel menuLink;

  public EqualCostPanel(CmsApplet applet) { super(applet); }

  public void buildContent() {
    setTitle("Equal- and Unequal-Cost Routing");
    setDescription("equnrte");
    setModes(new Object[] { "Expert", "Guide" });
    menuLink = new DeviceSelectorPanel(super.context, null, this);
    menuLink.setDeviceFilterPattern(">Device>IP Routing>Equal- and Unequal-Cost Routing...");
    addItemField(menuLink);
    mainPanel = new FormSection(2);
    addVisitor(mainPanel);
    protocolCombo = new ComboBoxField("Routing Protocol");
    mainPanel.addVisitor(protocolCombo);
    pathsField = new LongField("Number of Paths");
    mainPanel.addVisitor(pathsField);
    varianceField = new StringField("Variance Multiplier Value", 12);
    mainPanel.addVisitor(varianceField);
    protocolCombo.setEditable(false);
    protocolCombo.addListener((SectionListener)this);
    protocolCombo.addListener((Acceptor)this);
    varianceField.addListener((Acceptor)this);
    mainPanel.addListener((Visitor)this);
    pathsField.addListener((Visitor)this);
    varianceField.addListener((Visitor)this);
  }

  protected void onBeforeShow() {
    menuLink.setHostName("ecrtg1");
    protocolCombo.setHelpId("ecrtg2");
    pathsField.setHelpId("ecrtg3");
    varianceField.setHelpId("ecrtg4");
  }

  /**
   * With isApply true, it loads device data when the item is mainPanel; with false, it writes
   * pathsField or varianceField if changed. Every other item just returns true.
   */
  private boolean syncWidget(Action item, boolean isApply) throws DeviceException {
    Device device = menuLink.getSelectedDevice();
    VegasCliCommands cliDevice = (VegasCliCommands) device.getCli();
    String hostName = device.getSwitchId();
    if (isApply) {
      if (item == mainPanel) {
        routeInfo = cliDevice.getRoutingProtocolDetails(hostName);
        // For a device range of 1 to 6 the label reads "Number of Paths[1-6]", and the field
        // accepts only that range.
        pathsField.setLabelText((new StringBuffer()).append("Number of Paths[").append(routeInfo.config.getStart()).append("-").append(routeInfo.config.getEnd()).append("]").toString());
        pathsField.setRange(routeInfo.config.getStart(), routeInfo.config.getEnd());
        protocolCombo.setItems(routeInfo.protocolNames);
        if (routeInfo.protocolNames.indexOf(selectedProtocol) < 0) {
          selectedProtocol = null;
        } 
        protocolCombo.setValue(selectedProtocol);
        // Until a protocol is chosen the fields show the values at index 0, the first listed
        // protocol; with no protocols they are cleared.
        if (routeInfo.protocolNames.size() > 0) {
          pathsField.setValue(routeInfo.maximumPaths[0]);
          varianceField.setValue(routeInfo.metricVariance[0]);
        } else {
          pathsField.setValue((Long)null);
          varianceField.setValue("");
        } 
        return true;
      } 
      return true;
    } 
    String s = (String)protocolCombo.getOriginalValue();
    if (item == pathsField) {
      if (pathsField.isChanged()) {
        long l = pathsField.getEditValue();
        // RIP entries carry no process, so only the lowercased name is sent, e.g. "RIP" goes as
        // "rip".
        if (s.toLowerCase().startsWith("rip")) {
          cliDevice.setMaximumPaths(hostName, s.toLowerCase(), l);
          pathsField.finishEdit(true, hostName);
          // routeInfo is updated so that switching protocols and back shows the value just
          // written.
          routeInfo.maximumPaths[routeInfo.indexOfProtocol(s)] = l;
          return true;
        } 
        // The protocol entry holds the protocol and its process, separated by a space
        cliDevice.setMaximumPathsForProtocol(hostName, s.substring(0, s.indexOf(' ')), s.substring(s.indexOf(' ') + 1), l);
        pathsField.finishEdit(true, hostName);
        routeInfo.maximumPaths[routeInfo.indexOfProtocol(s)] = l;
        return true;
      } 
      return true;
    } 
    if (item == varianceField) {
      if (varianceField.isChanged()) {
        // A variance that does not parse as a number is sent as -1, while the text itself is
        // stored in routeInfo.
        String s2 = varianceField.getDefaultValue();
        long l2 = -1L;
        try {
          l2 = Long.parseLong(s2);
        } catch (NumberFormatException numberFormatException) {}
        cliDevice.setVariance(hostName, s.substring(0, s.indexOf(' ')), s.substring(s.indexOf(' ') + 1), l2);
        varianceField.finishEdit(true, hostName);
        routeInfo.metricVariance[routeInfo.indexOfProtocol(s)] = s2;
      } 
      return true;
    } 
    return true;
  }

  public boolean matches(Action item) throws ApplyException {
    boolean bool = false;
    try {
      return syncWidget(item, false);
    } catch (DeviceException deviceException) {
      showError(deviceException.getMessage());
      return false;
    } 
  }

  public void apply(Action item) throws ApplyException {
    try {
      syncWidget(item, true);
    } catch (DeviceException deviceException) {
      showError(deviceException.getMessage());
    } 
  }

  /**
   * Only sets error marks and sends nothing. Variance is not checked when no protocol is chosen or
   * for RIP and OSPF; otherwise it must be an integer from 1 to 128, so "0" and "abc" both show
   * the range message.
   */
  public void accept(Action item) {
    if (item == varianceField) {
      String s;
      if ((s = (String)protocolCombo.getSelectedItem()) == null) {
        varianceField.setError(false, null);
        return;
      } 
      if (s.startsWith("rip") || s.startsWith("ospf")) {
        varianceField.setError(false, null);
        return;
      } 
      int i = -1;
      try {
        i = Integer.parseInt(varianceField.getDefaultValue());
      } catch (NumberFormatException numberFormatException) {
        varianceField.setError(true, (new StringBuffer()).append("Must be between ").append(1L).append(" and ").append(128L).toString());
        return;
      } 
      if (i < 1L || i > 128L) {
        varianceField.setError(true, (new StringBuffer()).append("Must be between ").append(1L).append(" and ").append(128L).toString());
        return;
      } 
      varianceField.setError(false, null);
    } else if (item == pathsField) {
      // A null edit value means the text did not parse as a number.
      if (pathsField.getEditValue() == null) {
        pathsField.setError(true, "Incorrect number format.");
        return;
      } 
      pathsField.setError(false, null);
    } 
  }

  public void onSectionChanged(Action item) {
    if (item == menuLink) {
      mainPanel.notifyUpdated();
      return;
    } 
    if (item == protocolCombo) {
      selectedProtocol = (String)protocolCombo.getSelectedItem();
      // With no protocol chosen both fields are cleared and locked, and path changes are ignored.
      if (selectedProtocol == null) {
        pathsField.setValue((Long)null);
        varianceField.setValue("");
        pathsField.setEditable(false);
        pathsField.setIgnoreChanges(true);
        varianceField.setEditable(false);
      } else {
        pathsField.setIgnoreChanges(false);
        // The index into routeInfo's parallel arrays, which need an entry for every listed
        // protocol.
        int i = routeInfo.indexOfProtocol(selectedProtocol);
        pathsField.setValue(routeInfo.maximumPaths[i]);
        varianceField.setValue(routeInfo.metricVariance[i]);
        pathsField.setEditable(true);
        // Variance stays read-only for RIP and OSPF, in line with accept skipping its check for
        // them.
        varianceField.setEditable(!(selectedProtocol.startsWith("rip") || selectedProtocol.startsWith("ospf")));
      } 
    } 
  }
}
