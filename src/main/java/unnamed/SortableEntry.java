/*
 * Pairs a map node with an integer index; entries sort by node label through the shared
 * comparator.
 */
package unnamed;

public class SortableEntry {
    static EntryComparator comparator =
        new EntryComparator();

    MapNode bridge;
    int index;

    SortableEntry(MapNode bridge, int index) {
        this.bridge = bridge;
        this.index = index;
    }
}
