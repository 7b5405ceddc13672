package unnamed;

/**
 * An Error rather than an Exception, so callers need not declare or catch it.
 */
public class LayoutError extends Error {
    public LayoutError() {
        super();
    }
    public LayoutError(String message) {
        super(message);
    }
}
