/*
 * Selects devices that offer the System Messages report: filterDevices keeps running devices that
 * pass the check, while accept applies the check alone, without testing whether the device is
 * running.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SystemMessageDeviceFilter implements DeviceFilter {
  public SystemMessageDeviceFilter() {return;}

  public static List filterDevices(List possible) {
    List results = new ArrayList();

    for (Iterator i = possible.iterator(); i.hasNext(); ) {
      Device dev = (Device)(i.next());

      if (!dev.isUp()) continue;

      if (!isSystemMessageDevice(dev)) continue;

      results.add(dev);
    }

    return results;
  }

  public boolean accept(Device dev) {
    return isSystemMessageDevice(dev);
  }

  private static boolean isSystemMessageDevice(Device dev) {
    if (dev == null) return false;

    // The check is the device's own match against this fixed menu path; a null device never
    // passes.
    if (!dev.matches(">Reports>System Messages...")) {
      return false;
    }

    return true;
  }
  }
