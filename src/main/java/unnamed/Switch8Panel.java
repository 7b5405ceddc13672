/*
 * Places the first slot's port views in one row starting at x 72, then adds razor states to
 * LED-icon ports on each LED update. super.onChange must run first, because it stores the new
 * razorStates that the loop reads.
 */
package unnamed;

public class Switch8Panel extends SwitchFrontPanel {

  public Switch8Panel( Device owner ) {
    super( owner );

    cursorX = 72;
    cursorY = 33;
    spacing = 35;

    portList = owner.getSlots();
    portIterator = portList.iterator();
    slot = ( Slot )portIterator.next();
    ((BasePortPanel) this).primaryViews = new PortView[ slot.getPortCount() ];

    for ( int i = 0; i < slot.getPortCount(); i++ ) {
      ((BasePortPanel) this).primaryViews[i] = slot.getPort( i ).getPanel();
      ((BasePortPanel) this).primaryViews[i].setBounds( cursorX, cursorY, 47, 38 );
      ((BasePortPanel) this).primaryViews[i].originX = cursorX;
      ((BasePortPanel) this).primaryViews[i].originY = cursorY;
      cursorX += ((BasePortPanel) this).primaryViews[i].width + spacing;
      ((BasePortPanel) this).primaryViews[i].setBackground( backgroundColor );
      add( ((BasePortPanel) this).primaryViews[i] );
    }
  }
  
  public void onChange( LedData ledStatus ) {
	super.onChange( ledStatus );
	// Only PortLedIcon views consume razor pairs, in order. If views 0 and 2 are icons, view 0
	// gets entries 0 and 1 and view 2 gets entries 2 and 3.
	int razorCount = 0;
	for ( int i = 0; i < 8; i++ ) {
      // port LED icons also take the razor states.
      if ( ((BasePortPanel) this).primaryViews[i] instanceof PortLedIcon ) {
        ((PortLedIcon)(((BasePortPanel) this).primaryViews[i])).setRazorStates( razorStates[razorCount],
          razorStates[razorCount +1] );
        razorCount += 2;
      }
    }
  }

}
