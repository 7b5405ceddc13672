/*
 * TreeMap whose keys are ordered by one shared KeyComparator instance.
 */
package unnamed;

import java.util.TreeMap;

final class SortedComparatorMap extends TreeMap {
	private static final KeyComparator keyComparator = new KeyComparator();

	public SortedComparatorMap() {
		super(keyComparator);
	}
}
