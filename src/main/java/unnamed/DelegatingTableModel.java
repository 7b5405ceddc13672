/*
 * A table model that forwards reads and writes to a wrapped TableModel set through setModel, and
 * passes the wrapped model's change events on to its own listeners.
 */
package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

class DelegatingTableModel extends AbstractTableModel implements TableModelListener {

    //~ Instance/static variables .............................................................

    private final ItemTablePanel owner;
    protected TableModel model;

    //~ Constructors ..........................................................................

    DelegatingTableModel(ItemTablePanel owner) {
        this.owner = owner;
    }

   //~ Methods ...............................................................................

    public Class getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    /**
     * The row and column counts return zero while no model is set, so an empty table can render;
     * the other accessors need a model first.
     */
    public int getColumnCount() {
        return (model == null) ? 0 : model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public int getRowCount() {
        return (model == null) ? 0 : model.getRowCount();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return model.getValueAt(rowIndex, columnIndex);
    }

    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(row, column);
    }

    /**
     * Subscribes to the new model so its changes reach tableChanged.
     */
    public void setModel(TableModel tableModel) {
        model = tableModel;
        tableModel.addTableModelListener(this);
    }

    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, row, column);
    }

    /**
     * Passes the event on unchanged, so it keeps its original source.
     */
    public void tableChanged(TableModelEvent e) {
        fireTableChanged(e);
    }
}
