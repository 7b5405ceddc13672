package unnamed;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text field that may carry a label and commits its edit on every document change; subclasses
 * decide how the text is validated.
 */
public abstract class LabeledTextField extends ValidatedCellEditor implements DocumentListener
{

    /**
     * Constructs a field with no label and an empty text field.
     */
    public LabeledTextField()
    {
        this(null, 0, null);
    }

    /**
     * Constructs a field with the given label and an empty text field with the specified number of columns.
     *
     * @param labelText The label text; no label is created if it is null or empty.
     * @param columns   The number of columns for the text field.
     */
    public LabeledTextField(String labelText, int columns)
    {
        this(labelText, columns, null);
    }

    /**
     * Constructs a field with the given label and a text field with the specified number of columns and
     * containing the specified initial text.
     *
     * @param labelText The label text; no label is created if it is null or empty.
     * @param columns   The number of columns of the text field.
     * @param initial   The initial text of the text field.
     */
    public LabeledTextField(String labelText, int columns, String initial)
    {
        // An empty label text is treated like null, so such a field lays out as a single
        // component.
        if ((labelText != null) && !labelText.equals(""))
        {
            label = new JLabel(labelText);
        }
        else
        {
            label = null;
        }

        // Initial text is trimmed before use; a null initial value yields an empty field.
        String string = normalize(initial);
        filterDocument = new PrefixFilteredDocument(null);

        textField = new JTextField(string, columns);
        // This listener is bound to the field's first document only; the filter setters below
        // rebind it when they swap the document.
        textField.getDocument().addDocumentListener(this);
        textField.addFocusListener(this);
        // Pinning the minimum size to the preferred size keeps layouts from shrinking the field
        // below its column width.
        textField.setMinimumSize(textField.getPreferredSize());
        // Kept so the original border can be restored after a different one has been shown.
        defaultBorder = textField.getBorder();

        updateBorder();
    }

    /**
     * Adds the label, if any, and the text field to the given form section.
     *
     * @param section a form section in which this panel should be laid out.
     */
    void relayout(FormSection section)
    {
        // A field without a label uses a different first layout argument than the labelled pair.
        if (label == null)
        {
            section.addComponent(textField, 10, 2, 0);
        }
        else
        {
            section.addComponent(label, 17, 2, 0);
            section.addComponent(textField, 17, 2, 0);
        }
    }

    /*
     * Edits are committed on every document change.
     */
    public void changedUpdate(DocumentEvent e)
    {
        commitEdit();
    }

    /**
     * The given action is not used; the editor wraps this field and its text component.
     */
    public DefaultCellEditor getCellEditor(Action execute)
    {
        return new FocusAwareCellEditor(this, textField);
    }

    JComponent getComponent()
    {
        return textField;
    }

    /**
     * Trims the given text; null becomes the empty string.
     */
    final String normalize(String s)
    {
        s = (s == null) ? "" : s.trim();
        return s;
    }

    Border getBaseBorder()
    {
        return defaultBorder;
    }

    /**
     * Returns the trimmed text, so leading or trailing blanks never reach callers.
     */
    public String getText()
    {
        return normalize(textField.getText());
    }

    public void insertUpdate(DocumentEvent e)
    {
        commitEdit();
    }

    protected JLabel label;

    public boolean isEmpty()
    {
        return (textField.getText().trim().equals(""));
    }

    /**
     * Despite its name this removes the label, if any, and the text field from the section.
     */
    void detachInto(FormSection section)
    {
        if (label != null)
        {
            section.removeComponent(label);
        }
        section.removeComponent(textField);
    }

    public void removeUpdate(DocumentEvent e)
    {
        commitEdit();
    }

    public void setEditable(boolean flag)
    {
        textField.setEditable(flag);
    }

    public void setLabelText(String labelText)
    {
        if (label != null)
        {
            label.setText(labelText);
        }
    }

    protected Border defaultBorder;
    protected boolean suppressChanges = false;
    protected JTextField textField;
    protected PrefixFilteredDocument filterDocument;

    public void setAllowedChars(String allowedChars)
    {
        // Every filter setter installs the shared filtered document and re-adds this listener, so
        // calling several setters adds the listener repeatedly and each change may commit more
        // than once.
        PrefixFilteredDocument.setAllowedChars(filterDocument, 0, allowedChars);
        textField.setDocument(filterDocument);
        filterDocument.addDocumentListener(this);
    }

    public void setDisallowedChars(String disallowedChars)
    {
        PrefixFilteredDocument.setAllowedChars(filterDocument, 1, disallowedChars);
        textField.setDocument(filterDocument);
        filterDocument.addDocumentListener(this);
    }

    public void setAllowedPrefix(String allowedPrefix)
    {
        PrefixFilteredDocument.setLeadingChars(filterDocument, 0, allowedPrefix);
        textField.setDocument(filterDocument);
        filterDocument.addDocumentListener(this);
    }

    public void setDisallowedPrefix(String disallowedPrefix)
    {
        PrefixFilteredDocument.setLeadingChars(filterDocument, 1, disallowedPrefix);
        textField.setDocument(filterDocument);
        filterDocument.addDocumentListener(this);
    }


    public void setIgnoreChanges(boolean flag)
    {
        this.suppressChanges = flag;
    }

    public void setText(final String text)
    {
        // A page loads on a worker thread; the text is set on the event thread, since the
        // document events it fires enable and lay out components (from the worker this could
        // deadlock with the event thread's layout).
        if (!javax.swing.SwingUtilities.isEventDispatchThread())
        {
            try
            {
                javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        setText(text);
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return;
        }
        // Setting equal text is skipped so no document events, and thus no commits, fire
        // needlessly.
        if (!textField.getText().equals(text))
        {
            textField.setText(text);
        }
    }

    public void setVisible(boolean visible)
    {
        textField.setVisible(visible);
        if (label != null)
        {
            label.setVisible(visible);
        }
        // The owner is refreshed so the layout can account for the hidden or shown components.
        if (ownerPanel != null)
        {
            ownerPanel.resetController();
        }
    }

}
