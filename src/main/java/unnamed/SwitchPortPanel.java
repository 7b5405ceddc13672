package unnamed;

/**
 * Lays out a single-slot switch front: ports 0 to 9 alternate between two rows of 47x38 views, and
 * ports 10 and 11 sit to the right at their own size. On each LED change, it passes razor state
 * pairs to the LED icon views.
 */
public class SwitchPortPanel extends TallSwitchFrontPanel {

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
        cursorX = startX;
        cursorY = baseY;
        spacing = sep;

        // Assume that there is only one slot for a multi-port
        // switch.
        portList = sw.getSlots();
        portIterator = portList.iterator();

        // Assume that the first one is only slot.
        slot = (Slot) portIterator.next();

        // The array is sized to the slot's port count, and indexes 0 to 11 are filled below, so
        // the slot must hold at least 12 ports.
        primaryViews = new PortView[slot.getPortCount()];

        //add top row ports
        for (int i = 0; i < 10; i += 2) {
            primaryViews[i] = slot.getPort(i).getPanel();
            primaryViews[i].setBounds(cursorX, cursorY, 47, 38);
            // Each step is 47 + 35 = 82 pixels, so the even ports land at x = 72, 154, 236, 318
            // and 400.
            cursorX += 47 + spacing;
            primaryViews[i].setBackground(backgroundColor);
            add(primaryViews[i]);
        }

        cursorX = startX;
        // The odd ports reuse the same x positions 38 pixels lower (y = 71), so port 1 sits under
        // port 0.
        cursorY = baseY + bumpY;

        //add bottom row ports
        for (int i = 1; i < 10; i += 2) {
            primaryViews[i] = slot.getPort(i).getPanel();
            primaryViews[i].setBounds(cursorX, cursorY, 47, 38);
            cursorX += 47 + spacing;
            primaryViews[i].setBackground(backgroundColor);
            add(primaryViews[i]);
        }

        //add module ports

        cursorX = 500;
        cursorY = 50 + 2;

        for (int i = 10; i < 12; i++) {
            primaryViews[i] = slot.getPort(i).getPanel();
            primaryViews[i].setBounds(cursorX, cursorY, primaryViews[i].width, primaryViews[i].height);
            cursorX += primaryViews[i].width + spacing;
            primaryViews[i].setBackground(backgroundColor);
            add(primaryViews[i]);
        }
    }

    public void onChange(LedData data) {
        super.onChange(data);

        int lightIndex = 0;

        for (int i = 0; i < 10; i++) {
            if (primaryViews[i] instanceof PortLedIcon) {
                primaryViews[i].setRazorStates(razorStates[lightIndex],
                    razorStates[lightIndex + 1]);
                // Razor states are taken in pairs only for PortLedIcon views; other views do not
                // advance lightIndex.
                lightIndex += 2;
            }
        }
    }
}
