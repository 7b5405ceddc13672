/*
 * Text field holding a list of longs typed as space-separated numbers. updateValueFromText parses
 * the text into editValues, validate checks count and range, and syncValue copies editValues into
 * values, the committed list that refreshText and getValueObject show.
 */
package unnamed;

import java.util.Arrays;
import java.util.StringTokenizer;

public class LongArrayTextField extends LabeledTextField {

    /**
     * Committed numbers, or null for none; setValues stores the caller's array itself.
     */
    protected long values[];

    /** the current value (updated through {@link #parseText}) */
    protected long editValues[];

    /** the min. allowed value (inclusive) */
    private long minValue;

    /** the max. allowed value (inclusive) */
    private long maxValue;

    private int maxCount;

    private String separator;

    public LongArrayTextField(String label, int maxCount) {
        this(label, "", maxCount, Long.MIN_VALUE, Long.MAX_VALUE);
    }

    public LongArrayTextField(String label, int maxCount, long min, long max) {
        this(label, "", maxCount, min, max);
    }

    public LongArrayTextField(String label, String text, int maxCount, long min, long max) {
        super(label, 3, text);
        setRange(min, max);
        this.maxCount = maxCount;
        separator = " ";
        // Only digits, space and minus may be typed, and space is also the separator.
        setAllowedChars("0123456789 -");
    }

    protected void syncValue() {
        if (editValues == null) {
            // A null editValues clears values; otherwise the numbers go into a fresh array, or
            // into values itself when the lengths match, which also overwrites an array passed to
            // setValues.
            values = editValues;
        } else if (values == null) {
            values = new long[editValues.length];
            System.arraycopy(editValues, 0, values, 0, editValues.length);
        } else if (values.length == editValues.length) {
            System.arraycopy(editValues, 0, values, 0, editValues.length);
        } else {
            values = new long[editValues.length];
            System.arraycopy(editValues, 0, values, 0, editValues.length);
        }
    }

    public long[] getValues() {
        // Returns the parsed, uncommitted numbers rather than values.
        return editValues;
    }

    protected Object getValueObject() {
        if (values == null) {
            return "";
        }
        // Each number is followed by the separator, so {5, -2} gives "5 -2 " with a trailing
        // space.
        String text = "";

        for (int i = 0; i < values.length; ++i) {
            text = text + Long.toString(values[i]) + separator;
        }

        return text;
    }

    public boolean isChanged() {
        // Arrays.equals counts two nulls as equal and arrays of different length as unequal.
        return !Arrays.equals(editValues, values);
    }

    public void setValues(long[] newValues) {
        values = newValues;
        refreshText((Object) null);
    }

    public void setRange(long first, long second) {
        // Bounds may come in either order: setRange(10, 1) gives min 1 and max 10.
        if (first >= second) {
            minValue = second;
            maxValue = first;
        } else {
            minValue = first;
            maxValue = second;
        }

    }

    public void refreshText(Object data) {
        String text = "";
        if (values != null) {
            for (int i = 0; i < values.length; ++i) {
                text = text + Long.toString(values[i]) + separator;
            }

        }
        setText(text);
    }

    public void updateValueFromText() {
        try {
            String text = getText();
            if (text != null && !text.equals("")) {
                // Runs of spaces count as one separator, so "1  2" gives two tokens.
                StringTokenizer tokenizer = new StringTokenizer(text, separator, false);
                int count = tokenizer.countTokens();
                if (editValues == null || editValues.length != count) {
                    editValues = new long[count];
                }

                for (int i = 0; i < count; ++i) {
                    // A token that fails to parse, such as a lone "-", stops the loop; the catch
                    // keeps the entries already written to editValues.
                    editValues[i] = Long.parseLong(tokenizer.nextToken());
                }

                return;
            }
            editValues = null;
        } catch (NumberFormatException e) {
        }
    }

    protected boolean validate() {
        String text = getText();
        boolean valid = true;
        String message = "";
        // Blank text passes only while suppressChanges is set.
        if (!text.trim().equals("")) {
            StringTokenizer tokenizer = new StringTokenizer(text, separator, false);
            // Checking goes on after a failure and each problem overwrites message, so with
            // maxCount 2 and range 0..2, "1 2 3" reports "A value is out of range: 3." rather than
            // the count.
            if (tokenizer.countTokens() > maxCount) {
                valid = false;
                message = new StringBuffer().append("Maximum ").append(maxCount).append(" value(s).").toString();
            }
            while (tokenizer.hasMoreTokens()) {
                try {
                    long value = Long.parseLong(tokenizer.nextToken());
                    boolean inRange = minValue <= value && value <= maxValue;
                    if (!inRange) {
                        valid = false;
                        message = new StringBuffer().append("A value is out of range: ").append(value).append(".").toString();
                    }
                } catch (NumberFormatException e) {
                    message = "Incorrect number format.";
                    valid = false;
                }
            }
        } else if (!suppressChanges) {
            valid = false;
            message = "Value must be specified";
        }
        setError(!valid, message);
        return valid;
    }
}
