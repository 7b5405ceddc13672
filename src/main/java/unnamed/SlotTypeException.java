package unnamed;

/**
 * Exception indicating that a Slot type string, such as "48-Port 10/100",
 * could not be converted to a Slot object.
 */
public class SlotTypeException extends Exception {

/**
 * @param message The message of this exception.
 */

    public SlotTypeException(String message) {
        super(message);
    }
}
