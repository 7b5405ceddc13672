package unnamed;

import java.awt.Image;

/**
 *  <p>
 *
 *  The <b>Catalyst 2924-XL Switch</b> device object. This device has 24 front
 *  panel connectors.
 *
 * @see    AbstractFixedCatalyst2900XlSwitch - superclass
 */
public final class Catalyst2924XLSwitch extends AbstractFixedCatalyst2900XlSwitch {

    /**
     *  A constructor to create a 2924XL device.
     *
     * @param  cluster             The cluster instance the Device belongs to.
     * @param  hook
     */
    public Catalyst2924XLSwitch(Cluster cluster, CmsApplet hook) {
        super(cluster, hook);

        modelName = "WS-C2924-XL";

        // This is what gets displayed on panels and trees it must
        // be prettified.  It usually starts with Catalyst.
        label = "Catalyst 2924-XL";

        // The fixed slot holds 24 ports numbered 1 to 24 at positions 0 to 23.
        Slot fixed = Slot.create("Fixed", 0, this);

        for (int i = 0; i < 24; i++) {
            fixed.addPort(new TypedFastEthernetPort(this, 0, i + 1));
            // getPort uses a zero-based position, so position i holds port number i + 1.
            fixed.getPort(i).setState(2);
        }

        // Inserted at index 0 so the fixed slot is always the first slot.
        slots.add(0, fixed);
    }


    public Image getImage() {
        // Image loading goes through the container's hook.
        return session.getHook().getImage("c2900.gif");
    }


    /**
     *  Method to return the data source object responsible for maintaining the
     *  device interfaces.
     *
     * @return    The data source panel.
     */
    public BasePortPanel getAppearance() {
        if (appearance == null) {
            // The port panel is created lazily once and then reused.
            appearance = new PortRowLayout(this);
        }
        return appearance;
    }

}
