/*
 * Shape that draws an outline of several strokes around a base shape and answers geometry queries
 * on the base shape joined with the outline of the first stroke. The strokes are created once in
 * the constructor by StrokeFactory from twice the stroke width, the spacing and the color count,
 * so later changes to those fields do not rebuild them. When the base shape is Drawable, paint
 * also gives the colors its fill alpha and lets it fill its own interior.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class StrokedShape implements Shape
{
   protected Shape shape;
   protected Color[] colors;
   protected float strokeWidth;
   protected float spacing;
   protected Stroke[] strokes;
   
   public StrokedShape(Shape shape, Color[] colors, float strokeWidth, float spacing)
   {
      this.shape = shape;
      this.colors = colors;
      this.strokeWidth = strokeWidth;
      this.spacing = spacing;
      createStrokes();
   }
   
   public final boolean contains(double x, double y)
   {
      return buildArea().contains(x, y);
   }
   
   public final boolean contains(double x, double y, double w, double h)
   {
      return buildArea().contains(x, y, w, h);   
   }
   
   public final boolean contains(Point2D point)
   {
      return buildArea().contains(point);
   }
   
   public final boolean contains(Rectangle2D r)
   {
      return buildArea().contains(r);
   }
   
   public final Rectangle getBounds()
   {
      return buildArea().getBounds();
   }
   
   public final Rectangle2D getBounds2D()
   {
      return buildArea().getBounds2D();
   }

   public Color[] getColors()
   {
      return colors;
   }
   
   public Shape getShape()
   {
      return shape;
   }
   
   public final PathIterator getPathIterator(AffineTransform at)
   {
      return buildArea().getPathIterator(at);
   }
   public final PathIterator getPathIterator(AffineTransform at, double flatness)
   {
      return buildArea().getPathIterator(at, flatness);
   }
   
   private final Area buildArea()
   {
      // The area is rebuilt on every geometry query, and with fewer than two strokes only the base
      // shape counts.
      Area a = new Area(shape);
      if (strokes.length > 1)
         a.add(new Area(strokes[0].createStrokedShape(shape)));

      return a;   
   }
      
   public final boolean intersects(double x, double y, double w, double h)
   {
      return buildArea().intersects(x, y, w, h);
   }
   
   public final boolean intersects(Rectangle2D r)
   {
      return buildArea().intersects(r);
   }
   
   public final void paint(Graphics2D g)
   {
      paint(g, true);
   }
   
   public final void paint(Graphics2D g, boolean paintInterior)
   {
      if (strokes.length > 1)
      {
         if (shape instanceof Drawable)
         {
            int alpha = ((Drawable) shape).getStyle().getFillColor().getAlpha();
            // The colors array is rewritten in place, keeping each RGB value and setting its alpha
            // to the fill's; e.g. 0xFF336699 with alpha 0x80 becomes 0x80336699. Checking the
            // first color skips the rewrite once the alphas match.
            if (colors[0].getAlpha() != alpha)
            {
               for (int i = 0; i < colors.length; ++i)
                     colors[i] = new Color(
                        (colors[i].getRGB() & 0xFFFFFF) ^ (alpha << 24),
                        true);
            }
         }
         
         // Strokes 0 and 1 both use colors[0], and stroke i uses colors[i - 1], so the array needs
         // at least strokes.length - 1 entries; each later stroke is drawn over the earlier ones.
         for (int i = 0; i < strokes.length; ++i)
         {
            if (i > 0)
               g.setPaint(colors[i - 1]);
            else
               g.setPaint(colors[0]);
            
            g.setStroke(strokes[i]);
            g.draw(shape);
         }
      }
      // With paintInterior false only the outline strokes are drawn.
      if (paintInterior)
      {
         if (shape instanceof Drawable)
            ((Drawable) shape).drawSelf(g);
         else
            g.fill(shape);   
      }   
   }

   private void createStrokes()
   {
      strokes =
         StrokeFactory.createStrokes(
            2 * strokeWidth, 
            spacing, 
            colors.length);
   }
}
