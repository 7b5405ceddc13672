/*
 * Static helpers shared by the QoS pages. They convert int arrays with -1 gaps into Integer arrays
 * with nulls, pull values out of named items, and look up class maps and policers by exact name.
 * They also turn numeric action and match codes into display labels and describe match data as
 * text. Parallel tables hold the standard DSCP values with their labels and the bandwidth choices.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class QosUtil
{
    public QosUtil()
    {
    }
    /**
     * Each -1 becomes null and every other value is boxed. For example, {1, -1, 4} becomes {1,
     * null, 4}, and an empty array stays empty.
     */
    public static Integer[] toIntegers(int input[]) {
        Integer result[] = new Integer[input.length];
        for (int i = 0; i < input.length; i++)
            result[i] = input[i] != -1 ? new Integer(input[i]) : null;

        return result;
    }
    /**
     * Each element must be a NamedItem or a ClassCastException is thrown. Values keep the list's
     * order.
     */
    public static ArrayList toStringList(List list) {
        ArrayList result = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++)
            result.add(i, ((NamedItem)list.get(i)).getValue());

        return result;
    }
    /**
     * Only exact labels from DSCP_LABELS are accepted, and the number before the first space is
     * returned: "46 (ef)" gives 46, while "46" alone gives -1.
     */
    public static final int dscpValue(String value) {
        for (int i = 0; i < DSCP_LABELS.length; i++)
            if (value.equals(DSCP_LABELS[i]))
                return Integer.parseInt(value.substring(0, value.indexOf(' ')));

        return -1;
    }
    /**
     * Returns the first class map whose key name equals name, using case-sensitive comparison, or
     * null when none does.
     */
    public static MatchCriteria findClassMap(Vector classMaps, String name) {
        for (Iterator i = classMaps.iterator(); i.hasNext();) {
            MatchCriteria match = (MatchCriteria)i.next();
            if (match.getKeyName().equals(name))
                return match;
        }

        return null;
    }
    /**
     * Code 1 gives "Drop" and 2 gives "Police DSCP and Transmit". Any other code gives "None".
     */
    public static String actionName(byte type) {
        switch (type) {
        default:
            return "None";

        case 1: // '\001'
            return "Drop";

        case 2: // '\002'
            return "Police DSCP and Transmit";
        }
    }
    /**
     * Strings are returned as they are, except for match type 3, where the string names an ACL.
     * That ACL's toString is returned, or "Unknown ACL" if no list has that name. A long[] becomes
     * its values, each followed by a space, so {10, 46} gives "10 46 ". Null and any other type
     * give null.
     */
    public static String describeValue(Object rawData, int matchType, Vector accessLists) {
        if (rawData instanceof String) {
            String dataString = (String)rawData;
            if (matchType == 3) {
                int i = 0;
                for (; i < accessLists.size() && !((AccessList)accessLists.get(i)).name.equals(dataString); i++);
                if (i >= accessLists.size())
                    return "Unknown ACL";
                else
                    return ((AccessList)accessLists.get(i)).toString();
            } else {
                return (String)rawData;
            }
        }
        if (rawData instanceof long[]) {
            long longData[] = (long[])rawData;
            String concatData = "";
            for (int i = 0; i < longData.length; i++)
                concatData = concatData.concat(String.valueOf(longData[i])).concat(" ");

            return concatData;
        } else {
            return null;
        }
    }
    /**
     * Returns the first policer whose name equals name exactly, or null.
     */
    public static PolicerEntry findPolicer(Vector policers, String name) {
        for (Iterator i = policers.iterator(); i.hasNext();) {
            PolicerEntry match = (PolicerEntry)i.next();
            if (match.getName().equals(name))
                return match;
        }

        return null;
    }
    /**
     * Codes 1 to 3 map to labels, and any other code gives null, not the "None" that actionName
     * returns.
     */
    public static String matchTypeName(byte type) {
        switch (type) {
        case 1: // '\001'
            return "DSCP";

        case 2: // '\002'
            return "IP Precedence";

        case 3: // '\003'
            return "ACL";
        }
        return null;
    }
    /**
     * The value is cast to int and checked against the thirteen standard DSCP codes: 46 is valid,
     * 47 is not.
     */
    public static final boolean isValidDscp(long value) {
        for (int i = 0; i < DSCP_VALUES.length; i++)
            if (DSCP_VALUES[i] == (int)value)
                return true;

        return false;
    }
    /**
     * Index for index these match DSCP_VALUES, and each begins with its number followed by a
     * space, which dscpValue relies on.
     */
    public static final String DSCP_LABELS[] = {
        "0 (default)", "8 (cs1)", "10 (af11)", "16 (cs2)", "18 (af21)", "24 (cs3)", "26 (af31)", "32 (cs4)", "34 (af41)", "40 (cs5)",
        "46 (ef)", "48 (cs6)", "56 (cs7)"
    };
    public static final int DSCP_VALUES[] = {
        0, 8, 10, 16, 18, 24, 26, 32, 34, 40,
        46, 48, 56
    };
    /**
     * Text for the matching BANDWIDTH_VALUES entries, doubling from 4 to 512.
     */
    public static final String BANDWIDTH_LABELS[] = {
        "4", "8", "16", "32", "64", "128", "256", "512"
    };
    public static final Long BANDWIDTH_VALUES[] = {
        new Long(4L), new Long(8L), new Long(16L), new Long(32L), new Long(64L), new Long(128L), new Long(256L), new Long(512L)
    };
}
