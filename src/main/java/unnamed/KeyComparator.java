package unnamed;

import java.util.Comparator;

/**
 * Orders map keys by their string form, so that keys of different types can share one sorted map.
 */
final class KeyComparator implements Comparator {
    public int compare(Object a, Object b) {
        // Distinct keys with equal string forms compare as 0, so a sorted map keeps only one of
        // them.
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
