package unnamed;

/**
 * Listener of the front panel frame. The view ignores the data pushed while its frame is hidden,
 * so when the frame is shown again this brings the view up to date with the cluster and LED data.
 */
public class ClusterRefreshHandler extends NoOpListener2 implements Runnable {

    private final FrontPanelView view;

    public ClusterRefreshHandler(FrontPanelView view) {
        this.view = view;
    }

    public void onUpdated(ManagedFrame frame) {
        // the data may have to be collected from the switches, so not on the event thread
        view.dataSource.execute(this);
    }

    public void run() {
        Cluster data = view.fetchClusterData();
        if (data != null) {
            view.onEvent(data);
        }
        LedStatusList leds = view.fetchClusterLed();
        if (leds != null) {
            view.onEvent(leds);
        }
    }
}
