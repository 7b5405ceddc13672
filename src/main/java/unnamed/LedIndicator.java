/*
 * Draws a port's LED image next to a short label made from its port name, and adds a two-pixel
 * outline while highlighted. setLedState changes the image according to a numeric state.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.ImageIcon;

/**
 * LED port view showing the port's speed label and an LED image.
 * <p>
 **/
public class LedIndicator extends PortView {

  public LedIndicator( SwitchPort port ) {
	super( port );
    labelX = 0;
    labelY = 0;

    textX = 4;
    textY = 17;
    portName = port.getName();

    // The label is the text after the first "/" plus "x", or "1x" when the name has no "/". A
    // two-character result gets a leading space, so "Gi0/2" gives " 2x".
    if ( portName.indexOf( "/" ) == -1 ) {
      labelText = "1x";
	} else {
      labelText = portName.substring( portName.indexOf("/") +1 ) + "x";
	}
	
    if ( labelText.length() == 2 )
      labelText = " " + labelText;
    
    iconImage = FrontPanelView.appContext.getHook().getImage( "cool.gif" );
    // The view is 90% of the default image's size, truncated to whole pixels.
    width = (int)( 0.9 * iconImage.getWidth( this ) );
    height = (int)( 0.9 * iconImage.getHeight( this ) );
    addMouseListener( this );
  }

  public void paintComponent( Graphics g ) {
	super.paintComponent( g );
    bounds = getBounds();
    size = bounds.getSize();

    if (hasHighlight()) {
      g.setColor( highlightColor );
      g.drawRect(0,0, size.width-1,size.height-1);
      g.drawRect(1,1, size.width-3,size.height-3);
    }	
  }

  public void setLedState( byte state ) {
	// States 1, 2, 3 and 5 each select their own image; any other value, 0 included, falls back to
	// the default image.
	if ( state == 1 ) {
	  icon = ( ImageIcon )FrontPanelView.appContext.getHook().getIcon( "green.gif" );
	} else if ( state == 2 ) {
	  icon = ( ImageIcon )FrontPanelView.appContext.getHook().getIcon( "amber.gif" );
	} else if ( state == 3 ) {
	  icon = ( ImageIcon )FrontPanelView.appContext.getHook().getIcon( "brown.gif" );
	} else if ( state == 5 ) {
	  icon = (ImageIcon) FrontPanelView.appContext.getHook()
			.getIcon("RJ45_BlinkGreen.gif");
	} else {
	  icon = ( ImageIcon )FrontPanelView.appContext.getHook().getIcon( "cool.gif" );
	}
	iconImage = icon.getImage();
  }

}
