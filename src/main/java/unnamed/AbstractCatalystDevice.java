package unnamed;

import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

/**
 * Base type for Catalyst devices.  Sets up the menu items these devices
 * support and reads their LED status.
 */
public abstract class AbstractCatalystDevice extends Device {
 	/**
	* Builds the menu items for this device type.
	*/
	public AbstractCatalystDevice(Cluster cluster, CmsApplet applet)  {
		super(cluster, applet);

		//
		// These menu items apply to all catalyst class switches.
		//
		menuItems.add(">CMS>Interaction Mode");
		
		// Entries without a leading '>' are feature keys rather than menu paths; they share the
		// same list.
		menuItems.add("trunking");
		menuItems.add("is_vegas_switch");
		menuItems.add("suppression_level");
		
		// Port security is taken out here and added back in addMenuItems only for versions other
		// than 12.1(4)EA1 and 12.1(6)EA1.
		menuItems.remove(">Port>Port Security...");
		menuItems.add(">Device>IP Routing>Protocols...");
		menuItems.add(">Device>IP Routing>Static Routing...");
		menuItems.add(">Device>IP Routing>Equal- and Unequal-Cost Routing...");
		menuItems.add(">Reports>Router Reports...");
		menuItems.add(">Device>Router Redundancy...");
		menuItems.add(">Reports>Router Redundancy...");
		menuItems.add(">Reports>Multicast Report...");
		menuItems.add(">Device>IP Multicast Routing...");
		menuItems.add(">Device>IP Multicast Wizard...");
		menuItems.add(">Device>IGMP Snooping...");
		menuItems.add(">Device>ACL...");
		menuItems.add(">Device>Security Wizard...");
		menuItems.add(">VLAN>VLAN Maps...");
		menuItems.add(">Port>EtherChannels...");
		menuItems.add("ether_channel_status");
		menuItems.add("ether_channel_pagp");
		menuItems.add(">Reports>QoS Graphs...");
		menuItems.add(">Device>QoS>Classes...");
		menuItems.add(">Device>QoS>Enable/Disable...");
		menuItems.add(">Device>QoS>Maps...");
		menuItems.add(">Device>QoS>Statistics...");
		menuItems.add(">Device>QoS>Aggregate Policers...");
		menuItems.add(">Device>QoS>Policies...");
		menuItems.add(">Device>QoS>Queues...");
		menuItems.add(">Reports>QoS Reports...");
		menuItems.add(">Device>QoS>Trust Settings...");
		menuItems.add("Trust Per QoS Class Map");
		menuItems.add("DSCP Values 0-63 Supported");
		menuItems.add("DSCP Mutation Table");
		menuItems.add("Class Maps Can Match DSCP");
		menuItems.add("IP Precedence");
		menuItems.add("Policed Down DSCP Mapping");
		menuItems.add("Egress QoS Policy");
		menuItems.add("Per-Interface Queue Configuration");
		menuItems.add("AVVID Data Wizard Source and Destination IP Addresses");
		menuItems.add(">Device>AVVID Wizards>Video...");
		menuItems.add(">Device>AVVID Wizards>Data...");
		menuItems.add(">Device>STP Backbone Fast...");
		menuItems.add(">Device>Fallback Bridging...");
		menuItems.add(">Reports>Fallback Bridging...");
		// This path is also added above; whether the repeat matters depends on the collection
		// behind menuItems.
		menuItems.add(">Device>IGMP Snooping...");
		menuItems.add("port_uplinkfast");
		
		menuItems.add(">VLAN>VMPS...");
		menuItems.add("Mac_Preserve_Dynamic");
		menuItems.add("MAC_Dynamic_Aging");
		// Dropped for every Catalyst device; addMenuItems adds Secure_Mac_Address back for
		// versions that get port security.
		menuItems.remove("Secure_Mac_Address");
		menuItems.remove("MAC_Inport_Port");
		menuItems.remove("Mac_One_Time_Config");
		menuItems.remove("MAC_Clear_Non_Dynamic");
	}


