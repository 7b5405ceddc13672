package unnamed;

public class AtmCardPanel
    extends BaseRow
{
    public AtmCardPanel( Slot slot )
    {
        super( slot );
        nextX = 110;
        rowY = 0;
        title = slot.getTypeName() + " ATM SM-LR";
        ports = new BasePortPanel[slot.getPortCount()];

        for ( int i = 0; i < slot.getPortCount(); i++ ) {
            ports[i] = slot.getPort( i ).getView();
            // Each view is made 6 pixels taller than its port height.
            ports[i].setBounds( nextX, rowY, ports[i].width, ports[i].height + 6 );
            nextX = nextX + ports[i].width + portGap;
            ports[i].setBackground( backgroundColor );
            add( ports[i] );
        }

    }

}
