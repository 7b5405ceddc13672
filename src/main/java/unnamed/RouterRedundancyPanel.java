/*
 * Shows the HSRP groups of the switch chosen in the device selector and sends the user's edits of
 * that table back to it. apply reloads the rows from the switch's HSRP info, and
 * onSectionDeactivated enables Modify and Delete only while rows are selected. createPage opens
 * RouterRedundancyEdit on the same table, so create and modify edits land there. matches then
 * replays the table's pending edits on the switch in a fixed order: removals, then changes, then
 * additions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Router Redundancy window: the HSRP groups of the selected switch, one row per interface and
 * group. Create and Modify edit the table in RouterRedundancyEdit, Delete removes the selected
 * rows; Apply sends the changes.
 */
public class RouterRedundancyPanel extends WizardPanel {
  protected DeviceSelectorPanel deviceSelector;

  protected ItemTablePanel groupTable;

  protected FactoryPageItem createButton;

  protected FactoryPageItem modifyButton;

  protected LabeledButton deleteButton;

  public RouterRedundancyPanel(CmsApplet context) {
    super(context);
  }

  public void buildContent() {
    setTitle("Router Redundancy");
    setDescription("redunwin");
    setModes(new Object[] { "Expert", "Guide" });
    deviceSelector = new DeviceSelectorPanel(super.context, null, this);
    deviceSelector.setDeviceFilterPattern(">Device>Router Redundancy...");
    addItemField(deviceSelector);
    FormSection groupPanel = new FormSection();
    groupPanel.setTitled(true);
    groupPanel.setTitle("HSRP Groups");
    groupPanel.setHelpId("redun2");
    addVisitor(groupPanel);
    groupTable = new ItemTablePanel(RouterReports.hsrpHeaders);
    groupTable.setPreferredSize(550, 150);
    groupPanel.addVisitor(groupTable);
    FormSection buttonPanel = new FormSection(3);
    groupPanel.addVisitor(buttonPanel);
    createButton = new FactoryPageItem("Create...", this);
    buttonPanel.addVisitor(createButton);
    modifyButton = new FactoryPageItem("Modify...", this);
    buttonPanel.addVisitor(modifyButton);
    deleteButton = new LabeledButton("Delete");
    buttonPanel.addVisitor(deleteButton);
    buttonPanel.setPriority(3);
    // The panel listens to the table in both roles, and the handlers below act only when the
    // action is the table itself.
    groupTable.addListener((Visitor) this);
    groupTable.addListener((SectionListener) this);
    deleteButton.addListener((SectionListener) this);
  }

  protected void onBeforeShow() {
    deviceSelector.setHostName("redun1");
  }

  public WizardPanel createPage(FactoryPageItem item) {
    // The flag is true only for Create...; Modify... passes false, with the same table and device.
    return new RouterRedundancyEdit(super.context, groupTable, deviceSelector.getSelectedDevice(), item == createButton);
  }

  public void onSectionDeactivated(Action action) {
    if (action == groupTable) {
      // Both buttons follow the table selection, so an empty selection disables Modify and Delete
      // together.
      modifyButton.setEnabled(!groupTable.isSelectionEmpty());
      deleteButton.setEnabled(!groupTable.isSelectionEmpty());
    }
  }

  public void onSectionChanged(Action action) {
    if (action == deviceSelector) {
      // Choosing another switch reloads the table for it through refresh.
      refresh();
    } else if (action == deleteButton) {
      groupTable.removeSelected();
    }
  }

  public void apply(Action action) throws ApplyException {
    if (action == groupTable) {
      // The buttons are disabled before the rows are replaced and come back only when rows are
      // selected again.
      modifyButton.setEnabled(false);
      deleteButton.setEnabled(false);
      Device device = deviceSelector.getSelectedDevice();
      HsrpInfoParser parser = device.getCli().getHsrpInfo(device.getSwitchId());
      List rows = new ArrayList();
      Iterator it = parser.getEntries().iterator();
      while (it.hasNext()) {
        // Each parsed HSRP entry becomes one table row, in the parser's order.
        rows.add(new HsrpGroupRow((HsrpGroupEntry) it.next()));
      }
      groupTable.setItems(rows);
    }
  }

  /**
   * Removes the deleted groups, sets a changed group anew and adds the created ones; the
   * switch's error stops the apply.
   */
  public boolean matches(Action action) throws ApplyException {
    // Returning true here lets the apply go on when nothing needs sending.
    if (action != groupTable || !groupTable.isChanged()) {
      return true;
    }
    Device device = deviceSelector.getSelectedDevice();
    CliDevice cli = device.getCli();
    try {
      List rows = groupTable.getRemovedItems();
      for (int i = 0; i < rows.size(); i++) {
        HsrpGroupRow row = (HsrpGroupRow) rows.get(i);
        cli.removeStandbyGroup(device, row.getInterface(), row.getGroupNumber());
        groupTable.undoAdd(row, true, "");
      }
      rows = groupTable.getChangedItems();
      for (int i = 0; i < rows.size(); i++) {
        ValuePair pair = (ValuePair) rows.get(i);
        HsrpGroupRow row = (HsrpGroupRow) pair.first;
        // A changed group is first removed under its old interface and number, then added with its
        // new values, so a change that keeps the same interface and number does not clash with the
        // existing group.
        cli.removeStandbyGroup(device, row.getInterface(), row.getGroupNumber());
        addGroup(device, (HsrpGroupRow) pair.second);
        groupTable.commitReplace(pair, true, null);
      }
      rows = groupTable.getAddedItems();
      for (int i = 0; i < rows.size(); i++) {
        HsrpGroupRow row = (HsrpGroupRow) rows.get(i);
        addGroup(device, row);
        groupTable.commitAdd(row, true, "");
      }
      groupTable.finishEdit(true, "");
    } catch (DeviceException ex) {
      showError(ex.getMessage());
      return false;
    }
    return true;
  }

  /**
   * A virtual address shown as "unknown" is learnt from the group, so none is sent.
   */
  private void addGroup(Device device, HsrpGroupRow row) throws DeviceException {
    String virtualIp = row.getVirtualIp().equals("unknown") ? "" : row.getVirtualIp();
    device.getCli().addStandbyGroup(device, row.getInterface(), CliEngine.encodeUrl(row.getGroupName()),
        row.getGroupNumber(), virtualIp, row.getPriority(), row.getPreemption().equals("Yes"));
  }
}
