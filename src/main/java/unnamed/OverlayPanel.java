/*
 * Transparent panel laid over an internal frame that intercepts mouse input and passes it on only
 * to chosen components. show activates it with a list of components; a mouse event over one of
 * them is re-dispatched to the deepest component at that point in the frame's layered pane, and
 * events elsewhere are dropped. A press fixes a drag target that receives every event until
 * release or click. While active, setVisible calls are ignored, so only hideOverlay hides it, and
 * the panel acts as a focus cycle root.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

public final class OverlayPanel extends JPanel
    implements MouseInputListener
{

    public OverlayPanel(CmsInternalFrame frame)
    {
        setOpaque(false);
        components = Collections.EMPTY_LIST;
    
        this.frame = frame;
        addMouseListener(this);
        addMouseMotionListener(this);
        
        //Transparent button that takes the focus while the overlay is shown.
        focusButton = new JButton("");
        focusButton.setOpaque(false);
        focusButton.setBorder( null );
        add(focusButton);
    }
    
    static JButton getFocusButton(OverlayPanel op)
    {
        return op.focusButton;
    }
    
    public void show(List components)
    {
        active = true;
        // A null list becomes the empty list, which makes every point count as outside, so all
        // events are dropped.
        this.components = components != null ? components
                                             : Collections.EMPTY_LIST;
        // super.setVisible is called directly because the overridden setVisible ignores calls once
        // active is set.
        super.setVisible(true);
        // The focus request is queued on the event dispatch thread, so it runs after the current
        // event has been handled.
        SwingUtilities.invokeLater( new FocusRequester(this) );
    }
    
    public boolean isFocusCycleRoot()
    {
        return true;
    }
    
    /**
     * An inactive overlay reports every point as inside, so forwardMouseEvent still forwards
     * events. When active, the point is converted into each listed component's coordinates and
     * tested with contains; an empty list leaves inside false and returns true.
     */
    private boolean isOutsideComponents(MouseEvent e)
    {
        if( !active )
        {
            return false;
        }
        boolean inside = false;
        Component source = (Component)e.getSource();
        Point point = e.getPoint();
        for( int i = 0, size = components.size(); i < size; i++ )
        {
            Component component = (Component)components.get(i);
            // Each list element must be a Component; conversion is needed because the event point
            // is relative to the overlay.
            inside = component.contains( SwingUtilities.convertPoint(source,point,component) );
            if( inside )
            {
                break;
            }
        }
        return !inside;
    }
    
    public void mouseClicked(MouseEvent e)
    {
        forwardMouseEvent(e);
        // A click ends the press gesture, clearing the drag target just as a release does.
        dragTarget = null;
    }
    
    public void mouseDragged(MouseEvent e)
    {
        forwardMouseEvent(e);
    }
    
    public void mouseEntered(MouseEvent e)
    {
        forwardMouseEvent(e);
    }
    
    public void mouseExited(MouseEvent e)
    {
        forwardMouseEvent(e);
    }
    
    public void mouseMoved(MouseEvent e)
    {
        forwardMouseEvent(e);
    }
    
    /**
     * A press first selects the frame if it is not selected, ignoring a veto, and is then
     * forwarded. The receiving component becomes the drag target, or null when the press fell
     * outside the listed components.
     */
    public void mousePressed(MouseEvent e)
    {
        if( !frame.isSelected() )
        {
            try
            {
                frame.setSelected(true);
            }
            catch( PropertyVetoException ex )
            {
            }
        }
        dragTarget = forwardMouseEvent(e);
    }
    
    public void mouseReleased(MouseEvent e)
    {
        forwardMouseEvent(e);
        dragTarget = null;
    }

    /**
     * Returns the component the event was sent to, or null when it was dropped. The deepest
     * component is looked up in the frame's layered pane with the event point used unconverted.
     */
    private Component forwardMouseEvent(MouseEvent sourceEvent)
    {
        //While a press is in progress, events go to the component that
        // received the press, ignoring the components list.
        Component target = null;
        if( dragTarget != null )
        {
            target = dragTarget;
        }
        else
        if( !isOutsideComponents(sourceEvent) )
        {
            target = SwingUtilities.getDeepestComponentAt( frame.getLayeredPane(),
                                                           sourceEvent.getPoint().x,
                                                           sourceEvent.getPoint().y );
        }
        if( target != null )
        {
            MouseEvent event;
            // The event is rebuilt relative to the target before dispatch, since mouse coordinates
            // are component-relative.
            event = SwingUtilities.convertMouseEvent( (Component)sourceEvent.getSource(), //Source
                                                      sourceEvent,
                                                      target ); //Destination to send to
            target.dispatchEvent(event);
        }
        return target;
    }
    
    public void setVisible(boolean visible)
    {
        // Ignored while active; show and hideOverlay change visibility through super.setVisible
        // instead.
        if( active )
        {
            return;
        }
        super.setVisible(visible);
    }
    
    /**
    Deactivate the overlay panel, clear the mouse event forwarding
    list, make the panel invisible and move the focus away from
    the focus button.
    **/
    public void hideOverlay()
    {
        // active is cleared first so that later setVisible calls take effect again.
        active = false;
        components = Collections.EMPTY_LIST;
        super.setVisible(false);
        focusButton.transferFocus();
    }
    
    private CmsInternalFrame frame;
    /**
     * True between show and hideOverlay; gates setVisible and the outside test.
     */
    private boolean active;
    private List components = Collections.EMPTY_LIST;
    /**
     * Component that received the current press; set in mousePressed and cleared by mouseReleased
     * or mouseClicked.
     */
    private Component dragTarget;
    private JButton focusButton;
}
