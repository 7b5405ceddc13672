/*
 * Builds a wizard panel that shows and changes the VLAN mode and VLAN assignment of the selected
 * switch ports. apply must run first: it classifies the selection into a switch type and loads one
 * VlanModeRow per port that is not routed. It then fills the mode choices and the VLAN field from
 * the values the rows share. onSectionChanged turns VLAN editing on or off as the mode changes,
 * and isValid checks the chosen mode against rules for the switch type, reloading per-device CLI
 * arrays for each row. matches then sends a CLI mode change only for rows whose mode or VLAN
 * differ from the entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Panel for modifying the VLAN mode and the VLAN assignment of the
 * selected switch ports.
 */

public class VlanModePanel extends WizardPanel {

	/** To retrieve selected switches/ports. */
	private NodeCollection switchHelper;

	/**
	 * Mode choice; isValid and matches read it through getOriginalValue, onSectionChanged through
	 * getSelectedItem.
	 */
	private ComboBoxField modeSelector;
	/**
	 * Holds one VLAN ID, or for Multi-VLAN a list such as "2,3,6-10".
	 */
	private StringField vlanIdField;

	/** 1: Vegas switches, 2: Catalyst 2950 switches, 3: LRE switches,
	 *  4: all other switches, 5: mixed ones, 6: Calhoun II switches
	 * */
	private int switchType = -1;

	/** Contains <VlanModeRow> objects, one per selected switchport. */
	private List portRows = new ArrayList();

	/** Routed ports that the new settings are not applied to. */
	private List routedPortNotes = new ArrayList();

	/**
	 * Per-device role codes ("g", "n", "ng", "m", "s"), indexed by portIndex-1; isValid reloads
	 * them for each row before any reject helper reads them.
	 */
	private String[] portRoles;
	/**
	 * Per-device port modes, indexed by portIndex-1 and also scanned whole by the device-wide
	 * trunk and Multi-VLAN checks.
	 */
	private String[] portModes;
	/**
	 * One mask string per entry, with the character at position portIndex (not portIndex-1)
	 * marking that port as monitored.
	 */
	private String[] monitorMasks;
	
	/**
	 * Returns true when the port sits on a 100BTX or 100BFX module: a label containing "1/" is
	 * matched against slot list entry 1 and "2/" against entry 2, and a missing entry reads as
	 * "NA". With isShowError false it is a silent query, as used by checkDynamicOrTrunkSupport and
	 * apply.
	 */
	private boolean checkTrunkModule(VlanModeRow row, boolean isShowError) {
		//for trunking on 100BTX/100BFX modules
		List l = row.device.getSlots();
			// Example: a device with only two slots has no entry 2, so mod2 is "NA" and no "2/"
			// port can match.
			String mod1 = (l.size() > 1)?((Slot)l.get(1)).getTypeName():"NA";
			String mod2 = (l.size() > 2)?((Slot)l.get(2)).getTypeName():"NA";
			if ((mod1.equals("WS-2914-XL") || mod1.equals("100BTX"))
                    	&& row.label.indexOf("1/") != -1) {
			if (isShowError)
			  	showError("Port " + row.label + " on Device '" + row.device.getHostname() + "', "
		       			+ " is located \n on a" + " 100BTX module, which can not support trunk mode.");
			return true;
			}
		else if ((mod2.equals("WS-2914-XL") || mod2.equals("100BTX"))
                       	&& row.label.indexOf("2/") != -1) {
			if (isShowError)
			  	showError("Port " + row.label + " on Device '" + row.device.getHostname() + "', "
		       			+ " is located\non a " + "100BTX module, which can not support trunk mode.");
			return true;
		}
		else if (((mod1.equals("WS-X2922-XL") || mod1.equals("100BFX"))
                    	&& row.label.indexOf("1/") != -1)
                     || ((mod2.equals("WS-X2922-XL") || mod2.equals("100BFX"))
                       	&& row.label.indexOf("2/") != -1)) {
			if (isShowError)
			  	showError("Port " + row.label + " on Device '" + row.device.getHostname() + "', "
		       			+ " is located.\non " + "100BFX module, which can not support trunk mode.");
			return true;
		}
		return false;
	}
		
	/**
	 * Matches "atm" anywhere in the label, ignoring case, so "ATM1/0" is rejected too.
	 */
	private boolean rejectAtmPort(VlanModeRow row) {
		if (row.label.toLowerCase().indexOf("atm") != -1) {
			showError("VLAN mode for the ATM port, " + row.label + "\non '"
					+ row.device.getHostname() + "' device can not be modified.\n");
			return true;
		}
		return false;
	}

