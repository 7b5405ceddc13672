package unnamed;

import java.awt.Image;

/**
 * The Catalyst WS-C1912C: twelve Ethernet ports, a fiber and a copper Fast Ethernet uplink, all in
 * fixed slot 0.
 */
public final class Catalyst1912CSwitch extends Series1900Switch
{
    /**
     * Shared by all instances of this model, like the other 1900 models.
     */
    private static CiscoCatalyst1912Device sharedModel = null;

    public Catalyst1912CSwitch(Cluster cluster, CmsApplet session)
    {
        super(cluster, session);
        modelName = "WS-C1912C";
        label = "Catalyst " + modelName;

        Slot fixed = Slot.create("Fixed", 0, this);
        for (int i = 0; i < 12; ++i)
        {
            fixed.addPort(new EthernetPort(this, 0, i + 1));
        }
        // The uplinks are numbered 1 and 2 in slot 0, after the twelve Ethernet ports.
        fixed.addPort(new FiberFastEthernetPort(this, 0, 1));
        fixed.addPort(new FastEthernetPort3(this, 0, 2));
        slots.add(0, fixed);
    }

    public CliDevice getCli()
    {
        // The driver is created once and then reused by every instance of this model, whatever its
        // host.
        if (sharedModel == null)
        {
            // An empty host returns null without storing anything, so a later call with a host
            // still creates the driver.
            if ((host == null) || host.equals(""))
            {
                return null;
            }

            sharedModel = new CiscoCatalyst1912Device(host, port, file);
        }
        return sharedModel;
    }

    public Image getImage()
    {
        return session.getHook().getImage("c2900.gif");
    }

    public BasePortPanel getAppearance()
    {
        if (appearance == null)
        {
            appearance = new Switch24Panel(this);
        }
        return appearance;
    }
}
