package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.CellEditor;
import javax.swing.JTable;

/**
 * Listens to mouse clicks on the header of the Item table.
 */
final class ColumnHeaderClickListener extends MouseAdapter {
	private final JTable table;
	private final TableSorter model;

	/**
	 * Creates a new <code>ColumnHeaderClickListener</code> instance.
	 *
	 * @param table a <code>JTable</code> object
	 * @param model a <code>TableSorter</code> object
	 */
	ColumnHeaderClickListener(JTable table, TableSorter model) {
		this.table = table;
		this.model = model;
	}

	/**
	 * Listens to mouse clicks on the header of the Item table.
	 *
	 * @param e a <code>MouseEvent</code> object
	 */
	public void mouseClicked(MouseEvent e) {
		// Stop any cell editing before sorting.
		CellEditor editor = ItemTablePanel.tableOf(TableSorter.ownerOf(model)).getCellEditor();

		if (editor != null) {
			editor.stopCellEditing();
		}

		int columnIndex = table.getColumnModel().getColumnIndexAtX(e.getX());
		// The view index is converted to the model index so sorting still targets the right column
		// after the user drags columns.
		int column = table.convertColumnIndexToModel(columnIndex);

		// Only single clicks on an actual column resort; -1 means the click missed every column.
		if (e.getClickCount() == 1 && column != -1) {
			TableSorter.resort(model, column, false);
		}
	}
}
