/*
 * Runnable that passes a fixed array of column bindings to ItemTablePanel.setColumns, so that the
 * call can be run on the Swing event thread.
 */
package unnamed;

final class ColumnSetTask implements Runnable {
   private final ItemTablePanel owner;
   private final CellEditorSource[] columns;

   ColumnSetTask(CellEditorSource[] columns, ItemTablePanel owner) {
      this.columns = columns;
      this.owner = owner;
   }

   public void run() {
      this.owner.setColumns(this.columns);
   }
}
