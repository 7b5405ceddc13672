package unnamed;

public class StyleKey {

    public String name;

    public int kind;
    public int level;
    public boolean active;

    public StyleKey(String n, int k, int l, boolean a) {
        name = n;
        kind = k;
        level = l;
        active = a;
    }

    /**
     * name is ignored in the comparison, and a non-StyleKey argument throws ClassCastException.
     * hashCode is not overridden to match.
     */
    public boolean equals(Object o) {

        if (o == null) return false;
        StyleKey key = (StyleKey) o;

        if (kind == key.kind && level == key.level && active == key.active) {

            return true;
        } else
            return false;
    }

}
