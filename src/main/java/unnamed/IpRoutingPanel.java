/*
 * Builds the IP routing page from a device selector, the routing enable part and a tab set holding
 * the RIP, IGRP, EIGRP and OSPF tabs, each given this page as its parent. When the tabs are
 * applied, apply reads the route info from the selected device once and hands the enable part and
 * each tab its own part of the parsed result. Choosing another device notifies the tabs.
 * buildContent must run before apply, since it creates every field those calls use.
 */
package unnamed;

/**
 * Page holding the device selector, the routing on/off part and one tab per routing protocol.
 */
public class IpRoutingPanel extends WizardPanel {
  /**
   * Indexes are used by the tabs: 0 rip, 2 eigrp.
   */
  private static final String[] protocolNames = new String[] { "rip", "igrp", "eigrp", "ospf" };

  /**
   * Kept so tabs can hand the applet to the dialogs and pages they create.
   */
  CmsApplet context4;

  SectionTabs tabs;

  IpRoutingEnablePanel enablePanel;

  RipPanel ripPanel;

  IgrpConfigPanel igrpPanel;

  EigrpPanel eigrpPanel;

  OspfPanel redistributePanel;

  /**
   * Holds the last parse from apply; the EIGRP add dialog reads its connected routes from here.
   */
  RoutingTableParser routingConfig;

  DeviceSelectorPanel menuLink;

  IpRoutingPanel mainPanel;

  public IpRoutingPanel(CmsApplet applet) {
    super(applet);
    this.context4 = applet;
  }

  static String[] getProtocolNames() { return protocolNames; }

  public void buildContent() {
    setTitle("IP Routing");
    setDescription("unibasic");
    setModes(new Object[] { "Expert", "Guide" });
    Object obj = new FormSection(false);
    ((FormSection)obj).setFillEnabled(true);
    addVisitor((Action)obj);
    menuLink = new DeviceSelectorPanel(super.context, null, this);
    menuLink.setDeviceFilterPattern(">Device>IP Routing>Protocols...");
    ((FormSection)obj).addItemField(menuLink);
    enablePanel = new IpRoutingEnablePanel(this, super.context);
    ((FormSection)obj).addItemField((WizardPanel)enablePanel);
    tabs = new SectionTabs();
    addVisitor((Action)tabs);
    tabs.addListener((Visitor)this);
    ripPanel = new RipPanel(this, super.context);
    tabs.addGuide((WizardPanel)ripPanel);
    igrpPanel = new IgrpConfigPanel(this, super.context);
    tabs.addGuide((WizardPanel)igrpPanel);
    eigrpPanel = new EigrpPanel(this, super.context);
    tabs.addGuide((WizardPanel)eigrpPanel);
    redistributePanel = new OspfPanel(this, super.context);
    tabs.addGuide((WizardPanel)redistributePanel);
    // Tabs open their advanced pages as children of this page.
    mainPanel = this;
  }

  /**
   * The EIGRP and RIP tabs skip their device writes when this is false.
   */
  boolean isRoutingEnabled() { return enablePanel.isRoutingEnabled(); }

  protected void onBeforeShow() {
    menuLink.setHostName("iprtr1");
    tabs.setHelpId("iprtgtab");
  }

  public void apply(Action the_action) throws ApplyException {
    Device device = menuLink.getSelectedDevice();
    CliDevice cliDevice = device.getCli();
    String hostName = device.getSwitchId();
    try {
      // Reading from the device refreshes every protocol tab at once from one parse.
      if (the_action == tabs) {
        // The cast requires the device CLI to be VegasCliCommands; if this read fails, none of the
        // parts below are changed.
        routingConfig = ((VegasCliCommands) cliDevice).getRouteInfo(hostName);
        enablePanel.setRoutingState(routingConfig.codesLegendPresent, routingConfig.gateway);
        ripPanel.setNetworks(routingConfig.routeNetworks, routingConfig.ripNetworks);
        igrpPanel.setNetworks(routingConfig.igrpNetworks);
        eigrpPanel.setNetworks(routingConfig.eigrpNetworks);
        redistributePanel.loadNetworks(routingConfig.ospfNetworks);
      } 
    } catch (DeviceException deviceException) {
      // Some errors carry no message, so their string form is shown instead.
      showError((deviceException.getMessage() != null) ? deviceException.getMessage() : deviceException.toString());
    } 
  }

  public void onSectionChanged(Action the_action) {
    if (the_action == menuLink) {
      // A new device selection is passed on to the tabs as an update.
      tabs.notifyUpdated();
    } 
  }
}
