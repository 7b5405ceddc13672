package unnamed;

import java.awt.Image;

/**
 * unnamed.Ws1912Switch - provides configuration for Catalyst WS-C1912 switches.
 *
 */

public final class Ws1912Switch extends Series1900Switch
{

    /**
     * builds the switch and its fixed ports
     */
    public Ws1912Switch(Cluster context, CmsApplet applet)
    {
        // Model with twelve Ethernet ports plus two FastEthernet ports, all in fixed slot 0.
        super(context, applet);
        modelName = "WS-C1912";
        label = "Catalyst " + modelName;

        // populate the ports

        Slot fixed = Slot.create("Fixed", 0, this);
        for (int i = 0; i < 12; ++i)
        {
            // Port numbers are 1-based: Ethernet0/1 to Ethernet0/12.
            fixed.addPort(new EthernetPort(this, 0, i + 1));
        }
        fixed.addPort(new FastEthernetPort3(this, 0, 1));
        fixed.addPort(new FastEthernetPort3(this, 0, 2));
        slots.add(0, fixed);
    }

    /**
     * Gets the data management object for this device, or null if no host is set.
     */
    public CliDevice getCli()
    {
        // The CLI object is static and so shared by all instances of this model, using the first
        // host and credentials seen; with no host nothing is cached and null is returned.
        if (sharedModel == null)
        {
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

    /**
     * returns the device panel, creating it on first use
     */
    public BasePortPanel getAppearance()
    {
        if (appearance == null)
        {
            appearance = new Switch24Panel(this);
        }
        return appearance;
    }

    private static CiscoCatalyst1912Device sharedModel = null;
}
