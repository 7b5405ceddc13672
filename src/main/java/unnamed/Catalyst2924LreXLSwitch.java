package unnamed;

import java.awt.Image;

/**
 *  The main class for <b>Catalyst 2924-LRE-XL</b> device. This device has 28
 *  front panel connectors made up of 24 LRE ports and 4 ethernet ports.
 *
 */
public final class Catalyst2924LreXLSwitch extends AbstractLreSwitch {

    public Catalyst2924LreXLSwitch(Cluster cluster, CmsApplet hook) {
        super(cluster, hook);

        // Two menu entries are added ahead of the superclass defaults.
        menuItems.add(">Device>LRE Profiles...");
        menuItems.add("is_vdsl_switch");

        modelName = "WS-C2924-LRE-XL";

        // This is what gets displayed on panels and trees it must
        // be prettified.  It usually starts with Catalyst.
        label = "Catalyst 2924-LRE-XL";

        Slot fixed = Slot.create("Fixed", 0, this);

        // Ethernet ports 1 to 4 occupy positions 0 to 3; LRE ports 1 to 24 follow at positions 4
        // to 27, so the slot holds 28 ports.
        for (int i = 1; i <= 4; i++) {
            fixed.addPort(new TypedFastEthernetPort(this, 0, i));
            // Only the four Ethernet ports have their state set here.
            fixed.getPort(i - 1).setState(2);
        }

        for (int i = 1; i <= 24; i++) {
            fixed.addPort(new LongReachEthernetPort(this, 0, i));
        }

        slots.add(0, fixed);
    }


    public Image getImage() {
        return session.getHook().getImage("c3500.gif");
    }


    /**
     *  Method to return the data source object responsible for maintaining the
     *  device interfaces.
     *
     * @return    The data source panel.
     */
    public BasePortPanel getAppearance() {
        if (appearance == null) {
            appearance = new C3500LreChassisPanel(this);
        }
        return appearance;
    }


    /**
     *  Sizes the port LED buffer for the 28 ports.
     *
     * @param  data
     */
    protected void initLedData(LedData data) {
        // The superclass initialisation runs first, then its port LED buffer is replaced by one
        // sized for 28 ports.
        super.initLedData(data);
        ((LedState) data).states = new byte[28];
    }


    /**
     *  Creates a port LED buffer for the 28 ports.
     *
     * @return
     */
    protected byte[] getPortLedBuffer() {
        // Returns a new 28-entry buffer on every call; nothing is shared between calls.
        return new byte[28];
    }

}
