/*
 * Shows a list of ItemTableRow objects as a Swing table with columns named by an array; static
 * helpers expose its private operations within the package. Editability is decided by the owning
 * ItemTablePanel, and an edit is written to the displayed row and to the owner's item at the same
 * index before the owner updates and commits.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

class RowTableModel extends AbstractTableModel {
  private final ItemTablePanel owner;
  private List columns; // List<String>
  private List rows; // List<ItemTableRow>

  private RowTableModel(ItemTablePanel owner) {
    this.owner = owner;
    // Starts with no columns, so getColumnCount is 0 until setColumns is called.
    setColumnNames(null);
    rows = new Vector();
  }

  RowTableModel(ItemTablePanel owner, EmptyHolder marker) {
    this(owner);
  }

  static void clearRows(RowTableModel model) {
    model.clearRowList();
  }

  static void setColumns(RowTableModel model, Object[] cols) {
    model.setColumnNames(cols);
  }

  /**
   * Hands out the live list; changes made through it fire no table events.
   */
  static List getRows(RowTableModel model) {
    return model.rows;
  }

  static void addRow(RowTableModel model, Object rowData) {
    model.addRowObject(rowData);
  }

  static ItemTableRow getRow(RowTableModel model, int row) {
    return model.getRowAt(row);
  }

  static void removeRow(RowTableModel model, int row) {
    model.removeRowAt(row);
  }

  static void fireCellsChanged(RowTableModel model, int start, int end) {
    model.fireColumnRange(start, end);
  }

  private void addRowObject(Object o) {
    // Fires no event, so a caller must notify the view; an object of any other type throws
    // ClassCastException.
    ItemTableRow row = (ItemTableRow) o;
    rows.add(row);
  }

  private void clearRowList() {
    rows.clear();
  }

  private void fireColumnRange(int start, int end) {
    if (end<0) {
      return; // ignore empty range
    }

    // Columns are clamped to the model's range: with 3 columns, start -1 and end 5 become 0 and 2.
    int maxCol = getColumnCount()-1;
    if (start > maxCol) {
      return; // invalid range
    }

    // conform to max col
    if (start < 0)
      start = 0;
    if (end > maxCol)
      end = maxCol;

    // no rows to exit
    int maxRow = getRowCount();
    if (maxRow == 0) {
      return;
    }

    // do fire
    maxRow--;
    for (int i = start; i <= end; i++) {
      // One event per column, each covering every row: 4 rows and columns 0 to 2 give three events
      // for rows 0 to 3.
      fireTableChanged(new TableModelEvent(this, 0, maxRow, i));
    }
  }

  private ItemTableRow getRowAt(int row) {
    return (ItemTableRow) rows.get(row);
  }

  public int getColumnCount() {
    return columns.size();
  }

  public String getColumnName(int column) {
    return columns.get(column).toString();
  }

  public int getRowCount() {
    return rows.size();
  }

  public Object getValueAt(int row, int column) {
    ItemTableRow addr = (ItemTableRow)rows.get(row);
    return addr.getCell(column);
  }

  public boolean isCellEditable(int row, int column) {
    if (!owner.canEdit()) {
      return false;
    }

    // special case, disable all
    if (owner.isReadOnly()) {
      return false;
    }

    // The flags array is indexed by column and needs an entry for each column.
    if (ItemTablePanel.enabledFlagsOf(owner) ==null) {
      return false;
    }

    // disable specific columns
    return ItemTablePanel.enabledFlagsOf(owner)[column];
  }

  private void removeRowAt(int row) {
    rows.remove(row);
    fireTableRowsDeleted(row, row);
  }

  private void setColumnNames(Object[] cols) {
    if (cols!=null) {
      columns = Arrays.asList(cols);
    }
    else { //empty
      columns = new Vector();
    }

    // update view
    fireTableStructureChanged();
  }

  public void setValueAt(Object arg0, int row, int col) {
    // update current row
    ItemTableRow model = (ItemTableRow)rows.get(row);
    model.setCell(col, arg0);

    // add to changed flag collection
    ItemTableRow owner = (ItemTableRow)ItemTablePanel.itemsOf(this.owner).get(row);
    // The owner's item list must line up with the rows by index, since the same row number picks
    // the entry here.
    owner.setCell(col, arg0);
    TableRowManager.refreshCell(ItemTablePanel.changeTrackerOf(this.owner), owner, col);

    // update table
    fireTableCellUpdated(row, col);
    // These run after the cell event, so views already show the new value when the owner reacts.
    this.owner.updateModified();
    this.owner.commitEdit();
  }
}
