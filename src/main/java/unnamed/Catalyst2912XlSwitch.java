package unnamed;

import java.awt.Image;

/**
 * This class models the Catalyst 2912-XL switch.
 */
public final class Catalyst2912XlSwitch extends AbstractFixedCatalyst2900XlSwitch {
    /**
     * Constructor
     *@param  d  Cluster
     */
    public Catalyst2912XlSwitch(Cluster d, CmsApplet c) {
        super(d, c);

        // Set up sub elements for this device.
        modelName = "WS-C2912-XL";
        label = "Catalyst 2912-XL";

        // Set up first and only slot.
        Slot slot = Slot.create("Fixed", 0, this);

        // Add 12 10/100 ports.
        for (int i = 0; i < 12; i++) {
            slot.addPort(new TypedFastEthernetPort(this, 0, i + 1));
            slot.getPort(i).setState(2);
        }

        // Add the slot.
        slots.add(0, slot);
    }

    /**
     * Get the vector image for this switch.
     */
    public Image getImage() {
		return session.getHook().getImage("c2900.gif");
    }

    /**
     * The visual panel for this switch.
     */
    public BasePortPanel getAppearance() {
        // The panel is built lazily on first request and then reused on later calls.
        if(appearance == null) {
            appearance = new PortRowLayout(this);
        }

        return appearance;
    }
}
