/*
 * Icon-only toolbar button that runs the given action on click, draws no border, margin or content
 * background, and adds a ClearSelectionAdapter as its mouse listener.
 */
package unnamed;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;

public class ToolbarButton extends JButton {
    private MouseListener mouseHandler;

    public ToolbarButton(IconActionListener action) {
        super(action.getIcon());

        bindAction(action);

        setMargin(new Insets(0, 0, 0, 0));
        setBorder(null);
        setBorderPainted(false);
        setContentAreaFilled(false);

        setToolTipText("Hi there!");

        addMouseListener(mouseHandler = new ClearSelectionAdapter());
    }

    /**
     * Shows the tooltip at the mouse position inside the button; the superclass result is
     * discarded.
     */
    public Point getToolTipLocation(MouseEvent event) {
        super.getToolTipLocation(event);

        Point point = event.getPoint();

        System.err.println("getToolTipLocation: " + point);
        return point;
    }

    private void bindAction(IconActionListener action) {
        addActionListener(action);
    }
}
