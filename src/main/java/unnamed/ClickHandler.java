/*
 * Forwards mouse presses, releases and clicks on the attached component to a SelectionTool, but
 * only while its selection is enabled.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClickHandler extends MouseAdapter
{
    /** Object to handle selection paint */
    private final SelectionTool owner;
    
    ClickHandler(SelectionTool pnt)
    {
       this.owner = pnt;
    }
    
    public void mouseClicked(MouseEvent e)
    {
        if(owner.isSelectionEnabled())
        {
            owner.endDrag(e.getPoint());
        }
    }

    public void mousePressed(MouseEvent e)
    {
        if(owner.isSelectionEnabled())
        {
            // A press clears the tool's selected set and restarts the rectangle at the pointer.
            owner.startAtPoint(e.getPoint());
        }
    }

    public void mouseReleased(MouseEvent e)
    {
        if(owner.isSelectionEnabled())
        {
            owner.endDrag(e.getPoint());
        }
    }

}
