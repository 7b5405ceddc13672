package unnamed;

import java.awt.Image;

/**
 * This class abstracts the Cisco Catalyst 2912LRE(Long Reach Ethernet) switch
 */
public final class Catalyst2912LreSwitch extends AbstractLreSwitch {
    /**
     * Constructor
     * @param d Cluster
     * @param c Parent adapter
     */
    public Catalyst2912LreSwitch(Cluster d, CmsApplet c) {
        // The parent constructor runs first; the tags, names and slot set below then add to or
        // replace its setup.
        super(d, c);

        // Add the context menu.
        menuItems.add(">Device>LRE Profiles...");

        // Add tags to navigation tree.
        menuItems.add("is_vdsl_switch");

        modelName = "WS-C2912-LRE-XL";
        label = "Catalyst 2912-LRE-XL";

        // Set up first and only slot.
        Slot slot = Slot.create("Fixed", 0, this);

        // Add 4 TX ports.
        for (int i = 1; i <= 4; i++) {
            slot.addPort(new TypedFastEthernetPort(this, 0, i));
            // State 2 is applied to the four TX ports only; the LRE ports keep whatever default
            // state the port class gives them.
            slot.getPort(i - 1).setState(2);
        }

        // Add 12 LRE ports.
        for (int i = 1; i <= 12; i++) {
            // LRE ports go in at slot indexes 4 to 15, after the four TX ports, so their port
            // numbers 1 to 12 do not match their indexes.
            slot.addPort(new LongReachEthernetPort(this, 0, i));
        }

        slots.add(0, slot);
    }

    /**
     * Get the vector image for this switch.
     */
    public Image getImage() {
    	return session.getHook().getImage("c3500.gif");
    }

    /**
     * The visual panel for this switch.
     */
    public BasePortPanel getAppearance() {
        if (appearance == null) {
            appearance = new C3500LreChassisPanel(this);
        }

        return appearance;
    }

    /**
     * Applies the LED data, then sets a blank port LED buffer.
     * @param ledData LED data
     */
    protected void initLedData(LedData ledData) {
        // The buffer is replaced after the parent has applied the data, so later readers see 16
        // cleared entries, one per port (4 TX plus 12 LRE).
        super.initLedData(ledData);

        ((LedState) ledData).states = new byte[16];
    }

    /**
     * Get a blank port LED buffer.
     * @return port LEDs
     */
    protected byte[] getPortLedBuffer() {
        // Each call returns a fresh 16-entry array, one entry per port, so callers never share a
        // buffer.
        return new byte[16];
    }
}
