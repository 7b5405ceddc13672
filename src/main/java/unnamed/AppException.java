/*
 * Checked exception with an optional message and package-private constructors.
 */
package unnamed;

public class AppException extends Exception {
    AppException() {
    }

    AppException(String message) {
        super(message);
    }
}
