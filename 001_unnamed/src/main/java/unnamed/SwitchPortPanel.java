package unnamed;

/**
 * Lays out a 12-port switch: ports 0 to 9 in two staggered rows, then two module ports at indexes
 * 10 and 11.
 */
public class SwitchPortPanel extends SwitchPortPanel2 {

    /**
     * Constructor
     *@param sw Switch device
     */
    public SwitchPortPanel(Device sw) {
        super(sw);

        final int sep = 35;
        final int baseY = 33;
        final int bumpY = 38;
        final int startX = 72;

        // Initialize my coordinates.
        nextX = startX;
        nextY = baseY;
        gap = sep;

        // Assume that there is only one slot for a multi-port
        // switch.
        slotList = sw.getSlots();
        // Only the first slot is used; the device must have at least one slot, and that slot must
        // have at least 12 ports.
        slotIterator = slotList.iterator();

        // Assume that the first one is only slot.
        currentSlot = (Slot) slotIterator.next();

        cells = new PortView[currentSlot.getPortCount()];

        //add top row ports
        for (int i = 0; i < 10; i += 2) {
            cells[i] = currentSlot.getPort(i).getPanel();
            cells[i].setBounds(nextX, nextY, 47, 38);
            nextX += 47 + gap;
            cells[i].setBackground(backgroundColor);
            add(cells[i]);
        }

        nextX = startX;
        nextY = baseY + bumpY;

        //add bottom row ports
        for (int i = 1; i < 10; i += 2) {
            cells[i] = currentSlot.getPort(i).getPanel();
            cells[i].setBounds(nextX, nextY, 47, 38);
            nextX += 47 + gap;
            cells[i].setBackground(backgroundColor);
            add(cells[i]);
        }

        //add module ports

        nextX = 500;
        nextY = 50 + 2;

        for (int i = 10; i < 12; i++) {
            cells[i] = currentSlot.getPort(i).getPanel();
            cells[i].setBounds(nextX, nextY, cells[i].width, cells[i].height);
            nextX += cells[i].width + gap;
            cells[i].setBackground(backgroundColor);
            add(cells[i]);
        }
    }

    public void onChange(LedData data) {
        super.onChange(data);

        // lightIndex advances by two only for PortLedIcon cells, so ledStates is read in pairs,
        // packed over those cells alone.
        int lightIndex = 0;

        for (int i = 0; i < 10; i++) {
            if (cells[i] instanceof PortLedIcon) {
                cells[i].setRazorStates(ledStates[lightIndex],
                    ledStates[lightIndex + 1]);
                lightIndex += 2;
            }
        }
    }
}