	/**
	 * Unlike the reject helpers, true here means the port is allowed, and false means an error was
	 * shown. It allows trunk-capable devices whose DRAM size is not 4, and ports outside the fixed
	 * module that are not on a 100BTX/100BFX module.
	 */
	private boolean checkDynamicOrTrunkSupport(VlanModeRow row) {
		// Example: trunk capable with DRAM 8 passes here; DRAM 4 with label "0/5" fails both tests
		// and reaches the error.
		if (row.device.isTrunkCapable() && (!row.device.isTrunkCapable() || row.device.getDramSize() != 4))
			return true;	
		// Ports outside the fixed module that are not on a 100BTX/100BFX module.
		else if (row.device.isTrunkCapable() && row.label.indexOf("0/") == -1
		        && !checkTrunkModule(row, false))
			return true;
		else {
			// Also reached for devices that are not trunk capable at all.
			showError(row.label + " is on a Device(" + row.device.getHostname() + ") \nthat does not support Dynamic or Trunk mode.");
			return false;
		}
	}
	/**
	 * Needs portRoles loaded for this row's device; rejects role "g".
	 */
	private boolean rejectGroupPort(VlanModeRow row) {
		int portIndex = this.portIndex(row);

		if (portRoles[portIndex-1].equals("g")) {
			showError("Port " + row.label + " on Device '" +
					row.device.getHostname() + "', " +
					" is a group port.\nGroup Port can not be a " +
					"dynamic access port.");
			return true;
		}
		return false;
	}
		
	/**
	 * Any one mask flagging the port is enough. Example: port "0/3" gives portIndex 3, so
	 * character 3 of each mask is compared with "1".
	 */
	private boolean rejectMonitoredPort(VlanModeRow row) {
		// Cannot be a monitored port.
		int portIndex = this.portIndex(row);
		for (int i = 0; i < monitorMasks.length; i++) {
			if (monitorMasks[i].substring(portIndex, portIndex + 1)
					.equals("1")) {
				showError("Selected port, " + row.label + " on '"
						+ row.device.getHostname() + "' device\nis being monitored."
						+ " VLAN for a monitored port can not be modified.\n");
				return true;
			}
		}
		return false;
	}

	/**
	 * Both "n" and "ng" count as network roles.
	 */
	private boolean rejectNetworkPort(VlanModeRow row ) {
		int portIndex = this.portIndex(row);

		if (portRoles[portIndex-1].equals("n") ||
				portRoles[portIndex-1].equals("ng")) {
			showError("Port " + row.label + " on Device '" +
					row.device.getHostname() + "', " +
					" is a network port.\n" + "Network Port can not be a " +
					"dynamic access port.");
			return true;
		}
		return false;
	}

	private boolean rejectMonitorPort(VlanModeRow row) {
		int portIndex = this.portIndex(row);

		if (portRoles[portIndex-1].equals("m")) {
			showError("Port " + row.label + " on Device '" +
					row.device.getHostname() + "', " +
					" is a monitor port.\n" + "VLAN mode can not be changed " +
					"for monitor ports.");
			return true;
		}
		return false;
	}

	private boolean rejectSecuredPort(VlanModeRow row) {
		int portIndex = this.portIndex(row);

		if (portRoles[portIndex-1].equals("s")) {
			showError("Port " + row.label + " on Device '" +
					row.device.getHostname() + "', " +
					" is a secured port.\n" + "It can only be a static access port.");
			return true;
		}
		return false;
	}
	
	/**
	 * Construct a panel to edit VLAN Mode/Assignment.
	 *
	 * @param context the wizard context.
	 */
	public VlanModePanel(CmsApplet context) {
		// The node collection is built once from the first page's items, so later changes to that
		// page do not reach this panel.
		super(context);
		this.switchHelper = new NodeCollection(context.getFirstPageItems());
	}

	public void buildContent() {
		setTitle("Modify VLAN Assignment");
		setDescription("vmemassn");
		setPanelIndex(49);

		FormSection section1 = new FormSection(2);
		section1.setTitle("VLAN Mode");

		FormSection section2 = new FormSection(2);
		section2.setTitle("Assigned VLAN(s)");

		addVisitor(section1);
		addVisitor(section2);

		this.modeSelector = new ComboBoxField("Mode:");
		// Width 8; the allowed characters below let ranges such as "2,3,6-10" be typed, and their
		// range of numbers is checked later by isValid.
		this.vlanIdField = new StringField("VLAN ID (1-1001):", 8);
		vlanIdField.setAllowedChars("0123456789,-");
		section1.addVisitor(this.modeSelector);
		section2.addVisitor(this.vlanIdField);

		this.modeSelector.addListener((SectionListener) this);
		this.modeSelector.addListener((SectionListener) this);
		this.modeSelector.addListener((Visitor) this);
	}

	/** Return the VLAN mode if all the selected ports are found to be 
	 *  in the same mode. Return null if any one is found to differ. */
	private String commonMode() {
		// Returns null for an empty row list. Each row is taken exactly once by one next() call,
		// on one branch or the other.
		String sameMode = null;
		Iterator rows = portRows.iterator();
		while (rows.hasNext()) {
			if (sameMode == null)
				sameMode = ((VlanModeRow)rows.next()).command;
			else
			if (!sameMode.equals(((VlanModeRow)rows.next()).command)) {
				sameMode = null;
				break;
			}
			
		}
		return sameMode;
	}
	
	/** Return common vlan id if all selected ports are found to have
	 *  the same vlan. Return null otherwise. */
	private String commonVlan() {
		// Same scan as commonMode, but over each row's argument, which holds the VLAN membership.
		String sameVlan = null;
		Iterator rows = portRows.iterator();
		while (rows.hasNext()) {
			if (sameVlan == null)
				sameVlan = ((VlanModeRow)rows.next()).argument;
			else
			if (!sameVlan.equals(((VlanModeRow)rows.next()).argument)) {
				sameVlan = null;
				break;
			}
		}
		return sameVlan;
	}
	
