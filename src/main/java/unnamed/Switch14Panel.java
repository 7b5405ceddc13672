/*
 * Lays out the port views of a device's first slot on a front panel and, on each change, passes
 * pairs of LED states to any LED icons among the last two ports.
 */
package unnamed;

public class Switch14Panel extends LedRowFrontPanel {

    public Switch14Panel(Device device) {
        super(device);

		cursorX = 72;
    	cursorY = 33;

        portList = device.getSlots();
        portIterator = portList.iterator();
        // Only the first slot is used, and a device with no slots makes next throw here.
        slot = (Slot)portIterator.next();

        // The array is sized from the slot, but the loops below index up to 13, so the slot needs
        // at least fourteen ports.
        primaryViews = new PortView[slot.getPortCount()];

        // the first twelve ports sit in two alternating rows
        for (int i=0; i<12; i++) {

            primaryViews[i] = slot.getPort(i).getPanel();

            // Even ports go on the upper row at y 23 and odd ports on the lower row at y 48, while
            // x advances only after an odd port, so ports 0 and 1 share x 72 and ports 2 and 3 sit
            // one width plus spacing further right.
            if (i % 2 == 0)
               cursorY = 23;
            else
               cursorY = 48;

            primaryViews[i].originX = cursorX;
            primaryViews[i].originY = cursorY;
            primaryViews[i].setBounds(cursorX, cursorY, primaryViews[i].width, primaryViews[i].height + 10);
            primaryViews[i].setBackground(backgroundColor);

            add(primaryViews[i]);

            if (i % 2 != 0)
               cursorX += primaryViews[i].width + spacing;
        }

		cursorX = 471;
    	cursorY = 33;

        for (int i=12; i<14; i++) {

            primaryViews[i] = slot.getPort(i).getPanel();

            primaryViews[i].originX = cursorX;
            primaryViews[i].originY = cursorY;
            primaryViews[i].setBounds(cursorX, cursorY, 47, 38);
            primaryViews[i].setBackground(backgroundColor);

            add(primaryViews[i]);

            // Ports 12 and 13 sit apart from the rows, at x 471 and 601, with fixed 47 by 38
            // bounds.
            cursorX += 130;

        }
    }

    public void onChange(LedData portData) {
    	super.onChange(portData);
       
        // j counts only LED icons, so if port 12 is not one, port 13 takes razorStates 0 and 1.
        int j = 0;
        
        // each LED icon among the last two ports takes the next pair of states
        for (int i=12; i<14; i++) {
            if (primaryViews[i] instanceof PortLedIcon) {
                primaryViews[i].setRazorStates(razorStates[j], razorStates[j+1]);
                j += 2;
            }
        }       
    }     
    
}
