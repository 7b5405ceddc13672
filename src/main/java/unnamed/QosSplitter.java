/*
 * Reads a device's mask entries once at construction, counting those of type qos apart from the
 * rest and keeping each one's describe() text, so hasRoom() can tell whether fewer than four masks
 * exist. Static helpers turn access rules, MAC entries or address specs into description strings.
 * lookupValue() finds a named access list in the list from getVlans() and returns its first
 * non-empty rule description.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QosSplitter {

    private Device source;
    private int qosCount = 0, otherCount = 0;
	private List qosValues = new ArrayList(), otherValues = new ArrayList();
    private List entries;
	private final int maxEntries = 4;

    public QosSplitter(Device device) {
        source = device;
        entries =
            device.getCli().getMlsMasks(device.getSwitchId());
        // Every element must be an MlsMaskEntry or the cast throws; an entry with a null type throws
        // as well.
        for (Iterator i = entries.iterator(); i.hasNext(); ) {
            MlsMaskEntry entry = (MlsMaskEntry)i.next();
            // The type check ignores case, so QOS and Qos count as qos too.
            if (entry.type.equalsIgnoreCase("qos")) {
                ++qosCount;
                qosValues.add(entry.describe());
            } else {
                ++otherCount;
                otherValues.add(entry.describe());
            }
        }
    }

	
	/**
	 * type selects the cast: 0 address spec, 1 access rule, 2 MAC entry; a null value or any other
	 * type gives an empty string.
	 */
	public static String extractValue(Object val, int type) {
	    String ret = new String("");

		if (val != null) {
			if (type == 1) {
				ret = ((AccessRule)val).getMatchDescription();
			} else if (type == 2) {
				ret = ((MacAclEntry)val).describe();
			} else if (type == 0) {
				ret = ((AddressSpec)val).getSourceDescription();
			}
		}
		return ret;
	}

	/**
	 * Returns the first non-empty description in the list, stopping as soon as one is found; an
	 * empty or null list, or an unknown type, gives an empty string.
	 */
	public static String extractFirstValue(List l, int type) {
	    String ret = new String("");

		if (l != null) {
			Iterator i = l.iterator();

			if (type == 1) {
				while( i.hasNext() && ret.equals("")) {
					ret = ((AccessRule)i.next()).getMatchDescription();
				}
			} else if (type == 0) {
				while (i.hasNext() && ret.equals("")) {
					ret = ((AddressSpec)i.next()).getSourceDescription();
				}
			} else if (type == 2) {
				while (i.hasNext() && ret.equals("")) {
					ret = ((MacAclEntry)i.next()).describe();
				}
			}
		}
		return ret;
	}


    public int getQosCount() {
        return qosCount;
    }

    public int getOtherCount() {
        return otherCount;
    }

    public boolean hasRoom() {
        // Both kinds share the four slots: 3 qos plus 1 other leaves 0, so there is no room.
        if ((maxEntries - qosCount - otherCount) > 0) {
            return true;
        } else {
            return false;
        }
    }

    public String lookupValue(String key) {
        String result = new String("");

        if (key != null) {
            CliDevice cd = source.getCli();
            AbstractList vlans = cd.getVlans(source.getSwitchId());
            List ports = null;
            AccessList match = null;
            for (Iterator i = vlans.iterator(); i.hasNext(); ) {
                match = (AccessList)i.next();
                if (match.name.equals(key)) {
                    ports = cd.getAceEntries(source.getSwitchId(), match);
                    break;
                }
            }
            // Descriptions are taken only when the found list has type 1; if no name matched,
            // ports stays null and nothing is read. An empty result becomes null for the caller.
            if (match != null && ports != null) {
                for (Iterator i = ports.iterator();
                     i.hasNext() && match.type == 1; ) {
                    result = ((AccessRule)i.next()).getMatchDescription();
                    if (!result.equals("")) 
                        break;
                }
            }
        }
        if (!result.equals(""))
            return result;
        return null;
    }
}
