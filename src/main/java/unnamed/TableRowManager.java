package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.CellEditor;

/**
 * Tracks per-cell changed and error state for a DataTableModel, with one list of ValidationState
 * per row. Rows must stay index-aligned with the model's items.
 */
class TableRowManager {
    // ------------------------------ FIELDS ------------------------------

    private final ItemTablePanel table;

    /**
     * Holds the cell states, one list of ValidationState per row.
     */
    private List rows;

    private int columnCount;

    /**
     * Running total kept from the deltas that updateChecked returns.
     */
    private int cellCount;

    /**
     * Running count of invalid cells, from updateError deltas. When it is above zero, the table's
     * error message is set.
     */
    private int invalidCount;

    TableRowManager(final ItemTablePanel table) {
        this.table = table;
        rows = new ArrayList();
    }

    static void clearTable(final TableRowManager model) {
        model.clearRows();
    }

    static void setColumns(final TableRowManager model, final Object[] columNames) {
        model.setColumnNames(columNames);
    }

    /**
     * Insert a new row. A new row is marked as 'changed'.
     *
     * @param model the table model
     */
    static void addNewRow(final TableRowManager model) {
        model.addNewRow();
    }

    /**
     * Update the display of the entire row.
     *
     * @param model     the table model
     * @param modifiedItem the row item that has been modified
     */
    static void refreshRow(final TableRowManager model, final ItemTableRow modifiedItem) {
        model.doRefreshRow(modifiedItem);
    }

    /**
     * Remove the row at the given index.
     *
     * @param model the table model
     * @param index the 0-based index of the row to remove
     */
    static void removeRowAt(final TableRowManager model, final int index) {
        model.removeRow(index);
    }

    /**
     * Reset the row back to non-modified state.
     *
     * @param model     the table model
     * @param modifiedItem the modified row item
     */
    static void resetEntry(final TableRowManager model, final ItemTableRow modifiedItem) {
        model.resetEntryRow(modifiedItem);
    }

    /**
     * Insert a new, plain row.
     *
     * @param model the table model
     */
    static void addBlankRow(final TableRowManager model) {
        model.addBlankRow();
    }

    /**
     * Update changed status of the specified cell.
     *
     * @param model       the table model
     * @param row         0-based row index
     * @param column      0-based cell index
     * @param checked the state
     */
    static void updateCell(final TableRowManager model,
                           final int row, final int column,
                           final boolean checked) {
        model.setCellChanged(row, column, checked);
    }

    /**
     * Reset the modified status of the specified cell.
     *
     * @param model     the table model
     * @param modifiedItem the modified row item
     * @param column    the 0-based column index
     */
    static void refreshCell(final TableRowManager model, final ItemTableRow modifiedItem,
                            final int column) {
        model.doRefreshCell(modifiedItem, column);
    }

    /**
     * Get the error text of the specified cell.
     *
     * @param row    0-based row index
     * @param column 0-based cell index
     * @return error message, or an empty string if the row doesn't exist.
     */
    String getText(final int row, final int column) {
        // Rows past the end are treated as having no error text, so display queries on them do not
        // throw.
        if (row >= this.rows.size()) {
            return "";
        }
        List cells = (List) this.rows.get(row);
        ValidationState cell = (ValidationState) cells.get(column);

        return cell.errorMessage;
    }

    /**
     * Get the saved value of the specified cell.
     *
     * @param row    0-based row index
     * @param column 0-based cell index
     * @return the saved cell value, or a message if the row is new.
     */
    Object getValue(final int row, final int column) {
        List items = ItemTablePanel.itemsOf(this.table);
        ItemTableRow item = (ItemTableRow) items.get(row);
        List savedItems = ItemTablePanel.savedItemsOf(this.table);
        ItemTableRow saved = ItemTablePanel.findEqual(this.table, item, savedItems);

        if (saved == null) {
            // A row with no matching saved entry is new, so this message stands in for the old
            // value.
            return "This is a new entry";
        }

        return saved.getCell(column);
    }

