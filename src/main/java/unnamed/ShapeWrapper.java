/*
 * Adapts a RectangularShape into a styled drawable. Geometry queries, hit tests, bounds and frame
 * setters all forward to the wrapped shape, so changing the frame here reshapes that very object.
 * Styling lives in a PaintableShape built over the same shape instance. drawSelf fills through
 * that holder's painter, and setStyle swaps the painter without touching the geometry.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

/**
 * A styled shape. Delegates the common shape methods to a wrapped
 * RectangularShape and draws itself with the painter of its style.
 */
public class ShapeWrapper extends RectangularShape implements Drawable, Cloneable
{
    /**
     * The wrapped geometry; every geometry method of this class reads or mutates this object and
     * keeps no coordinates of its own.
     */
    protected RectangularShape shape;
    
    /**
     * Built over the same shape object passed to the constructor; it holds the style and the
     * painter that drawSelf uses.
     */
    protected PaintableShape styled;
    
	public ShapeWrapper( RectangularShape child, ShapeStyle st)
	{
		shape = child;
		styled = new PaintableShape( shape, st);
	}
	
	/**
	 * Object.clone copies fields shallowly, so a clone shares both the wrapped shape and the style
	 * holder with the original, and a frame change on one shows in the other.
	 */
	public Object clone()
	{
		return super.clone();
	}
	
	public final boolean contains( double x, double y)
	{
		return( shape.contains( x, y));
	}
	
	public final boolean contains( double x, double y, double w, double h)
	{
		return( shape.contains( x, y, w, h));
	}
	
	public final boolean contains( Point2D p)
	{
		return( shape.contains( p));
	}
	
	public final boolean contains( Rectangle2D r)
	{
		return( shape.contains( r));
	}
	
	/**
	 * A null painter makes this a no-op; the painter receives only the graphics context.
	 */
	public final void drawSelf( Graphics2D g)
	{
		if( styled.painter != null)
			styled.painter.fillShape( g);
	}
	
	public final Rectangle getBounds()
	{
		return( shape.getBounds());
	}
	
	public final Rectangle2D getBounds2D()
	{
		return( shape.getBounds2D());
	}
	
	public double getCenterX()
	{
		return( shape.getCenterX());
	}
	
	public double getCenterY()
	{
		return( shape.getCenterY());
	}
	
	public ShapeStyle getStyle()
	{
		return( styled.getStyle());
	}
	
	public Rectangle2D getFrame()
	{
		return( shape.getFrame());
	}
	
	public double getHeight()
	{
		return( shape.getHeight());
	}
	
	public double getMaxX()
	{
		return( shape.getMaxX());
	}
	
	public double getMaxY()
	{
		return( shape.getMaxY());
	}
	
	public double getMinX()
	{
		return( shape.getMinX());
	}
	
	public double getMinY()
	{
		return( shape.getMinY());
	}
	
	public final PathIterator getPathIterator( AffineTransform f)
	{
		return( shape.getPathIterator( f));
	}
	
	public final PathIterator getPathIterator( AffineTransform f, double flatness)
	{
		return( shape.getPathIterator( f, flatness));
	}
	
	public double getWidth()
	{
		return( shape.getWidth());
	}
	
	public double getX()
	{
		return( shape.getX());
	}
	
	public double getY()
	{
		return( shape.getY());
	}
	
	public final boolean intersects( double x, double y, double w, double h)
	{
		return( shape.intersects( x, y, w, h));
	}
	
	public final boolean intersects( Rectangle2D r)
	{
		return( shape.intersects( r));
	}
	
	public boolean isEmpty()
	{
		return( shape.isEmpty());
	}	
	
	/**
	 * Replaces only the painter through the style holder; the frame and bounds stay unchanged.
	 */
	public void setStyle( ShapeStyle st)
	{
		styled.setPainter( st);
	}
	
	/**
	 * The frame setters mutate the wrapped shape in place, so any other holder of that shape
	 * object sees the new frame too.
	 */
	public void setFrame( double x, double y, double width, double height)
	{
		shape.setFrame( x, y, width, height);
	}
	
	public void setFrame( Point2D loc, Dimension2D size)
	{
		shape.setFrame( loc, size);
	}
	
	public void setFrame( Rectangle2D r)
	{
		shape.setFrame( r);
	}
	
	public void setFrameFromCenter( double centerX, double centerY, double cornerX, double cornerY)
	{
		shape.setFrameFromCenter( centerX, centerY, cornerX, cornerY);
	}
	
	public void setFrameFromCenter( Point2D center, Point2D corner)
	{
		shape.setFrameFromCenter( center, corner);
	}
	
	public void setFrameFromDiagonal( double startX, double startY, double endX, double endY)
	{
		shape.setFrameFromDiagonal( startX, startY, endX, endY);
	}
	
	public void setFrameFromDiagonal( Point2D start, Point2D end)
	{
		shape.setFrameFromDiagonal( start, end);
	}
}
