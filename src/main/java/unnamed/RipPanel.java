/*
 * Shows which of the device's networks have RIP enabled, as a two-list chooser with available
 * networks on one side and enabled ones on the other, and pushes the moves to the device. matches
 * sends a network command for each added or removed target, marks the item's new state, and
 * removes the RIP process when no target remains. Advanced opens a RipAdvancedConfig page in the
 * parent routing panel. That page is built anew after a network change or new device data, and
 * reused otherwise.
 */
package unnamed;

import java.util.List;

class RipPanel extends WizardPanel {
  private final IpRoutingPanel ipRouting;
  DualListPanel networkList;
  private LabeledButton advancedButton;
  RipAdvancedConfig advancedDialog;
  /**
   * True when the advanced page must be rebuilt before it is shown.
   */
  private boolean advancedDialogNeeded;

  public RipPanel(IpRoutingPanel parent, CmsApplet applet) {
    super(applet);
    ipRouting = parent;
    advancedDialogNeeded = true;
  }

  public void buildContent() {
    setTitle("RIP");
    setDescription("unibasic");
    setModes(new Object[] { "Expert", "Guide" });
    networkList = new DualListPanel("Available Networks", "RIP Enabled Networks", null, null);
    addVisitor(networkList);
    advancedButton = new LabeledButton("Advanced");
    advancedButton.setDatePart(new LayoutConstraints(13, 0, 0));
    addVisitor(advancedButton);
    advancedButton.addListener((SectionListener)this);
    advancedButton.setPriority(1);
    networkList.addListener((Visitor)this);
    advancedButton.addListener((Visitor)this);
  }

  /**
   * Stops at the first target value that is also found among the source values; an empty target
   * list gives false.
   */
  private boolean hasEnabledNetworks() {
    List list1 = networkList.getTargetValues();
    List list2 = networkList.getSourceValues();
    boolean bool = false;
    for (int i = 0; !bool && i < list1.size(); i++) {
      if (list2.indexOf(list1.get(i)) >= 0) {
        bool = true;
      } 
    } 
    return bool;
  }

  protected void onBeforeShow() {
    networkList.setHelpId("iprtr3");
    advancedButton.setHelpId("iprtr4");
  }

  public boolean matches(Action the_action) throws ApplyException {
    // With routing disabled nothing is sent and the check passes.
    if (!ipRouting.isRoutingEnabled()) {
      return true;
    } 
    Device device = ipRouting.menuLink.getSelectedDevice();
    VegasCliCommands cliDevice = (VegasCliCommands) device.getCli();
    String hostName = device.getSwitchId();
    try {
      String s;
      int i;
      if (the_action == networkList) {
        if (!networkList.isChanged()) {
          return true;
        } 
        List list1 = networkList.getAddedTargets();
        for (i = 0; i < list1.size(); i++) {
          s = (String)list1.get(i);
          // Protocol name index 0 is used for RIP, whereas EigrpPanel uses index 2.
          cliDevice.setRouterNetwork(hostName, IpRoutingPanel.getProtocolNames()[0], s, true);
          networkList.setTargetItemState(s, true, "");
        } 
        list1 = networkList.getRemovedTargets();
        for (i = 0; i < list1.size(); i++) {
          s = (String)list1.get(i);
          cliDevice.setRouterNetwork(hostName, IpRoutingPanel.getProtocolNames()[0], s, false);
          // A removed network is marked back as a source item.
          networkList.setSourceItemState(s, true, "");
        } 
        networkList.setTargetEnabled(true, "");
        // Without any enabled network the RIP process is removed
        if (networkList.getTargetValues().size() <= 0) {
          cliDevice.removeRouter(hostName, IpRoutingPanel.getProtocolNames()[0], (String)null);
        } 
        // A network change makes the advanced page stale, so it is rebuilt on the next open.
        advancedDialogNeeded = true;
        return true;
      } 
      if (the_action == advancedButton) {
        if (!advancedButton.isChanged()) {
          return true;
        } 
        if (advancedDialog == null) {
          return true;
        } 
        // The commit result is returned and stored: success forces a rebuild next time, failure
        // keeps the current page and its edits.
        return advancedDialogNeeded = advancedDialog.commitChanges();
      } 
    } catch (DeviceException deviceException) {
      showError(deviceException.getMessage());
    } 
    // Reached after a device error and for any action other than the two handled, so those return
    // false.
    return false;
  }

  /**
   * nets fills the available list and sources chooses which of them show as enabled; Advanced is
   * marked modified and the page will be rebuilt.
   */
  public void setNetworks(List nets, List sources) {
    advancedDialogNeeded = true;
    advancedButton.setModified(true);
    networkList.setItems(nets);
    networkList.setTargetValues(sources);
  }

  public void onSectionChanged(Action the_action) {
    if (the_action == advancedButton) {
      if (!hasEnabledNetworks()) {
        setStatusText("There are no RIP enabled networks.\nEnable RIP on one or more networks");
        return;
      } 
      if (advancedDialogNeeded) {
        advancedDialog = new RipAdvancedConfig(super.context, ipRouting.menuLink.getSelectedDevice(), advancedButton);
        advancedDialogNeeded = false;
        ipRouting.mainPanel.addChild(advancedDialog, true);
      } else {
        ipRouting.mainPanel.addChild(advancedDialog, true);
      } 
    } 
  }
}
