package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.util.HashSet;

import javax.swing.event.SwingPropertyChangeSupport;

/**
 * This class tracks the bounds that the mouse drags out on a component and
 * paints them.
 */
abstract public class SelectionTool
{
	// Set of selected items
	public HashSet selected = new HashSet();

	private Point startPoint = new Point(0,0);
	private Point endPoint   = new Point(0,0);
	private Point lastPoint  = new Point(0,0);

	private Component component;

	private boolean active = true;
	private boolean selectionEnabled = false;
	private boolean enabled = true;

    /** Support for firing property change events. */
    private SwingPropertyChangeSupport changeSupport;

	/**
	 * Adds a listener for changes of the given property.
	 */
	public synchronized void addPropertyChangeListener(String listener, PropertyChangeListener l)
    {
        if (l == null)
        {
            return;
        }
        if (changeSupport == null)
        {
            changeSupport = new SwingPropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener, l);
    }

	/**
	 * Paints the selection shape in XOR mode when the tool is enabled. 
	 * 
	 * @param g the graphics to paint on.
	 */
	public void paint(Graphics g)
    {
		if(isEnabled())
		{
		    // A copy keeps XOR mode out of the caller's Graphics; drawing the same shape twice in
		    // XOR erases it.
		    Graphics2D g2 = (Graphics2D)g.create();
		    g2.setXORMode(component.getBackground());
			paintShape(g2);
            g2.dispose();
		}
    }
	
	protected abstract void paintShape(Graphics2D g);

	protected void endDrag(Point p)
	{
	    // Disabling stops further drag updates and painting until something enables it again.
	    setEnabled(false);
		// Redisplay the parent component.
		component.repaint();
	}
	
	/**
	 * Fires a property change event. This is a common method for derivatives to use.
	 * 
	 * @param property the property value to fire a change for.
	 * @param oldValue the old value.
	 * @param newValue the new value.
	 */
	protected void firePropertyChange(String property, Object oldValue, Object newValue)
	{
		if(changeSupport != null){
			changeSupport.firePropertyChange(property,oldValue,newValue);
		}
	}
	
	/**
	 * Returns anchor bounds.
	 */
	public Rectangle getBounds()
	{
		// Normalizes to the top-left corner with non-negative width and height, e.g. start (10,10)
		// and end (4,15) give (4,10,6,5).
		return new Rectangle(


				endPoint.x <startPoint.x ? endPoint.x :startPoint.x,

				endPoint.y <startPoint.y ? endPoint.y :startPoint.y,

				Math.abs(endPoint.x - startPoint.x),

				Math.abs(endPoint.y - startPoint.y));
	}
	
	protected Point getEndPoint()
	{
		return endPoint;
	}
	
	public boolean isSelectionEnabled()
    {

		return selectionEnabled;
	}
	
	protected final boolean isEnabled()
    {

		return enabled;
	}
	
	public void attach(Component c)
    {

		component = c;
		component.addMouseListener( new ClickHandler(this));
		component.addMouseMotionListener(new DragHandler(this));
	}
	
	public void setSelectionEnabled(boolean b)
    {
		selectionEnabled = b;

	}
	
	public final void setEnabled(boolean b)
    {
		enabled = b;

	}
	
	public void startAt(int x, int y)
    {
		// The selection is cleared even when the tool is disabled and the start is ignored.
		selected.clear();

		if(!isEnabled())return;
		active = true;
		startPoint.x = x;
		startPoint.y = y;
		endPoint.x = startPoint.x;
		endPoint.y = startPoint.y;
	}
	
	public void startAtPoint(Point point)
    {
		startAt(point.x, point.y);

	}
	
	protected void dragTo(Point point)
    {
		if(!isEnabled()) return;
		endPoint.x = point.x;
		endPoint.y = point.y;

		// Fire the property change
		firePropertyChange("PNB", null, getBounds());
		firePropertyChange("PNDP",null, getEndPoint() );
		component.repaint();

	}
}
