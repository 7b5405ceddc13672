package unnamed;

/**
 * Single-row port panel: three groups of eight ports, then the remaining ports at a fixed x of
 * 613.
 */
public class KeyRowPanel extends PortPanelBase {

    int yOffset = 0;

    public KeyRowPanel(Device device) {
        super(device);
        x = 72;
        y = 33;
        spacing = 1;
        gap = 5;
        slots = device.getSlots();
        slotIterator = slots.iterator();
        firstSlot = (Slot) slotIterator.next();

        ports = new PortView[firstSlot.getPortCount()];
        for (int i = 0; i < firstSlot.getPortCount(); i++) {
            ports[i] = firstSlot.getPort(i).createView();
            // yOffset is read before the loop updates it, so only port 24 is drawn 6 pixels
            // taller.
            ports[i].setBounds(x, y, ports[i].cellW, ports[i].cellH + yOffset);
            ports[i].setBackground(backgroundColor);
            add(ports[i]);
            x = x + ports[i].cellW + spacing;
            // insert larger gap after each 8th port
            if (i == 7 || i == 15) {
                x = x + gap;
            } else if (i == 23) {
                // After port 23, x jumps to 613 rather than advancing.
                x = 613;
                yOffset = 6;
            } else if (i == 24) {
                yOffset = 0;
            }
        }

    }
}
