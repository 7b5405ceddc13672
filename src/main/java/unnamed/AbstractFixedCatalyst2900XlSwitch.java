/*
 * Base model for a family of fixed switches that tailors the inherited menu list, CLI handler and
 * LED reading to the version string from getIosVersion(). The constructor and updateMenuItems add
 * and remove entries in the shared menuItems collection, and updateMenuItems runs the superclass
 * version first so its changes land on top. getCli and getConnection create their handlers lazily
 * from host, port and file and cache them, and both getLedStatus and supports802Dot1p reach the
 * device through getCli. hasFeature answers two feature names itself and passes every other name
 * to the superclass.
 */
package unnamed;

import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

public abstract class AbstractFixedCatalyst2900XlSwitch extends Device
{
	public AbstractFixedCatalyst2900XlSwitch(Cluster cluster, CmsApplet app)
	{
		super(cluster, app);

		// Extra menu entries for this family; STP Backbone Fast is taken out of the list the
		// superclass constructor built.
		menuItems.add(">VLAN>VMPS...");
		menuItems.add(">VLAN>Management VLAN...");
		menuItems.add(">Port>EtherChannels...");

		menuItems.add(">Device>CGMP...");
		menuItems.remove(">Device>STP Backbone Fast...");
	}

	public void updateMenuItems()
	{
		super.updateMenuItems();
		String model = getIosVersion();

		// Version substrings choose the MAC menu set: an SA, XP or XU build drops MAC VLAN
		// filtering, while an EA build, checked only when none of those match, swaps the
		// secure-address items for the dynamic-aging ones.
		if (model.indexOf("SA") != -1 || model.indexOf("XP") != -1 || model.indexOf("XU") != -1)
		{
			menuItems.remove("MAC_Vlan_Filtering");
		}
		else if (model.indexOf("EA") != -1)
		{
			menuItems.remove("Secure_Mac_Address");
			menuItems.remove("MAC_Inport_Port");
			menuItems.remove("Mac_One_Time_Config");
			menuItems.remove("MAC_Clear_Non_Dynamic");

			menuItems.add("Mac_Preserve_Dynamic");
			menuItems.add("MAC_Dynamic_Aging");
		}

		if (model.indexOf("WC3") != -1)
			menuItems.remove(">Administration>HTTP Port...");

		// Voice menus are offered unless the version contains SA or XP, so XU and EA builds get
		// them.
		if (model.indexOf("SA") == -1 && model.indexOf("XP") == -1)
		{
			menuItems.add(">VLAN>Voice VLAN...");
			menuItems.add(">Device>Voice Wizard...");
			menuItems.add(">Device>AVVID Wizards>Voice...");
		}

		// Only a non-local session loses the Device Manager entry, and only for these builds.
		if (!session.isLocal())
		{
			if (model.indexOf("XP") != -1 || model.indexOf("XU") != -1 ||
				model.indexOf("XW") != -1 || model.indexOf("WC(1)") != -1)
			{
				menuItems.remove(">Device>Device Manager...");
			}
		}
	}

	public CliDevice getCli()
	{
		// The handler class is chosen from the version at first use and then cached, so a later
		// version change keeps the same handler. With no host and nothing cached the result is
		// null.
		if (cliHandler == null)
		{
			if (host == null || host.equals(""))
				return null;
			if (getIosVersion().indexOf("WC3") != -1 || getIosVersion().indexOf("WC4") != -1)
				cliHandler = new InterfaceStatusReader(host, port, file);
			else
				cliHandler = new SwitchCommandClient(host, port, file);
		}
		return cliHandler;
	}

	public ClusterCommands getConnection()
	{
		// Cached the same way as getCli, but the class does not depend on the version.
		if (connection == null)
		{
			if (host == null || host.equals(""))
				return null;
			connection = new ClusterCommands(host, port, file);
		}
		return connection;
	}

	public BasePortPanel getAppearance()
	{
		return null;
	}

