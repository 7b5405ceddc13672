package unnamed;

/**
 * Carries a setColumns call onto the event dispatch thread.
 */
final class ColumnSetTask implements Runnable {
   private final ItemTablePanel owner;
   private final ColumnBinding[] columns;

   ColumnSetTask(ColumnBinding[] columns, ItemTablePanel owner) {
      this.columns = columns;
      this.owner = owner;
   }

   public void run() {
      this.owner.setColumns(this.columns);
   }
}
