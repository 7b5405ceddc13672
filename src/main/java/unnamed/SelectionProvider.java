/*
 * Interface for objects that supply a list of items.
 */
package unnamed;

import java.util.List;

public interface SelectionProvider {

    List getItems();
}
