/*
 * Lays out the slot's port views in one horizontal row from (110, 0). Each view gets cellColor and
 * is added to this panel, and the next view starts after the previous view's width plus spacing.
 */
package unnamed;

public class AtmCardPanel
    extends ModulePanel
{
    public AtmCardPanel( Slot slot )
    {
        super( slot );
        cursorX = 110;
        cursorY = 0;
        title = slot.getTypeName() + " ATM SM-LR";
        primaryViews = new BasePortPanel[slot.getPortCount()];

        for ( int i = 0; i < slot.getPortCount(); i++ ) {
            primaryViews[i] = slot.getPort( i ).getPanel();
            // Each view is made 6 pixels taller than its port height.
            primaryViews[i].setBounds( cursorX, cursorY, primaryViews[i].width, primaryViews[i].height + 6 );
            // For example, with spacing 4 and 30-pixel views starting at 110, the second view
            // starts at 144.
            cursorX = cursorX + primaryViews[i].width + spacing;
            primaryViews[i].setBackground( cellColor );
            add( primaryViews[i] );
        }

    }

}
