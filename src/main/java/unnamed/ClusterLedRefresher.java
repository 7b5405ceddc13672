package unnamed;

/**
 * Task of View>Refresh while the front panel is there: collects the port LED states of the
 * cluster again, which the data layer then pushes to the front panel view.
 */
public class ClusterLedRefresher implements Runnable {

    private static Logger log = Logger.forLevel(2);

    private final FrontPanelMenuHandler handler;

    public ClusterLedRefresher(FrontPanelMenuHandler handler) {
        this.handler = handler;
    }

    public void run() {
        try {
            // The returned states are not used here; a failure is only logged, and the task just
            // ends.
            handler.dataStore.getData("clusterLED", 0);
        } catch (ConfigException e) {
            log.error("ClusterLedRefresher: cannot refresh [clusterLED] - " + e);
        }
    }
}
