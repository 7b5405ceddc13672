package unnamed;

import javax.swing.table.TableColumnModel;

/**
 * Translates view (display) column indices to model (data) column indices.
 */
class ColumnIndexMapper implements ColumnSpec {
  private final ItemTablePanel owner;
  private TableColumnModel columnModel;

  
  public ColumnIndexMapper(ItemTablePanel payload, 
      TableColumnModel columns) {
    super();
    owner = payload;
    columnModel = columns;
  }
  
  
  /**
   * Converts a column index in the GUI to a column index in the data store.
   * @param   idx   Number of a view column
   * @return  Index of the corresponding model column
   */
  public int map(int idx) {
    // The lookup throws if idx is not a valid view column.
    return columnModel.getColumn(idx).getModelIndex();
  } 
}
