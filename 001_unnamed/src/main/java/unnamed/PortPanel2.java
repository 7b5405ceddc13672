package unnamed;

/**
 * Builds its views from the first slot of the device only.
 */
public class PortPanel2 extends SingleUplinkPort {

    public PortPanel2(Device device) {
        super(device);

		x = 72;
    	y = 33;

        slots = device.getSlots();
        slotIterator = slots.iterator();
        // Uses only the first slot. next() throws NoSuchElementException if the device has no
        // slots.
        slot = (Slot)slotIterator.next();

        // The loops below fill indices 0 to 13, so the slot must report at least 14 ports.
        portViews = new PortView[slot.getPortCount()];

        // the first twelve ports sit in two alternating rows
        for (int i=0; i<12; i++) {

            portViews[i] = slot.getPort(i).getDevice();

            // Even indices go in the upper row (y 23) and odd indices in the lower row (y 48).
            if (i % 2 == 0)
               y = 23;
            else
               y = 48;

            portViews[i].x = x;
            portViews[i].y = y;
            portViews[i].setBounds(x, y, portViews[i].width, portViews[i].height + 10);
            portViews[i].setBackground(background);

            add(portViews[i]);

            // x moves on only after an odd index, so each even/odd pair shares one column.
            if (i % 2 != 0)
               x += portViews[i].width + gap;
        }

		x = 471;
    	y = 33;

        for (int i=12; i<14; i++) {

            portViews[i] = slot.getPort(i).getDevice();

            portViews[i].x = x;
            portViews[i].y = y;
            portViews[i].setBounds(x, y, 47, 38);
            portViews[i].setBackground(background);

            add(portViews[i]);

            // The last two ports have a fixed size of 47x38 and are placed 130 pixels apart.
            x += 130;

        }
    }

    public void onChange(LedData portData) {
    	super.onChange(portData);
       
        int j = 0;
        
        // each LED icon among the last two ports takes the next pair of states
        for (int i=12; i<14; i++) {
            if (portViews[i] instanceof PortLedIcon) {
                // j counts only the LED icons, so razorStates needs two entries for each icon
                // found among ports 12 and 13.
                portViews[i].setRazorStates(razorStates[j], razorStates[j+1]);
                j += 2;
            }
        }       
    }     
    
}
