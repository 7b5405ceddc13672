/*
 * Click handler for a link button: makes the link view the only selection, then shows its node's
 * command actions as a popup at one sixth of the button's width and half its height.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LayoutAction
    implements ActionListener {
    private final ShapeButton button;
    private final LinkView model;

    LayoutAction(ShapeButton button, LinkView model) {
        this.button = button;
        this.model = model;
    }

    public void actionPerformed(ActionEvent actionevent) {
        Selection.clearSelection();
        Selection.select(model);
        CommandAction actions[] = model.getNode().getItems(null);
        Point point = new Point(button.getWidth() / 6, button.getHeight() / 2);
        PopupHelper.showPopup(button, point, actions);
    }
}
