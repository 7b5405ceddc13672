/*
 * Keeps a static table of nodes by id: store adds or replaces an entry, find and getAll read it
 * back, and remove drops it, with null nodes held as a marker that both readers skip.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class NodeCache {

    /**
     * The marker stands in for null nodes, because Hashtable cannot hold null values.
     */
    private static final Object NULL_MARKER = new Object();
    private static final Hashtable cache = new Hashtable();

    private NodeCache() {
    }

    public static void store(String id, MapNode node) {
        cache.put(id, node != null ? (Object) node : NULL_MARKER);
    }

    /**
     * Marker entries are skipped. The order is unspecified.
     */
    public static MapNode[] getAll() {
        // The empty array only gives toArray its element type; with no real nodes it is returned
        // as is.
        MapNode[] r = new MapNode[0];
        Vector elements = new Vector();

        for (Enumeration e = cache.elements(); e.hasMoreElements();) {
            Object o = e.nextElement();
            if (o instanceof MapNode) {
                elements.add(o);
            }
        }
        return (MapNode[]) elements.toArray(r);
    }

    /**
     * Returns null both for an unknown id and for an id stored with a null node.
     */
    public static MapNode find(String id) {
        MapNode r = null;
        Object o = cache.get(id);
        if (o instanceof MapNode) {
            r = (MapNode) o;
        }
        return r;
    }

    public static void remove(String id) {
        cache.remove(id);
    }
}
