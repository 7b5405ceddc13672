package unnamed;

/**
 * Listener of the front panel frame. The view ignores the data pushed while its frame is hidden,
 * so when the frame is shown again the cluster and LED data are collected anew and pushed to it.
 */
public class ClusterRefreshHandler extends ManagedFrameAdapter {

    private final FrontPanelView view;

    public ClusterRefreshHandler(FrontPanelView view) {
        this.view = view;
    }

    public void onShown(ManagedFrame frame) {
        // Both keys must name data the store can push; pushing only one would leave the other part
        // of the frame stale.
        view.dataStore.schedulePush("clusterdata");
        view.dataStore.schedulePush("clusterLED");
    }
}
