package unnamed;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/** An editor for showing a text message in a cell.
 *
 * This component does not allow any editing, but displays a
 * message updated at runtime.
 */
public class MessageField extends ValidatedCellEditor {

    static private final LayoutConstraints defaultConstraints = new LayoutConstraints(17, 2, 0);

    protected JLabel valueLabel;

    protected JLabel captionLabel;



    //
    //  Public methods forming the component Interface.
    //

    public MessageField(String text) {
        this(null, text);
    }

    /**
     * Construct the individual components.
     *
     * @param text The initial content of the field.
     *
     * @pre text != null
     */
    public MessageField(String label, String text) {
        // Start from a copy of the default layout constraints.
        super();
        // Each field gets its own copy of the shared defaults, so later changes to one field's
        // constraints leave the others alone.
        spec = new LayoutConstraints(defaultConstraints);

        valueLabel = new JLabel(text);

        // A null or empty label means no caption, and the value label then takes the configured
        // constraints alone.
        if (label == null || label.equals(""))
            captionLabel = null;
        else {
            captionLabel = new JLabel(label);
            valueLabel.setForeground(Color.black);
        }
        updateBorder();
    }

    /** Position the editor on the layout panel.
     */
    void relayout(FormSection layout) {
        if (captionLabel == null)
            layout.addComponent(valueLabel, spec.start, spec.end, spec.kind);
        else {
            // The caption keeps fixed constraints; the value label beside it keeps only the
            // configured end and kind values.
            layout.addComponent(captionLabel, 17, 2, 0);
            layout.addComponent(valueLabel, 17, spec.end, spec.kind);
        }
    }

    protected void revertValue() {
    }


    /** Get the one-only cell editor for this column.
     */
    public DefaultCellEditor getCellEditor(Action relevantAction) {
        // Null means this field offers no cell editor in a table.
        return null;
    }

    /** Get the component so that the parent can move it around.
     */
    JComponent getComponent() {
        return valueLabel;
    }

    protected Object getValueObject() {
        return null;
    }

    /** Has the current content diverged from the remote copy?
     */
    public boolean isChanged() {
        return false;
    }



    /** Remove the field components from the layout.
     */
    void detachInto(FormSection layout) {
        if (captionLabel != null)
            layout.removeComponent(captionLabel);

        layout.removeComponent(valueLabel);
    }



    /** Set the message to be displayed by the editor.
     *
     */
    public void setMessage(String text) {
        // Swing components may only be changed on the event dispatch thread; calls from other
        // threads are queued there.
        if (SwingUtilities.isEventDispatchThread())
            applyMessage(text);
        else
            SwingUtilities.invokeLater(new DeferredCall(text, this));
    }

    public void applyMessage(String text) {
        Dimension old = valueLabel.getSize();
        valueLabel.setText(text);
        Dimension size = valueLabel.getPreferredSize();
        // A re-commit is requested only when the new text needs more room than the label has now;
        // shrinking text leaves the layout alone.
        if ((size.width > old.width) || (size.height > old.height))
            if (ownerPanel != null)
                ownerPanel.resetController();
    }

    /** Not used; use setMessage to show a message.
     */
    public void refreshText(Object displayValue) {
    }

    /** Do nothing.
     */
    public void syncValue() {
    }

}
