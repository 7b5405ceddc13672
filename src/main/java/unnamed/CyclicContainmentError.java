/*
 * Defines an Error subclass, built with or without a detail message.
 */
package unnamed;

public class CyclicContainmentError extends Error {
    public CyclicContainmentError() {
        super();
    }
    public CyclicContainmentError(String message) {
        super(message);
    }
}
