/*
 * Event-thread task that adds to the table's selection every row whose cell in one column is among
 * the given values.
 */
package unnamed;

import java.util.List;

final class SelectRowsTask implements Runnable {
   private final int column;
   private final List values;
   private final ItemTablePanel table;

   SelectRowsTask(int column, List values, ItemTablePanel table) {
      this.column = column;
      this.values = values;
      this.table = table;
   }

   public void run() {
      // The existing selection is kept, and matches are only added. Each matching item scans all
      // view rows, so the cost is items times view rows.
      for(int i = 0; i < ItemTablePanel.itemsOf(this.table).size(); ++i) {
         ItemTableRow row = (ItemTableRow)ItemTablePanel.itemsOf(this.table).get(i);
         if(this.values.contains(row.getCell(this.column))) {
            // i is a position in items, so the view row showing it is looked up in the sorter.
            TableSorter sorter = ItemTablePanel.rowSorterOf(this.table);
            for(int viewRow = 0; viewRow < sorter.viewToModel.length; ++viewRow) {
               if(sorter.map(viewRow) == i) {
                  ItemTablePanel.tableOf(this.table).addRowSelectionInterval(viewRow, viewRow);
               }
            }
         }
      }

   }
}
