/*
 * Lists auto summarization per process for one protocol as a table in which only the checkbox
 * column can be edited. The rows come from setRows and are shown by refreshTable, which the base
 * class reaches through loadData on the first apply, so setRows has to run before that.
 * commitChanges sends each changed row to the device with setAutoSummary, commits that row in the
 * table, then closes the edit.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Advanced page listing auto summarization per process with an editable checkbox column.
 */
class AutoSummaryPanel extends ToggleSection {
  private final String enableLabel = "Enable";

  private final String disableLabel = "Disable";

  Device session;

  String protocol;

  private ItemTablePanel summaryTable;

  List summaryRows;

  private LabeledButton toggleButton2;

  public AutoSummaryPanel(CmsApplet applet, Device session, LabeledButton button, String protocol) {
    super(applet, button);
    this.session = session;
    this.toggleButton2 = button;
    this.protocol = protocol;
  }

  public void buildContent() {
    setTitle("Auto Summarization");
    setDescription("unieigrp");
    setModes(new Object[] { "Expert", "Guide" });
    summaryTable = new ItemTablePanel(new String[] { "Process ID", "Auto Summarization" });
    addVisitor(summaryTable);
    ItemTablePanel table = summaryTable;
    // Only the second column can be edited.
    boolean[] flags = new boolean[2];
    flags[1] = true;
    table.setEnabledFlags(flags);
    summaryTable.setColumns(new CellEditorSource[] { null, new CheckBoxCellEditor() });
    super.buildContent();
  }

  /**
   * Pending edits are the changed table rows.
   */
  public boolean hasPendingEdits() { return summaryTable.isChanged(); }

  public void refreshTable() {
    ArrayList list = new ArrayList();
    for (int i = 0; i < summaryRows.size(); i++) {
      // Each entry must be an Object array holding the process ID and the flag; a null summaryRows
      // list throws here.
      list.add(new ValueArray((Object[])summaryRows.get(i), new int[1]));
    } 
    summaryTable.setItems(list);
  }

  public void setRows(List summaryRows) { this.summaryRows = summaryRows; }

  protected void onBeforeShow() { summaryTable.setHelpId("iprte7_new"); }

  public void loadData() throws ApplyException { refreshTable(); }

  public boolean commitChanges() throws ApplyException {
    // Nothing is sent when the table is unchanged.
    if (!hasPendingEdits()) {
      return true;
    } 
    // The cast requires the session's CLI to be VegasCliCommands.
    VegasCliCommands cliDevice = (VegasCliCommands) session.getCli();
    String hostName = session.getSwitchId();
    try {
      List list = summaryTable.getChangedItems();
      for (int i = 0; i < list.size(); i++) {
        // The second value of each pair is the edited row: process ID then flag.
        ValuePair valuePair = (ValuePair)list.get(i);
        String s = (String)valuePair.second.getCell(0);
        boolean bool = ((Boolean)valuePair.second.getCell(1)).booleanValue();
        cliDevice.setAutoSummary(hostName, protocol, s, bool);
        // Each row is committed right after its device call, so if a later call throws, the
        // earlier rows stay committed and only the error is shown.
        summaryTable.commitReplace(valuePair, true, null);
      } 
      summaryTable.finishEdit(true, "");
    } catch (DeviceException deviceException) {
      showError(deviceException.getMessage());
      return false;
    } 
    return true;
  }
}
