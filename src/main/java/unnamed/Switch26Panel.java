package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

/**
 * This class provides the front panel view of a 26-port switch.
 * <p>
 **/
public class Switch26Panel extends SwitchFrontPanel {
	
	/**
	 * The first 24 ports go in two rows of 12 columns, even indexes on top and odd below; the last
	 * two are placed apart at fixed positions.
	 */
	public Switch26Panel( Device owner ) {
		super( owner );
		cursorX = 72;
		portList = owner.getSlots();
		portIterator = portList.iterator();
		slot = (Slot)portIterator.next();
		((BasePortPanel) this).primaryViews = new PortView[ slot.getPortCount() ];

		// first 24 ports, laid out in two rows.
		for ( int i = 0; i < 24; i++ ) {
			((BasePortPanel) this).primaryViews[i] = slot.getPort( i ).getPanel();
			if ( i % 2 == 0 )
				cursorY = 23;
			else
				cursorY = 48;
			((BasePortPanel) this).primaryViews[i].originX = cursorX;
			((BasePortPanel) this).primaryViews[i].originY = cursorY;
			((BasePortPanel) this).primaryViews[i].setBounds( cursorX, cursorY, ((BasePortPanel) this
					).primaryViews[i].width, ((BasePortPanel) this).primaryViews[i].height
					+ 10 );
			((BasePortPanel) this).primaryViews[i].setBackground( backgroundColor );
			add( ((BasePortPanel) this).primaryViews[i] );
			// The cursor moves only after the odd (bottom) port, so each pair of ports shares one
			// column.
			if (i % 2 != 0) { 
				cursorX += ((BasePortPanel) this).primaryViews[i].width + spacing;
				// After column 12 (i == 11) an extra groupGap splits the ports into two groups of
				// six columns.
				if ( i == 11 )
					cursorX += groupGap;
			}
		}

		// last two ports.
		cursorX = 471;
		cursorY = 33;
		for ( int i = 24; i < 26; i++ ) {
			((BasePortPanel) this).primaryViews[i] = slot.getPort( i ).getPanel();
			((BasePortPanel) this).primaryViews[i].setBounds( cursorX, cursorY, 47, 38 );
			((BasePortPanel) this).primaryViews[i].setBackground( backgroundColor );
			add( ((BasePortPanel) this).primaryViews[i] );
			// The two extra ports sit 130 pixels apart, starting at x = 471.
			cursorX += 130;
		}
	}
	
	/**
	 * This panel has four modes, cycling 0 to 3 and back to 0.
	 */
	public void actionPerformed( ActionEvent ae ) {
		if( isEditable( ( Component )ae.getSource() ) ){
			mode = ((BasePortPanel) this).device.getPortIndex();
			if ( mode == 3 ) {
				mode = 0;
			} else {
				mode++;
			}
			((BasePortPanel) this).device.setPortIndex( mode );
			repaint();
			try {
				switch ( mode ) {
				case 0:
					setPortStates( speedStates );
					break;
				case 1:
					setPortStates( duplexStates );
					break;
				// Mode 2 loads speedStates, the same array as mode 0, while the LED drawn in
				// paintComponent is the duplex one.
				case 2:
					setPortStates( speedStates );
					break;
				case 3:
					// Mode 3 shows the per-port LED data kept by setPortsFromData.
					setPortStates( ledStates );
					break;
				}//switch( mode )
			}//try
			catch( Exception e ) {
			}
		}//if
	}
	
