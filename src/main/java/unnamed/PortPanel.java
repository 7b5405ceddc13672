/*
 * Builds a fixed front-view row for a slot: each port's own panel is placed left to right at a
 * running x cursor, given the cell color, and added as a child.
 */
package unnamed;

/**
 * PortPanel is a fixed PortPanel, Cells and position are fixed.
 */
public class PortPanel extends ModulePanel {

    public PortPanel(Slot slot) {
        super(slot);

        // place each cell
        cursorX = 0;
        cursorY = 0;
        spacing = 7;

        primaryViews = new BasePortPanel[slot.getPortCount()];

        for (int i = 0; i < slot.getPortCount(); i++) {
            primaryViews[i] = slot.getPort(i).getPanel();
            primaryViews[i].setBounds(cursorX, cursorY, primaryViews[i].width, primaryViews[i].height + 6);
            // Each cell's width plus the 7-pixel spacing sets where the next starts; with
            // 40-pixel-wide cells, x runs 0, 47, 94.
            cursorX += primaryViews[i].width + spacing;
            primaryViews[i].setBackground(cellColor) ;
            add(primaryViews[i]);
        }
    }
}
