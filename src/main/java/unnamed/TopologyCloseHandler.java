package unnamed;

/**
 * Acts when the topology window closes: the view stops following the cluster data, and the menu
 * items it took over go back to their own handlers, which say that the view must be open.
 */
public final class TopologyCloseHandler extends ManagedFrameAdapter {

    private final TopologyView view;

    public TopologyCloseHandler(TopologyView view) {
        this.view = view;
    }

    public void onClosed(ManagedFrame frame) {
        try {
            // A failure here is only logged. The handler resets below still run.
            view.networkData.removeListener("clusterdata", view);
        } catch (ConfigException ce) {
            TopologyView.log.error("TopologyView: Unable to stop listening to [clusterdata] - " + ce.getMessage());
        }
        // Passing null hands each item back to its own handler. The paths must match the
        // registered ones exactly, letter for letter.
        view.app.getHandler().setItemHandler(">View>Automatic Topology Layout", null);
        view.app.getHandler().setItemHandler(">View>Save Topology Layout", null);
        view.app.getHandler().setItemHandler(">Reports>Link Reports...", null);
    }
}
