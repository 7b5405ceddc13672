package unnamed;

import java.awt.Image;

/**
 * Fixed model with 22 typed FastEthernet ports plus ports 23 and 24 as FastEthernetPort2.
 */
public final class Catalyst2924CXLSwitch extends AbstractFixedCatalyst2900XlSwitch {

/**
 * Catalyst 2924C-XL with model name WS-C2924C-XL and display
 * name Catalyst 2924C-XL.
 */

    public Catalyst2924CXLSwitch(Cluster cluster, CmsApplet applet) {
        super(cluster, applet);

        // Define the serial specific data.
        this.modelName = "WS-C2924C-XL";
        this.label = "Catalyst 2924C-XL";

        // Add 22 FastEthernet ports.
        Slot slot = Slot.create("Fixed", 0, this);

        for (int i = 0; i < 22; i ++) {
            // The loop index is 0-based, so the port number is i+1 while getPort(i) fetches the
            // port just added.
            slot.addPort(new TypedFastEthernetPort(this, 0, i + 1));
            slot.getPort(i).setState(2);
        }

        // Add ports 23 and 24.
        for (int i = 23; i < 25; i ++) {
            slot.addPort(new FastEthernetPort2(this, 0, i));
        }

        slots.add(0, slot);
    }

/**
 * @see Device#getImage
 */

    public Image getImage() {
        return session.getHook().getImage("c2900.gif");
    }

/**
 * @return The port panel in front view.
 */

    public BasePortPanel getAppearance() {

        if (appearance == null) {
            appearance = new ButtonGridPanel(this);
        }

        return appearance;
    }
}
