package unnamed;

public class Switch8Panel extends SwitchFrontPanel {

  /**
   * All ports are in one row on the first slot, moved along by cell width plus 35 pixels.
   */
  public Switch8Panel( Device owner ) {
    super( owner );

    cursorX = 72;
    cursorY = 33;
    spacing = 35;

    slots = owner.getSlots();
    slotIterator = slots.iterator();
    firstSlot = ( Slot )slotIterator.next();
    ((BasePortPanel) this).ports = new PortView[ firstSlot.getPortCount() ];

    for ( int i = 0; i < firstSlot.getPortCount(); i++ ) {
      ((BasePortPanel) this).ports[i] = firstSlot.getPort( i ).getPanel();
      ((BasePortPanel) this).ports[i].setBounds( cursorX, cursorY, 47, 38 );
      ((BasePortPanel) this).ports[i].posX = cursorX;
      ((BasePortPanel) this).ports[i].posY = cursorY;
      cursorX += ((BasePortPanel) this).ports[i].cellWidth + spacing;
      ((BasePortPanel) this).ports[i].setBackground( backgroundColor );
      add( ((BasePortPanel) this).ports[i] );
    }
  }
  
  public void setPortsFromData( LedData ledStatus ) {
	super.setPortsFromData( ledStatus );
	int razorCount = 0;
	// Fixed at 8 ports; razor pairs go to PortLedIcon ports only, two entries each.
	for ( int i = 0; i < 8; i++ ) {
      // port LED icons also take the razor states.
      if ( ((BasePortPanel) this).ports[i] instanceof PortLedIcon ) {
        ((PortLedIcon)(((BasePortPanel) this).ports[i])).setRazorStates( razorStates[razorCount],
          razorStates[razorCount +1] );
        razorCount += 2;
      }
    }
  }

}
