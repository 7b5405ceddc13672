package unnamed;

import java.awt.Image;

/**
 * This class represents a Catalyst 1924 switch.
 * 
 */
public final class Catalyst1924Switch extends Series1900Switch
{
	/**
	 * Static, so the first 1924 with a host creates a connection that all 1924 instances then
	 * share, whatever their own host.
	 */
	private static CiscoCatalyst1900Device chassisCache = null;
	
	/** 
	 * Create the 1924 with a fixed module of 24 ports and the ports 26 and 27.
	 */
	public Catalyst1924Switch(Cluster cluster, CmsApplet context)
	{
		super(cluster, context);
		
		modelName = "WS-C1924";
		label = "Catalyst WS-C1924";

		Slot module = Slot.create("Fixed", 0, this);
		  
		// Add the ports to the module.
		for(int i=0; i<24; i++)
			module.addPort(new EthernetPort(this, 0, i+1));

		// Port 25 is skipped; the two uplinks are numbered 26 and 27 with different port classes.
		module.addPort(new FiberFastEthernetPort(this, 0, 26));
		module.addPort(new FastEthernetPort3(this, 0, 27));

		slots.add(0, module);

	} // End of constructor


	/**
	 * Get a CLI connection for this chassis and it's associated modules
	 * 
	 * @return CliDevice, or null when no host is set
	 */
	public CliDevice getCli()
	{
		if ((this.chassisCache == null))
		{
			if (this.host == null || this.host.equals("")) return null;
			chassisCache = new CiscoCatalyst1900Device(host, port, file);
		}

		return chassisCache;

	} // End of getCli

	/**
	 * Get the image of the switch.
	 */
	public Image getImage()
	{
		return session.getHook().getImage("c2900.gif");
	}
	
	public BasePortPanel getAppearance()
	{
		if (appearance == null) appearance = new Switch24Panel(this);
		return appearance;
	}

} // End of class
