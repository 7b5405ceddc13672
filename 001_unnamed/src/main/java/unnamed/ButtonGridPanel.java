package unnamed;

/**
 * Lays out the first slot's ports left to right, with extra gaps after ports 7, 15 and 21.
 */
public class ButtonGridPanel extends ModeLedPanel {

    int extraOffset = 0;

    public ButtonGridPanel(Device dev) {
        super(dev);
        startX = 72;
        startY = 33;
        groupGap = 5;
        cellGap = 1;
        slots = dev.getSlots();

        slotIterator = slots.iterator();
        slot = (Slot) slotIterator.next();

        ports = new PortView[slot.getPortCount()];

        for (int i = 0; i < slot.getPortCount(); i++) {
            ports[i] = slot.getPort(i).getPortView();
            ports[i].setBounds(startX, startY, ports[i].width, ports[i].height + extraOffset);
            ports[i].gridX = startX;
            ports[i].gridY = startY;
            startX = startX + ports[i].width + cellGap;

            // Ports 0-7, 8-15 and 16-21 form groups of 8, 8 and 6, each followed by groupGap.
            if (i == 7 || i == 15) {
                startX += groupGap;
            }

            // From port 22 on, cells sit 3 apart and are 10 pixels taller, because the offset is
            // already set when the next port is laid out.
            if (i == 21) {
                cellGap = 3;
                startX += groupGap;
                extraOffset = 10;
            }

            ports[i].setBackground(backgroundColor);
            add(ports[i]);
        }
    }
}
