/*
 * Decides whether a given KeyValueHolder may close; the check may fail with a NetworkException.
 */
package unnamed;

public interface MenuItemFilter {

    boolean canClose(KeyValueHolder iButtonComponent) throws NetworkException;
}
