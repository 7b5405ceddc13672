package unnamed;

import java.util.Map;

/**
 * Receives a map of device to event list from the poller, first as a full load and then as
 * updates.
 */
interface SystemMessageListener {
  void onInitialLoad(Map map);
  void onUpdate(Map map);
  }