	/**
	* Override this function to add menu items based
	* on software version of this node.
	*/
	void updateMenuItems() {
		// The base items go in first, so the version-specific additions below extend them rather
		// than being replaced.
		super.updateMenuItems();

		// Check software version
		String version = getIosVersion();

		// EA1 releases other than (4)EA1 and (6)EA1 get the 802.1X menu item
		if(version.indexOf("EA1") != -1 && 
		(version.indexOf("(4)EA1") == -1 && 
		version.indexOf("(6)EA1") == -1))
		{
			// Matches any version string containing EA1 except those containing (4)EA1 or (6)EA1,
			// so 12.1(8)EA1 gets the menu and 12.1(4)EA1 does not.
			menuItems.add(">Device>802.1X...");
		}

		// Unless 12.1(4)EA1 or 12.1(6)EA1, add port security to menu
		if (version.indexOf("12.1(4)EA1") == -1 &&
				version.indexOf("12.1(6)EA1") == -1) {
			// Version matching is by substring, so any string containing 12.1(4)EA1 or 12.1(6)EA1
			// is excluded.
			menuItems.add(">Port>Port Security...");
			menuItems.add("Secure_Mac_Address");
			menuItems.add("portsecurity_actions");
		}
	}

	/**
	 * Created lazily on first use and reused after that; stays null while no IP address is known,
	 * so callers must handle a null session.
	 */
	public CliDevice getCli() {
		if (cliHandler==null) {
			if (host==null || host.equals(""))
				return null;
			cliHandler = new VegasCliCommands(host, port, file);
		}
		return cliHandler;
	} 

	public BasePortPanel getAppearance() {
		return null;
	}

	public LedData getLedStatus(CmsApplet applet) {
		// The two excluded versions use the inherited LED reader; every other version parses CLI
		// output here.
		if (getIosVersion().indexOf("12.1(4)EA1") == -1 && getIosVersion().indexOf("12.1(6)EA1") == -1) {
			// Read Led status here.
			LedData data = new LedData();
			// False means the read worked; every error path below sets it to true and fills in a
			// description.
			data.ledFlag = false;	// Initially, assume read succeeds

			// First, set default values in case there is any error
			initLedData(data);

			// If the device is offline, return now
			if (!isUp()) {
				Device.log.write("CommonSwitch: No LED data because switch is down");
				// An offline device returns defaults with ledFlag still false, so callers see
				// success with default colours.
				return data;	// Success - but no data!
			}

			// if Cms is torn down, abort this thread
  			if (applet.isReady())
				return null;

			/* Invoke back-end software for LED status */
			String[] output = getCli().getPortLedStatus(getSwitchId(), "all", getModelName());
			// Only output[0] is checked for null, yet lines 1, 2, 4 and 5 are read below; the
			// output must have at least six lines.
			if (output != null	&& output[0] != null) {

				// Parse the status LEDs of all ports
				StringTokenizer st = new StringTokenizer(output[2].substring(output[2].indexOf(':')+1/*skip colon*/));
				String[] statusLabels = new String[st.countTokens()];
				for (int ct=0; ct<statusLabels.length; ct++)
					statusLabels[ct] = st.nextToken();

				// Parse the duplex LEDs of all ports
				StringTokenizer dt = new StringTokenizer(output[4].substring(output[4].indexOf(':')+1/*skip colon*/));
				String[] duplexLabels = new String[dt.countTokens()];
				for (int ct=0; ct<duplexLabels.length; ct++)
					duplexLabels[ct] = dt.nextToken();

				// Parse the speed LEDs of all ports
				StringTokenizer pt = new StringTokenizer(output[5].substring(output[5].indexOf(':')+1/*skip colon*/));
				String[] speedLabels = new String[pt.countTokens()];
				for (int ct=0; ct<speedLabels.length; ct++)
					speedLabels[ct] = pt.nextToken();

				// if user has closed the board, abort this thread
	  			if (applet.isReady())
					return null;

				// Associate port names with port colors
				markShutdownPorts(statusLabels, applet);

				// If port counts do not match, this is an error
				if (data.status.length != statusLabels.length) {
					// Colours are written per port index, so a count mismatch stops here before
					// any array access.
					data.ledFlag = true;
					data.description = new StringBuffer("Device [").append(getName()).append("] has a ").
										append("port count mismatch. Network: ").
										append(data.status.length).append(" LED: ").
										append(statusLabels.length).append(".").toString();
					return data;
				}

				// Save the Led color values for each port
				for (int ct=0; ct<statusLabels.length; ct++) {
					data.status[ct] = LedData.parseLedColor(statusLabels[ct]);
					// Speed and duplex use the status count as their bound, so those lines must
					// have at least as many tokens.
					data.speed[ct] = LedData.parseLedColor(speedLabels[ct]);
					data.duplex[ct] = LedData.parseLedColor(duplexLabels[ct]);
				}

				// Read the two extra LEDs of every gigabit port fitted with a CX module.
			    int razorCt = 0;
			    int slotNum = 0;
				Slot slot = getSlot(slotNum);
				Iterator pp = slot.getPorts().iterator();
				while (pp.hasNext()) {
					// if user has closed the board, abort this thread
		  			if (applet.isReady())
						return null;

					SwitchPort port = (SwitchPort)pp.next();
					if (port instanceof GbicGigabitEthernetPort) {
						Transceiver gbic = ((GbicGigabitEthernetPort)port).getGbic();
						if (gbic != null  &&  gbic instanceof GbicCxModule) {
							String[] razorStatus = getCli().getGigaStackLedColors(getSwitchId(), port.getSlot(), port.getPortNumber());
							data.razor[razorCt++] = LedData.parseLedColor(razorStatus[0]);
							data.razor[razorCt++] = LedData.parseLedColor(razorStatus[1]);
						}
					}
				}

				// Determine the LED color from the second output line
				String color = output[1];
				int colon = color.indexOf(':');
				color = color.substring(colon+1);						// extract label after colon
				color = color.trim();									// remove whitespace
				// Any label other than BLACK, GREEN, AMBER or the two alternating forms falls back
				// to BLACK; alternating forms become blink colours.
				if (!color.equals("BLACK") && !color.equals("GREEN") && !color.equals("AMBER"))
					if (color.equals("ALT_GREEN_BLACK"))	color = "BLINKGREEN";
					else if (color.equals("ALT_AMBER_BLACK"))	color = "BLINKAMBER";
					else color = "BLACK";
				data.rps[0] = LedData.parseLedColor(color);

				// Force another Cluster update
				checkPowerStatus();
				return data;
			} else {
				data.ledFlag = true;
				data.description = new StringBuffer("Failed to obtain LEDs for device [").
									append(getName()).append("] because CLI failed.").toString();
				return data;
			}
		} else
			return super.getLedStatus(applet);
	}


