/*
 * Process-wide table from string ids to map nodes, kept in one static Hashtable. A null node is
 * stored as a private marker because Hashtable rejects null values. find and getAll skip the
 * marker, so such an id reads as absent while its key is still held.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ComponentRegistry {

    private static final Object NULL_MARKER = new Object();
    private static final Hashtable registry = new Hashtable();

    private ComponentRegistry() {
    }

    public static void register(String id, MapNode def) {
        registry.put(id, def != null ? (Object) def : NULL_MARKER);
    }

    public static void clear() {
        registry.clear();
    }

    public static MapNode[] getAll() {
        MapNode[] r = new MapNode[0];
        Vector elements = new Vector();

        for (Enumeration e = registry.elements(); e.hasMoreElements();) {
            Object o = e.nextElement();
            if (o instanceof MapNode) {
                elements.add(o);
            }
        }
        return (MapNode[]) elements.toArray(r);
    }

    /**
     * Returns null for an unknown id and for an id registered with a null node.
     */
    public static MapNode find(String id) {
        MapNode r = null;
        Object o = registry.get(id);
        if (o instanceof MapNode) {
            r = (MapNode) o;
        }
        return r;
    }

    public static void unregister(String id) {
        registry.remove(id);
    }
}
