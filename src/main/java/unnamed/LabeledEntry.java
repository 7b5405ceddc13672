/*
 * Holds a group, name and index triple that can be cloned, copied field by field, compared and
 * shown as text. equals() requires all three to agree, while matches() compares only the name.
 */
package unnamed;

public class LabeledEntry implements Copyable {

    String group, name;
    int index;

    public LabeledEntry(String group, String name, 
                        int index) {
        this.group = group;
        this.name = name;
        this.index = index;
    }

    /**
     * Shallow copy through Object.clone; prints the trace and returns null when cloning is
     * refused.
     */
    public Object clone() {
        Object ret = null;
        try {
            ret = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void copyFrom(Copyable other) {
        LabeledEntry l = (LabeledEntry)other;
        group = l.group;
        name = l.name;
        index = l.index;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            LabeledEntry le = (LabeledEntry)o;
            if (group.equals(le.group) &&
                name.equals(le.name) &&
                index == le.index) {
                return true;
            } else {
                return false;
            }
        }
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public String getGroup() {
        return group;
    }

    public boolean matches(Copyable other) {
        LabeledEntry l = (LabeledEntry)other;
        // Group and index are ignored, so entries with the same name in different groups match.
        return name.equals(l.name);
    }

    public String toString() {
        // String.valueOf turns a null name into "null"; for name a, group g and index 3 the result
        // is "a (g, 3)".
        StringBuffer sb = new StringBuffer(String.valueOf(name));
        sb.append(" (");
        sb.append(group);
        sb.append(", ");
        sb.append(index);
        sb.append(")");

        return sb.toString();
    }
}
