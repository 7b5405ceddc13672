/*
 * Lays out the port views of the device's first slot in one row starting at (72, 33), one pixel
 * apart, with an extra 10-pixel gap after the eighth and sixteenth ports. Each view records its
 * position in originX and originY, takes backgroundColor and is added to this panel.
 */
package unnamed;

public class PortGridPanel
    extends LedRowFrontPanel
{
    public PortGridPanel( Device device )
    {
        super( device );
        cursorX = 72;
        cursorY = 33;
        spacing = 1;
        groupGap = 10;
        portList = device.getSlots();
        portIterator = portList.iterator();
        // Only the first slot's ports are laid out. next() throws if the device has no slots.
        slot = ( Slot ) portIterator.next();

        ( ( BasePortPanel ) this ).primaryViews = new PortView[slot.getPortCount()];

        for ( int i = 0; i < slot.getPortCount(); i++ ) {
            ( ( BasePortPanel ) this ).primaryViews[i] = slot.getPort( i ).getPanel();
            ( ( BasePortPanel ) this ).primaryViews[i].setBounds( cursorX, cursorY, ( ( BasePortPanel ) this ).primaryViews[i].width,
                ( ( BasePortPanel ) this ).primaryViews[i].height );
            ( ( BasePortPanel ) this ).primaryViews[i].originX = cursorX;
            ( ( BasePortPanel ) this ).primaryViews[i].originY = cursorY;
            // The next position is this view's width plus one pixel; with 20-pixel views the ninth
            // port starts at 72 + 8 × 21 + 10 = 250.
            cursorX = cursorX + ( ( BasePortPanel ) this ).primaryViews[i].width + spacing;
            // extra gap after each group of eight ports
            if ( i == 7 || i == 15 ) {
                // Only indices 7 and 15 get the gap, so ports after the sixteenth continue one
                // pixel apart.
                cursorX += groupGap;
            }

            ( ( BasePortPanel ) this ).primaryViews[i].setBackground( backgroundColor );
            add( ( ( BasePortPanel ) this ).primaryViews[i] );
        }

    }

}
