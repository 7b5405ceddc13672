package unnamed;

public interface CloseCheck {

    /**
     * Decides whether the given holder may be closed; may fail with NetworkException.
     */
    boolean canClose(KeyValueHolder iButtonComponent) throws NetworkException;
}
