package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Wizard for prioritizing data application traffic.
 */
public class PriorityDataWizard extends ConfigurationPanel
								implements SelectionObserver {
	/**
	 * The wizard's basic user interfaces.
	 */

	/**
	 * The form section for managing device selections.
	 */
	FormSection devicePage;

	/**
	 * A user interface element for selecting which switches require
	 * data configurations.
	 */
	DualListPanel deviceSelector;

	/**
	 * The information for the cluster that is being configured.
	 */
	Device clusterInfo;

	/**
	 * A list of devices that are eligible to run the wizard for
	 * configuring data applications.
	 */
	List wizardDevices;

	/**
	 * The form section for managing applications to be prioritized.
	 */
	FormSection applicationPage;

	/**
	 * A user interface element for selecting the applications to be
	 * prioritized.
	 */
	DualListPanel applicationSelector;
	
	/**
	 * Action that will display the dialog for defining a new data
	 * application of interest.
	 */
	FactoryPageItem defineNewButton;

	/**
	 * The form section for choosing which traffic classes belong to
	 * which priority groups.
	 */
	FormSection priorityPage;
	
	/**
	 * Table to manage priorities for each application.
	 */
	ItemTablePanel priorityTable;

	/**
	 * A button that will show more configuration options.
	 */
	FactoryPageItem advancedButton;

	/**
	 * The form section for managing wizard status.
	 */
	FormSection statusPage;
	
	/**
	 * Messages that are displayed when no devices have such been selected
	 * for processing.
	 */
	MessageField noDevicesLabel;


	/**
	 * A collection of user interface objects that were created for each
	 * device that was selected to run the wizard.
	 */
	HashMap wizardsByDevice;
	
	/**
	 * A list of data applications that may be prioritized.
	 */
	List applicationList;
	
	/**
	 * A list of known priority levels that application traffic may
	 * be assigned to.
	 */
	List priorityLevels;
	
	/**
	 * Column headers for the ItemTablePanel that contains the selected
	 * data of interest.
	 */
	String[] priorityColumns = new String[] {
		"Application",
		"Priority"
	};

	// Names of the known TCP data applications.
	public final static String[] APPLICATION_NAMES = new String[] {
		"FTP [Data]",
		"FTP [Control]",
		"HTTP",
		"HTTPS",
		"IMAP",
		"IMAP v3",
		"LDAP",
		"NTP",
		"PCMail Server",
		"Print Server",
		"POP3",
		"SMTP",
		"SNMP",
		"SNMP Trap",
		"sunrpc",
		"Telnet",
		"TFTP",
		"Lotus Notes",
		"Microsoft SQL Server",
		"SAP",
		"SAP [MySAP Web Interface]",
		"SAProuter",
		"Oracle Application Server",
		"Oracle Database [v8 or earlier]",
		"Oracle Database [post v8]",
		"Oracle Database [post v8]",
		"Oracle Database [post v8]",
		"Oracle Database [post v8]",
		"Oracle Names Server",
		"Oracle Connection Manager",
		"PeopleSoft HRMS",
		"PeopleSoft FDM",
		"PeopleSoft JoltApp Server",
		"PeopleSoft JRADApp Server"
	};
	
	/**
	 * This array runs in parallel with APPLICATION_NAMES, one entry per name. The two arrays must
	 * keep the same length and order, because buildApplicationList indexes both with the same i.
	 * Some ports appear more than once, for example 9000.
	 */
	public final static int[] APPLICATION_PORTS = new int[] {
		20,
		21,
		80,
		443,
		143,
		220,
		389,
		123,
		158,
		170,
		110,
		25,
		161,
		162,
		111,
		23,
		69,
		1352,
		1433,
		3200,
		3900,
		3299,
		9000,
		1521,
		2481,
		2482,
		2483,
		2484,
		1575,
		1600,
		7000,
		8000,
		9000,
		9100
	};
		
	public final static String[] LOG_NAMES = new String[] {
		"Syslog"
	};
	
	/**
	 * This array runs in parallel with LOG_NAMES and is sent over "udp".
	 */
	public final static int[] LOG_PORTS = new int[] {
		514
	};


	public PriorityDataWizard(CmsApplet ctx) {
		super(ctx);
		
		priorityLevels = new Vector();
		// The third argument is the DSCP value: AF31 is 26, AF21 is 18, AF11 is 10. The values
		// used here are 30, 22 and 14.
		priorityLevels.add(new NamedVersion(this, "Critical Priority (AF3)",	30));
		priorityLevels.add(new NamedVersion(this, "High Priority (AF2)",		22));
		priorityLevels.add(new NamedVersion(this, "Medium Priority (AF1)",	14));
		
		applicationList = buildApplicationList();
		
		wizardsByDevice = new HashMap();
	}
	
	/**
	 * Builds a list of known data applications that includes all
	 * applicable transport protocols and port numbers.
	 */
	protected Vector buildApplicationList() {
		Vector retval = new Vector();
		LabeledEntry temp;
		
		// Create TCP data applications.
		for (int i = 0; i < APPLICATION_NAMES.length; i++) {
			temp = new LabeledEntry("tcp", APPLICATION_NAMES[i],
				APPLICATION_PORTS[i]);
			
			retval.add(temp);
		}

		// Create remote logging applications.
		for (int i = 0; i < LOG_NAMES.length; i++) {
			temp = new LabeledEntry("udp", LOG_NAMES[i], LOG_PORTS[i]);
			
			retval.add(temp);
		}

		return retval;
	}


	/**
	 * Lays out this wizard's pages.
	 */
	public void buildPages() {
		setTitleText("Priority Data Wizard");
		
		// Set the location of the help topic that describes this wizard.
		setDescription("datawiz");

		// Set description of the wizard.
		showMessage("Welcome to the AVVID Data Wizard.");

		// Create page for device selection.
		devicePage = new FormSection();
		devicePage.setTitled(true);
		devicePage.setTitleText("");
		devicePage.setObserver(this);
		addVisitor(devicePage);
		
		// Select devices
		deviceSelector = new DualListPanel("Available Devices",
			"Selected Devices", null, null);
		deviceSelector.addListener((Acceptor) this);
		devicePage.addVisitor(deviceSelector);
		
		// Setup form section for selecting applications of interest.
		applicationPage = new FormSection();
		applicationPage.setTitleText("Choose Applications To Prioritize");
		applicationPage.setTitled(true);
		applicationPage.setObserver(this);
		addVisitor(applicationPage);
		
		// Select applications that should have their traffic prioritized.
		applicationSelector = new DualListPanel("Available Applications",
			"Selected Applications", applicationList, null);
		applicationSelector.addListener((SectionListener) this);
		applicationPage.addVisitor(applicationSelector);
		
		defineNewButton = new FactoryPageItem("Define New", this);
		defineNewButton.setDatePart(new LayoutConstraints(13, 0, 0));
		applicationPage.addVisitor(defineNewButton);

		// Create page for assigning priorities to applications.
		priorityPage = new FormSection();
		priorityPage.setTitleText("Assign Priorities");
		priorityPage.setTitled(true);
		addVisitor(priorityPage);
		
		priorityTable = new ItemTablePanel(priorityColumns);
		// Only the Priority column can be edited. The Application column is shown but cannot be
		// changed.
		priorityTable.setEnabledFlags(new boolean[] {false, true});
		priorityTable.setColumns(new CellEditorSource[] {
			null,
			new ComboBoxField(priorityLevels.toArray())
		});
		priorityTable.setPreferredSize(300, 100);		
		priorityTable.addListener((SectionListener) this);
		priorityPage.addVisitor(priorityTable);
		
		advancedButton = new FactoryPageItem("Advanced Options...", this);
		advancedButton.setDatePart(new LayoutConstraints(13, 0, 0));
		priorityPage.addVisitor(advancedButton);
		
		// Create page for tracking per-interface status.
		statusPage = new FormSection();
		addVisitor(statusPage);
		
		// Make a message field for when no devices have been selected.
		noDevicesLabel = new MessageField("No Devices Have Been Selected.");
		statusPage.addVisitor(noDevicesLabel);
	}


	/**
	 * Writes the configuration to the device.  This method is called when the
	 * Finish button is pressed.
	 */
	public void collectResults(ConfigSource src) {
		CliDevice cc;
		String host;
		Collection records;
				
		// Go through each selected device.
		for (Iterator i = deviceSelector.getSourceValues().iterator();
			i.hasNext(); ) {

			DeviceItem target = (DeviceItem) i.next();
			cc = target.device.getCli();
			host = target.device.getSwitchId();
			
			// Store contextual QoS data.
			HashMap classesByName = new HashMap();

			records = cc.getClassMaps(host);
			MatchCriteria match;

			for (Iterator j = records.iterator(); j.hasNext(); ) {
				match = (MatchCriteria) j.next();
				classesByName.put(match.getKeyName(), match);
			}
			
			// Store contextual QoS data.
			HashMap policyByInterface = new HashMap();
			EntryList policy = null;
			Vector classes = new Vector();

			String aclName;
			
			String reason = new StringBuffer("For ").append(
				target.device.getName()).append(":\n").toString();

			// Allow script builder to process to the end of the script
			// by trapping exceptions and ignoring the entire device.
			boolean declaredSession = false;
			// The one-element thread array is passed to send and close to open and end a script
			// session. If the device already has a command record, it is reused and not closed
			// here.
			Thread t[] = new Thread[] { Thread.currentThread() };

			try {
				cc.getCommandRecord(t[0]);
				declaredSession = true;
			} catch (CommandRecordException e) {
				try {
					cc.send(t, src);
				} catch (CommandRecordException e2) {
					// If no session can be opened, the whole device is skipped.
					continue;
				}
			}

			// This assumes a page exists for every selected device. onDeselect creates it when the
			// device page is left.
			InterfaceSelectPage page = (InterfaceSelectPage)
											wizardsByDevice.get(target);
			
			AccessRule rule;
			AccessList acl;
			MatchCriteria matchAcl;
			PolicerEntry policer;

			// For each application, make sure the following exists:
			// 1. An access list that restricts traffic for that
			//    individual interface and protocol.
			// 2. A class that matches that access list and applies
			//    to the designated interface.
			// 3. A policy entry that matches against the class for
			//    each applicable interface.
			for (Iterator j = priorityTable.getItems().iterator();
				j.hasNext(); reason = "") {

				try {
					RateLimitRow row = (RateLimitRow) j.next();
					
					// Make sure access list exists for this particular
					// application and interface.
					aclName = new StringBuffer("datawizard_")
									.append(row.interfaceRef.getGroup())
										.append("-")
											.append(row.interfaceRef.getIndex())
												.toString();
					
					acl = new AccessList();
					acl.type = 1;
					acl.name = aclName;
					acl.enabled = false;
					
					// An existing ACL with the same name is reused as it is. The rule below is
					// built only for ACLs that are not there yet.
					if (!page.aclsByName.containsKey(aclName)) {
						// Create ACL for the given interface/protocol.
						rule = new AccessRule();
						rule.action = "permit";
						rule.protocol = row.interfaceRef.getGroup();
						rule.tcpDestPorts = new Vector();
						rule.tcpDestPorts.add("eq");
						rule.tcpDestPorts.add(Integer
										.toString(row.interfaceRef.getIndex()));
						
						if (row.policyName.equals(""))
							rule.sourceKeyword = "any";
						else {
							rule.sourceKeyword = "host";
							rule.sourceAddress = row.policyName;
						}
						
						if (row.description.equals(""))
							rule.destKeyword = "any";
						else {
							rule.destKeyword = "host";
							rule.destAddress = row.description;
						}
						
						rule.log = "";
						acl.entries.add(rule);
						
						// Create access list and load object handle to
						// data structure for safe keeping.
						reason = new StringBuffer(reason)
										.append("\tFor ")
											.append(row.interfaceRef.toString())
												.append(":\n").toString();
						src.addSection(new StringBuffer(reason)
							.append("\t\tCreate ACL for port and protocol")
								.toString());
						cc.createNamedAcl(host, acl);
						page.aclsByName.put(aclName, acl);
					}

					// If it doesn't exist, create a class of service that
					// matches that access list, and add that class to some
					// set of arrays for application to various interfaces.
					matchAcl = new MatchCriteria(aclName, "", (byte)3,
						acl.name);

					if (!classesByName.containsKey(aclName)) {
						src.addSection(new StringBuffer(
							"\t\tCreate QoS class to match ACL").toString());

						cc.createClassMap(host, matchAcl);
						classesByName.put(aclName, matchAcl);
					}

					// Create a policy class with the desired priority.
					policer = new PolicerEntry(null);
					policer.setAction((byte) 1);
					// A burst or rate of 0 means it was never set, so the default of 2000 is used.
					policer.setBurst(row.burstKb == 0 ? 2000 : row.burstKb);
					policer.setRate(row.rateKbps == 0 ? 2000 : row.rateKbps);
					
					classes.add(new PolicyMapClass("Not Trusted",
						(byte) 1, (byte)row.shapingProfile
							.version, matchAcl, policer));
				} catch (DeviceException e) {
					// Do nothing
				}
			}		

			for (Iterator j = page.interfaceSelector.getSourceValues()
				.iterator(); j.hasNext(); ) {

				String portName = (String) j.next();
					
				// Make sure the interface has some policy attached
				// for ingress filtering.
				boolean hadPolicy = false;
				
				try {
					EntryList existing = null;

					// Create a new ingress policy.
					if (!page.existingPolicies.containsKey(portName)) {
						// Find a suitable name for the policy.
						String temp = "datawizard_policy";
						
						// The name is raised by one until it is not already taken, so an existing
						// policy is not overwritten.
						for (int k = 2; page.policiesByName
							.containsKey(temp); k++) {
							
							temp = new StringBuffer("datawizard_policy")
								.append(k).toString();
						}
						
						existing = new EntryList(temp);
						src.addSection(new StringBuffer(
							"\tCreate ingress policy for ")
								.append(portName).toString());
						cc.createPolicyMap(host, existing);
						hadPolicy = true;
					} else {
						// Reference the policy already attached.
						PolicyEntry entry = (PolicyEntry)
							page.existingPolicies.get(portName);

						String old = entry.getInMatchName();

						if (old.startsWith("datawizard_policy"))
							existing = (EntryList)
								page.policiesByName.get(old);
						else existing = (EntryList)
							page.policiesByName.get(old);
						
						policyByInterface.put(portName, existing);
					}
					
					// For the corresponding ingress ACL
					// for that input interface, add the following terms.
					existing.getEntries().addAll(classes);
					
					// Apply the configuration changes for ACL classes.
					src.addSection(new StringBuffer(
						"\tAdd application classes to ingress policy for ")
							.append(portName).toString());
					cc.createPolicyMap(host, existing);
					
					// Attach the new policy to the interface.
					if (hadPolicy) {
						src.addSection(new StringBuffer(
							"\tAttach ingress policy to ")
								.append(portName).toString());
						cc.applyPortSettings(host, portName, "", "",
							existing.getName(), "");
						policyByInterface.put(portName, existing);

						// Record the new policy by name.
						page.policiesByName.put(existing.getName(), existing);
					}
				} catch (DeviceException e) {
					// Skip this interface.
				}
			}
			
			if (!declaredSession) {
				try {
					cc.close(t);
				} catch (CommandRecordException e) {}
			}
		}

		// Queue configuration covers every cluster member, not just the selected devices.
		src.addSection("Configure egress queues across cluster to "
			+ "recognize video priority");
		
		try {
			QosQueueConfig.configureQueues(((Cluster) context.getHelper()
				.getData("clusterdata")).getMembers(), src);
		} catch (ConfigException e) {
			showError(e.getMessage());
		} catch (DeviceException de) {
			showError(de.getMessage());
		}
	}


	/**
	 * Get the device associated with this wizard.
	 */
	public Device getConfigContext() { return clusterInfo; }


	/**
	 * Creates the pages opened by the "Define New" and
	 * "Advanced Options..." buttons.
	 */
	public WizardPanel createWizardPage(FactoryPageItem item) {
		if (item == defineNewButton)
			return new AddApplicationPage(context, applicationList,
				applicationSelector);
		else if (item == advancedButton)
			return new RateBurstWizardPage(this, context);
			
		return null;
	}
	

	/**
	 * A non-blank first cell is treated as an error message. It is shown, and the row is rejected.
	 */
	public boolean applyRow(List items, int index, String[] row) {
		if (row != null && row[0] != null && !row[0].trim().equals("")) {
			showError(row[0]);
			return false;
		}
			
		return true;
	}


	// Called before the panel is displayed
	protected void onBeforeShow() {
		messagePanel.setHelpId("datwiz0");
		devicePage.setHelpId("datwiz1");
		applicationPage.setHelpId("datwiz2");
		priorityPage.setHelpId("datwiz3");
	}

	
	// Called when form section visitor is selected
	public void onSelect(Action obj) {
		// Do nothing
	}


	// Called when form section visitor is deselected
	public void onDeselect(Action obj) {
		// Build new table of rate limiting classes based on selections.
		if (obj == applicationPage) {
			RateLimitRow row;

			priorityTable.setItems(new Vector());
			for (Iterator j = applicationSelector.getSourceValues().iterator();
				j.hasNext(); ) {

				row = new RateLimitRow(this, (LabeledEntry) j.next());
				priorityTable.addToSaved(row);
			}
		} else if (obj == devicePage) {
			List source = deviceSelector.getSourceValues();
			
			// Toggle message field when no devices have been selected.
			if ((noDevicesLabel.getParentNode() == statusPage)
				&& !source.isEmpty()) {
				statusPage.removeVisitor(noDevicesLabel);
			} else if (!(noDevicesLabel.getParentNode() == statusPage)
				&& source.isEmpty()) {
				
				statusPage.addVisitor(noDevicesLabel);
			}

			// Go through each candidate device.
			for (Iterator k = wizardDevices.iterator(); k.hasNext(); ) {
				DeviceItem item = (DeviceItem) k.next();
				
				if (source.contains(item)) {
					// See if the corresponding display does not yet exist.
					if (!wizardsByDevice.containsKey(item)) {
						InterfaceSelectPage page
							= new InterfaceSelectPage(this, context, item);
						wizardsByDevice.put(item, page);
						statusPage.addItemField(page);
					}
				} else {
					// See if the corresponding display exists and is
					// currently in the set of visible sections.
					if (wizardsByDevice.containsKey(item)) {
						FormSection section = (FormSection)
							wizardsByDevice.get(item);
						statusPage.removeVisitor(section);
						wizardsByDevice.remove(item);
					}
				}
			}
		}
	}


	// Loads the cluster information and the devices that may run
	// this wizard.
	public void apply(Action obj) {
		// Determine whether cluster information is available.
		Cluster cluster = null;
		
		try {
			cluster = (Cluster) context.getHelper()
							.getData("clusterdata");
		} catch (ConfigException e) {
			clusterInfo = null;
			showError("Could not obtain information about the cluster."
				+ "  Establish connectivity before proceeding.");
			return;
		}
					
		// Save the information about the cluster configuration and go
		// on to the next page.
		clusterInfo = cluster.getCommandSwitch();

		// Select all cluster members that are designated as candidate.
		// switches.
		List members = cluster.getMembers();
		Device device;

		// Store a list of devices that are appropriate candidates for
		// running this wizard.
		wizardDevices = new Vector();

		// Keep the members that support the data wizard.
		for (Iterator j = members.iterator(); j.hasNext(); ) {
			device = (Device) j.next();

			// Only members with the data-wizard feature are offered. The selection starts out
			// empty.
			if (device.hasFeature(">Device>AVVID Wizards>Data...")) {
				DeviceItem item = new DeviceItem(device);

				wizardDevices.add(item);
			}
		}
			
		deviceSelector.setItems(wizardDevices);
		deviceSelector.setTargetValues(new Vector());
	}


	// Called when the user selects a device
	// Checks whether the selected devices have enough resources
	public void accept(Action obj) {
		if (obj == deviceSelector) {
			for (Iterator j = deviceSelector.getSourceValues()
				.iterator(); j.hasNext(); ) {

				Device device = ((DeviceItem) j.next()).device;
				
				if (device.hasFeature("mask_restricted_acl")) {
					QosSplitter splitter = new QosSplitter(device);
					
					// A restricted device that has no room and fewer than 4 other entries gets
					// only a warning. At exactly 4, the selector is blocked. The check stops at
					// the first device that matches.
					if (!splitter.hasRoom()
						&& splitter.getOtherCount() < 4) {
						
						setHint(new StringBuffer("Configuration may fail on ")
							.append(device.getName())
								.append(" due to resource limitations.")
									.toString());
						return;
					} else if (splitter.getOtherCount() == 4) { 
						deviceSelector.setError(true,
							new StringBuffer("Insufficient resources.  " +
								"Cannot run wizard on ")
									.append(device.getName()).toString());
						return;
					}
				}
			}
			
			deviceSelector.setError(false, null);
		}
	}
}
