package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

/**
 * This class provides a base for all specific types of switch front panel
 * views.
 * <p>
 **/
public class SwitchFrontPanel extends SwitchPanel {

  int baseX, baseY, rpsX, rpsY, statusX, statusY, speedX, speedY, duplexX, duplexY, razorX, razorY;

  byte[] ledStates;

  /**
   * Base panel with fixed LED positions, each one 7 pixels lower and 1 pixel further left than the
   * last, and a mode button at the left edge.
   */
  public SwitchFrontPanel( Device owner ) {
    super( owner );

    baseX = 45;
    baseY = 37;
    rpsX = 45;
    rpsY = 44;
    statusX = 44;
    statusY = 51;
    speedX = 43;
    speedY = 58;
    duplexX = 42;
    duplexY = 65;
    razorX = 41;
    razorY = 72;

    buttonX = 2;
    buttonY = 60;
    buttonHeight = 10;
    buttonWidth = 15;

    ledWidth = 6;
    ledHeight = 2;
    rowImagesSource = boundsD;

    cursorX = 71;
    cursorY = 23;
    spacing = 1;
    groupGap = 40;

    backgroundColor = new Color( 82, 115, 140 );
    buttonColor = new Color( 115, 132, 165 );
    ((BasePortPanel) this).imgHeight = ((BasePortPanel) this).backImage.getHeight( this );
    ((BasePortPanel) this).imgWidth = ((BasePortPanel) this).backImage.getWidth( this );

    ((BasePortPanel) this).button.setBounds( buttonX, buttonY, buttonWidth, buttonHeight );
    ((BasePortPanel) this).button.setBackground( buttonColor );

    add( ((BasePortPanel) this).button );
    ((BasePortPanel) this).button.addActionListener( this );
    ((BasePortPanel) this).button.addMouseListener( this );
  }

  /**
   * Three modes here, cycling 0 to 2 and back to 0.
   */
  public void actionPerformed( ActionEvent ae ) {
	if( isEditable( ( Component )ae.getSource() ) ){
		mode = ((BasePortPanel) this).device.getPortIndex();
		if ( mode == 2 ) {
		  mode = 0;
		} else {
		  mode++;
		}
		((BasePortPanel) this).device.setPortIndex( mode );
		repaint();
		switch ( mode ) {
		case 0:
		  setPortStates( statusStates );
		  break;
		case 1:
		  // Mode 1 loads duplex states while paintComponent lights the speed LED; in mode 2 it is
		  // the other way round.
		  setPortStates( duplexStates );
		  break;
		case 2:
		  setPortStates( speedStates );
		  break;
		}
	}//if
  }

  /**
   * This method sets up the graphics objects for the panel, and later draws
   * them on the screen.
   * <p>
   * @param g The graphics object required to draw onto an AWT Component.
   **/
  public void paintComponent( Graphics g ) {
    super.paintComponent( g );
    g.drawImage( greenLed, baseX, baseY, ledWidth, ledHeight, this );
    try {
      if ( rpsState == 1 ) {
        g.drawImage( greenLed, rpsX, rpsY, ledWidth, ledHeight, this );
      } else if ( rpsState == 2 ) {
        g.drawImage( amberLed, rpsX, rpsY, ledWidth, ledHeight, this );
      } else if ( rpsState == 5 ) {
        g.drawImage( blinkGreenLed, rpsX, rpsY, ledWidth, ledHeight, this );
      } else if ( rpsState == 6 ) {
        g.drawImage( rpsBlinkAmberLed, rpsX, rpsY, ledWidth, ledHeight, this );
      } else {
        /*
         * This means that the state should be shown as no led.
         */
        g.drawImage( blackLed, rpsX, rpsY, ledWidth, ledHeight, this );
      }
    } catch ( Exception e ) { }
    switch ( mode ) {
    case 0:
      g.drawImage( greenLed, statusX, statusY, ledWidth, ledHeight, this );
      g.drawImage( blackLed, speedX, speedY, ledWidth, ledHeight, this );
      g.drawImage( blackLed, duplexX, duplexY, ledWidth, ledHeight, this );
      break;
    case 1:
      g.drawImage( blackLed, statusX, statusY, ledWidth, ledHeight, this );
      g.drawImage( greenLed, speedX, speedY, ledWidth, ledHeight, this );
      g.drawImage( blackLed, duplexX, duplexY, ledWidth, ledHeight, this );
      break;
    case 2:
      g.drawImage( blackLed, statusX, statusY, ledWidth, ledHeight, this );
      g.drawImage( blackLed, speedX, speedY, ledWidth, ledHeight, this );
      g.drawImage( greenLed, duplexX, duplexY, ledWidth, ledHeight, this );
      break;
    }
  }

  /**
   * Updates the status of the switch front panel given a provided mode.
   * Should be called when the mode state changes.
   * @param states the LED states, one per port.
   **/
  protected void setPortStates( byte[] states ) {
    int razorCount = 0;
    for ( int i = 0; i < ((BasePortPanel) this).primaryViews.length; i++ ) {
      ((BasePortPanel) this).primaryViews[i].setLedState( states[i] );
      // port LED icons also take the razor states.
      if ( ((BasePortPanel) this).primaryViews[i] instanceof PortLedIcon ) {
        ((BasePortPanel) this).primaryViews[i].setRazorStates( razorStates[razorCount],
            razorStates[razorCount + 1]);
        razorCount += 2;
      }
    }
  }

  /** 
   * Paints the child components only.
   */ 

  public void update(Graphics g) 
  { 
    paintComponents(g); 
  } 
  
  public void onChange( LedData ledData ) {
	// Only the first rps entry is read; it sets the RPS LED colour in paintComponent.
	rpsState = ledData.rps[0];
    statusStates = ledData.status;
    speedStates = ledData.speed;
    duplexStates = ledData.duplex;
    razorStates = ledData.razor;
    for ( int i = 0; i < ((BasePortPanel) this).primaryViews.length; i++ ) {
      // The mode picks which stored array drives each port's LED; the same mode-to-array mapping
      // as actionPerformed.
      switch ( mode ) {
      case 0:
        ((BasePortPanel) this).primaryViews[i].setLedState( statusStates[i] );
        break;
      case 1:
        ((BasePortPanel) this).primaryViews[i].setLedState( duplexStates[i] );
        break;
      case 2:
        ((BasePortPanel) this).primaryViews[i].setLedState( speedStates[i] );
        break;
      }
      ((BasePortPanel) this).primaryViews[i].repaint();
    }
  }

}
