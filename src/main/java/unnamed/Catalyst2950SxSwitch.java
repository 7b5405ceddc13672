package unnamed;

import java.awt.Image;

/**
 * The fixed slot holds 24 10/100 ports at indexes 0 to 23, with SX GBIC ports at indexes 24 and
 * 25.
 */
public final class Catalyst2950SxSwitch extends AbstractCatalyst2950Switch {
    public Catalyst2950SxSwitch(Cluster d, CmsApplet c) {
        super(d, c);

        // Set up sub elements for this device.
        modelName = "WS-C2950SX-24";
        label = "Catalyst 2950SX-24";

        // Set up first and only slot.
        Slot slot = Slot.create("Fixed", 0, this);

        // Add 24 10/100 ports.
        int i = 0;

        // Ports are added in pairs: even indexes get state 0 and odd indexes get state 1.
        while (i < 24) {
            slot.addPort(new TypedFastEthernetPort(this, 0, i + 1));
            slot.getPort(i).setState(0);
            slot.addPort(new TypedFastEthernetPort(this, 0, i + 2));
            slot.getPort(i + 1).setState(1);
            i += 2;
        }

        // Add 2 GBIC ports.
        for (i = 1; i <= 2; i++) {
            // Gigabit ports are numbered 1 and 2 within slot 0, although they sit after the 24
            // copper ports.
            final GbicGigabitEthernetPort gp = new GbicGigabitEthernetPort(this, 0, i);
            gp.setGbic(new GbicSxModule(gp));
            slot.addPort(gp);
        }

        // Add the slot.
        slots.add(0, slot);
    }

    /**
     * Get the vector image for this switch.
     */
    public Image getImage() {
        return session.getHook().getImage("c2950.gif");
    }

    public BasePortPanel getAppearance() {
        if (appearance == null) {
            appearance = new ButtonBoardPanel(this);
        }

        return appearance;
    }
}
