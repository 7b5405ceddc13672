package unnamed;

import java.awt.Graphics2D;

//
// Interface that object implements to make it viewable on the screen.
//

public interface Drawable
{
  public ShapeStyle getStyle ();
  /**
   * Paints the object with the given graphics in its current state.
   */
  public void drawSelf (Graphics2D g2d); 
}