	public LedData getLedStatus(CmsApplet app)
	{
		// Only WC3 builds are read here; every other version uses the superclass LED logic.
		if (getIosVersion().indexOf("WC3") == -1)
			return super.getLedStatus(app);

		LedData led = createLedData();
		led.ledFlag = false;

		// initLedData runs before the up check, so a down switch returns the initialised object
		// with ledFlag false.
		initLedData(led);

		if (!isUp())
		{
			Device.log.write("CommonSwitch: No LED data because switch is down");
			return led;
		}

		// Whenever app.isReady() is true the read is abandoned and null is returned; the check is
		// repeated between CLI calls.
		if (app.isReady())
			return null;

		// The CLI result is read by fixed entry: 1 holds the RPS LED, 4 port status, 6 duplex and
		// 7 speed, each as text before a colon followed by whitespace-separated colors, one per
		// port.
		String[] results = getCli().getPortLedStatus(getSwitchId(), null, null);

		if (results != null && results[0] != null)
		{
			StringTokenizer tokens;
			tokens = new StringTokenizer(results[4].substring(results[4].indexOf(':') + 1));
			String[] status = new String[tokens.countTokens()];
			for (int i=0; i<status.length; i++)
			{
				status[i] = tokens.nextToken();
			}

			tokens = new StringTokenizer(results[6].substring(results[6].indexOf(':') + 1));
			String[] duplex = new String[tokens.countTokens()];
			for (int i=0; i<duplex.length; i++)
			{
				duplex[i] = tokens.nextToken();
			}

			tokens = new StringTokenizer(results[7].substring(results[7].indexOf(':') + 1));
			String[] speed = new String[tokens.countTokens()];
			for (int i=0; i<speed.length; i++)
			{
				speed[i] = tokens.nextToken();
			}

			if (app.isReady())
				return null;
			markShutdownPorts(status, app);

			// The CLI must report one status color per known port: 24 known ports against 26
			// colors flags the data and returns without coloring any port.
			if (led.status.length != status.length)
			{
				led.ledFlag = true;
				led.description = new StringBuffer("Device [").append(getHostname()).
						append("] has a ").append("port count mismatch. Network: ").
						append(led.status.length).append(" LED: ").append(status.length).
						append(".").toString();
				return led;
			}

			for (int i=0; i<status.length; i++)
			{
				led.status[i] = LedData.parseLedColor(status[i]);
				// speed and duplex are indexed by the status count, so each needs at least that
				// many tokens.
				led.speed[i] = LedData.parseLedColor(speed[i]);
				led.duplex[i] = LedData.parseLedColor(duplex[i]);
			}

			// j advances by two for each slot-0 GBIC port that holds a GbicCxModule, filling razor
			// with that port's two colors in port order.
			int j = 0;
			int k = 0;
			Iterator portIter = getSlot(0).getPorts().iterator();
			while (portIter.hasNext())
			{
				if (app.isReady())
					return null;

				SwitchPort port = (SwitchPort)portIter.next();
				if (port instanceof GbicGigabitEthernetPort)
				{
					Transceiver gbic = ((GbicGigabitEthernetPort)port).getGbic();
					if (gbic != null && gbic instanceof GbicCxModule)
					{
						String[] portLeds = getCli().getGigaStackLedColors(getSwitchId(), port.getSlot(), port.getPortNumber());
						led.razor[j++] = LedData.parseLedColor(portLeds[0]);
						led.razor[j++] = LedData.parseLedColor(portLeds[1]);
					}
				}
			}

			// Handle the RPS led
 			String rpsLed = results[1].substring(results[1].indexOf(':') + 1).trim();

 			// BLACK, GREEN and AMBER pass through unchanged; the two alternating values become
 			// blink colors and any other value is shown as BLACK.
 			if (!rpsLed.equals("BLACK") && !rpsLed.equals("GREEN") && !rpsLed.equals("AMBER"))
 			{
				if (rpsLed.equals("ALT_GREEN_BLACK"))
					rpsLed = "BLINKGREEN";
				else if (rpsLed.equals("ALT_AMBER_BLACK"))
 					rpsLed = "BLINKAMBER";
				else
	 				rpsLed = "BLACK";
 			}

 			led.rps[0] = LedData.parseLedColor(rpsLed);
 			checkPowerStatus();
			return led;
		}
		else
		{
			// Reached when the CLI returned null or a null first entry.
			led.ledFlag = true;
			led.description = new StringBuffer("Failed to obtain LEDs for device [").
					append(getHostname()).append("] because CLI failed.").toString();
			return led;
		}
	}

	public ImageIcon getDefaultIcon()
	{
		ImageIcon icon = null;

		// Icon priority: a command switch first (yellow when busy, green otherwise, whatever its
		// up state), then a standby switch, then an ordinary switch, each of the last two red when
		// down.
		if (isCommandSwitch())
		{
			if (isBusy())
				icon = (ImageIcon)session.getHook().getIcon("/images/34x22-CommandSwitchYellow.gif");
			else
				icon = (ImageIcon)session.getHook().getIcon("/images/34x22-CommandSwitchGreen.gif");
		}
		else if (isStandby())
		{
			if (isUp())
			{
				if (isBusy())
					icon = (ImageIcon)session.getHook().getIcon("/images/32x32_Standby_CommandSwitch_yellow.gif");
				else
					icon = (ImageIcon)session.getHook().getIcon("/images/32x32_Standby_CommandSwitch_green.gif");
			}
			else
				icon = (ImageIcon)session.getHook().getIcon("/images/32x32_Standby_CommandSwitch_red.gif");
		}
		else if (isUp())
		{
			if (isBusy())
				icon = (ImageIcon)session.getHook().getIcon("/images/34x22-WorkgroupSwitchYellow.gif");
			else
				icon = (ImageIcon)session.getHook().getIcon("/images/34x22-WorkgroupSwitchGreen.gif");
		}
		else
			icon = (ImageIcon)session.getHook().getIcon("/images/34x22-WorkgroupSwitchRed.gif");

		return icon;
	}

	/**
	* Return true if the current device supports 802.1p, otherwise return false
	*/
	public boolean supports802Dot1p()
	{
		// Goes through getCli(), which creates the CLI session if it has not been created yet.
		CliDevice cli = getCli();
		String softwareVersion = cli.getSoftwareVersion(switchId);
		// && binds tighter than ||, so the result is false when neither XP nor XU appears, and
		// false for any version when the device is not trunk capable.
		if (softwareVersion.indexOf("XP") == -1 && softwareVersion.indexOf("XU") == -1 || !trunkCapable)
			return false;
		return true;
	}

	public boolean hasFeature(String featureName)
	{
		if (featureName.equals("port_uplinkfast"))
			return getIosVersion().toLowerCase().indexOf("wc") == -1 ? false : true;
		else if (featureName.equals("802Dot1p"))
			return supports802Dot1p();
		return super.hasFeature(featureName);
	}
}
