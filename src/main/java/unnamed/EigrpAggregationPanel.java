/*
 * Lists the EIGRP summary addresses of a device and sends the rows that were added or removed as
 * CLI commands. setData must run before loadData, which copies aggregateRows into ValueArray rows
 * of the table. processList and interfacesByProcess are kept for other classes through the static
 * getters. The Add button opens NewAggregateNetwork. Selecting rows enables Delete, and Delete
 * removes the selected rows from the table only. commitChanges sends the additions and removals
 * when the table has changes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Tab of the advanced EIGRP page listing the summary (aggregate) addresses each process
 * advertises on an interface; Add opens NewAggregateNetwork, Delete removes the selected rows.
 */
class EigrpAggregationPanel extends ToggleSection {
  /**
   * Device whose CLI and switch ID are used for every command.
   */
  Device session;

  /**
   * Passed unchanged to each summary-address command.
   */
  String protocol;

  private ItemTablePanel aggregateTable;

  private FactoryPageItem addButton;

  private LabeledButton deleteButton;

  /**
   * Rows of process ID, interface, address and mask.
   */
  List aggregateRows;

  /**
   * The EIGRP process IDs, and per process ID the list of its interfaces.
   */
  private ArrayList processList;

  private Hashtable interfacesByProcess;

  public EigrpAggregationPanel(CmsApplet applet, Device session, LabeledButton button, String protocol) {
    super(applet, button);
    this.session = session;
    this.protocol = protocol;
  }

  static ItemTablePanel getAggregateTable(EigrpAggregationPanel panel) { return panel.aggregateTable; }

  static ArrayList getAggregateList(EigrpAggregationPanel panel) { return panel.processList; }

  static Hashtable getOptionsTable(EigrpAggregationPanel panel) { return panel.interfacesByProcess; }

  public void buildContent() {
    setTitle("Aggregate Addresses");
    setDescription("unieigrp");
    setModes(new Object[] { "Expert", "Guide" });
    aggregateTable = new ItemTablePanel(new String[] { "Process ID", "Interface", "IP Address", "Mask" });
    aggregateTable.setSelectionMode(2);
    addVisitor(aggregateTable);
    FormSection buttons = new FormSection(2);
    addVisitor(buttons);
    addButton = new FactoryPageItem("Add...", this);
    buttons.addVisitor(addButton);
    deleteButton = new LabeledButton("Delete");
    buttons.addVisitor(deleteButton);
    buttons.setPriority(3);
    aggregateTable.addListener((SectionListener) this);
    deleteButton.addListener((SectionListener) this);
    super.buildContent();
  }

  public WizardPanel createPage(FactoryPageItem item) {
    // Only the Add button gets a page; any other item yields null.
    return item == addButton ? new NewAggregateNetwork(this, context) : null;
  }

  public boolean hasPendingEdits() { return aggregateTable.isChanged(); }

  public void refreshTable() {
    // Delete stays disabled after a reload until onSectionDeactivated sees a selection.
    deleteButton.setEnabled(false);
    ArrayList rows = new ArrayList();
    // Each stored row is an Object[] in the order process ID, interface, address, mask. If setData
    // has not run yet, aggregateRows is null and this throws a NullPointerException.
    for (int i = 0; i < aggregateRows.size(); i++) {
      rows.add(new ValueArray((Object[]) aggregateRows.get(i)));
    }
    aggregateTable.setItems(rows);
  }

  public void setData(List processes, Hashtable interfaces, List rows) {
    // The process list is copied, while the interface table and the row list are kept by
    // reference.
    processList = new ArrayList(processes);
    interfacesByProcess = interfaces;
    aggregateRows = rows;
  }

  protected void onBeforeShow() { aggregateTable.setHelpId("iprte9_new"); }

  public void loadData() throws ApplyException { refreshTable(); }

  public void onSectionDeactivated(Action action) {
    if (action == aggregateTable) {
      // Delete is enabled only while at least one row is selected.
      deleteButton.setEnabled(!aggregateTable.isSelectionEmpty());
    }
  }

  public void onSectionChanged(Action action) {
    if (action == deleteButton) {
      // Removes the rows from the table only; commitChanges later sends the "no" commands for
      // them.
      aggregateTable.removeSelected();
    }
  }

  /**
   * Sends "ip summary-address eigrp &lt;process&gt; &lt;address&gt; &lt;mask&gt;" on the row's
   * interface for each added row and its "no" form for each removed one.
   */
  public boolean commitChanges() throws ApplyException {
    // With no edits, no CLI command is sent.
    if (!hasPendingEdits()) {
      return true;
    }
    VegasCliCommands cliDevice = (VegasCliCommands) session.getCli();
    String hostName = session.getSwitchId();
    try {
      List list = aggregateTable.getAddedItems();
      for (int i = 0; i < list.size(); i++) {
        ValueArray row = (ValueArray) list.get(i);
        // Cell 1 is the interface and cell 0 the process ID, so the arguments go out as interface,
        // protocol, process, address, mask.
        cliDevice.addSummaryAddress(hostName, (String) row.getCell(1), protocol, (String) row.getCell(0),
            (String) row.getCell(2), (String) row.getCell(3));
        // Each row is committed right after its command. If a later command throws, the earlier
        // rows stay committed and the rest stay pending.
        aggregateTable.commitAdd(row, true, "");
      }
      list = aggregateTable.getRemovedItems();
      for (int i = 0; i < list.size(); i++) {
        ValueArray row = (ValueArray) list.get(i);
        cliDevice.deleteSummaryAddress(hostName, (String) row.getCell(1), protocol, (String) row.getCell(0),
            (String) row.getCell(2), (String) row.getCell(3));
        aggregateTable.undoAdd(row, true, "");
      }
      aggregateTable.finishEdit(true, "");
    } catch (DeviceException deviceException) {
      // A DeviceException stops the remaining commands, shows its message and returns false.
      showError(deviceException.getMessage());
      return false;
    }
    return true;
  }
}
