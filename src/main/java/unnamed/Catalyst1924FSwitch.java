package unnamed;

import java.awt.Image;

/**
 * This class models the Catalyst 1924F switch
 */
public final class Catalyst1924FSwitch extends Series1900Switch
{
    // Single CLI device shared by all instances.
    private static CiscoCatalyst1924FDevice cliDevice = null;

    /**
     * Constructor
     * @param d
     *            Cluster
     * @param c
     *            Parent adapter
     */
    public Catalyst1924FSwitch(Cluster d, CmsApplet c)
    {
	super(d, c);

	modelName = "WS-C1924F";
	label = "Catalyst WS-C1924F";

	// Set up first and only slot.
	Slot slot = Slot.create("Fixed", 0, this);

	// Add 24 10/100 ports plus two extra.
	int i = 0;

	// The 24 Ethernet ports take numbers 1 to 24, and the two uplinks are numbered 26 and 27,
	// skipping 25.
	while (i < 24)
	{
	    slot.addPort(new EthernetPort(this, 0, i + 1));
	    i++;
	}

	// Add two FastEthernet peripheral ports at the end
	// to serve as an uplink.
	slot.addPort(new FiberFastEthernetPort(this, 0, 26));
	slot.addPort(new FiberFastEthernetPort(this, 0, 27));

	slots.add(0, slot);
    }

    /**
     * <p>
     * Overridden to return the same CLI interface object for all instances of
     * this model.
     * </p>
     *
     * @return shared CLI device, or null if no host is set
     */
    public CliDevice getCli()
    {
	if (cliDevice == null)
	{
	    // While no host is set, null is returned and nothing is cached, so a later call with a
	    // host set can still create the object.
	    if ((host == null) || host.equals(""))
	    {
		return null;
	    }

	    cliDevice = new CiscoCatalyst1924FDevice(host, port, file);
	}

	return cliDevice;
    }

    /**
     * Get the vector image for this switch.
     */
    public Image getImage()
    {
	return session.getHook().getImage("c2900.gif");
    }

    public BasePortPanel getAppearance()
    {
	// The panel is built lazily on first request and then reused on later calls.
	if (appearance == null)
	{
	    appearance = new Switch24Panel(this);
	}

	return appearance;
    }
}
