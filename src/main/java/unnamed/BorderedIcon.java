/*
 * Image icon that draws a stroked outline around its image and widens the reported size by the
 * border on each side. The outline shape is the convex hull of the image's pixels in the outline
 * color, or the image rectangle when no color is set or no hull is found. paintIcon builds that
 * shape and caches it, updateImage drops it, and a highlight fill can be painted over the result.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;

public class BorderedIcon extends ImageIcon
{
   private Color outlineColor;
   private float borderWidth;
   private float strokeWidth;
   
   private Color[] gradientColors = {};
   
   private StrokedShape cachedShape;
   private boolean highlighted;
   
   public BorderedIcon(Image image, Color outlineColor, float borderWidth, float strokeWidth)
   {
      this(image, null, outlineColor, borderWidth, strokeWidth);
   }
   
   public BorderedIcon(Image image, String description, Color outlineColor, float borderWidth, float strokeWidth)
   {
      super(image, description);
      this.outlineColor = outlineColor;
      this.borderWidth = borderWidth;
      this.strokeWidth = strokeWidth;
   }
   
   public BorderedIcon(BorderedIcon icon)
   {
      this(icon.getImage(), icon.getDescription(), icon.outlineColor, icon.borderWidth, icon.strokeWidth);
   }
   
   public int getIconHeight()
   {
      // The border is added on both sides after truncation to int; e.g. a 20-pixel image with
      // border width 3.5 reports 26.
      return super.getIconHeight() + 2 * (int) borderWidth; 
   }
   
   public int getIconWidth()
   {
      return super.getIconWidth() + 2 * (int) borderWidth; 
   }
   
   public boolean isHighlighted()
   {
      return highlighted;
   }
   
   public synchronized void paintIcon(Component c, Graphics g, int x, int y)
   {
      //The outline shape is built lazily and cleared by updateImage.
      
      Graphics2D g2 = (Graphics2D) g.create();
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      if (cachedShape == null)
      {
         Shape s = null;
         if (outlineColor != null)
            s = ImageUtils.convexHullOfColor(this.getImage(), c, outlineColor, 32);
         if (s == null)
         {
            s =
               new Rectangle2D.Double(
                  0.0, 
                  0.0, 
                  getImage().getWidth(c), 
                  getImage().getHeight(c));
         }

         cachedShape = 
            new StrokedShape(s, gradientColors, borderWidth, strokeWidth);
      }
      // The outline is built at the image's own origin, so shifting by the border lines it up with
      // the image, which is drawn at the same offset.
      g2.translate(x + (int) borderWidth, y + (int) borderWidth);
      cachedShape.paint(g2, false);
      // The image is drawn on the original Graphics after the outline strokes, and the highlight
      // is then filled over both.
      super.paintIcon(c, g, x + (int) borderWidth, y + (int) borderWidth);
      if (isHighlighted())
      {
         g2.setPaint(ImageUtils.highlightColor);
         g2.fill(cachedShape);
      }
      g2.dispose();
   }
   
   public void updateImage(Image image, Color outlineColor)
   {     
      // Clearing the cached shape makes the next paint rebuild the outline for the new image and
      // color.
      cachedShape = null;
      this.outlineColor = outlineColor;
      setImage(image);
   }
   
   public void setHighlighted(boolean highlight)
   {
      highlighted = highlight;
   }
}
