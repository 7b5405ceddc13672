package unnamed;

/**
 * The routing part of the IP Routing page: IP routing on or off and, with routing on, the default
 * route's gateway. The owner loads it with setRoutingState from its routing table read; the
 * protocol tabs send their networks only while routing is on on the device (isRoutingEnabled).
 */
class IpRoutingEnablePanel extends WizardPanel {
  private final IpRoutingPanel owner;

  CheckBoxCellEditor routingToggle;

  IpAddressField gatewayField;

  private boolean routingEnabled;

  public IpRoutingEnablePanel(IpRoutingPanel owner, CmsApplet applet) {
    super(applet);
    this.owner = owner;
  }

  public void buildContent() {
    setTitle("IP Routing");
    setDescription("unibasic");
    FormSection section = new FormSection();
    addVisitor(section);
    routingToggle = new CheckBoxCellEditor("Enable IP Routing");
    section.addVisitor(routingToggle);
    gatewayField = new IpAddressField("Default Gateway");
    // An empty gateway means no default route.
    gatewayField.setIgnoreChanges(true);
    section.addVisitor(gatewayField);
    routingToggle.addListener((Visitor) this);
    gatewayField.addListener((Visitor) this);
  }

  protected void onBeforeShow() {
    routingToggle.setHelpId("iprtr2");
    gatewayField.setHelpId("iprtr2");
  }

  /**
   * Whether routing is on on the device, as last read or applied (the box may differ).
   */
  boolean isRoutingEnabled() {
    return routingEnabled;
  }

  /**
   * Shows what the device's routing table tells: routing on (the table has its legend) and the
   * gateway of last resort (or, with routing off, the default gateway).
   */
  void setRoutingState(boolean enabled, String gateway) {
    routingEnabled = enabled;
    routingToggle.setChecked(enabled);
    gatewayField.setValue(gateway);
  }

  /**
   * Turning routing on sends the gateway with it (and reads the routing table again); with routing
   * staying on, a new gateway replaces the default route. A reply from the switch is its error.
   */
  public boolean matches(Action action) throws ApplyException {
    Device device = owner.menuLink.getSelectedDevice();
    VegasCliCommands cli = (VegasCliCommands) device.getCli();
    String id = device.getSwitchId();
    String reply = "";
    // Each field is handled only when its own change triggered this call, and a gateway change
    // counts only while routing is on in the device state, whatever the box shows.
    if (action == routingToggle && routingToggle.isChanged()) {
      reply = cli.setIpRouting(id, routingToggle.isChecked(), gatewayField.getDefaultValue());
      if (isBlank(reply)) {
        // Set only on success, so after a failed reply isRoutingEnabled still reports the device's
        // earlier state.
        routingEnabled = routingToggle.isChecked();
        routingToggle.finishEdit(true, "");
        // The gateway went out with the toggle, so it is finished too.
        gatewayField.finishEdit(true, "");
        // The tabs offer the networks the routing table now shows.
        owner.apply(owner.tabs);
      }
    } else if (action == gatewayField && gatewayField.isChanged() && routingEnabled) {
      // Here getValueObject is the route now on the device and getDefaultValue is the new gateway;
      // the old route is removed first (false), then the new one is added (true).
      String loaded = (String) gatewayField.getValueObject();
      if (!loaded.equals(""))
        reply = cli.setDefaultRoute(id, false, loaded);
      // The add runs only when the removal's reply was blank, and an empty new gateway leaves the
      // device with no default route.
      if (isBlank(reply) && !gatewayField.getDefaultValue().equals(""))
        reply = cli.setDefaultRoute(id, true, gatewayField.getDefaultValue());
      // On a failed reply finishEdit is skipped and the field keeps its edit.
      if (isBlank(reply))
        gatewayField.finishEdit(true, "");
    }
    if (!isBlank(reply)) {
      showError(reply);
      return false;
    }
    return true;
  }
}
