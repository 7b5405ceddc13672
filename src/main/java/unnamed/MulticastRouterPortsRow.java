/*
 * Two-column table row. MulticastRouterPortsPage fills column 0 with the VLAN text and column 1
 * with a ports string such as "1(static),2(static)". Rows match on column 0 alone, while equals
 * compares both columns.
 */
package unnamed;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class MulticastRouterPortsRow implements ItemTableRow {

    String first, second;

    MulticastRouterPortsRow(String f, String s) {
        first = f;
        second = s;
    }

    MulticastRouterPortsRow(String arr[]) {
        first = arr[0];
        second = arr[1];
    }

    /**
     * Uses Object.clone for a shallow copy. If cloning is refused, the stack trace is printed and
     * null is returned.
     */
    public Object clone() {
        Object object = null;
        try {
            object = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Expects another MulticastRouterPortsRow; the cast throws ClassCastException for any other
     * type.
     */
    public void copyFrom(Copyable from) {
        MulticastRouterPortsRow other = (MulticastRouterPortsRow)from;
        this.first = other.first;
        this.second = other.second;
    }

    public boolean equals(Object o) {
        if (o == null)
            return false;
        MulticastRouterPortsRow other = (MulticastRouterPortsRow)o;

        if (!this.first.equals(other.first))
            return false;
        if (!this.second.equals(other.second))
            return false;

        return true;
    }

    public Object getCell(int col) {
        switch (col) {
            case 0:
                return first;
            case 1:
                return second;
            default:
                return null;
        }
    }

    /**
     * Splits on the characters (, ) and comma and drops them, so "1(static),2(static)" yields [1,
     * static, 2, static].
     */
    public List parseItems(String stVal) {
        List items = new Vector();
        StringTokenizer st = new StringTokenizer(stVal, "(),");

        while (st.hasMoreElements())
            items.add((String)st.nextElement());

        return items;
    }

    /**
     * Only column 0 is compared, so two rows with the same VLAN text match even when their ports
     * differ.
     */
    public boolean matches(Copyable data) {
        if (data == null)
            return false;
        MulticastRouterPortsRow other = (MulticastRouterPortsRow)data;

        if (!this.first.equals(other.first))
            return false;

        return true;
    }

    public boolean isEmpty() {
        return true;
    }

    public void setCell(int index, Object value) {
        switch (index) {
            case 0:
                this.first = (String)value;
                break;
            case 1:
                this.second = (String)value;
                break;
        }
    }

    public String toString() {
        return new StringBuffer(String.valueOf(super.getClass().getName())).append(": ").append(this.first).append(" ").append(this.second).toString();
    }
}