	/**
	 * Gives a 1-based port number: callers look up portIndex-1 in portRoles and portModes. A label
	 * containing "0/" is tested first, so it always counts as a fixed-module port. A label with
	 * none of "0/", "1/" or "2/" yields 0, and callers cannot use that.
	 */
	private int portIndex(VlanModeRow row) {
		int portIndex = 0;

		// Gigabit fixed ports are shifted by an offset chosen from the hostname. Example: "gig0/2"
		// on a host whose name contains "3512" gives 2 + 12 = 14. A host matching none of the four
		// strings leaves 0.
		if (row.label.indexOf("0/") != -1) {
			// this is a fixed module
			if (row.label.indexOf("gig") != -1) {
			    // if this is a gigabit port
			    // needs to be taken care that we are looking at the
			    // proper array index.
			    if (row.device.getHostname().indexOf("3508") != -1) {
				portIndex = Integer.parseInt
				    (row.label.substring
				     (row.label.indexOf("/")+1));
			    } else if (row.device.getHostname().indexOf("3512") != -1) {
				portIndex = Integer.parseInt
				    (row.label.substring
				     (row.label.indexOf("/")+1)) + 12;
			    } else if (row.device.getHostname().indexOf("3524") != -1) {
				portIndex = Integer.parseInt
				    (row.label.substring
				     (row.label.indexOf("/")+1)) + 24;
			    } else if (row.device.getHostname().indexOf("3548") != -1) {
				portIndex = Integer.parseInt
				    (row.label.substring
				     (row.label.indexOf("/")+1)) + 48;
			    }
			} else {
			    portIndex = Integer.parseInt
				(row.label.substring(row.label.indexOf("/") + 1));
			}
		} else if (row.label.indexOf("1/") != -1){
			// Ports in later slots are offset by the values getSlot() returns for the earlier
			// slots. Example: "1/4" with slot 0 returning 24 gives 28.
			portIndex= row.device.getSlot(0).getSlot()
				+ Integer.parseInt(row.label.substring
						(row.label.indexOf("/")+1));
		} else if (row.label.indexOf("2/") != -1){
			portIndex= row.device.getSlot(0).getSlot()
				+ row.device.getSlot(1).getSlot()
				+ Integer.parseInt(row.label.substring
						(row.label.indexOf("/")+1));
		}
		return portIndex;
	}

	/**
	 * The rules depend on switchType, which only apply sets. For types 2, 3 and 4, any mode not
	 * handled below (such as the blank choice) passes.
	 */
	public boolean isValid() {
		String mode = (String)modeSelector.getOriginalValue();
		String vlanId = vlanIdField.getDefaultValue();

		if (switchType == 4 || switchType == 2 || switchType == 3) {
			if (mode.indexOf("Trunk") != -1) {
				Iterator rows = portRows.iterator();
				VlanModeRow row=null;
				while (rows.hasNext()) {
					row = (VlanModeRow)rows.next();
					// These two run before the CLI arrays are loaded because neither reads them.
					if (rejectAtmPort(row) || !checkDynamicOrTrunkSupport(row))
						return false;
					CliDevice cli = row.device.getCli();
					String deviceID = row.device.getSwitchId();
					// The arrays are shared fields and are overwritten for each row, so each
					// reject helper below sees this row's device.
					portRoles = cli.getPortApplication(deviceID);
					portModes = cli.getVlanMode(deviceID);
					monitorMasks = cli.getSpanPorts(deviceID); 

					// rejectMultiVlanToTrunk runs before the device-wide scan so that a port which
					// is itself Multi-VLAN gets the more specific message. checkTrunkModule runs
					// last, with errors shown, to catch module ports that
					// checkDynamicOrTrunkSupport let through through the DRAM test.
					if (rejectMultiVlanToTrunk(row) || rejectMultiVlanOnDevice(row.device) || rejectSecuredPort(row) || rejectMonitorPort(row) || rejectMonitoredPort(row) || checkTrunkModule(row, true))
						return false;
				}
			}
			else if (mode.equals("Static Access")) {
				// An empty or non-numeric ID fails here, so Static Access always needs a single ID
				// from 1 to 1001.
				if (!validateVlanId(vlanId, 1, 1001))
					return false;
				else {
					Iterator rows = portRows.iterator();
					while (rows.hasNext()) {
						VlanModeRow row = (VlanModeRow)rows.next();
						if (rejectAtmPort(row))
							return false;
					}
				}
			}
			else if (mode.equals("Multi-VLAN")) {
				// For Multi-VLAN an empty entry is accepted; a non-empty one may be a list or
				// range.
				if (vlanId.length() != 0 && !validateVlanRange(vlanId, 1, 1001))
					return false;
				Iterator rows = portRows.iterator();
				while (rows.hasNext()) {
					VlanModeRow row = (VlanModeRow)rows.next();
					if (rejectAtmPort(row))
						return false;
					CliDevice cli = row.device.getCli();
					String deviceID = row.device.getSwitchId();
					portRoles = cli.getPortApplication(deviceID);
					portModes = cli.getVlanMode(deviceID);
					monitorMasks = cli.getSpanPorts(deviceID);

					// A port cannot become Multi-VLAN if it, or any port on its device, is already
					// a trunk.
					if (rejectTrunkToMultiVlan(row) || rejectTrunkOnDevice(row.device) 
					      || rejectSecuredPort(row) || rejectMonitorPort(row) || rejectMonitoredPort(row))
						return false;
				}
			}
			else if (mode.equals("Dynamic Access")) {
				Iterator rows = portRows.iterator();
				while (rows.hasNext()) {
					VlanModeRow row = (VlanModeRow)rows.next();
					// A device that is not trunk capable is refused here without an error message.
					if (rejectAtmPort(row) || !row.device.isTrunkCapable() )
						return false;
					CliDevice cli = row.device.getCli();
					String deviceID = row.device.getSwitchId();
					portRoles = cli.getPortApplication(deviceID);
					portModes = cli.getVlanMode(deviceID);
					monitorMasks = cli.getSpanPorts(deviceID);

					if (rejectNetworkPort(row) || rejectGroupPort(row) || rejectSecuredPort(row) || rejectMonitorPort(row) || rejectMonitoredPort(row) )
						return false;
				}
			}
		}
		else if (switchType == 1 || switchType == 6) {
			// For types 1 and 6 only the VLAN ID is checked. Outside Static Access it is checked
			// only when non-empty and the field is editable, and otherwise the method falls
			// through to true.
			if (mode.equals("Static Access"))
				return validateVlanId(vlanId, 1, 1001);
			if (!vlanId.equals("") && vlanIdField.canEdit())
				return validateVlanId(vlanId, 1, 1001);
		}
		else {
			// Mixed selection: check the VLAN ID, and ATM ports on
			// switches that are neither Vegas nor Calhoun II.
			if (!validateVlanId(vlanId, 1, 1001))
				return false;
			// Reached for the mixed type 5 and for any other value, such as -1 when detection
			// never ran.
			Iterator rows = portRows.iterator();
			while (rows.hasNext()) {
				VlanModeRow row = (VlanModeRow)rows.next();
				if (!row.device.hasFeature("is_vegas_switch")
						&& !row.device.hasFeature("is_calhounII_running")
						&& rejectAtmPort(row))
					return false;
			}
			return true;
		}

	    // No rule violations, so return true at this point.
        return true;
	}

