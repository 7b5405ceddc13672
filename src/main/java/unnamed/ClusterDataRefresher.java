package unnamed;

/**
 * Task of View>Refresh: collects the cluster data again, which the data layer then pushes to
 * every view listening to it.
 */
public class ClusterDataRefresher implements Runnable {

    private static Logger log = Logger.forLevel(2);

    private final FrontPanelMenuHandler handler;

    public ClusterDataRefresher(FrontPanelMenuHandler handler) {
        this.handler = handler;
    }

    public void run() {
        try {
            // The returned data is not used; a failure is only logged and the task ends.
            handler.dataStore.getData("clusterdata", 0);
        } catch (ConfigException e) {
            log.error("ClusterDataRefresher: cannot refresh [clusterdata] - " + e);
        }
    }
}