    // Updates the changed and error flags of every cell in the row.
    private void doRefreshRow(final ItemTableRow modifiedItem) {
        List savedItems = ItemTablePanel.savedItemsOf(this.table);
        ItemTableRow saved = ItemTablePanel.findEqual(this.table, modifiedItem, savedItems);
        List items = ItemTablePanel.itemsOf(this.table);
        // Looks the row up by equality instead of by reference, so the index points at the model's
        // current copy.
        int index = ItemTablePanel.indexOfEqual(this.table, modifiedItem, items);
        ItemTableRow item = (ItemTableRow) ItemTablePanel.itemsOf(this.table).get(index);
        List cellStates = (List) this.rows.get(index);

        for (int i = 0; i < this.columnCount; i++) {
            compareCell(saved, item, cellStates, i);
        }
    }

    private void doRefreshCell(final ItemTableRow modifiedItem, final int columnIndex) {
        List savedItems = ItemTablePanel.savedItemsOf(this.table);
        ItemTableRow saved = ItemTablePanel.findEqual(this.table, modifiedItem, savedItems);
        List items = ItemTablePanel.itemsOf(this.table);
        int index = ItemTablePanel.indexOfEqual(this.table, modifiedItem, items);
        ItemTableRow item = (ItemTableRow) ItemTablePanel.itemsOf(this.table).get(index);
        List cell = (List) this.rows.get(index);

        compareCell(saved, item, cell, columnIndex);
    }

    /**
     * Get changed status of the specified cell.
     *
     * @param row    0-based row index
     * @param column 0-based cell index
     * @return true if it's changed, false otherwise.
     */
    boolean isChanged(final int row, final int column) {
        if (row >= this.rows.size()) {
            return false;
        }
        List cells = (List) this.rows.get(row);
        ValidationState cell = (ValidationState) cells.get(column);

        return cell.checked;
    }

    boolean hasInvalidCells() {
        return this.invalidCount > 0;
    }

    boolean hasError(final int row, final int column) {
        if (row >= this.rows.size()) {
            return false;
        }
        List cells = (List) this.rows.get(row);
        ValidationState cell = (ValidationState) cells.get(column);

        return cell.hasError();
    }

    private void removeRow(final int index) {
        List cells = (List) this.rows.remove(index);
        for (int j = 0; j < cells.size(); j++) {
            updateErrors((ValidationState) cells.get(j), false, null);
        }
    }

    private void clearRows() {
        List oldRows = new ArrayList(this.rows);
        this.rows.clear();
        for (int i = 0; i < oldRows.size(); i++) {
            List cells = (List) oldRows.get(i);
            for (int j = 0; j < cells.size(); j++) {
                updateErrors((ValidationState) cells.get(j), false, null);
            }
        }
    }

    private void resetEntryRow(final ItemTableRow modifiedItem) {
        int index = ItemTablePanel.indexOfEqual(this.table, modifiedItem, ItemTablePanel.itemsOf(this.table));

        for (int i = 0; i < this.columnCount; i++) {
            setCellChanged(index, i, false);
        }
    }

    private void addBlankRow() {
        List cells = new ArrayList(this.columnCount);

        for (int j = 0; j < this.columnCount; j++) {
            ValidationState cell = new ValidationState(this);
            // Counters are updated only from returned deltas, never recomputed, so every state
            // change must go through updateChecked and updateError.
            this.cellCount = this.cellCount + cell.updateChecked(false);
            cells.add(cell);
        }

        this.rows.add(cells);
    }

    /**
     * Inserts a new row whose cells are marked as changed.
     */
    private void addNewRow() {
        List cells = new ArrayList(this.columnCount);

        for (int j = 0; j < this.columnCount; j++) {
            ValidationState cell = new ValidationState(this);
            this.cellCount = this.cellCount + cell.updateChecked(true);
            cells.add(cell);
        }

        this.rows.add(cells);
    }

