package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Glass pane over the device panels of the front panel view. While ports are selected by
 * dragging, its bounds are the dragged rectangle, and it draws that rectangle's outline.
 */
public class SelectionRectangle extends JComponent implements Stylable {

    private boolean active;

    public SelectionRectangle(FrontPanelView view) {
        // Not opaque, so the device panels show through and only the outline is drawn.
        setOpaque(false);
    }

    /**
     * Hides the rectangle once the drag has ended.
     */
    public void reset() {
        setVisible(false);
    }

    /**
     * Shows the rectangle at the bounds set.
     */
    public void apply() {
        setVisible(true);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void paintComponent(Graphics g) {
        g.setColor(Color.yellow);
        // Minus one keeps the right and bottom edges inside; a width of 100 spans x from 0 to 99.
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }
}
