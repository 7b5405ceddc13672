package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the layers of a graph panel as large as the panel, so links, nodes and mouse events reach
 * over the whole canvas after it grows.
 */
final class GraphResizeListener extends ComponentAdapter {

    private final GraphPanel panel;

    GraphResizeListener(GraphPanel panel) {
        this.panel = panel;
    }

    public void componentResized(ComponentEvent e) {
        for (int i = 0; i < panel.getComponentCount(); i++) {
            Component child = panel.getComponent(i);
            // Only components inside the panel's direct children are resized; those children
            // themselves, and anything nested deeper, keep their bounds.
            if (child instanceof Container) {
                Component[] layers = ((Container) child).getComponents();
                for (int j = 0; j < layers.length; j++) {
                    // Every layer starts at 0,0 and gets the panel's full size, so the layers
                    // overlap exactly.
                    layers[j].setBounds(0, 0, panel.getWidth(), panel.getHeight());
                }
            }
        }
    }
}
