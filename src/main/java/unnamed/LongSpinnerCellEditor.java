package unnamed;

import javax.swing.JTextField;

/**
 * Cell editor for Long type.
 */
final class LongSpinnerCellEditor
        extends FocusAwareCellEditor {
    /**
     * Source of the text being edited.
     */
    private final LongSpinner spinner;

    /**
     * CTOR.
     *
     * @param spinner spin field
     * @param parent host
     * @param textField the text field
     */
    LongSpinnerCellEditor(final LongSpinner spinner, final ValidatedCellEditor parent,
                    final JTextField textField) {
        super(parent, textField);
        // The value is read from the spinner's text field, not from the field given to the parent.
        this.spinner = spinner;
    }

    /**
     * {@inheritDoc}
     */
    public Object getCellEditorValue() {
        // Empty or unparsable text gives null rather than an exception, so the cell reads as
        // having no value.
        String str = LongSpinner.getTextField(spinner).getText();
        Long n;

        if (str == null || str.equals("")) {
            n = null;
        } else {
            try {
                // A number outside the long range also throws NumberFormatException and so gives
                // null, e.g. "9223372036854775808".
                n = new Long(str);
            } catch (NumberFormatException e) {
                // Swallow it
                n = null;
            }
        }

        return n;
    }
}
