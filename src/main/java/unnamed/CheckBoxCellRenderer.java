/*
 * Paints a table cell as a check box, ticked for a Boolean true value, taking colours from the
 * table and borders from a shared CheckBoxCellEditor, and tells that editor which cell has focus.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {
  private final CheckBoxCellEditor editor;

  private CheckBoxCellRenderer(CheckBoxCellEditor editor) {
    this.editor = editor;
    setBorderPainted(true); // paint the border on focusing the cell
    setBorder(editor.getBorder()); // highlight focus
  }

  CheckBoxCellRenderer(CheckBoxCellEditor editor, PlaceholderTwo marker) {
    this(editor);
  }

  /**
   * One component paints every cell, so colours, border and tick are all set on each call rather
   * than carried over from the previous cell.
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    if (isSelected) {
      setForeground(table.getSelectionForeground());
      setBackground(table.getSelectionBackground());
    } else {
      setForeground(table.getForeground());
      setBackground(table.getBackground());
    }
    setBorder(editor.getBorderFor(row,column,isSelected)); // for keyboard navig

    if (hasFocus) {
      editor.updateCell(row,column);
    }

    // A null value shows unticked; a non-null value that is not a Boolean throws
    // ClassCastException.
    boolean b = ((value != null) && ((Boolean)value).booleanValue());
    setSelected(b);
    return this;
  }
}
