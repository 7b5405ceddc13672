/*
 * Interface for objects that can be told to refresh themselves.
 */
package unnamed;

public interface Refreshable {

    void refresh();
}
