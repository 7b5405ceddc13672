package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * The commands of the topology canvas menu. Each takes the menu command that called it.
 */
final class DebugActions {

    private static Logger log = Logger.forLevel(1);

    private DebugActions() {
    }

    /**
     * Lays out every node again, as "Automatic Topology Layout" does.
     */
    static void resetMap(ChoiceSource source) {
        // The source command is not used.
        ViewManager.refreshLayout();
    }

    /**
     * Saves the node positions on the command switch, as "Save Topology Layout" does.
     */
    static void clearCaches(ChoiceSource source) {
        TopologyStore.refresh();
    }

    /**
     * Writes the bounds of the drawn content to the log.
     */
    static void printMapBounds(ChoiceSource source) {
        Rectangle2D bounds = ViewManager.getCanvas().getContentBounds();
        log.write("Topology map bounds: " + bounds);
    }

    /**
     * Switches the canvas between print mode, white with the selection shown, and the normal
     * black.
     */
    static void toggleMapFlag(ChoiceSource source) {
        ViewManager.setSelectionActive(!ViewManager.isSelectionActive());
        // Changing the flag does not redraw by itself, so the canvas is repainted at once.
        ViewManager.getCanvas().repaint();
    }
}
