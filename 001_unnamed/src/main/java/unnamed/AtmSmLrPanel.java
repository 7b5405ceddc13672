package unnamed;

/**
 * Row that lays out one cell per port, left to right, beginning at x = 110.
 */
public class AtmSmLrPanel extends RowBase {
    public AtmSmLrPanel(Slot slot) {
        super(slot);

        x = 110;
        y = 0;

        title = slot.getTypeName() + " ATM SM-LR";

        cells = new BasePortPanel[slot.getPortCount()];

        for(int i = 0; i < slot.getPortCount(); i++) {
            cells[i] = slot.getPort(i).getCell();

            // Each cell is 6 pixels taller than its own cellHeight.
            cells[i].setBounds(x, y, cells[i].cellWidth,
                cells[i].cellHeight + 6);

            // With width 20 and a gap of 4, the cells start at x 110, 134, 158 and so on.
            x += (cells[i].cellWidth + gap);

            cells[i].setBackground(textColor);
            add(cells[i]);
        }


    }
}