	/**
	 * Checks only the row's own current mode; the whole-device scan is rejectMultiVlanOnDevice.
	 */
	private boolean rejectMultiVlanToTrunk(VlanModeRow row) {
		int portIndex = this.portIndex(row);

                if (portModes[portIndex-1].equals("Multi-VLAN")) {
                        showError("Port " + row.label + " on Device '" +
                                        row.device.getHostname() + "', " +
                                        " has Multi-VLAN mode.\n"
                                        + "Can not change " + "a port from " +
                                        "Mutli-VLAN mode to Trunk mode.\n" +
                                        "Change the port to access mode " +
                                        "first" + " and then\n" +
                                        "change it to Trunk mode.");
                        return true;
                }
                return false;
        }

	private boolean rejectTrunkToMultiVlan(VlanModeRow row){
		int portIndex = this.portIndex(row);

                // Any mode containing "Trunk", for example "ISL Trunk", counts as a trunk here.
                if(portModes[portIndex-1].indexOf("Trunk") != -1) {
                        showError("Port " + row.label + " on Device '" +
                                        row.device.getHostname() + "', " +
                                        " is a Trunk.\n" + "Can not change " +
                                        "a port from Trunk mode " + "to " +
                                        "Multi-VLAN mode.\n"
                                        + "Change the port to access mode " +
                                        "first and then\n" + "change it to " +
		                        "Trunk mode.");
			 return true;
                    }
                    return false;
         }

	/**
	 * Any "Multi" mode anywhere on the device blocks trunking on every port of it, so trunks and
	 * Multi-VLAN never coexist on one device.
	 */
	private boolean rejectMultiVlanOnDevice(Device device){
		for (int i=0; i< portModes.length; i++) {
                    if (portModes[i].indexOf("Multi") != -1) {
			showError("One or more ports on Device '" +
					device.getHostname() + "', are\nconfigured " +
					"as multi-VLAN.\n"
					+"There can not be concurrent Multi-VLAN and Trunks "+
					"configured\non the same device.");
		        return true;
		    }
		}
		return false;
	}
	
	/**
	 * Mirror of rejectMultiVlanOnDevice, used when Multi-VLAN is chosen.
	 */
	private boolean rejectTrunkOnDevice(Device device){
		for (int i=0; i< portModes.length; i++) 
                    if (portModes[i].indexOf("Trunk") != -1) {
			showError("One or more ports on Device '" + device.getHostname() + "', are\n"
					+"configured as Trunk.\n"
					+"There can not be concurrent Multi-VLAN and Trunks configured\n"
					+"on the same device.");
		    return true;
		}
		return false;
	}	

