package unnamed;

import java.awt.Image;

/**
 * This class models the Catalyst2916M-XL switch.
 */
public final class Catalyst2916MXlSwitch extends CommonSwitch {
    /**
     * Constructor
     *@param  d  Cluster
     *@param  c  Parent adapter
     */
    public Catalyst2916MXlSwitch(Cluster d, CmsApplet c) {
        super(d, c);

        // Set up sub elements for this device.
        modelName = "WS-C2916M-XL";
        label = "Catalyst 2916M-XL";

        memorySize = 4;

        // Set up first and only slot.
        Slot slot = Slot.create("Fixed", 0, this);

        // Add 16 10/100 ports.
        for (int i = 0; i < 16; i++) {
            slot.addPort(new TypedFastEthernetPort(this, 0, i + 1));
            // Every port gets state 2.
            slot.getPort(i).setState(2);
        }

        // Add the slot.
        slots.add(0, slot);
    }

    /**
     * Get the vector image for this switch.
     */
    public Image getImage() {
	return session.getHook().getImage("c2900m.gif");
    }

    public BasePortPanel getAppearance() {
        // The panel is built lazily on first request and then reused on later calls.
        if (appearance == null) {
            appearance = new ButtonPanel(this);
        }

        return appearance;
    }
}
