/*
 * Shared poller that fetches system message logs from running cluster members offering them and
 * hands the results to registered listeners. A Swing timer fires PollingRefreshTask, which calls
 * refresh. refresh reloads the device list, builds a DeviceEventList per device anchored on the
 * last entry seen for it, and passes the map as an initial load on the first pass and as an update
 * afterwards. init must run before getInstance returns an instance. Adding a listener starts the
 * timer and removing the last one stops it.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Timer;

public class PollingConfigurator {

  private Timer refreshTimer;
  private CmsApplet session;
  private boolean initialPass;
  private boolean fetchFailed;
  private static PollingConfigurator instance;
  /**
   * Last entry seen per device, kept across passes as the anchor so that later non-initial fetches
   * list only lines after it.
   */
  private Map lastEntries;
  private Set listeners;
  private List devices;

  private PollingConfigurator(CmsApplet applet) {
    this.refreshTimer = null;
    this.session = null;
    this.initialPass = true;
    this.fetchFailed = false;
    this.lastEntries = null;
    this.listeners = null;
    this.devices = null;
        
    this.session=applet;
    // Default period is two minutes (120000 ms); setRefreshDelay can change it.
    this.refreshTimer = new Timer(120000, new PollingRefreshTask(this));
    this.listeners = new HashSet();
    this.lastEntries = new HashMap();
  }

  static CmsApplet sessionOf(PollingConfigurator p) {
    return p.session;
  }

  public void addListener(SystemMessageListener l) {

    listeners.add(l);
    refreshTimer.start();
  }

  public void loadDevices() {
    List members = null;
    fetchFailed = false;

    try {
      members = ((Cluster) (session.getHelper().getData("clusterdata"))).getMembers();
    } catch (ConfigException e) {
      fetchFailed = true;
    }

    if (members == null) {
      fetchFailed = true;
    } else {
      List found = SystemMessageDeviceFilter.filterDevices(members);

      checkDevices(devices);
      checkDevices(found);

      if (!found.equals(devices)) {
        devices = found;
      }
    }
  }

  public static void init(CmsApplet applet) {
    if (instance == null) {
      instance = new PollingConfigurator(applet);
    }
  }

  /**
   * get pending results and refresh display
   */

  public synchronized void refresh() {
    loadDevices();

    // When cluster data could not be read, no listener is called and initialPass keeps its value.
    if (fetchFailed) return;

    Iterator i = devices.iterator();
    Map newEntries = new HashMap();

    // for each stored host
    while (i.hasNext()) {
      Device dev = (Device)(i.next());

      if (dev == null) continue;

      Source anchor = (Source)(lastEntries.get(dev));

      DeviceEventList del = new DeviceEventList(dev, anchor, initialPass);

      newEntries.put(dev,del);

      // remember the last entry of the device
      lastEntries.put(dev,del.getCurrentEntry());
    }

    for (Iterator i2 = listeners.iterator(); i2.hasNext(); ) {

      SystemMessageListener l = ((SystemMessageListener)i2.next());

      // Every listener is called the same way in one pass; initialPass is cleared only after all
      // of them.
      if (initialPass) {
        l.onInitialLoad(newEntries);
      } else {
          l.onUpdate(newEntries);
      }
    }

    initialPass = false;
  }

  public static PollingConfigurator getInstance() {
    return instance;
  }

  public void resetRefresh() {
    refreshTimer.stop();
    // Marking the pass as initial makes refresh fetch full logs and call onInitialLoad.
    initialPass = true;

    refresh();
    // restart reapplies the initial delay, which setRefreshDelay sets to zero, so the timer fires
    // again at once.
    refreshTimer.restart();
  }

  public void removeListener(SystemMessageListener l) {
    if (listeners.contains(l)) listeners.remove(l);

    if (listeners.isEmpty()) {
      refreshTimer.stop();
      initialPass = true;
    }
  }

  public void setRefreshDelay(int millis) {
    refreshTimer.setDelay(millis);
    // first load should be zero
    refreshTimer.setInitialDelay(0);
  }

  private void checkDevices(List hosts) {

    if (hosts == null || hosts.size() == 0) {
      return;
    }

    Iterator i = hosts.iterator();
    Device dev;

    while (i.hasNext()) {
      dev = (Device)i.next();
    }
  }
  }
