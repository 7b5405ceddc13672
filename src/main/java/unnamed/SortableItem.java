/*
 * Item of a DualListPanel pairing an order number with a value; compareOrder sorts by order, while
 * equals, matches and toString use the value alone.
 */
package unnamed;

public class SortableItem implements Copyable {

    private final DualListPanel owner;

    int order;

    Object value;

    protected SortableItem(DualListPanel owner, int order, Object value) {
        this.owner = owner;
        this.order = order;
        this.value = value;
    }

    public Object clone() {
        Object copy = null;
        try {
            // On CloneNotSupportedException the trace is printed and null returned; a copy shares
            // owner and value.
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    protected int compareOrder(SortableItem other) {
        // Negative when this order is lower: 3 against 5 gives -2.
        return order - other.order;
    }

    public void copyFrom(Copyable source) {
        SortableItem item = (SortableItem) source;
        order = item.order;
        value = item.value;
    }

    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        // Any non-null argument is cast, so another type throws ClassCastException; order is
        // ignored.
        SortableItem item = (SortableItem) other;
        return value.equals(item.value);
    }

    public boolean matches(Copyable other) {
        return equals(other);
    }

    public String toString() {
        return value.toString();
    }
}
