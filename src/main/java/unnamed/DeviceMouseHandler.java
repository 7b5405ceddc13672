package unnamed;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles mouse events on devices.  The popup trigger shows a popup for the device, a control
 * click adds the device to the selection (and removes it if already present), and a plain click
 * selects only the device.
 * 
 */
final class DeviceMouseHandler extends MouseAdapter
{
    /** device view being handled */
    private final LinkView view;
    /** Whether the popup was shown when the mouse was pressed or released. */
    boolean popupPressed;
    /**
     * These flags stop a plain click that followed a popup trigger from also replacing the
     * selection. They are cleared only on the next press or release.
     */
    boolean popupReleased;

    /**
     * Creates a handler for the given device view.
     * 
     * @param view
     */
    DeviceMouseHandler(LinkView view)
    {
        this.view = view;
        popupPressed = false;
        popupReleased = false;

    } // End of constructor

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e)
    { 
        // On some platforms the trigger comes on press or release instead, so all three handlers
        // check it.
        if (e.isPopupTrigger()) showPopup(e);
        // Control key in combination with a mouse click toggles the selection
        else if ((e.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK)
        {
            if (Selection.isSelected(view) == false)
            {
                // current is set before select, so the toggled view becomes current only when it
                // is added.
                Selection.current = view;
                Selection.select(view);
            }
            else
            {
                Selection.deselect(view);
            }
        }
        else if (!popupPressed && !popupReleased)
        {
            Selection.current = view;
            Selection.clearSelection();
            Selection.select(view);
        }

    } // End of mouseClicked

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent e)
    {
        // Every press makes this view current, even when it ends up a popup or a toggle.
        Selection.current = view;
        popupPressed = false;

        if (e.isPopupTrigger())
        {
            popupPressed = true;
            showPopup(e);
        }

    } // End of mousePressed

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(MouseEvent e)
    {
        popupReleased = false;

        if (e.isPopupTrigger())
        {
            popupReleased = true;
            showPopup(e);
        }

    } // End of mouseReleased

    private void showPopup(MouseEvent e)
    {
        // Right-clicking an unselected device replaces the selection, while clicking inside an
        // existing selection keeps it.
        if (!Selection.isSelected(view)) Selection.clearSelection();
        Selection.current = view;
        Selection.select(view);

        ItemProvider node = view.getNode();
        if (node instanceof LinkGroup)
        {
            // Groups open a workspace instead of a menu.
            ViewManager.createWorkspace().showLinks((LinkGroup) node);
        }
        else
        {
            CommandAction [] items = node.getItems(null);
            // Offsets the event point by the view bounds to get parent coordinates, since the
            // popup is shown on the parent.
            Point point = new Point((int) e.getPoint().getX() + (int) view.getElementBounds().getX(), (int)
                    e.getPoint().getY() + (int) view.getElementBounds().getY());
            PopupHelper.showPopup(view.getParent(), point, items);
        }

    } // End of showPopup

} // End of DeviceMouseHandler
