/*
 * Holds one Shape together with fill, stroke and outline colors, three paints and an alpha level.
 * The constructors keep black for every argument passed as null. setAlpha rewrites all three
 * colors with the new alpha and keeps their RGB.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;

public class ShapeStyle {

  // A Shape plus the colors and paints to draw it with
  protected Shape     shape;
  protected Color     fillColor    = Color.black,
                      strokeColor  = Color.black,
                      outlineColor = Color.black;
  /**
   * Starts at 255, matching the opaque black defaults; changed only through setAlpha.
   */
  protected int       alpha        = 255;
  protected Paint     fillPaint    = Color.black,
                      strokePaint  = Color.black,
                      paint        = Color.black;

  public ShapeStyle(Shape shape) { //---------------------------------------------------------------------------------------------
    this(shape, null, null, null, 
         null, null, null);
  }

  /**
   * A null argument leaves its field at black; shape is stored as given, even when it is null.
   */
  public ShapeStyle(Shape shape, Color fill_c, Color stroke_c, Color outline_c, 
                                 Paint fill_p, Paint stroke_p, Paint p) { //----------------------------------------------------------------------------
    this.shape        = shape;
    if (fill_c     != null) fillColor    = fill_c;
    if (stroke_c   != null) strokeColor  = stroke_c;
    if (outline_c  != null) outlineColor = outline_c;
    if (fill_p     != null) fillPaint    = fill_p;
    if (stroke_p   != null) strokePaint  = stroke_p;
    if (p          != null) paint        = p;
  }

  /**
   * Fills with whatever paint g currently has; the stored colors and paints are not applied here.
   */
  public void fillShape(Graphics2D g) { //------------------------------------------------------------------------------------------
    g.fill(shape);
  } 

  public final int getAlpha() { //------------------------------------------------------------------------------------------------
    return alpha;
  }
  
  public final Paint getPaint() {
    return paint;
  }
  
  public final Color getFillColor() {
    return fillColor;
  }

  public final Color getStrokeColor() { //----------------------------------------------------------------------------------------
    return strokeColor;
  }

  public final Color getOutlineColor() { //---------------------------------------------------------------------------------------
    return outlineColor;
  }

  /**
   * Values outside 0 to 255 become 255, so -1 and 300 both give opaque colors.
   */
  public void setAlpha(int value) { //--------------------------------------------------------------------------------------------
    alpha = value;
    if (alpha > 255 || alpha < 0)  alpha = 255; 
    Color   old_color = getFillColor();  // apply the new alpha to all three colors
    // << binds tighter than &, which binds tighter than ^, so this keeps the low 24 RGB bits and
    // puts alpha in the top byte: red 0xFF0000 with alpha 128 becomes 0x80FF0000.
    setFillColor(new Color(old_color.getRGB() & 0x00ffffff ^ alpha << 24, true));
    old_color = getStrokeColor();  
    setStrokeColor(new Color(old_color.getRGB() & 0x00ffffff ^ alpha << 24, true));
    old_color = getOutlineColor();  
    setOutlineColor(new Color(old_color.getRGB() & 0x00ffffff ^ alpha << 24, true));
  }

  public final void setFillColor(Color new_color) { //----------------------------------------------------------------------------
    fillColor = new_color;
  }

  public final void setStrokeColor(Color new_color) { //--------------------------------------------------------------------------
    strokeColor = new_color;
  }

  public final void setOutlineColor(Color new_color) { //-------------------------------------------------------------------------
    outlineColor = new_color;
  }

} //============================================================================================================================
