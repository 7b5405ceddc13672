package unnamed;

/**
 * Selects the row of the given item in the table.
 */
final class RowSelector implements Runnable {
    private final ItemTableRow row;
    private final ItemTablePanel table;

    /**
     * Creates a new <code>RowSelector</code> instance.
     *
     * @param row an <code>ItemTableRow</code> value
     * @param table a <code>ItemTablePanel</code> value
     */
    RowSelector(ItemTableRow row, ItemTablePanel table) {
        this.row = row;
        this.table = table;
    }

    /**
     * Adds the first row equal to the item to the selection.
     */
    public void run() {
        // The list is read again on every pass, so rows are always tested against the current item
        // list.
        for (int i=0; i<ItemTablePanel.itemsOf(table).size(); ++i) {
            if (((ItemTableRow) ItemTablePanel.itemsOf(table).get(i)).equals(row)) {
                // Only the first equal row is added to the selection; any existing selection is
                // kept.
                // i is a position in items, so the view row showing it is looked up in the sorter.
                TableSorter sorter = ItemTablePanel.rowSorterOf(table);
                for (int v=0; v<sorter.viewToModel.length; ++v) {
                    if (sorter.map(v) == i)
                        ItemTablePanel.tableOf(table).addRowSelectionInterval(v,v);
                }
                break;
            }
        }
    }
}
