package unnamed;

/**
 * Front panel view of a 24-port switch. It uses the ports of the first
 * <code>Slot</code>.
 * <p>
 **/
public class Switch24Panel extends SwitchFrontPanel {
  /**
   * Creates an object of type Switch24Panel.
   **/
  public Switch24Panel( Device owner ) {
    super( owner );

    cursorX = 72;
    cursorY = 33;
    spacing = 1;
    groupGap = 5;

    portList = owner.getSlots();
    portIterator = portList.iterator();
    slot = ( Slot )portIterator.next();
    ((BasePortPanel) this).primaryViews = new PortView[ slot.getPortCount() ];

    // One row of cells with a gap after ports 8 and 16, giving groups of eight.
    for ( int i = 0; i < slot.getPortCount(); i++ ) {
      ((BasePortPanel) this).primaryViews[i] = slot.getPort( i ).getPanel();
      ((BasePortPanel) this).primaryViews[i].setBounds( cursorX, cursorY, ((BasePortPanel) this
        ).primaryViews[i].width, ((BasePortPanel) this).primaryViews[i].height );
      ((BasePortPanel) this).primaryViews[i].setBackground( backgroundColor );
      add( ((BasePortPanel) this).primaryViews[i] );
      cursorX += ((BasePortPanel) this).primaryViews[i].width + spacing;
      if ( i == 7 || i == 15 ) {
        cursorX += groupGap;
      } else if ( i == 23 ) {
        // After the 24th port the cursor jumps to x = 635, so any further ports start at a fixed
        // position.
        cursorX = 635;
      }
    }
  }
}
