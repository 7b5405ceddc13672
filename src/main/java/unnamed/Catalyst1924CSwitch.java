package unnamed;

import java.awt.Image;

/**
 * Fixed model: 24 Ethernet ports numbered 1 to 24, then port 26 and uplink port 27; no port 25 is
 * created.
 */
public final class Catalyst1924CSwitch extends Series1900Switch {

/**
 * Catalyst 1924C with model name WS-C1924C and display
 * name Catalyst WS-C1924C.
 */

  private static CiscoCatalyst1900Device cliCache = null;

    public Catalyst1924CSwitch(Cluster cluster, CmsApplet applet) {
        super(cluster, applet);

        // Define the serial specific data.
        this.modelName = "WS-C1924C";
        this.label = "Catalyst WS-C1924C";

        // Add 24 Ethernet ports.
        Slot slot = Slot.create("Fixed", 0, this);

        for (int i = 0; i < 24; i ++) {
            slot.addPort(new EthernetPort(this, 0, i + 1));
        }

        // Add 1 FastEthernet port.
        slot.addPort(new FiberFastEthernetPort(this, 0, 26));

        // Add the uplink port.
        FastEthernetPort3 uplinkPort = new FastEthernetPort3(this, 0, 27);

        // The slot is registered before the uplink port is added; the same object is stored, so it
        // still ends with 26 ports.
        slots.add(0, slot);
        slot.addPort(uplinkPort);
    }

/**
 * @return A CliDevice object with access to the command-line
 * interface of this device.
 */

    public CliDevice getCli() {

        if (cliCache == null) {

            if (host == null || host.equals("")) {
                // host is not configured
                return null;
            }

            cliCache = new CiscoCatalyst1900Device(host, port, file);
        }

        return cliCache;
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
            appearance = new KeyRowPanel(this);
        }

        return appearance;
    }
}
