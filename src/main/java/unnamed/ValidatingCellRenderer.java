/*
 * Renders table cells with borders from a ValidatedCellEditor. Unfocused cells take the editor's
 * border for their row, column and selection, while a focused cell makes the editor update that
 * cell instead. One renderer instance paints every cell, so each call must set the border again.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders table cells to indicate change state.
 */

class ValidatingCellRenderer extends DefaultTableCellRenderer {
    private final ValidatedCellEditor validator;


    /**
     * The renderer starts with the editor's border.
     */
    ValidatingCellRenderer( ValidatedCellEditor source ) {
        validator = source;
        setBorder( source.getBorder() );
    }


/**
 * Returns the currently rendered cell.
 */
    public Component getTableCellRendererComponent( JTable table, Object value,
                                                    boolean isSelected, boolean hasFocus,
                                                    int row, int column ) {
        super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

        // The superclass call has just set its own border; only unfocused cells replace it with
        // the editor's per-cell border.
        if( !hasFocus ) {
            setBorder( validator.getBorderFor( row, column, isSelected ) );
        } else {
            validator.updateCell( row, column );
        }

        return this;
    }


}
