package unnamed;

import javax.swing.DefaultCellEditor;

/**
 * A generic GUI element that a table can use to edit cells.
 */
public interface CellEditorSource {
  /**
   * context identifies the action that will use the edited value.
   */
  DefaultCellEditor getCellEditor(Action context);

  Object getValue(Action context);

  void attach(TableRowManager model);

  void setValidating(boolean state);
}
