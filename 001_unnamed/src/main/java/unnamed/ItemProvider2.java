package unnamed;

import java.util.List;

public interface ItemProvider2 {

    /**
     * Returns the items this provider supplies.
     */
    List getItems();
}
