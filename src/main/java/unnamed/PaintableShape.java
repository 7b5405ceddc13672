/*
 * Shape wrapper that passes every geometry query to the wrapped shape and paints itself through an
 * optional style object. The style can be replaced with setPainter, and drawSelf does nothing
 * while it is null. StrokedShape reads this style's fill color to match its outline alpha.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class PaintableShape implements Shape, Drawable
{
   protected Shape shape;
   protected ShapeStyle painter;
      
   public PaintableShape(Shape shape, ShapeStyle painter)
   {
      this.shape = shape;
      this.painter = painter;
   }
   
   public final boolean contains(double x, double y)
   {
      return shape.contains(x, y);
   }
   
   public final boolean contains(double x, double y, double w, double h)
   {
      return shape.contains(x, y, w, h);   
   }
   
   public final boolean contains(Point2D point)
   {
      return shape.contains(point);
   }
   
   public final boolean contains(Rectangle2D r)
   {
      return shape.contains(r);
   }

   public final void drawSelf(Graphics2D g)
   {
      // Only the Graphics is handed to the style's fillShape.
      if (painter != null)
         painter.fillShape(g);
   }
   
   public final Rectangle getBounds()
   {
      return shape.getBounds();
   }

   public final Rectangle2D getBounds2D()
   {
      return shape.getBounds2D();
   }
   
   public ShapeStyle getStyle()
   {
      return painter;
   }
   
   public final PathIterator getPathIterator(AffineTransform at)
   {
      return shape.getPathIterator(at);
   }
   
   public final PathIterator getPathIterator(AffineTransform at, double flatness)
   {
      return shape.getPathIterator(at, flatness);
   }
   
   public final boolean intersects(double x, double y, double w, double h)
   {
      return shape.intersects(x, y, w, h);
   }
   
   public final boolean intersects(Rectangle2D r)
   {
      return shape.intersects(r);
   }
   
   public void setPainter(ShapeStyle painter)
   {
      this.painter = painter;
   }
}
