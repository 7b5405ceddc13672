/*
 * Compares lists of Copyable entries, where entries match through their matches method rather than
 * equals. The first match found stands for any later ones, and lists are read, never changed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListComparisons {
	/**
	 * Returns the first entry of list that matches item, or null when none does.
	 */
	protected static Copyable findMatch(Copyable item, List list) {
		Copyable result = null;
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Copyable current = (Copyable) iter.next();
			if (current.matches(item)) {
				result = current;
				break;
			}
		}
		return result;
	}

	public static List difference(List takeaway, List source) {
		List result = new ArrayList();
		if (source == null) {
			return result;
		} else if (takeaway == null) {
			// With nothing to take away, the source list object itself is returned, not a copy.
			return source;
		}
		for (Iterator iter = source.iterator(); iter.hasNext();) {
			Copyable item = (Copyable) iter.next();
			Copyable match = findMatch(item, takeaway);
			if (match == null) {
				result.add(item);
			}
		}
		return result;
	}

	public static List inverseDifference(List source, List takeaway) {
		// No need to duplicate code for the reverse case.
		return difference(takeaway, source);
	}

	/**
	 * Entries found only in newList are not reported. Matched entries that are not equal become a
	 * pair of old and new.
	 */
	public static List pairChanges(List oldList, List newList) {
		List changes = new ArrayList();
		if (oldList == null || newList == null) {
			return changes;
		}

		Copyable earlierEntry;
		Copyable laterEntry;

		for (Iterator iter = oldList.iterator(); iter.hasNext();) {
			earlierEntry = (Copyable) iter.next();
			laterEntry = findMatch(earlierEntry, newList);
			if ((laterEntry != null) && (!laterEntry.equals(earlierEntry))) {
				changes.add(new DevicePair(earlierEntry, laterEntry));
			}
		}
		return changes;
	}
}
