/*
 * Builds number and address fields without any window and sets their text directly, checking the
 * error message and the changed flag that each value gives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The form fields check what is typed into them: an empty, a malformed and an out-of-range value
 * are each refused with the field's message, and a good value clears the error and counts as a
 * change.
 */
public class FieldValidationTest {

    @Test
    public void numberFieldRefusesEmptyMalformedAndOutOfRangeValues() {
        // The last two arguments bound the value, which is why 500 is refused and 42 accepted; 10
        // is the starting value.
        LongField field = new LongField("Priority:", 10, 1, 100);

        field.setText("");
        assertTrue(field.hasError());
        assertEquals("Value must be specified", field.errorMessage);

        // "1-2" has a character that is not a digit, so it fails the number format, not the range.
        field.setText("1-2");
        assertTrue(field.hasError());
        assertEquals("Incorrect number format.", field.errorMessage);

        field.setText("500");
        assertTrue(field.hasError());
        assertEquals("Value is out of range: 500.", field.errorMessage);

        field.setText("42");
        assertFalse(field.hasError());
        assertEquals(new Long(42), field.getEditValue());
        // The field counts as changed because 42 differs from the starting 10.
        assertTrue(field.isChanged());
    }

    @Test
    public void addressFieldRefusesEmptyAndMalformedAddresses() {
        IpAddressField field = new IpAddressField("Default Gateway:");
        // setValue sets the saved value, so unlike setText it leaves the field unchanged.
        field.setValue("10.0.0.1");
        assertFalse(field.isChanged());

        field.setText("");
        assertEquals("Value must be specified", field.errorMessage);

        field.setText("10.0.0");
        assertEquals("Incorrect IP address format.", field.errorMessage);

        // 300 is above what one part of an address can hold, so the format check refuses it.
        field.setText("10.0.0.300");
        assertEquals("Incorrect IP address format.", field.errorMessage);

        field.setText("10.0.0.2");
        assertFalse(field.hasError());
        assertTrue(field.isChanged());
    }

    @Test
    public void appliedValueBecomesTheSavedOne() {
        LongField field = new LongField("Priority:", 10, 1, 100);
        field.setText("20");
        assertTrue(field.isChanged());

        // A successful finish makes 20 the saved value, so the field is no longer changed.
        field.finishEdit(true, null);
        assertFalse(field.isChanged());
        assertEquals(new Long(20), field.getValueObject());

        field.setText("30");
        // A failed finish keeps the edit as a change and shows the message it was given.
        field.finishEdit(false, "Device refused the value.");
        assertTrue(field.isChanged());
        assertEquals("Device refused the value.", field.errorMessage);
    }
}