	/**
	 * This method sets up the graphics objects for the panel, and later draws
	 * them on the screen.
	 * <p>
	 * 
	 * @param g
	 *            The graphics object required to draw onto an AWT Component.
	 **/
	public void paintComponent( Graphics g ) {
		super.paintComponent( g );
		g.drawImage( ((BasePortPanel) this).device.getSession().getHook()
				.getImage( "C3500T-mode.gif" ), 2, 10, this );
		g.drawImage( greenLed, baseX, baseY, ledWidth, ledHeight, this );
		try {
			if ( rpsState == 1 ) {
				g.drawImage( greenLed, rpsX, rpsY, ledWidth, ledHeight, this );
			} else if ( rpsState == 2 ) {
				g.drawImage( amberLed, rpsX, rpsY, ledWidth, ledHeight, this );
			} else if ( rpsState == 5 ) {
				g.drawImage( blinkGreenLed, rpsX, rpsY, ledWidth, ledHeight,
						this );
			} else if ( rpsState == 6 ) {
				g.drawImage( rpsBlinkAmberLed, rpsX, rpsY, ledWidth, ledHeight, this );
			} else {
				/*
				 * This means that the state should be shown as no led.
				 */
				g.drawImage( blackLed, rpsX, rpsY, ledWidth, ledHeight, this );
			}
		} catch ( Exception e ) {
		}
		
		g.drawImage( blackLed, statusX, statusY, ledWidth, ledHeight, this );
		g.drawImage( blackLed, speedX, speedY, ledWidth, ledHeight, this );
		g.drawImage( blackLed, duplexX, duplexY, ledWidth, ledHeight, this );
		g.drawImage( blackLed, razorX, razorY, ledWidth, ledHeight, this );
		switch ( mode ) {
		case 0:
			g.drawImage( greenLed, statusX, statusY, ledWidth, ledHeight,
					this );
			break;
		case 1:
			g.drawImage( greenLed, speedX, speedY, ledWidth, ledHeight, this );
			break;
		case 2:
			g.drawImage( greenLed, duplexX, duplexY, ledWidth, ledHeight,
					this );
			break;
		case 3:
			g.drawImage( greenLed, razorX, razorY, ledWidth, ledHeight, this );
			break;
		}
	}//paintComponent( Graphics g )
	/**
	 * Updates the status of the switch front panel given a provided mode.
	 * Should be called when the mode state changes.
	 * 
	 * @param states
	 *            the LED states, one per port.
	 **/
	protected void setPortStates( byte states[] ) {
		// Razor states come in pairs, two per PortLedIcon, so the index moves by 2 for each one.
		int razorCount = 0;
		for ( int i = 0; i < ((BasePortPanel) this).primaryViews.length; i++ ) {
			((BasePortPanel) this).primaryViews[i].setLedState( states[i] );
			// port LED icons also take the razor states.
			if ( ((BasePortPanel) this).primaryViews[i] instanceof PortLedIcon ) {
				// In mode 3 both razor LEDs of a port repeat that port's own LED state.
				if ( mode == 3 ) {
					((BasePortPanel) this).primaryViews[i].setRazorStates( states[i], states[i] );
				} else {
					((BasePortPanel) this).primaryViews[i].setRazorStates( razorStates[razorCount],
							razorStates[razorCount + 1] );
					razorCount += 2;
				}
			}
			((BasePortPanel) this).primaryViews[i].repaint();
		}
	}//setPortStates( byte[] states )
	/**
	 * Applies the received LED data to the ports.
	 * 
	 * @param ledStatus
	 *            the LED states reported by the device.
	 **/
	public void onChange( LedData ledStatus ) {
		super.onChange( ledStatus );
		// keep the LED states used in port mode.
		ledStates = ( (LedStatusResult)ledStatus ).inlinePower;
		int razorCount = 0;
		// Fixed at 26 ports; the catch skips any index that the data or the port array lacks.
		for ( int i = 0; i < 26; i++ ) {
			try {
				switch ( mode ) {
				case 3:
					((BasePortPanel) this).primaryViews[i].setLedState( ledStates[i] );
					break;
				default:
					break;
				}
				//simply repaint the component, it may have been updated
				// already.
				((BasePortPanel) this).primaryViews[i].repaint();
			} catch ( Exception e ) {
			}
		}
		// Only ports 24 and 25 get razor pairs here, taken from the start of razorStates.
		for ( int i = 24; i < 26; i++ ) {
			// port LED icons also take the razor states.
			if ( ((BasePortPanel) this).primaryViews[i] instanceof PortLedIcon ) {
				( (PortLedIcon)( ((BasePortPanel) this).primaryViews[i] )
						).setRazorStates( razorStates[razorCount],
								razorStates[razorCount + 1] );
				razorCount += 2;
			}
		}
	}//setPortsFromData( LedData ledStatus )

}//class Switch26Panel
