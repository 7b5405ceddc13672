/*
 * Models the 2924M-XL: the constructor puts 24 Fast Ethernet ports, each set to state 2, in fixed
 * slot 0, and the button panel is built on first request, then reused.
 */
package unnamed;

import java.awt.Image;

/**
 * The Catalyst 2924M-XL: 24 Fast Ethernet ports in the fixed slot and two module slots.
 */
public final class Catalyst2924MXLSwitch extends CommonSwitch {

    public Catalyst2924MXLSwitch(Cluster d, CmsApplet session) {
        super(d, session);

        modelName = "WS-C2924M-XL";
        label = "Catalyst 2924M-XL";

        memorySize = 8;

        Slot slot = Slot.create("Fixed", 0, this);

        for (int i = 0; i < 24; i++) {
            slot.addPort(new TypedFastEthernetPort(this, 0, i + 1));
            // Ports fill the slot from index 0, so getPort(i) is the port just added.
            slot.getPort(i).setState(2);
        }

        slots.add(0, slot);
    }

    public Image getImage() {
	return session.getHook().getImage("c2900m.gif");
    }

    public BasePortPanel getAppearance() {
        if (appearance == null) {
            appearance = new ButtonPanel(this);
        }

        return appearance;
    }
}