	/**
	 * The first device fixes the type, and a later device of a different kind changes it to 5
	 * (mixed) and stops the scan. Devices of the same kind leave it unchanged. The selection must
	 * hold at least one node, or the first next() throws NoSuchElementException.
	 */
	private void detectSwitchType() {
		// Identify switch generation
		Iterator nodes = switchHelper.getAllNodes().iterator();
		// The first device's features are tested in this order, so a device with more than one
		// feature takes the first match.
		Device device = (Device)nodes.next();
		if (device.hasFeature("is_vegas_switch"))
		    switchType = 1;
		else if (device.hasFeature("is_calhounII_running"))
                	switchType = 6;
		else if (device instanceof AbstractCatalyst2950Switch)
		    switchType = 2;
		else if (device.getModelName().indexOf("LRE") != -1)
		    switchType = 3;
		else
		    switchType = 4;

		// Example: type 1 followed by a device with no tested feature falls to the last branch and
		// becomes 5, while type 4 followed by another such device stays 4.
		while (nodes.hasNext()) {
		    device = (Device)nodes.next();
		    if (device.hasFeature("is_vegas_switch")) {
                        if (switchType == 4
                         || switchType == 2
                         || switchType == 3
			 || switchType == 6) {
                               	switchType = 5;
                        break;
                        }
                    }
                    else if (device.getModelName().indexOf("LRE") != -1) {
                        if (switchType == 4
                         || switchType == 1
                         || switchType == 2
			 || switchType == 6) {
                                switchType = 5;
                                break;
                        }
		    }
		    else if (device.hasFeature("is_calhounII_running")) {
                	if (switchType == 4
                         || switchType == 1
                         || switchType == 3
			 || switchType == 2) {
                        	switchType = 5;
                        	 break;
                    	}
		    } else if (device instanceof AbstractCatalyst2950Switch) {
			if (switchType == 4
			   || switchType == 1
			   || switchType == 3
			   || switchType == 6) {
			    switchType = 5;
			    break;
			}
		    } else if (switchType == 1
			    || switchType == 2
			    || switchType == 3
			    || switchType == 6) {
			switchType = 5;
			break;
		    }
		}
	}

	/**
	 * Rebuilds portRows and routedPortNotes from scratch on each call, so calling apply again does
	 * not keep stale rows.
	 */
	private void loadPorts() throws DeviceException {
		Iterator nodes = this.switchHelper.getAllNodes().iterator();

		portRows.clear();
		routedPortNotes.clear();

		while (nodes.hasNext()) {
			Device device = (Device)nodes.next();
			CliDevice cli = device.getCli();
			String deviceID = device.getSwitchId();
			List routedPorts = null;

			try {
				// Ports named in this list are treated as routed and skipped. A null result, or a
				// device that throws UnsupportedOperationException, means no port is skipped.
				String[] portNmes = cli.getPortCounters(deviceID);

				if (portNmes != null) {
					routedPorts = Arrays.asList(portNmes);
				} else {
					routedPorts = Collections.EMPTY_LIST;
				}
			} catch (UnsupportedOperationException ex) {
				routedPorts = Collections.EMPTY_LIST;
			}

			List ports = this.switchHelper.getPortsFor(device);

			for (Iterator j = ports.iterator(); j.hasNext();) {
				String port = (String)j.next();
				if (routedPorts.contains(port)) {
					// The note is shown later by matches as status text.
					routedPortNotes.add(port + " on " + device.getHostname());
					continue;
				}

				String mode = cli.getVlanMode(deviceID, port);
				// A null portRows is the signal apply checks to report read-only mode, and rows
				// added before this point are dropped with the list.
				if (mode.indexOf("Invalid input") != -1) {
					// commands not supported in read-only mode
					portRows = null;
					return;
				}

				String membership = cli.getVlanMembership(deviceID, port);
				// The mode becomes the row's command and the membership its argument, which
				// commonMode, commonVlan and matches compare against.
				VlanModeRow ca = new VlanModeRow(device, port, mode, membership);
				portRows.add(ca);
			}
		}
	}

