/*
 * Adapts a TableCellRenderer so that only the row and column it is given are translated; the
 * table, value, selection and focus arguments reach the wrapped renderer unchanged.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Converts row and column through the cache's two axes before calling the wrapped renderer.
 */
final class ConvertingCellRenderer implements TableCellRenderer {
   private final RendererCache scaler;
   private final TableCellRenderer delegate;

   ConvertingCellRenderer(TableCellRenderer delegate, RendererCache scaler) {
      this.delegate = delegate;
      this.scaler = scaler;
   }

   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      // Both axes are looked up from the cache on every call rather than held here, so the row
      // goes through the first axis and the column through the second.
      return this.delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, RendererCache.getFirstAxis(this.scaler).map(row), RendererCache.getSecondAxis(this.scaler).map(column));
   }
}
