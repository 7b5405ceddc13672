package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

// IpAddressMap - event based class that contains a map of device address lists

public final class IpAddressMap extends CachedValue {
    /**
     * A TreeMap, so device keys must be mutually comparable; putAddresses is synchronized but
     * getAddresses is not.
     */
    Map addressesByDevice = new TreeMap();

    synchronized void putAddresses(Device device, List addresses) {
      addressesByDevice.put(device.getKey(), addresses);
    }

    // Formats the addresses, four per line. If the list is empty
    // or null, then reply "No IP Address"
    public static String formatAddresses(List addresses) {
      if (addresses == null || addresses.size() == 0) {
        return "No IP Address";
      } else {
        Iterator it = addresses.iterator();
        StringBuffer buf = new StringBuffer();
        int cnt = 0;
        while (it.hasNext()) {
          buf.append((String) it.next());
          ++cnt;
          if (it.hasNext()) {
            // A line break follows every fourth address, with none at the end; e.g. five addresses
            // give "a, b, c, d\ne".
            if (cnt % 4 == 0) {
              buf.append("\n");
            } else {
              buf.append(", ");
            }
          }
        }
        return buf.toString();
      }
    }

  // the device's current list of addresses
    public List getAddresses(Device device) { 
      // Returns null for a device with no stored list.
      return (List) addressesByDevice.get(device.getKey());
    }
}