	/**
	 * Issues CLI mode changes and returns true only while every command result passes isBlank. It
	 * skips a row whose mode, and for Static Access and Multi-VLAN also its VLAN, already equals
	 * the entry.
	 */
	public boolean matches(Action action) throws ApplyException {
		if (this.routedPortNotes.size() > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("The new settings do not applied to routed ports:\n\n");
			for (Iterator i = this.routedPortNotes.iterator(); i.hasNext();) {
				sb.append((String)i.next());
				sb.append('\n');
			}
			setStatusText(sb.toString());
		}

		boolean result = true;
		String mode = (String)modeSelector.getOriginalValue();
		String vlanId = vlanIdField.getText();
		try {
			// Normalises a single ID so it compares equal to the stored argument. Example: a row
			// in Static Access on "5" and an entry of "05" gives "5", so no command is sent. Text
			// that does not parse is kept as typed.
			vlanId = String.valueOf(Integer.parseInt(vlanId)).trim();
		} catch (NumberFormatException ex) {
			// VLAN ranges such as "2,3,6-10" are passed on as entered.
		}
		// The blank item is offered when the rows share no mode; sending it would have no mode to
		// set.
		if (mode.equals(""))
		{
			showError("Invalid VLAN Mode. Select an option.");
			return false;
		}

		Iterator rows = portRows.iterator();
		while (rows.hasNext()) {
			String command = "";
			VlanModeRow row = (VlanModeRow)rows.next();
			CliDevice cli = row.device.getCli();
			String deviceID = row.device.getSwitchId();

			// When the old mode is Dynamic Access, a second call follows the mode change, and that
			// second call's result is the one passed to isBlank.
			if (mode.equals("ISL Trunk") && !mode.equals(row.command)) {
				command = cli.setSwitchportMode(deviceID, row.label, (byte) 9, null);
				if (row.command.equals("Dynamic Access")) {
					command = cli.setSwitchportMode(deviceID, row.label, (byte) 11, null);
					result &= isBlank(command);
				}
			}
			else
			if (mode.equals("802.1Q Trunk") && !mode.equals(row.command)) {
				command = cli.setSwitchportMode(deviceID, row.label, (byte) 7, null);
				if (row.command.equals("Dynamic Access")) {
					command = cli.setSwitchportMode(deviceID, row.label, (byte) 11, null);
					result &= isBlank(command);
				}
			}
			else
			if (mode.equals("Static Access") && (!mode.equals(row.command) || !vlanId.equals(row.argument))) {
				command = cli.setSwitchportMode(deviceID, row.label, (byte) 1, vlanId);
				if (row.command.equals("802.1Q Trunk")) {
					command = cli.setSwitchportMode(deviceID, row.label, (byte) 13, null);
					result &= isBlank(command);
				}
			}
			else
			if (mode.equals("Multi-VLAN") && (!mode.equals(row.command) || !vlanId.equals(row.argument))) {
				command = cli.setSwitchportMode(deviceID, row.label, (byte) 6, vlanId);
			}
			else
			if (mode.equals("Dynamic Access") && !mode.equals(row.command))
				command = cli.setSwitchportMode(deviceID, row.label, (byte) 5, null);
			else
			if (mode.equals("Trunk Desirable") && !mode.equals(row.command)) {
				command = cli.setSwitchportMode(deviceID, row.label, (byte) 2, null);
				// Leaving a Nonnegotiate mode for a negotiating one adds a further call. When the
				// old mode is also Dynamic Access, the second follow-up replaces command before
				// the final check.
				if (row.command.endsWith("Nonnegotiate")) {
					command = cli.setSwitchportMode(deviceID, row.label, (byte) 12, null);
					result &= isBlank(command);
				}
				if (row.command.equals("Dynamic Access")) {
					command = cli.setSwitchportMode(deviceID, row.label, (byte) 11, null);
					result &= isBlank(command);
				}
			}
			else
			if (mode.equals("Trunk Auto") && !mode.equals(row.command)) {
				command = cli.setSwitchportMode(deviceID, row.label, (byte) 3, null);
				if (row.command.endsWith("Nonnegotiate")) {
					command = cli.setSwitchportMode(deviceID, row.label, (byte) 12, null);
					result &= isBlank(command);
				}
				if (row.command.equals("Dynamic Access")) {
					command = cli.setSwitchportMode(deviceID, row.label, (byte) 11, null);
					result &= isBlank(command);
				}
			}
			else
			if (mode.equals("ISL Trunk - Nonnegotiate") && !mode.equals(row.command)) {
				command = cli.setSwitchportMode(deviceID, row.label, (byte) 10, null);
				if (row.command.equals("Dynamic Access")) {
					command = cli.setSwitchportMode(deviceID, row.label, (byte) 11, null);
					result &= isBlank(command);
				}
			}
			else
			if (mode.equals("802.1Q Trunk - Nonnegotiate") && !mode.equals(row.command)) {
				command = cli.setSwitchportMode(deviceID, row.label, (byte) 8, null);
				if (row.command.equals("Dynamic Access")) {
					command = cli.setSwitchportMode(deviceID, row.label, (byte) 11, null);
					result &= isBlank(command);
				}
			}
			// This check also covers modes with no follow-up call. When no branch matched, command
			// stays "" and is checked the same way.
			result &= isBlank(command);
		}
		return result;
	}


