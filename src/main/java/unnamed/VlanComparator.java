package unnamed;

import java.util.Comparator;

/**
 * Orders table rows whose first cell names a VLAN, "Vlan 10", by the VLAN number.
 */
final class VlanComparator implements Comparator {
    public int compare(Object first, Object second) {
        // A cell without a space parses the whole string, e.g. "10" gives 10. A non-numeric rest
        // throws NumberFormatException.
        return vlanNumber((ValueArray) first) - vlanNumber((ValueArray) second);
    }

    private static int vlanNumber(ValueArray row) {
        String name = (String) row.getCell(0);
        return Integer.parseInt(name.substring(name.indexOf(' ') + 1));
    }
}
