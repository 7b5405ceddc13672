package unnamed;

/**
 * Front panel view of a 24-port switch. It uses the ports of the first
 * <code>Slot</code>.
 * <p>
 **/
public class Switch24Panel extends PortPanelBase {
  /**
   * Creates an object of type Switch24Panel.
   **/
  public Switch24Panel( Device owner ) {
    super( owner );

    cursorX = 72;
    cursorY = 33;
    spacing = 1;
    groupGap = 5;

    slots = owner.getSlots();
    slotIterator = slots.iterator();
    firstSlot = ( Slot )slotIterator.next();
    ((BasePortPanel) this).ports = new PortView[ firstSlot.getPortCount() ];

    // One row of cells with a gap after ports 8 and 16, giving groups of eight.
    for ( int i = 0; i < firstSlot.getPortCount(); i++ ) {
      ((BasePortPanel) this).ports[i] = firstSlot.getPort( i ).getPanel();
      ((BasePortPanel) this).ports[i].setBounds( cursorX, cursorY, ((BasePortPanel) this
        ).ports[i].cellWidth, ((BasePortPanel) this).ports[i].cellHeight );
      ((BasePortPanel) this).ports[i].setBackground( backgroundColor );
      add( ((BasePortPanel) this).ports[i] );
      cursorX += ((BasePortPanel) this).ports[i].cellWidth + spacing;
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
