package unnamed;

public class PortGridPanel
    extends SingleUplinkPort
{
    public PortGridPanel( Device device )
    {
        super( device );
        nextX = 72;
        rowY = 33;
        portGap = 1;
        groupGap = 10;
        slotList = device.getSlots();
        slotIterator = slotList.iterator();
        // Only the first slot's ports are laid out. next() throws if the device has no slots.
        slot = ( Slot ) slotIterator.next();

        ( ( BasePortPanel ) this ).ports = new PortView[slot.getPortCount()];

        for ( int i = 0; i < slot.getPortCount(); i++ ) {
            ( ( BasePortPanel ) this ).ports[i] = slot.getPort( i ).getView();
            ( ( BasePortPanel ) this ).ports[i].setBounds( nextX, rowY, ( ( BasePortPanel ) this ).ports[i].width,
                ( ( BasePortPanel ) this ).ports[i].height );
            ( ( BasePortPanel ) this ).ports[i].originX = nextX;
            ( ( BasePortPanel ) this ).ports[i].originY = rowY;
            nextX = nextX + ( ( BasePortPanel ) this ).ports[i].width + portGap;
            // extra gap after each group of eight ports
            if ( i == 7 || i == 15 ) {
                nextX += groupGap;
            }

            ( ( BasePortPanel ) this ).ports[i].setBackground( backgroundColor );
            add( ( ( BasePortPanel ) this ).ports[i] );
        }

    }

}
