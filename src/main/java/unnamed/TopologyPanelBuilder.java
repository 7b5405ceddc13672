package unnamed;

import java.awt.Container;

/**
 * Puts the topology canvas into the view's window in place of the loading label. Runs on the event
 * thread.
 */
public final class TopologyPanelBuilder implements Runnable {

    private final TopologyView topologyView;

    public TopologyPanelBuilder(TopologyView topologyView) {
        this.topologyView = topologyView;
    }

    /**
     * Children change here, so revalidate is needed for the new layout and repaint to draw it.
     */
    public void run() {
        Container content = topologyView.window.getContentPane();
        // The label is removed before the canvas is added, so the Center area holds only the
        // canvas.
        content.remove(topologyView.loadingLabel);
        content.add(ViewManager.getCanvasHolder(), "Center");
        topologyView.window.revalidateFrame();
        topologyView.window.repaintFrame();
    }
}
