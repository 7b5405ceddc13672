/*
 * Lays out the ports of the device's first slot in one row, starting at x 72 and y 33 with one
 * pixel between views, and adds each view to this panel.
 */
package unnamed;

public class KeyRowPanel extends SwitchFrontPanel {

    int yOffset = 0;

    public KeyRowPanel(Device device) {
        super(device);
        cursorX = 72;
        cursorY = 33;
        spacing = 1;
        groupGap = 5;
        portList = device.getSlots();
        portIterator = portList.iterator();
        slot = (Slot) portIterator.next();

        primaryViews = new PortView[slot.getPortCount()];
        for (int i = 0; i < slot.getPortCount(); i++) {
            primaryViews[i] = slot.getPort(i).getPanel();
            primaryViews[i].setBounds(cursorX, cursorY, primaryViews[i].width, primaryViews[i].height + yOffset);
            primaryViews[i].setBackground(backgroundColor);
            add(primaryViews[i]);
            cursorX = cursorX + primaryViews[i].width + spacing;
            // insert larger gap after each 8th port
            if (i == 7 || i == 15) {
                cursorX = cursorX + groupGap;
            } else if (i == 23) {
                // After port index 23 the row jumps to x 613, and index 24 alone gets its height
                // raised by 6 before yOffset returns to 0.
                cursorX = 613;
                yOffset = 6;
            } else if (i == 24) {
                yOffset = 0;
            }
        }

    }
}
