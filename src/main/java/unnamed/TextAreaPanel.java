package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

/**
 * The field displays <code>String</code> values in a scrollable text area.
 * This type has an <code>append</code> method to add text to the end of
 * existing text.
 */
public class TextAreaPanel extends ValidatedField implements
        AdjustmentListener {

	protected JPanel panel; // The composite panel
	protected JLabel label; // The label printed to the side of the field
	protected JTextArea textArea;
	protected JScrollPane scrollPane;
	protected Border border;
	protected boolean modified;
	protected boolean autoScroll = true;

	/**
	 * The current value. Must use a <code>StringBuffer</code> to be able to
	 * update the text without reallocating the entire buffer.
	 */
	protected StringBuffer text;
	protected StringBuffer savedText;

	/**
	 * Create a new, empty field.
	 */
	public TextAreaPanel() {
        this(null, null);
	}

	/**
	 * Create a new field with a label.
	 *
     * @param label
     *          a string containing the label to print
	 */
	public TextAreaPanel(String label) {
        this(label, null);
	}

	/**
	 * Create a new field with a label and initial text.
	 *
     * @param label
     *          A string containing the label to print
     * @param text
     *          a string containing the intial text
	 */
	public TextAreaPanel(String label, String text) {

        // Create a non-editable text area
        this(label, text, false);

    } // end of constructor

    /**
     * Create a new field with a label and initial text, either editable or not.
     *
     * @param label
     *          A string containing the label to print
     * @param text
     *          A string containing the intial text
     * @param editable
     *          <b>true</b> if the text area is to be editable; <b>false</b>
     *          if it is read-only.
     */
    public TextAreaPanel(String label, String text, boolean editable) {

        // Create a text area, then assign it to a scrollable panel
        textArea = new JTextArea();
        textArea.setEditable(editable);
        scrollPane = new JScrollPane(textArea);

        // Listen for when the scroll moves to the end
        scrollPane.getVerticalScrollBar().addAdjustmentListener(this);

        // Create the composite panel
        panel = new JPanel(new GridBagLayout());
        addScrollPane();

        // Create a label
        if (label == null || label.equals("")) {
            this.label = null;
        } else {
            this.label = new JLabel(label);
        }

        setPreferredSize(200, 100);

        // Set the initial text value
        if (text != null) {
            textArea.setText(text);
            this.text = new StringBuffer(text);
            this.savedText = new StringBuffer(text);
        } else {
            this.text = new StringBuffer();
            this.savedText = new StringBuffer();
        }

        border = scrollPane.getBorder();
        updateBorder();

    } // end of constructor

    /**
     * Add the fields to a section.
     *
     * @see ValidatedField.layoutComponents
     */
    void relayout(FormSection owner) {

        // Add the components
        if (label == null) {
            owner.addComponent(panel, 10, 1, 1);
        } else {
            owner.addComponent(label, 18, 2, 0);
            owner.addComponent(panel, 18, 1, 1);
        }

    } // end of relayout()

    /**
     * Enable the list to track when the white space at the end has been
     * displayed.
     *
     * @param adjust
     *          A <code>AdjustmentEvent</code> containing the event details.
     */
    public void adjustmentValueChanged(AdjustmentEvent adjust) {

        // While the user drags the thumb, auto-scroll is turned off so new text does not pull the
        // view away from where the user is looking.
        JScrollBar bar = scrollPane.getVerticalScrollBar();
        if (bar.getValueIsAdjusting()) {
            // If we are scooting down and holding it there, say so
            autoScroll = false;
            return;
        }

        // See what kind of scrolling is taking place
        int max = bar.getMaximum();
        int v = bar.getVisibleAmount();
        int p = bar.getValue();

        // Auto-scroll jumps to the end on every adjustment and turns back on only when the user
        // scrolls to the very bottom, where the value equals the maximum minus the visible amount;
        // for example, a maximum of 500 with 100 visible gives a bottom value of 400.
        if (autoScroll) {
            // Scroll to the end
            bar.setValue(max);
        } else if (p == max - v) {
            // Scrolled to the end
            autoScroll = true;
        }

    } // end of adjustmentValueChanged()

    /**
     * Append text to the existing text.
     *
     * @param text
     *          a string containing the text to append.
     */
    public void appendLine(String text) {
        append(text);
    } // end of appendLine()

    /**
     * Append text to the end of the existing text.
     * 
     * @param edit
     *          an <code>Edit</code> entry containing the details
     */
    private void appendEntry(Edit edit) {

        // Update the text area and text buffer
        textArea.append(Edit.getText(edit));
        Edit.getBuffer(edit).append(Edit.getText(edit));

        // Check whether we need to copy the change to the "saved" buffer
        if (Edit.getBuffer(edit) != savedText) {
            savedText.append(Edit.getText(edit));
        }

        // See whether the field changed state
        updateModified();
        commitEdit();

    } // end of appendEntry()

    /**
     * Append text to the end of the existing text.
     * 
     * @param text
     *          a string containing the text to append
     */
    public void append(String text) {
        if (text == null) {
            return;
        }
        // Appends go to both the current and saved buffers, so appended text is treated as already
        // saved and does not by itself mark the field modified.
        appendTo(text, this.text);
    } // end of append()

    /**
     * Append client-supplied text to one of the document buffers.
     * 
     * @param text
     *          A string containing the text to append
	 * @param buffer
	 *            the buffer to which the text is to be appended
     */
    private void appendTo(String text, StringBuffer buffer) {

        // Check for trivial work
        if (text == null) {
            return;
        }

        // Construct an append command (kind 2)
        Edit crud = new Edit(null, buffer, 2, text);
        runLater(crud);

    } // end of apppendTo()

    /**
     * Clear the current value. Just a synonym for <code>setSavedText("")</code>.
     */
    public void clear() {
        setSavedText("");
    }

    /**
     * Restore the original text.
     */
    protected void revertValue() {
        // Replace contents of the text buffer with contents of the save buffer
        int length = text.length();
        // The buffer's contents are replaced in place instead of being reassigned, so any Edit
        // that already holds a reference to this buffer stays valid.
        text.replace(0, length, savedText.toString());
    } // end of revertValue()

    /**
     * Makes the current text the saved text.
     */
    protected void syncValue() {
        savedText.replace(0, savedText.length(), text.toString());
        modified = false;
    }

    /**
     * Retrieve the component to use in a dialog layout.
     */
    JComponent getComponent() {
        return panel;
    } // end of getComponent()

    /**
     * Get the border for this field's scrollable pane.
     *
     * @return a <code>Border</code> encapsulating this widget's border.
     */
    Border getBaseBorder() {
        return border;
    } // end of getBaseBorder()

    /**
     * Get the field's current contents as converted to a string.
     * 
     * @return a <code>String</code> containing the field value.
     */
    protected Object getValueObject() {
        return text.toString();
    } // end of getValueObject()

    /**
     * Has the field been changed?
     * 
     * @return <b>true</b> if the field has been changed.
     */
    public boolean isChanged() {
        return modified;
    } // end of isChanged()

    /**
     * Add the scroll pane to the composite panel.
     */
    protected void addScrollPane() {
        GridBagConstraints gb = new GridBagConstraints();

        gb.weightx = 1;
        gb.weighty = 1;
        gb.fill = GridBagConstraints.BOTH;
        panel.add(scrollPane, gb);
    }

    /**
     * Pass the label, if any, and the composite panel to a section.
     */
    void detachInto(FormSection owner) {
        if (label != null)
            owner.removeComponent(label);
        owner.removeComponent(panel);
    }

    /**
     * Set the value of the text.
     * 
     * @param text
     *          a string containing the text to set
     */
    public void setText(String text) {
        // Substitute null
        if (text == null) {
            // A null value becomes an empty string, so setText(null) clears the field instead of
            // failing.
            text = "";
        }

        // Construct a replace command (kind 1)
        Edit crud = new Edit(null, this.text, 1, text);
        runLater(crud);

    } // end of setText()

    /**
     * Enable the text area only when the field is writable and not read-only.
     */
    protected void updateEnabled() {
        textArea.setEnabled(isAllowed() && !isReadOnly());
    }

    /**
     * Set the scroll pane's preferred size. There is no other way to bound the
     * region because the content varies with the list contents.
     *
     * @param width     The width of the preferred size
     * @param height    The heightof the preferred size
     */
    public void setPreferredSize(int width, int height) {
        scrollPane.setPreferredSize(new Dimension(width, height));
    }

    public void setEditable(boolean flag) {
        textArea.setEditable(flag);
    }

    /**
     * Change the <i>saved</i> version of the field's contents.
     * 
     * @param savedText
     *          A string containing the field's new value
     */
    public void setSavedText(String savedText) {
        // Substitute null
        if (savedText == null) {
            savedText = "";
        }

        // Construct a replace command (kind 1)
        Edit crud = new Edit(null, this.savedText, 1, savedText);
        runLater(crud);

    } // end of setSavedText()

    /*
     * Section: Update Methods
     */

    /**
     * Apply a change to the display and underlying document buffer.
     * 
     * @param edit
     *          an <code>Edit</code> entry containing the change
     */
    private void applyEdit(Edit edit) {
        // Replace contents of the text area
        textArea.setText(Edit.getText(edit));

        // Replace contents of text buffer with contents of edited buffer
        int length = Edit.getBuffer(edit).length();
        Edit.getBuffer(edit).replace(0, length, Edit.getText(edit));

        // See whether the change is to both buffers
        if (Edit.getBuffer(edit) != savedText) {

            // Also replace contents of save buffer with contents of edited
            // buffer
            length = savedText.length();
            savedText.replace(0, length, Edit.getText(edit));
            modified = false;
        } else {
            updateModified();
        }

        commitEdit();

    } // end of applyEdit()

    /**
     * Sync the border state with the field's contents.
     */
    public void updateBorder() {
        // Set the border state
        Border border = getBorder();
        scrollPane.setBorder(border);
    }

    /*
     * Section: Update Methods
     */

    /**
     * Apply a <i>replace</i> (kind 1) or <i>append</i> (kind 2) command.
     * 
     * @param edit
     *          An <code>Edit</code> entry containing the details
     *
     * @see ValidatedField.applyChange
     */
    public void applyChange(Object edit) {

        // Edit kinds other than 1 (replace) and 2 (append) are ignored.
        if (Edit.getKind((Edit) edit) == 1) {
            applyEdit((Edit) edit);
        } else if (Edit.getKind((Edit) edit) == 2) {
            appendEntry((Edit) edit);
        }

    } // end of applyChange()

    /**
     * Compare the current value to the last saved value.
     */
    protected void updateModified() {

        // The length check runs before the full string comparison as a cheap shortcut for unequal
        // contents.
        if (savedText == null) {
            modified = text != null;
        } else if (text.length() != savedText.length()) {
            modified = true;
        } else {
            modified = !text.toString().equals(savedText.toString());
        }

    } // end of updateModified()

    /**
     * Nothing to do when the field is displayed.
     */
    public void onDisplay() {
    } // end of onDisplay()

    /**
     * Notify the owner that the field has changed.
     */
    public void fireChange() {

        // An error type of 0 with a null message clears the owner's error indicator; -1 marks the
        // field as in error.
        int errorType = 0;
        String msg = null;

        // See whether the field is marked as in error
        if (errorMessage != null) {
            errorType = -1;
            msg = errorMessage;
        }

        // Set the field's error indicator
        ownerPanel.showProgress(errorType, msg);

    } // end of fireChange()

}
