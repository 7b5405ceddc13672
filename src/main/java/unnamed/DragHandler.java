/*
 * Passes mouse drags on the attached component to SelectionTool.dragTo while selection is enabled,
 * which moves the end point and repaints.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class DragHandler extends MouseMotionAdapter
{
    /** Object to handle selection paint */
    private final SelectionTool owner;
    
    DragHandler(SelectionTool pnt)
    {
       this.owner = pnt;
    }
    
    public void mouseDragged(MouseEvent e)
    {
        if(owner.isSelectionEnabled())
        {
            owner.dragTo(e.getPoint());
        }
    }

}
