package unnamed;

public class NodeLayoutEntry {

    public String name;

    public int kind;
    public int level;
    public boolean active;

    /**
     * The fields are public and mutable, so changing kind, level or active changes what the entry
     * equals.
     */
    public NodeLayoutEntry(String n, int k, int l, boolean a) {
        name = n;
        kind = k;
        level = l;
        active = a;
    }

    /**
     * name is ignored in the comparison, and a non-NodeLayoutEntry argument throws ClassCastException.
     * hashCode is not overridden to match.
     */
    public boolean equals(Object o) {

        if (o == null) return false;
        NodeLayoutEntry key = (NodeLayoutEntry) o;

        if (kind == key.kind && level == key.level && active == key.active) {

            return true;
        } else
            return false;
    }

}