	/**
	 * detectSwitchType must run before the mode list is built, because the offered items and later
	 * validation depend on switchType.
	 */
	public void apply(Action action) throws ApplyException {
		detectSwitchType();
		loadPorts();

        	if (this.portRows == null) {
			// Both fields are closed before the error so nothing can be edited from incomplete
			// data.
			this.modeSelector.finishEdit(false, "Not Supported in Read-Only mode.");
			this.vlanIdField.finishEdit(false, "Not Supported in Read-Only mode.");
			showError("The software version of the selected switch " +
    					"does not support some of the CLI commands in " +
    					"read-only mode for this window.\n You must have " +
    				     "read-write access to this switch to display " +
    				     "complete information in this window.");
		   return;
		}
		if (this.portRows.size() == 0) {
			this.modeSelector.setEnabled(false);
			this.vlanIdField.setEditable(false);
			showError("There is no switchport in the selection !");
			return;
		}
		
		String commonMode = commonMode();
		String commonVlan = commonVlan();

		// A shared ATM Trunk mode is shown as the only, disabled choice, so it cannot be changed
		// here.
		if (commonMode != null && commonMode.equals("ATM Trunk")) {
			this.modeSelector.setItems(Arrays.asList(new String[]{"ATM Trunk"}));
			this.modeSelector.setValue("ATM Trunk");
			this.modeSelector.setEnabled(false);
		} else 	if ((this.switchType == 1)
			|| (switchType == 6)) {
		    	if (commonMode != null) {
			    // For types 1 and 6 the stored mode is a bare "Trunk", so the encapsulation is
			    // read per port to pick the matching item. Example: two rows both reporting
			    // "802.1Q" give "802.1Q Trunk". A null or differing encapsulation clears the
			    // common mode, and any other shared value leaves it "Trunk".
			    if (commonMode.equals("Trunk")) {
				String sameMode = "";
				Iterator rows = portRows.iterator();
				while (rows.hasNext()) {
					VlanModeRow row = (VlanModeRow)rows.next();
					CliDevice cli = row.device.getCli();
					String deviceID = row.device.getSwitchId();
					// Assumes the CLI object is a BaseCliDriver; any other class throws
					// ClassCastException here.
					String tmpMode = ((BaseCliDriver)cli).getTrunkEncapsulation(deviceID, row.label);	
					if( tmpMode == null || (!sameMode.equals("") 
							&& !sameMode.equals(tmpMode)) ){
					  sameMode =null;
					  break;
					}
					else 
						sameMode = tmpMode;
				}

				if (sameMode == null)
					commonMode = null;
				else if (sameMode.equals("ISL"))
					commonMode = "ISL " + commonMode;
				else if (sameMode.equals("802.1Q"))
					commonMode = "802.1Q " + commonMode;
			      }
			    }
                            // Type 6 offers the same list without the ISL entries. The blank first
                            // item is added only when no common mode exists, so that nothing is
                            // preselected.
                            if ((this.switchType == 1)) {
			             if (commonMode != null) {
                                    this.modeSelector.setItems(Arrays.asList(new String[]{"Static Access", "Dynamic Access","Trunk Desirable", "Trunk Auto", "ISL Trunk", "ISL Trunk - Nonnegotiate", "802.1Q Trunk", "802.1Q Trunk - Nonnegotiate"}));
                                    this.modeSelector.setValue(commonMode);
                            	     }
			           else{
                                      this.modeSelector.setItems(Arrays.asList(new String[]{"", "Static Access", "Dynamic Access","Trunk Desirable", "Trunk Auto", "ISL Trunk", "ISL Trunk - Nonnegotiate", "802.1Q Trunk", "802.1Q Trunk - Nonnegotiate"}));
                                      this.modeSelector.setValue("");
                                    	}
                            	}
                            else if ((this.switchType == 6)) {
                                         if (commonMode != null) {
                                    this.modeSelector.setItems(Arrays.asList(new String[]{"Static Access", "Dynamic Access","Trunk Desirable", "Trunk Auto", "802.1Q Trunk", "802.1Q Trunk - Nonnegotiate"}));
                                    this.modeSelector.setValue(commonMode);
                            	    }
                                    else {
                                    this.modeSelector.setItems(Arrays.asList(new String[]{"", "Static Access", "Dynamic Access","Trunk Desirable", "Trunk Auto", "802.1Q Trunk", "802.1Q Trunk - Nonnegotiate"}));
                                    this.modeSelector.setValue("");
                                    }
                            }
			if (commonVlan != null)
				this.vlanIdField.setValue(commonVlan);
		}
    		else if (this.switchType == 2) {
	        		if (commonVlan != null)
					this.vlanIdField.setValue(commonVlan);
				if (commonMode != null) {
					this.modeSelector.setItems(Arrays.asList(new String[]{"Static Access", "802.1Q Trunk"}));
					// The device reports "1Q Trunk", which is mapped to the list item "802.1Q
					// Trunk".
					if (commonMode.equals("1Q Trunk"))
						modeSelector.setValue("802.1Q Trunk");
					else
						this.modeSelector.setValue(commonMode);
				}
			      else{
				 this.modeSelector.setItems(Arrays.asList(new String[]{"","Static Access", "802.1Q Trunk"}));
				 this.modeSelector.setValue("");
				 }
			    }
    		else if (this.switchType == 3) {
	        		if (commonVlan != null)
					this.vlanIdField.setValue(commonVlan);
				if (commonMode != null) {
					// Unlike types 2 and 4, type 3 keeps the blank item even when a common mode
					// exists.
					this.modeSelector.setItems(Arrays.asList(new String[]{"", "Static Access", "Multi-VLAN", "Dynamic Access", "ISL Trunk", "802.1Q Trunk"}));
					if (commonMode.equals("1Q Trunk"))
						modeSelector.setValue("802.1Q Trunk");
					else
						this.modeSelector.setValue(commonMode);
				}
			       else{
				 this.modeSelector.setItems(Arrays.asList(new String[]{"", "Static Access", "Multi-VLAN", "Dynamic Access", "ISL Trunk", "802.1Q Trunk"}));
				 this.modeSelector.setValue("");
				}
			}
			else if (this.switchType == 4) {
				// Set when any row cannot carry a trunk, which drops the trunk items from the
				// list.
				boolean notLreMod=false;   // for use in LRE ports
			    	Iterator rows = portRows.iterator();
                		while (rows.hasNext()) {
                        		VlanModeRow row = (VlanModeRow)rows.next();
                        		if (!row.device.isTrunkCapable()){
						notLreMod=true;
						break;
					}
                		else if ((row.device.getDramSize() != 8 || row.label.indexOf("0/") == -1)
				       && (row.device.getDramSize() != 4 || row.label.indexOf("0/") != -1 || checkTrunkModule(row, false))
				       && (row.label.indexOf("0/") != -1 || checkTrunkModule(row, false))) {
			    				// not an LRE port, or a port on a 100BTX/100BFX module
			    				notLreMod=true;
                        			break;    // saves a pass.
						}
					}
		    			if (commonVlan != null)
						this.vlanIdField.setValue(commonVlan);
		    			if (commonMode != null) {
						if(notLreMod)
		    					this.modeSelector.setItems(Arrays.asList(new String[]{"Static Access", "Multi-VLAN", "Dynamic Access"}));
						else
		    					this.modeSelector.setItems(Arrays.asList(new String[]{"Static Access", "Multi-VLAN", "Dynamic Access", "ISL Trunk", "802.1Q Trunk"}));
						if (commonMode.equals("1Q Trunk")) 
							modeSelector.setValue("802.1Q Trunk");
						else	
							this.modeSelector.setValue(commonMode);
					}
			    		else{
						// Without a common mode, a restricted selection is offered only the blank,
						// Static Access and Multi-VLAN items.
						if(notLreMod)
		    					this.modeSelector.setItems(Arrays.asList(new String[]{"", "Static Access", "Multi-VLAN"}));
						else
				 			this.modeSelector.setItems(Arrays.asList(new String[]{"", "Static Access", "Multi-VLAN", "Dynamic Access", "ISL Trunk", "802.1Q Trunk"}));
						this.modeSelector.setValue("");
			    		}
			}
		else {
		    	// Mixed selections (type 5) can only be set to Static Access.
		    	this.modeSelector.setItems(Arrays.asList(new String[]{"Static Access"}));
			this.modeSelector.setValue("Static Access");
            		if (commonVlan != null)
				this.vlanIdField.setValue(commonVlan);
		     }
	}

