/*
 * Module panel that places one port panel per slot port in a single row, starting at x 110 and
 * moving right by each panel's width plus the spacing.
 */
package unnamed;

public class AtmSmLrPanel extends ModulePanel {
    public AtmSmLrPanel(Slot slot) {
        super(slot);

        cursorX = 110;
        cursorY = 0;

        title = slot.getTypeName() + " ATM SM-LR";

        primaryViews = new BasePortPanel[slot.getPortCount()];

        for(int i = 0; i < slot.getPortCount(); i++) {
            primaryViews[i] = slot.getPort(i).getPanel();

            // Each port panel is made 6 pixels taller than its own height.
            primaryViews[i].setBounds(cursorX, cursorY, primaryViews[i].width,
                primaryViews[i].height + 6);

            cursorX += (primaryViews[i].width + spacing);

            primaryViews[i].setBackground(cellColor);
            add(primaryViews[i]);
        }


    }
}
