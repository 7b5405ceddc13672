package unnamed;

import java.awt.Image;

/**
 * Fixed 26-port model: ports 1 to 24 typed FastEthernet, ports 25 and 26 FiberFastEthernetPort.
 */
public final class Catalyst2950C24Switch extends AbstractCatalyst2950Switch {

/**
 * Catalyst 2950C-24 with model name WS-C2950C-24 and display
 * name Catalyst 2950C-24.
 */

    public Catalyst2950C24Switch(Cluster cluster, CmsApplet applet) {
        super(cluster, applet);

        // Define the serial specific data.
        this.modelName = "WS-C2950C-24";
        this.label = "Catalyst 2950C-24";

        // Add ports
        Slot slot = Slot.create("Fixed", 0, this);

        for (int i = 1; i <= 24; i ++) {
            slot.addPort(new TypedFastEthernetPort(this, 0, i));
            // Port i sits at index i-1 because numbering starts at 1 while the slot list starts at
            // 0.
            slot.getPort(i - 1).setState(2);
        }

        for (int i = 25; i <= 26; i ++) {
            slot.addPort(new FiberFastEthernetPort(this, 0, i));
        }

        slots.add(0, slot);
    }

/**
 * @see Device#getImage
 */

    public Image getImage() {
        return session.getHook().getImage("c2950.gif");
    }

/**
 * @return The port panel in front view.
 */

    public BasePortPanel getAppearance() {

        if (appearance == null) {
            appearance = new PortGridPanel(this);
        }

        return appearance;
    }
}