 	public ImageIcon getDefaultIcon() {
		ImageIcon icon = null;
		
		// Commander takes priority over standby, and both over plain members; within each, a
		// warning gives yellow and being offline gives red.
		if (isCommandSwitch()) {
			if (isBusy())
				icon = (ImageIcon)session.getHook().getIcon("/images/32x32-VegasCommand_yellow.gif");
			else
				icon = (ImageIcon)session.getHook().getIcon("/images/32x32-VegasCommand_green.gif");
		} else if (isStandby()) {
			// A commander icon ignores online state; only standby and member icons turn red.
			if (isUp())
				if (isBusy())
					icon = (ImageIcon)session.getHook().getIcon("/images/32x32_MLS_StandbyCommand_yellow.gif");
				else
					icon = (ImageIcon)session.getHook().getIcon("/images/32x32_MLS_StandbyCommand_green.gif");
			else
				icon = (ImageIcon)session.getHook().getIcon("/images/32x32_MLS_StandbyCommand_red.gif");
		} else if (isUp()) {
			if (isBusy())
				icon = (ImageIcon)session.getHook().getIcon("/images/32x32-Vegas_yellow.gif");
			else
				icon = (ImageIcon)session.getHook().getIcon("/images/32x32-Vegas_green.gif");
		} else
			icon = (ImageIcon)session.getHook().getIcon("/images/32x32-Vegas_red.gif");

		return icon;
	}
	
	public ImageIcon getStatusIcon() {
		ImageIcon icon = null;
		
		// Same priority as getStatusIcon, but with 16x16 images.
		if (isCommandSwitch()) {
			if (isBusy())
				icon = (ImageIcon)session.getHook().getIcon("/images/16x16_L3CommanderYellow.gif");
			else
				icon = (ImageIcon)session.getHook().getIcon("/images/16x16_L3CommanderGreen.gif");
		} else if (isStandby()) {
			if (isUp())
				if (isBusy())
					icon = (ImageIcon)session.getHook().getIcon("/images/16x16_MLS_StandbyCommand_yellow.gif");
				else
					icon = (ImageIcon)session.getHook().getIcon("/images/16x16_MLS_StandbyCommand_green.gif");
			else
				icon = (ImageIcon)session.getHook().getIcon("/images/16x16_MLS_StandbyCommand_red.gif");
		} else if (isUp()) {
			if (isBusy())
				icon = (ImageIcon)session.getHook().getIcon("/images/16x16_L3MemberYellow.gif");
			else
				icon = (ImageIcon)session.getHook().getIcon("/images/16x16_L3MemberGreen.gif");
		} else
			icon = (ImageIcon)session.getHook().getIcon("/images/16x16_L3MemberRed.gif");

		return icon;
	}
	

}
