/*
 * Lays out the port views of the device's first slot in one row, starting at (72, 33) and
 * advancing by each view's width plus spacing.
 */
package unnamed;

public class ButtonGridPanel extends SwitchFrontPanel {

    int extraOffset = 0;

    public ButtonGridPanel(Device dev) {
        super(dev);
        cursorX = 72;
        cursorY = 33;
        groupGap = 5;
        spacing = 1;
        portList = dev.getSlots();

        portIterator = portList.iterator();
        // Only the first slot is laid out; an empty slot list makes next() throw.
        slot = (Slot) portIterator.next();

        primaryViews = new PortView[slot.getPortCount()];

        for (int i = 0; i < slot.getPortCount(); i++) {
            primaryViews[i] = slot.getPort(i).getPanel();
            primaryViews[i].setBounds(cursorX, cursorY, primaryViews[i].width, primaryViews[i].height + extraOffset);
            primaryViews[i].gridX = cursorX;
            primaryViews[i].gridY = cursorY;
            cursorX = cursorX + primaryViews[i].width + spacing;

            // After ports 7 and 15 a 5-pixel gap splits the row into groups; after port 21 spacing
            // grows to 3, and each later view is made 10 pixels taller.
            if (i == 7 || i == 15) {
                cursorX += groupGap;
            }

            if (i == 21) {
                spacing = 3;
                cursorX += groupGap;
                extraOffset = 10;
            }

            primaryViews[i].setBackground(backgroundColor);
            add(primaryViews[i]);
        }
    }
}
