/*
 * Shows status text in a JLabel with a slightly smaller font, top alignment and an opaque
 * background. setHighlighted switches it to a fixed colour pair and back to the colours captured
 * at construction, and every background change is also pushed to the parent container.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

class StatusLabel extends JLabel 
{
  /**
   * Background used while highlighted; white text goes with it.
   */
  private final Color HIGHLIGHT_COLOR = new Color (0, 0, 130); // default
  /**
   * Captured when construction ends and restored on unhighlight; they are public, so other code
   * can change what restoring brings back.
   */
  public Color savedBackground,
               savedForeground;

  /////////////////////////////////////////////////////////////////////
  //
  // constructor
  //
  /////////////////////////////////////////////////////////////////////

  public StatusLabel ()
  { 
    setForeground (ViewManager.getBlackColor ()); 
    // Two points smaller than the default label font.
    setFont (getFont ().deriveFont (getFont ().getSize () - 2.0f));
    setVerticalAlignment (SwingConstants.TOP);
    // Without opacity the label would not paint the backgrounds set below.
    setOpaque (true);
    // Captured after all setup, so unhighlighting returns to these starting colours.
    savedBackground = getBackground (); 
    savedForeground = getForeground (); 
  }

  public StatusLabel (String title)
  { this (); setText (title); }

  /////////////////////////////////////////////////////////////////////
  //
  // component override functions
  //
  /////////////////////////////////////////////////////////////////////

  public void setBackground (Color color)
  { 
    // A label without a parent throws here; the exception is swallowed and only the label itself
    // changes colour.
    try
    { getParent ().setBackground (color); } 
    catch (NullPointerException npe) {}

    super.setBackground (color); 
  }
  
  /////////////////////////////////////////////////////////////////////
  //
  // custom function
  //
  /////////////////////////////////////////////////////////////////////

  public void setHighlighted (boolean highlighted)
  {
    if (highlighted)
    {
      setBackground (HIGHLIGHT_COLOR);
      setForeground (Color.white);
    } else
    { 
      // Restores only when both saved colours exist; if either was set to null, unhighlighting
      // leaves the current colours.
      if (savedBackground != null &&
          savedForeground != null)
      {
        setBackground (savedBackground);
        setForeground (savedForeground);
      }
    }
  }
}
