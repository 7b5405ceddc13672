package unnamed;

/**
 * PortPanel is a fixed PortPanel, Cells and position are fixed.
 */
public class PortPanel extends RowBase {

    public PortPanel(Slot slot) {
        super(slot);

        // place each cell
        xOffset = 0;
        yOffset = 0;
        gap = 7;

        cells = new BasePortPanel[slot.getPortCount()];

        for (int i = 0; i < slot.getPortCount(); i++) {
            cells[i] = slot.getPort(i).getPanel();
            // Cells are laid out in one row, each 6 pixels taller than its panel, with a 7-pixel
            // gap; e.g. 20-wide cells sit at x 0, 27, 54.
            cells[i].setBounds(xOffset, yOffset, cells[i].width, cells[i].height + 6);
            xOffset += cells[i].width + gap;
            cells[i].setBackground(background) ;
            add(cells[i]);
        }
    }
}
