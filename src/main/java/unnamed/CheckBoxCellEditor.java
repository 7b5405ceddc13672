package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A boolean Check box selection within a panel control.
 */
public class CheckBoxCellEditor extends ValidatedCellEditor implements ActionListener {

    /**
     * The parent panel for containing the check box.
     */
    private JPanel panel;

    /**
     * The check box itself.
     */
    private JCheckBox checkBox;

    /** Label for the checkbox, if any */
    private String text;

    /**
     *  The current edited value of the check box - if set.
     */
    private boolean checked;

    /**
     * The saved value
     */
    private boolean initialChecked;

  /*--------------------------------------------------------------
   * Constructor
   *--------------------------------------------------------------*/

    public CheckBoxCellEditor() {
        // The no-label form centres the box; the labelled form keeps the default alignment.
        this(null);
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
    }

    public CheckBoxCellEditor(String text) {
        this.text = text;
        checkBox = new JCheckBox(text);
        panel = new JPanel();
        ((FlowLayout) panel.getLayout()).setHgap(0);
        ((FlowLayout) panel.getLayout()).setVgap(0);
        panel.add(checkBox);
        checkBox.addActionListener(this);
        // The check box reports focus changes to this editor as well as clicks.
        checkBox.addFocusListener(this);
        updateBorder();
    }

    /** Get notified when the state changes.
     */
    public void actionPerformed(ActionEvent e) {
        // Every click commits at once, so no separate apply step exists for a check box.
        commitEdit();
    }

    protected void updateValueFromText() {
        checked = checkBox.isSelected();
    }

  /*--------------------------------------------------------------
   * Public interface
   *--------------------------------------------------------------*/

    void relayout(FormSection layout) {
        layout.addComponent(panel, 17, 0, 0);
    }

    protected void revertValue() {
        checked = initialChecked;
    }

    public DefaultCellEditor getCellEditor(Action relevantAction) {
        return new FocusAwareCellEditor(this, checkBox);
    }

    public Object getValue(Action relevantAction) {
        // A new renderer is returned on every call, rather than the checked value itself.
        AbstractButton renderer = new CheckBoxCellRenderer(this, null);
        renderer.setHorizontalAlignment(AbstractButton.CENTER);
        return renderer;
    }

    JComponent getComponent() {
        return panel;
    }

    /**  Get the current check box value - if set.
     */
    public boolean isChecked() {
        return checked;
    }

    /** Get the committed check box value.
     */
    public boolean isCommittedChecked() {
        return checked;
    }

    /** An object containing the edited value.
     */
    protected Object getValueObject() {
        if (checked)
            return "Checked";
        else return "Not checked";
    }

    /** Get the text label, if any.
     */
    public String getText() {
        return text;
    }

    public boolean isChanged() {
        // The edit counts as changed only while the edited value differs from the saved one.
        return initialChecked != checked;
    }

    void detachInto(FormSection layout) {
        layout.removeComponent(panel);
    }

    protected void setHighlight(boolean on) {
    }

    /**  Set the current check box value - if set.
     */
    public void setChecked(boolean issetted) {
        checked = issetted;
        // Setting the value only records it and notifies; the box on screen is updated by
        // refreshFromModel.
        refreshText((Object) null);
    }

    protected void updateEnabled() {
        checkBox.setEnabled(isAllowed() && !isReadOnly());
    }

    public void setCheckedAndNotify(boolean checked) {
        checkBox.setSelected(checked);
        // A null event is passed, so actionPerformed must not read it.
        actionPerformed(null);
    }

    /** Update the check box from the current edited value.
     */
    public void refreshText(Object value) {
        boolean oldChecked = checkBox.isSelected();
        // Notifies only on a real change, so refreshing with the same value does not commit again.
        checkBox.setSelected(checked);
        if (oldChecked != checked) {
            actionPerformed(null);
        }
    }

    /**
     * Save aside the current control value.
     */
    public void syncValue() {
        // The committed value comes from the box on screen, not from the edited value.
        initialChecked = checkBox.isSelected();
    }
}
