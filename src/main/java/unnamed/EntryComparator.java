/*
 * Orders SortableEntry objects by their node's label with String.compareTo, so case-sensitively.
 */
package unnamed;

import java.util.Comparator;

public final class EntryComparator implements Comparator {
    public int compare(Object e, Object f) {
        return ((SortableEntry)e).bridge.getLabel().compareTo(((SortableEntry)f).bridge.getLabel());
    }
}