    /**
     * Update changed status of the specified cell.
     *
     * @param row         0-based row index
     * @param column      0-based cell index
     * @param checked the state
     */
    private void setCellChanged(final int row, final int column, final boolean checked) {
        List cells = (List) this.rows.get(row);
        ValidationState cell = (ValidationState) cells.get(column);

        this.cellCount = this.cellCount + cell.updateChecked(checked);
        updateErrors(cell, false, null);
    }

    /**
     * Write the column names.
     *
     * @param columnNames column names
     */
    private void setColumnNames(final Object[] columnNames) {
        if (columnNames != null) {
            this.columnCount = columnNames.length;
        } else {
            this.columnCount = 0;
        }

        // Changing the columns drops all rows, since their cell lists would have the wrong length.
        clearRows();
    }

    void setCellError(final int row, final int column, final boolean hasError,
                      final String errorMessage) {
        List cells = (List) this.rows.get(row);
        ValidationState cellState = (ValidationState) cells.get(column);

        updateErrors(cellState, hasError, errorMessage);
    }

    private void updateErrors(final ValidationState cellState, final boolean hasError, final String errorMessage) {
        this.invalidCount = this.invalidCount + cellState.updateError(hasError, errorMessage);

        // display error
        if (this.invalidCount > 0) {
            this.table.errorMessage = "The table contains invalid cells.";
        } else {
            this.table.errorMessage = null;
        }
        this.table.refreshDisplay();
    }

    private void compareCell(final ItemTableRow saved, final ItemTableRow item, final List cellStates,
                             final int index) {
        ValidationState cell = (ValidationState) cellStates.get(index);

        // Without a saved counterpart, every cell counts as changed and its error state is left
        // alone.
        if (saved == null) {
            this.cellCount = this.cellCount + cell.updateChecked(true);
        } else {
            Object s = saved.getCell(index);
            Object i = item.getCell(index);

            boolean b;
            // Null-safe comparison: null against null counts as unchanged.
            if (s == null) {
                b = i != null;
            } else {
                b = !s.equals(i);
            }
            this.cellCount = this.cellCount + cell.updateChecked(b);

            updateErrors(cell, false, null);
        }
    }

    /**
     * Updates changed status and error message of the given cell.
     *
     * @param row    0-based row index
     * @param column 0-based cell index
     */
    void updateCellDisplay(final int row, final int column) {
        if (this.table.ownerPanel == null) {
            return;
        }

        // -1 marks an invalid cell, 1 a changed one, 0 neither
        int markChangedFlag = 0;
        String errorMessage = null;

        if (hasError(row, column)) {
            markChangedFlag = -1;
            errorMessage = getText(row, column);
        } else if (this.table.validationEnabled) {
            if (isChanged(row, column)) {
                markChangedFlag = 1;
                Object object = getValue(row, column);
                if (object == null) {
                    errorMessage = "";
                } else {
                    errorMessage = object.toString();
                }
            }
        }
        this.table.ownerPanel.showProgress(markChangedFlag, errorMessage);
    }

    /**
     * Writes the open cell editor's value to the specified cell.
     *
     * @param row    0-based row index
     * @param column 0-based cell index
     * @return true if the value changed
     */
    boolean commitCellEdit(final int row, final int column) {
        // Returns false with no display update when no editor is open.
        CellEditor cellEditor = ItemTablePanel.tableOf(this.table).getCellEditor();
        if (cellEditor == null) {
            // the cell editor is not open
            return false;
        }

        Object editedValue = cellEditor.getCellEditorValue();
        Object oldValue = ItemTablePanel.modelOf(this.table).getValueAt(row, column);
        boolean isChanged;

        // The model is written only on a real change, compared null-safely.
        if (oldValue == null) {
            isChanged = editedValue != null;
        } else {
            isChanged = !oldValue.equals(editedValue);
        }

        if (isChanged) {
            ItemTablePanel.modelOf(this.table).setValueAt(editedValue, row, column);
        }
        // always update the display
        updateCellDisplay(row, column);

        return isChanged;
    }
}
