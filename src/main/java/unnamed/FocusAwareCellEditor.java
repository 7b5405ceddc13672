package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * A cell editor that highlights the cell being edited and stops editing when
 * the editor component loses the focus for good.
 */
class FocusAwareCellEditor extends DefaultCellEditor implements FocusListener {

    private final ValidatedCellEditor owner; // The object that launched this
							// class.
    private boolean editing; // Has the focus listener been attached?

    /**
     * Create a new cell editor associated with a check box cell renderer.
     * 
	 * @param owner
	 *            the object that launched this class
     * @param component the component used to edit the target cell
     */
    public FocusAwareCellEditor(ValidatedCellEditor owner, JCheckBox component) {
        super(component);
        this.owner = owner;
        editing = false;
    } // end of constructor

    /**
     * Create a new cell editor associated with a combo box cell renderer.
     * 
	 * @param owner
	 *            the object that launched this class
     * @param component the component used to edit the target cell
     */
    public FocusAwareCellEditor(ValidatedCellEditor owner, JComboBox component) {
        super(component);
        this.owner = owner;
        editing = false;
    } // end of constructor

    /**
     * Create a new cell editor associated with a text field cell renderer.
     * 
	 * @param owner
	 *            the object that launched this class
     * @param component the component used to edit the target cell
     */
    public FocusAwareCellEditor(ValidatedCellEditor owner, JTextField component) {
        super(component);
        this.owner = owner;
        editing = false;
        // Text cells start editing on a single click; check box and combo box cells keep the
        // DefaultCellEditor default.
        setClickCountToStart(1);
    } // end of constructor

    /**
     * Listen for focus changes on the editor component.
     * 
	 * @param component
	 *            the component being edited
     */
    private void attachFocusListener(Component component) {
        // A combo box takes keyboard focus in its inner editor, so the listener is passed to
        // ComboBoxField to attach there rather than to the combo box itself.
        if (component instanceof JComboBox) {
            ComboBoxField.addFocusListenerToEditor((JComboBox) component, this);
        } else {
            component.addFocusListener(this);
        } // end of if
    } // end of attachFocusListener()

    /**
     * Clear both highlighting and editing indicators as well as updating the
     * cell's display.
     */
    public void cancelCellEditing() {
        // The base editor is cancelled first, so its listeners see the cancel before the owner's
        // highlight and editing state are cleared.
        super.cancelCellEditing();
        owner.setHighlight(false);
        owner.clearFocus();
    } // end of cancelCellEditing()

    /**
     * Don't care.
     * 
     * @param focusEvent A FocusEvent indicating that the focus has moved away
     *			 from another component
     */
    public void focusGained(FocusEvent focusEvent) {
        // Do nothing - we're just editing a cell
    } // end of focusGained()

    /**
     * Called whenever we lose our focus. Stop editing when loosing our focus,
     * unless only temporary.
     * 
	 * @param focusEvent A FocusEvent indicating that the cell's focus has been lost
     */
    public void focusLost(FocusEvent focusEvent) {
        // Temporary focus loss, such as to a popup or another window, leaves the edit open, so a
        // combo box's drop-down list does not end the edit.
        if (focusEvent.isTemporary()) {
            return;
        }
        // Commit the changes we have made
        stopCellEditing();
    } // end of focusLost()

    /**
     * Calls the superclass to ensure that the appropriate component is used
     * the actual editing. Highlights the cell.
     * 
     * @param table the JTable that is asking the renderer to draw
     * @param value the value of the cell to be rendered
     * @param isSelected true if the cell is to be rendered with the selection
     *		  highlighted
     * @param row the row index of the cell being drawn
     * @param column the column index of the cell being drawn
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        // Highlight the cell
        owner.setHighlight(true);
        // The highlight and the current cell are set on the owner before the component is fetched,
        // so the cell is redrawn with the highlight as editing starts.
        ValidatedCellEditor.setCell(owner, row, column);
        owner.updateCell(row, column);
        // Locate the right component
        Component component = super.getTableCellEditorComponent(table, value,
                isSelected, row, column);
        // The editor component is reused across edits, so the listener is attached on the first
        // edit only; attaching it on every edit would register it again each time and make a
        // single focus loss stop editing several times.
        if (!editing) {
            // Attach the focus listener only once
            attachFocusListener(component);
            editing = true;
        } // end of if
        return component;
    } // end of getTableCellEditorComponent()

    /**
     * Unhighlights the cell and notifies the base cell editor that we're
     * done.
     *
     * @return <code>true</code> if the editor was stopped (value is otherwise
     *		<code>false</code>)
     */
    public boolean stopCellEditing() {

        // Stop the editing
        boolean same = super.stopCellEditing();

        // Highlight and editing state are cleared only when the base editor accepts the stop; if
        // the value is refused, the cell stays highlighted and in edit.
        if (same) {
            owner.setHighlight(false);
            owner.clearFocus();
        } // end of if

        return same;
    } // end of stopCellEditing();

} // end of class FocusAwareCellEditor
