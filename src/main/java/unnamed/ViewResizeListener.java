package unnamed;

import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps a graph node centred on its position when its size changes, for example when its text
 * changes.
 */
final class ViewResizeListener extends ComponentAdapter {

    private final GraphNode node;

    ViewResizeListener(GraphNode node) {
        this.node = node;
    }

    public void componentResized(ComponentEvent e) {
        Point position = node.getPosition();
        if (position != null) {
            // Setting the current position again lets setPosition account for the new size. A node
            // without a position is skipped.
            node.setPosition(position);
        }
    }
}
