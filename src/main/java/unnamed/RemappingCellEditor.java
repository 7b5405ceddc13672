package unnamed;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * This editor maps the row and column indexes before passing the request on
 * to a wrapped editor, for tables which may have reordered or hidden columns.
 */
class RemappingCellEditor implements TableCellEditor {

    private final ItemTablePanel owner; // The object that launched this class.

    private TableCellEditor editor = null; // The editor wrapped by this class.
    /**
     * Both mappers are required; getTableCellEditorComponent calls map on each with no null check.
     */
    private ColumnSpec rowMapper; // The row mapping object for this class.
    private ColumnSpec columnMapper; // The column mapping object for this
    									// class.

    /**
     * Create a new cell editor that remaps columns.
     * 
     * @param editor the editor to be wrapped
     * @param rowMapper the row mapping object for this editor.
     * @param columnMapper the column mapping object for this editor.
     */
    public RemappingCellEditor(ItemTablePanel owner, TableCellEditor editor,
            ColumnSpec rowMapper, ColumnSpec columnMapper) {
        // The owner is kept but never read by any method here.
        this.owner = owner;
        this.editor = editor;
        this.rowMapper = rowMapper;
        this.columnMapper = columnMapper;
    } // end of constructor

    /**
     * Pass the listener to the child editor.
     * 
     * @param listener the cell editor listener
     */
    public void addCellEditorListener(CellEditorListener listener) {
        // Listeners are registered on the wrapped editor itself, so the events they receive come
        // from that editor and not from this wrapper.
        editor.addCellEditorListener(listener);
    } // end of addCellEditorListener()

    /**
     * Pass the request to the child editor.
     */
    public void cancelCellEditing() {
        editor.cancelCellEditing();
    } // end of cancelCellEditing()

    /**
     * Pass the request to the child editor.
     * 
     * @return the value of the edited cell.
     */
    public Object getCellEditorValue() {
        // The value is returned exactly as the wrapped editor produces it; no reverse mapping is
        // applied.
        return editor.getCellEditorValue();
    } //  end of getCellEditorValue()

    /**
     * Map the requested row & column, then pass the request to the child
     * editor.
     * 
     * @param table the JTable containing the cell to be edited
     * @param value the value in the target cell
     * @param isSelected true if the cell is being rendered with the selection
     *            highlighted
     * @param row the row of the cell to edit
     * @param column the column of the cell to edit
     * @return the mapped editor component
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        // Only the row and column are remapped; the table, value and selection flag reach the
        // wrapped editor unchanged, so the wrapped editor sees model-side indexes rather than the
        // view's.
        return editor.getTableCellEditorComponent(table, value, isSelected,
                rowMapper.map(row), columnMapper.map(column));
    } // end of getTableCellEditorComponent()

    /**
     * Pass the request to the child editor.
     * 
     * @param anEvent the triggering event
     * @return <code>true</code> if cell can be edited, otherwise
     *		<code>false</code>.		
     */
    public boolean isCellEditable(EventObject anEvent) {
        return editor.isCellEditable(anEvent);
    } // end of isCellEditable()

    /**
     * Pass the request to the child editor.
     * 
     * @param listener the listner to be removed.
     */
    public void removeCellEditorListener(CellEditorListener listener) {
        editor.removeCellEditorListener(listener);
    } // end of removeCellEditorListener()

    /**
     * Pass the request to the child editor.
     * 
     * @param anEvent the triggering event
     * @return <code>true</code> if the cell is to be selected, otherwise
     *		<code>false</code>		
     */
    public boolean shouldSelectCell(EventObject anEvent) {
        return editor.shouldSelectCell(anEvent);
    } // end of shouldSelectCell()

    /**
     * Pass the request to the child editor.
     * 
     * @return <code>true</code> if editing can be stopped, otherwise
     *		<code>false</code>
     */
    public boolean stopCellEditing() {
        return editor.stopCellEditing();
    } // end of stopCellEditing()

} // end of class RemappingCellEditor