	/**
	 * The tokenizer returns the delimiters as tokens, so numbers and delimiters alternate.
	 * Example: "2,3,6-10" yields 2 , 3 , 6 - 10 and each number is bound-checked. A doubled
	 * delimiter such as "2,,3" makes a delimiter be parsed as a number and gives the range error.
	 */
	private boolean validateVlanRange(String vlanId, int range_min, int range_max) {
		StringTokenizer stk = new StringTokenizer(vlanId, ",-", true);
		// A single token means no delimiter, so the single-ID check and its message apply.
		if (stk.countTokens() == 1)	// If there is only one vlan,
		    return validateVlanId(vlanId, range_min, range_max); // no comma delimiter, then..
		try {
		    while (stk.hasMoreTokens()) {
			int oneVlan = new Integer(stk.nextToken());
		    if (oneVlan < range_min || oneVlan > range_max) {
				showError("Invalid VLAN ID. Enter an integer from " + range_min + " to " + range_max + ".");
				return false;
		    }
			if (stk.hasMoreTokens())
		    	stk.nextToken(); // to eat up the delimiter.
		    }
		} catch (NumberFormatException ex) {
			showError("Invalid VLAN range.\nExample: 2,3,6-10\nVLAN ID must be an integer from " + range_min + " to " + range_max + ".");
			return false;
		}
		return true;
	}

	private boolean validateVlanId(String vlanId, int range_min, int range_max) {
		try {
		    	// Empty or non-numeric text, including text with spaces, throws
		    	// NumberFormatException and shows the same message as an out-of-range value.
		    	int vlan = new Integer(vlanId);
		    	if (vlan < range_min || vlan > range_max) {
				showError("Invalid VLAN ID. Enter an integer from " + range_min + " to " + range_max + ".");
				return false;
		    	}
		} catch (NumberFormatException ex) {
			showError("Invalid VLAN ID. Enter an integer from " + range_min + " to " + range_max + ".");
			return false;
		}
		return true;
	}


	/**
	 * For types 1 and 6 the VLAN ID is editable only for the blank choice or Static Access. For
	 * the others it is editable unless the mode names a trunk or dynamic mode, so Multi-VLAN keeps
	 * the field open.
	 */
	public void onSectionChanged(Action action) {
		String mode = (String)modeSelector.getSelectedItem();

		if (this.switchType == 1
			|| (switchType == 6))
			vlanIdField.setEditable((mode.equals("") || (mode.indexOf("Static Access") >= 0)));
		else
			vlanIdField.setEditable(!((mode.indexOf("Trunk") != -1) || (mode.indexOf("Dynamic") != -1)));  // VLAN ID is not editable for trunk or dynamic modes.
	}


}
