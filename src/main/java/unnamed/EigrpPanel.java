/*
 * Shows the selected device's EIGRP-enabled networks as a three-column table (address, inverse
 * mask, process) and pushes edits to the device CLI. Add opens AddEigrpNetworkDialog through
 * createPage, Delete removes the selected rows, and Advanced opens an EigrpRoutingPanel in the
 * parent routing panel. matches sends added and removed rows as network commands and commits them
 * in the table. It then removes any process that no saved row still uses. advancedDialogNeeded
 * makes the advanced page be rebuilt after the networks or the device data change, and reused
 * otherwise.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class EigrpPanel extends WizardPanel {
  private final IpRoutingPanel ipRouting;
  ItemTablePanel networkTable;
  private LabeledButton advancedButton;
  FactoryPageItem addButton;
  LabeledButton deleteButton;
  FormSection networksPanel;
  EigrpRoutingPanel advancedDialog;
  /**
   * True when the advanced page must be recreated. The constructor, setNetworks and a network
   * commit set it, building a page clears it, and it also takes the result of
   * advancedDialog.commitChanges.
   */
  private boolean advancedDialogNeeded;

  public EigrpPanel(IpRoutingPanel parent, CmsApplet applet) {
    super(applet);
    this.ipRouting = parent;
    this.advancedDialogNeeded = true;
  }

  /**
   * Static accessor that AddEigrpNetworkDialog uses to reach the parent's routing config.
   */
  static IpRoutingPanel getIpRouting(EigrpPanel eigrpPanel) { return eigrpPanel.ipRouting; }

  public void buildContent() {
    setTitle("EIGRP");
    setDescription("unibasic");
    setModes(new Object[] { "Expert", "Guide" });
    Object obj = new FormSection();
    addVisitor((Action)obj);
    networksPanel = new FormSection();
    networksPanel.setTitled(true);
    networksPanel.setTitle("EIGRP Enabled Networks");
    ((FormSection)obj).addVisitor(networksPanel);
    networkTable = new ItemTablePanel(new String[] { "IPAddress", "Inverse Mask", "Process ID" });
    networkTable.setPreferredSize(400, 150);
    networksPanel.addVisitor(networkTable);
    networkTable.setSelectionMode(2);
    obj = new FormSection(2);
    networksPanel.addVisitor((Action)obj);
    addButton = new FactoryPageItem("Add...", (PageFactory)this);
    ((FormSection)obj).addVisitor(addButton);
    deleteButton = new LabeledButton("Delete");
    ((FormSection)obj).addVisitor(deleteButton);
    ((FormSection)obj).setColumnCount(3);
    advancedButton = new LabeledButton("Advanced");
    advancedButton.setDatePart(new LayoutConstraints(13, 0, 0));
    addVisitor(advancedButton);
    networkTable.addListener((SectionListener)this);
    advancedButton.addListener((SectionListener)this);
    deleteButton.addListener((SectionListener)this);
    advancedButton.setPriority(1);
    advancedButton.addListener((Visitor)this);
    networkTable.addListener((Visitor)this);
  }

  public WizardPanel createPage(FactoryPageItem pageItem) {
    AddEigrpNetworkDialog panel = null;
    if (pageItem == addButton) {
      // Add is refused when routing is not enabled on the device, and also when the enable
      // checkbox is cleared, which is a pending disable.
      if (!ipRouting.isRoutingEnabled()) {
        showError("IP Routing not enabled");
        return null;
      }
      if (!ipRouting.enablePanel.routingToggle.isChecked()) {
        showError("You are going to disable IP Routing.\nEIGRP can not be enabled on a network with IP Routing disabled.");
        return null;
      } 
      String s;
      // The new entry defaults to the process of the first saved row, e.g. "100" if that row has
      // process 100, or "1" when nothing is saved.
      if (networkTable.getSavedItems().size() > 0) {
        s = (String)((ValueArray)networkTable.getSavedItems().get(0)).getCell(2);
      } else {
        s = "1";
      } 
      panel = new AddEigrpNetworkDialog(this, ipRouting.context4, s);
    } 
    // Any page item other than addButton gives null.
    return (WizardPanel)panel;
  }

  /**
   * True if at least one saved row is still in the current item list, so not every committed
   * network is pending removal; rows that were added but not yet saved don't count.
   */
  private boolean hasEnabledNetworks() {
    List savedItems = networkTable.getSavedItems();
    List items = networkTable.getItems();
    boolean flag = false;
    for (int i = 0; !flag && i < savedItems.size(); i++) {
      if (items.indexOf(savedItems.get(i)) >= 0) {
        flag = true;
      }
    } 
    return flag;
  }

  public void onSectionDeactivated(Action s) {
    if (s == networkTable) {
      // Delete is enabled only while at least one row is selected.
      deleteButton.setEnabled((networkTable.getSelectedItems().size() > 0));
    } 
  }

  protected void onBeforeShow() {
    networksPanel.setHelpId("iprte1");
    advancedButton.setHelpId("iprte2");
  }

  public boolean matches(Action the_action) throws ApplyException {
    ValueArray row;
    // With routing disabled nothing is sent and the check passes.
    if (!ipRouting.isRoutingEnabled()) {
      return true;
    } 
    Device device = ipRouting.menuLink.getSelectedDevice();
    VegasCliCommands cliDevice = (VegasCliCommands) device.getCli();
    String hostName = device.getSwitchId();
    if (the_action == networkTable) {
      if (!networkTable.isChanged()) {
        return true;
      } 
      List list1 = networkTable.getAddedItems();
      // Each added row becomes a network command with enable true, passing cell 2 as process, cell
      // 0 as address and cell 1 as mask; commitAdd then marks it saved.
      for (int i = 0; i < list1.size(); i++) {
        row = (ValueArray)list1.get(i);
        cliDevice.setNetwork(hostName, IpRoutingPanel.getProtocolNames()[2], (String)row.getCell(2), (String)row.getCell(0), (String)row.getCell(1), true);
        networkTable.commitAdd(row, true, "");
      } 
      list1 = networkTable.getRemovedItems();
      for (int i = 0; i < list1.size(); i++) {
        row = (ValueArray)list1.get(i);
        // Removed rows get the same command with enable false before undoAdd takes them out of the
        // table.
        cliDevice.setNetwork(hostName, IpRoutingPanel.getProtocolNames()[2], (String)row.getCell(2), (String)row.getCell(0), (String)row.getCell(1), false);
        networkTable.undoAdd(row, true, "");
      } 
      networkTable.finishEdit(true, "");
      // Remove a process once none of the saved networks use it any more
      for (int i = 0; i < list1.size(); i++) {
        // The saved list checked below is read after the removals were undone, so for example
        // removing the only network of process 5 also removes router process 5.
        String s = (String)((ValueArray)list1.get(i)).getCell(2);
        List list2 = networkTable.getSavedItems();
        boolean bool = false;
        for (int i1 = 0; bool == false && i1 < list2.size(); i1++) {
          if (s.equals((String)((ValueArray)list2.get(i1)).getCell(2))) {
            bool = true;
          } 
        } 
        if (bool == false) {
          cliDevice.removeRouter(hostName, IpRoutingPanel.getProtocolNames()[2], s);
        } 
      } 
      // Network changes make the advanced page stale, so it is rebuilt the next time it opens.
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
      // The commit result is both the return value and advancedDialogNeeded: after a successful
      // commit the page is rebuilt next time, after a failed one the same page is shown again with
      // its edits.
      return advancedDialogNeeded = advancedDialog.commitChanges();
    } 
    return true;
  }

  /**
   * Replaces the table with device data, wrapping each Object[] in nets as a ValueArray row. It
   * marks Advanced modified and disables Delete, since no row is selected any more.
   */
  public void setNetworks(List nets) {
    this.advancedDialogNeeded = true;
    this.advancedButton.setModified(true);
    this.deleteButton.setEnabled(false);
    ArrayList list = new ArrayList();
    for (int i = 0; i < nets.size(); i++) {
      list.add(new ValueArray((Object[])nets.get(i)));
    } 
    networkTable.setItems(list);
  }

  public void onSectionChanged(Action the_action) {
    if (the_action == advancedButton) {
      // Advanced opens only while some saved network is still enabled; otherwise a status message
      // is shown instead.
      if (!hasEnabledNetworks()) {
        setStatusText("There are no EIGRP enabled networks.\nEnable EIGRP on one or more networks");
        return;
      } 
      if (this.advancedDialogNeeded) {
        this.advancedDialog = new EigrpRoutingPanel(this.ipRouting.context4, this.ipRouting.menuLink.getSelectedDevice(), this.advancedButton);
        this.advancedDialogNeeded = false;
        this.ipRouting.mainPanel.addChild((WizardPanel)this.advancedDialog, true);
      } else {
        this.ipRouting.mainPanel.addChild((WizardPanel)this.advancedDialog, true);
      } 
    } else if (the_action == this.deleteButton) {
      this.networkTable.removeSelected();
    } 
  }
}
