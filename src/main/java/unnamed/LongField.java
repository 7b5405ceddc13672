/*
 * Text field for one optional long. updateValueFromText parses the typed text into editValue,
 * validate checks it against an inclusive range, and syncValue commits editValue to value, which
 * refreshText and getValueObject show.
 */
package unnamed;

import javax.swing.DefaultCellEditor;

public class LongField extends LabeledTextField {

    /** the current stored value */
    protected Long value;

    /** the current value (updated through {@link #updateValueFromText}) */
    protected Long editValue;

    /** the min. allowed value (inclusive) */
    private long minValue;

    /** the max. allowed value (inclusive) */
    private long maxValue;

    public LongField(String label) {
        this(label, (Long) null, Long.MIN_VALUE, Long.MAX_VALUE);
    }

    public LongField(String label, long initial) {
        this(label, new Long(initial), Long.MIN_VALUE, Long.MAX_VALUE);
    }

    public LongField(String label, long min, long max) {
        this(label, (Long) null, min, max);
    }

    public LongField(String label, long initial, long min, long max) {
        this(label, new Long(initial), min, max);
    }

    public LongField(String label, Long initial, long min, long max) {
        super(label, 9, initial == null ? "" : initial.toString());
        value = initial;
        editValue = initial;
        setRange(min, max);
        // Only a minus sign and digits may be typed.
        setAllowedChars("-0123456789");
        // Syncs the display with the initial value through refreshText.
        refreshText((Object) null);
    }

    protected void syncValue() {
        // Commits the parsed value, which is null when the text did not parse.
        value = editValue;
    }

    public DefaultCellEditor getCellEditor(Action action) {
        return new LongCellEditor(this, this, super.textField);
    }

    public Long getEditValue() {
        return editValue;
    }

    protected Object getValueObject() {
        return value;
    }

    public boolean isChanged() {
        // Same reference, including both null, means unchanged; value 5 with editValue null counts
        // as changed.
        if (editValue == value) {
            return false;
        }

        if (editValue == null) {
            return value != null;
        }

        return !editValue.equals(value);
    }

    public void setValue(long newValue) {
        // Only value is set, so editValue keeps the last parsed number until updateValueFromText
        // runs again.
        value = new Long(newValue);
        refreshText((Object) null);
    }

    public void setValue(Long newValue) {
        value = newValue;
        refreshText((Object) null);
    }

    public void setRange(long first, long second) {
        // setRange(100, 0) stores min 0 and max 100.
        if (first <= second) {
            minValue = first;
            maxValue = second;
        } else {
            minValue = second;
            maxValue = first;
        }

    }

    public void refreshText(Object data) {
        if (value == null) {
            setText("");
        } else {
            setText(value.toString());
        }
    }

    public void updateValueFromText() {
        try {
            // Empty text, a lone "-" or a number beyond the long range throws here, leaving
            // editValue null.
            editValue = Long.valueOf(getText());
        } catch (NumberFormatException e) {
            editValue = null;
        }
    }

    protected boolean validate() {
        String text = getText();
        boolean valid = true;
        String message = "";
        // Empty text is an error unless suppressChanges is set.
        if (text.equals("")) {
            if (!suppressChanges) {
                valid = false;
                message = "Value must be specified";
            }
        } else {
            try {
                long parsed = Long.parseLong(text);
                // With range 0..100, "150" gives "Value is out of range: 150.".
                valid = minValue <= parsed && parsed <= maxValue;
                if (!valid) {
                    message = new StringBuffer().append("Value is out of range: ").append(parsed).append(".").toString();
                }
            } catch (NumberFormatException e) {
                // Text too long for a long, such as twenty nines, also lands here.
                valid = false;
                message = "Incorrect number format.";
            }
        }
        // setError gets the inverse of valid together with the last message, which stays empty
        // when valid.
        setError(!valid, message);
        return valid;
    }
}
