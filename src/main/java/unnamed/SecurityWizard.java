/*
 * Builds a multi-section wizard that turns user choices into named access lists and VLAN maps on a
 * selected device, then pushes them through the device's CLI. buildPages creates every section and
 * registers this object as listener on most widgets; apply then shows or hides sections from the
 * device's features ("is_layer_3", "mask_restricted_acl") and loads interface and VLAN lists from
 * the device. accept flags empty required selections, and onSectionChanged reacts to checkboxes,
 * the radio group, the Delete button, table edits and device changes. collectResults stores the
 * chosen device in the features field, builds each ACL through buildAclEntries, removes and
 * recreates it on the device and reports every step to the ConfigSource. buildPages must run
 * first, since every other method dereferences the fields it creates.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SecurityWizard extends ConfigurationPanel {
	protected DeviceSelectorPanel wizard;
	/**
	 * Assigned only in collectResults and read by buildAclEntries, so buildAclEntries needs
	 * collectResults to have set it first; createWizardPage and apply use a local variable of the
	 * same name instead.
	 */
	protected Device features;
	
	protected FormSection resourceErrorPanel;
	protected FormSection resourceWarningPanel;

	protected FormSection scopePanel;
	
	
	protected CheckBoxCellEditor networksOption;
	protected CheckBoxCellEditor applicationsOption;

	protected FormSection scopeSelectionPanel;
	protected RadioGroupField scopeSelector;	
	
	protected FormSection defaultActionPanel;
	protected ComboBoxField defaultActionChooser;

	protected FormSection specifyNetworksPanel;
	
	protected IpAddressField placeholderList;
	protected IpAddressField placeholderListAlt;
	protected List unusedItems = new ArrayList();	
	
	protected FactoryPageItem createButton;
	protected LabeledButton deleteButton;
	protected ItemTablePanel networkTable;
	
	protected FormSection applicationPanel;
	protected DualListPanel applicationList;
	protected FactoryPageItem defineButton;
	protected List applicationItems;
	
	protected FormSection inboundPanel;
	protected DualListPanel inboundInterfaces;
	
	protected FormSection outboundPanel;
	protected DualListPanel outboundInterfaces;
	
	protected FormSection vlanPanel;
	protected DualListPanel vlanList;
	
	/**
	 * Masks remembered by onSectionChanged from the first network row that is not "any"/"any";
	 * createWizardPage passes them to AddressMaskPage only on "mask_restricted_acl" devices, and
	 * both are null when no such row exists.
	 */
	protected String sourceAddress = null;
	protected String destinationAddress = null;

	protected boolean flagOne = false;
	protected boolean flagTwo = false;
	protected boolean flagThree = false;
	
	/**
	 * Every name from aclNameFor starts with this prefix, and every name from vlanMapNameFor
	 * starts with the next one; because both are equal, a VLAN's ACL and its map get the same
	 * name, e.g. "SecWiz_Vlan10".
	 */
	protected final String aclNamePrefix = "SecWiz";
	protected final String vlanMapNamePrefix = "SecWiz";

	/**
	 * Order matters: index 0 ("permit all") is the value every default-action test compares
	 * against, case-insensitively.
	 */
	protected final String[] policyOptions = {
		"permit all",
		"deny all"
	};
	
	/**
	 * Column order matches the row getters used later: getFirst source, getSecond source mask,
	 * getThird destination, getFourth destination mask.
	 */
	protected final String[] networkColumnNames = {
		"Source",
		"Source Subnet Mask",
		"Destination",
		"Destination Subnet Mask"
	};
	
	/**
	 * Constructor
	 * @param appContext The context for this page
	 */
	public SecurityWizard(CmsApplet appContext) {
		// initialize the context
		super(appContext);
	}

	/**
	 * Sections are added in display order: device selector, error, warning, inbound, outbound,
	 * VLANs, default action, scope checkboxes, scope radio group, networks, applications.
	 */
	public void buildPages() {
		setTitleText("Security Wizard");
		setDescription("securwiz");
		
		showMessage("Welcome to the Security Wizard.");

		//---------------------------------------------------------------------
		// select device...
		wizard =   new DeviceSelectorPanel(context);
		wizard.setDeviceFilterPattern(">Device>Security Wizard...");
		// As section listener, a device change reaches onSectionChanged, which calls refresh().
		wizard.addListener((SectionListener) this);
		wizard.addListener((Acceptor) this);
			
		addItemField(wizard);
		
		//------------------------------------------------------------------------
		resourceErrorPanel = new FormSection();
		MessageField errorMessage = new MessageField(
			"ERROR: Insufficient resources. Cannot run wizard on this device."
		);
		resourceErrorPanel.addVisitor(errorMessage);
		resourceErrorPanel.setTitled(true);
		
		addVisitor(resourceErrorPanel);

		//------------------------------------------------------------------------
		resourceWarningPanel = new FormSection();
		MessageField warningMessage = new MessageField(
			"WARNING: Configuration may fail due to resource limitations on this device."
		);
		resourceWarningPanel.addVisitor(warningMessage);
		resourceWarningPanel.setTitled(true);
		addVisitor(resourceWarningPanel);
		
		//------------------------------------------------------------------------
		inboundPanel = new FormSection();
		inboundPanel.setTitleText("Select Interfaces for Inbound Traffic");

		inboundInterfaces = new DualListPanel("Available Interfaces", "Selected Interfaces",
			null, null
		);
		
		// apply and accept both have a branch keyed on this list, so choosing inbound interfaces
		// drives the feature-dependent layout and its own validation.
		inboundInterfaces.addListener((Visitor) this);
		inboundInterfaces.addListener((Acceptor) this);
		
		inboundPanel.addVisitor(inboundInterfaces);
		addVisitor(inboundPanel);
		
		//------------------------------------------------------------------------
		outboundPanel = new FormSection();
		outboundPanel.setTitleText("Select Interfaces for Outbound Traffic");
		
		outboundInterfaces = new DualListPanel("Available Interfaces", "Selected Interfaces",
			null, null
		);
		
		// No branch in apply or accept is keyed on this list; its selection only counts inside the
		// vlanList check in accept.
		outboundInterfaces.addListener((Visitor) this);
		
		outboundPanel.addVisitor(outboundInterfaces);
		addVisitor(outboundPanel);
		
		//------------------------------------------------------------------------
		vlanPanel = new FormSection();
		vlanPanel.setTitleText("Select Vlans");
		
		vlanList = new DualListPanel("Available Vlans", "Selected Vlans",
			null, null
		);
		
		vlanList.addListener((Visitor) this);
		vlanList.addListener((Acceptor) this);
		
		vlanPanel.addVisitor(vlanList);
		addVisitor(vlanPanel);
		
		//--------------------------------------------------------------------------
		defaultActionPanel = new FormSection(2);
		defaultActionPanel.setTitleText("Select Default Action");
		// The chosen text is read back with getOriginalValue and cast to String, so it must not be
		// null when buildAclEntries or collectResults run.
		defaultActionChooser = new ComboBoxField("Default Action:", policyOptions);
		defaultActionPanel.addVisitor(defaultActionChooser);
		
		addVisitor(defaultActionPanel);
		
		//----------------------------------------------------------------------------
		scopePanel = new FormSection();
		scopePanel.setTitled(true);
		
		// The two checkboxes select scope in the layout shown by apply on non-mask-restricted
		// devices; onSectionChanged toggles the networks and applications sections from their
		// committed state.
		networksOption = new CheckBoxCellEditor("Networks");
		networksOption.addListener((Visitor) this);
		networksOption.addListener((SectionListener) this);
		
		scopePanel.addVisitor(networksOption);
		
		applicationsOption = new CheckBoxCellEditor("Applications");
		applicationsOption.addListener((SectionListener) this);
		
		scopePanel.addVisitor(applicationsOption);
		
		addVisitor(scopePanel);
		
		//----------------------------------------------------------------------------
		scopeSelectionPanel = new FormSection();
		scopeSelectionPanel.setTitled(true);
		
		// These labels are matched by equals() in buildAclEntries, accept and onSectionChanged, so
		// renaming one here breaks those tests.
		scopeSelector = new RadioGroupField( new String[]{
			"Networks",
			"Applications"
		});

		scopeSelector.addListener((SectionListener) this);
		
		scopeSelectionPanel.addVisitor(scopeSelector);
		addVisitor(scopeSelectionPanel);
		
		//----------------------------------------------------------------------------
		specifyNetworksPanel =   new FormSection();
		specifyNetworksPanel.setTitleText("Specify Networks");
		specifyNetworksPanel.setTitled(true);
		
		FormSection networksSection = new FormSection();
		networksSection.setTitle("Networks");
		
		// The table feeds onSectionDeactivated (Delete enabling), onSectionChanged (mask memory)
		// and accept (empty check), hence the three listener registrations.
		networkTable =  new ItemTablePanel(networkColumnNames);
		placeholderList = new IpAddressField(null);
		placeholderListAlt = new IpAddressField(null);
		
		networkTable.addListener((Visitor) this);
		networkTable.addListener((SectionListener) this);
		networkTable.addListener((Acceptor) this);
		
		networkTable.setPreferredSize(60, 80);
		
		networksSection.addVisitor(networkTable);
		
		specifyNetworksPanel.addVisitor(networksSection);
		
		FormSection buttonsSection = new FormSection(2);
		buttonsSection.setTitled(true);
		
		// createWizardPage picks the page to open by comparing the command against this item by
		// identity; defineButton works the same way.
		createButton = new FactoryPageItem("Create", this);
		buttonsSection.addVisitor(createButton);
		
		deleteButton = new LabeledButton("Delete");
		// Starts disabled; onSectionDeactivated enables it only while the table has a selected
		// row.
		deleteButton.setEnabled(false);
		deleteButton.addListener((SectionListener) this);
		
		buttonsSection.addVisitor(deleteButton);
		specifyNetworksPanel.addVisitor(buttonsSection);

		addVisitor(specifyNetworksPanel);
		
		//----------------------------------------------------------------------------
		applicationPanel = new FormSection();
		applicationPanel.setTitleText("Specify Applications");
		applicationPanel.setTitled(true);
		
		applicationItems = new ArrayList();
		// Names and ports are parallel arrays: the loop runs to the ports length and reads the
		// name at the same index, so the names array must be at least as long. Each entry's group
		// ("tcp" or "udp") later becomes the rule protocol and its index the port.
		String[] applicationNames = AclConstants.tcpNames;
		int[] applicationIds = AclConstants.tcpPorts;
		
		int index = 0;
		for(index = 0; index < applicationIds.length; index ++) {
			LabeledEntry pair = new LabeledEntry(
				"tcp", applicationNames[index], applicationIds[index]
			);
			
			applicationItems.add(pair);
		}
		
		applicationNames = AclConstants.udpNames;
		applicationIds = AclConstants.udpPorts;
		
		for(index = 0; index < applicationIds.length; index++) {
			LabeledEntry pair = new LabeledEntry(
				"udp", applicationNames[index], applicationIds[index]
			);
			
			applicationItems.add(pair);
		}

		// The same applicationItems list is handed to AddApplicationPage from createWizardPage,
		// together with this panel.
		applicationList = new DualListPanel(
			"Available Applications", "Selected Applications",
			applicationItems, null
		);

		applicationList.addListener((SectionListener) this);
		applicationList.addListener((Visitor) this);
		applicationList.addListener((Acceptor) this);

		applicationPanel.addVisitor(applicationList);

		defineButton = new FactoryPageItem("Define New", this);
		defineButton.setDatePart(new LayoutConstraints(13, 0, 0));
		applicationPanel.addVisitor(defineButton);
		addVisitor(applicationPanel);	
	}

	/**
	 * Builds the ACL name from the interface name. "FastEthernet0/12" with "in" gives slash index
	 * 13, one character before it ("0") and everything after it ("12"): "SecWiz_Fa0_12_in".
	 * "Vlan10(SVI)" gives "SecWiz_Vlan10_in". A name with neither a slash nor "(SVI)" takes the
	 * last branch and ignores direction: "Vlan10" gives "SecWiz_Vlan10". A slashed name without
	 * either Ethernet word keeps only the bare prefix.
	 */
	private String aclNameFor(String interfaceName, String direction) {
		String ruled = aclNamePrefix;
		
		int slashIndex = interfaceName.indexOf('/');
		
		if(slashIndex != -1) {
			// ethernet ports are named 'FastEthernet' or 'GigabitEthernet'
			if(interfaceName.indexOf("FastEthernet") != -1) {
				ruled += "_Fa";
				ruled += interfaceName.substring(slashIndex - 1, slashIndex);
				ruled += "_";
				ruled += interfaceName.substring(slashIndex + 1, interfaceName.length());
				ruled += "_";
				ruled += direction;
			}
			
			if(interfaceName.indexOf("GigabitEthernet") != -1) {
				ruled += "_Gi";
				ruled += interfaceName.substring(slashIndex - 1, slashIndex);
				ruled += "_";
				ruled += interfaceName.substring(slashIndex + 1, interfaceName.length());
				ruled += "_";
				ruled += direction;
			}
		}
		else if(interfaceName.indexOf("(SVI)") != -1){
			ruled += "_";
			ruled += stripSviSuffix(interfaceName);
			ruled += "_";
			ruled += direction;
		}
		else {
			ruled += "_Vlan";
			ruled += extractVlanId(interfaceName);
		}
		
		return ruled;
	}
	
	/**
	 * Only a capitalised "Vlan" is recognised; any other name yields the bare prefix, so all such
	 * maps would share one name.
	 */
	private String vlanMapNameFor(String interfaceName) {
		String ruled = vlanMapNamePrefix;
		
		if(interfaceName.indexOf("Vlan") != -1) {
			ruled = vlanMapNamePrefix + "_Vlan" + extractVlanId(interfaceName);
		}
		
		return ruled;
	}
	
  /**
   * Sets the features field before any buildAclEntries call. Each chosen interface or VLAN gets
   * its own ACL, and each ACL is removed before it is created, so running again replaces an ACL of
   * the same name rather than adding to it.
   */
  public void collectResults(ConfigSource out) {
	features = wizard.getSelectedDevice();
  	CliDevice cliDevice = features.getCli();
  	
  	// In error mode apply has hidden every section, so only the failure line is reported and the
  	// device is left untouched.
  	if(resourceErrorPanel.isVisible()) {
		out.addSection("Failed to do any security configuration, due to non avialability of resources.");
		return;
	}
	else {
		List inInterfaceList = inboundInterfaces.getAddedTargets();

		if(inInterfaceList.size() > 0) {
			Iterator interfaces = inInterfaceList.iterator();

			while(interfaces.hasNext()) {
				String interfaceName = (String) interfaces.next();

				AccessList list = new AccessList();
				// Every ACL here is built with type 1, and the same value is passed to
				// removeNamedAcl so the right list is deleted.
				list.type = 1;
				list.name = aclNameFor(interfaceName, "in");

				buildAclEntries(list.entries, false);

				out.addSection("Creating ACL " + list.name + " based on provided criteria");

				cliDevice.removeNamedAcl(features.getSwitchId(), list.name, list.type);
				cliDevice.createNamedAcl(features.getSwitchId(), list);

				// The "(SVI)" tag added by apply is display-only, so it is stripped before the
				// name reaches the device commands.
				out.addSection("Applying ACL " + list.name + " to "
					+ stripSviSuffix(interfaceName) + " in inbound direction"
				);

				cliDevice.applyAccessGroup(features.getSwitchId(),
					features.getIosVersion(), stripSviSuffix(interfaceName),
					"interface", list.name, "IP", "in"
				);
			}
		}
		
		List outInterfaceList = outboundInterfaces.getAddedTargets();
		
		if(outInterfaceList.size() > 0) {
			out.addSection("Applying ACL to interfaces in outbound direction");
			
			Iterator interfaces = outInterfaceList.iterator();
			
			while(interfaces.hasNext()) {
				String interfaceName = (String) interfaces.next();
				
				AccessList list = new AccessList();
				list.type = 1;
				list.name = aclNameFor(interfaceName, "out");
				
				buildAclEntries(list.entries, false);
				
				out.addSection("Creating ACL " + list.name + " based on provided criteria");
				
				cliDevice.removeNamedAcl(features.getSwitchId(), list.name, list.type);
				cliDevice.createNamedAcl(features.getSwitchId(), list);
				
				out.addSection("Applying ACL " + list.name + " to "
					+ stripSviSuffix(interfaceName) + " in outbound direction"
				);
				
				cliDevice.applyAccessGroup(features.getSwitchId(),
					features.getIosVersion(), stripSviSuffix(interfaceName),
					"interface", list.name, "IP", "out"
				);
			}
		}
		
		List vlanIds = vlanList.getAddedTargets();
		
		if(vlanIds.size() > 0) {
			Iterator vlans = vlanIds.iterator();
			
			while(vlans.hasNext()) {
				String vlanName = (String) vlans.next();
				
				// The VLAN map is attached to a one-element list holding just this VLAN's id, e.g.
				// "10" for "Vlan10".
				List ports = new ArrayList();
				ports.add(
					extractVlanId(vlanName)
				);
				
				AccessList list = new AccessList();
				list.type = 1;
				// Passing true makes buildAclEntries use "permit" for the user rows whatever the
				// default action is.
				list.name = aclNameFor(vlanName, "");
				buildAclEntries(list.entries, true);
				
				out.addSection("Creating ACL " + list.name + " based on provided criteria");
				
				cliDevice.removeNamedAcl(features.getSwitchId(), list.name, list.type);
				cliDevice.createNamedAcl(features.getSwitchId(), list);
				
				VlanAccessMap map = new VlanAccessMap();
				map.name = vlanMapNameFor(vlanName);
				map.ipAddresses = new ArrayList();
				map.ipAddresses.add(list.name);
				// Every map is written with sequence 10 and a single match on this VLAN's ACL
				// name.
				map.sequence = new Long(10);
				
				// "permit all" gives map action "drop"; "deny all" gives "forward".
				if(((String) defaultActionChooser.getOriginalValue()).equalsIgnoreCase(policyOptions[0])) {
					map.action = "drop";
				}
				else {
					map.action = "forward";
				}
				
				out.addSection("Creating VLAN Map " + map.name);
				
				// The old map is removed first so applyVlanMaps writes a fresh one under the same
				// name.
				cliDevice.removeVlanMap(features.getSwitchId(), map);
				cliDevice.applyVlanMaps(features.getSwitchId(), map);
				
				out.addSection("Applying VLAN Map");
				
				out.addSection("Applying VLAN Map " + map.name + " to " + vlanName);
				
				cliDevice.attachVlanMap(features.getSwitchId(), map.name, ports);
			}
		}
		else {
			return;
		}
	}
  }
  
  public Device getConfigContext() {
  	return wizard.getSelectedDevice();
  }
  
  /**
   * Returns null for any command other than the two buttons. On "mask_restricted_acl" devices the
   * masks remembered from the table are passed so the new row can reuse them; otherwise both are
   * null.
   */
  public WizardPanel createWizardPage(FactoryPageItem cmd) {
  	WizardPanel panel = null;
  	Device features = wizard.getSelectedDevice();
  	
  	if(cmd == createButton) {
		if(features.hasFeature("mask_restricted_acl")) {
			panel = new AddressMaskPage(this, context, sourceAddress, destinationAddress);
		}
		else {
			panel = new AddressMaskPage(this, context, null, null);
		}
  	}
  	else if(cmd == defineButton) {
  		panel = new AddApplicationPage(context, applicationItems, applicationList);
  	}
  	
	return panel;
  }
 
  /**
   * Only error[0] is inspected, so the array must have at least one slot; a null or unrelated
   * message returns true, and the "No free masks available" text returns false after showing the
   * error.
   */
  public boolean applyRow(List fields, int mode, String[] error) {
	if(error[0] != null && error[0].indexOf("No free masks available") != -1) {
		showError("Failed to attach access group. No free masks available on device.\n"
			+ "For more information please go to Resource Monitor."
		);
		
		return false;
	}
	else {
		return true;
	}
  }
  
  /**
   * Looks up the trimmed name in AclConstants.maskValues and returns the alias at the same index.
   * An unknown name falls back to alias 0, so the two tables must stay aligned.
   */
  private String mapInterfaceName(String originalName) {
  	String mappedName;
	
  	// The name is trimmed before both the search and the index lookup; a null name throws here.
  	if(Arrays.asList(AclConstants.maskValues).contains(originalName.trim())) {
  		mappedName = AclConstants.WILDCARD_OPTIONS[
			Arrays.asList(AclConstants.maskValues).indexOf(originalName.trim())
		];
  	}
  	else {
  		mappedName = AclConstants.WILDCARD_OPTIONS[0];
  	}
  	
  	return mappedName;
  }
  
  /** Builds an ACL based on the inputs */
  private void buildAclEntries(Vector entries, boolean isVlanACLB) {
	// action and defaultAction are computed by the same test, so the two branches below give user
	// rows the same action.
	String action = "";
	
	String defaultAction = "";
	
	// User rows get "deny" only when the default is "permit all" and this is not a VLAN ACL.
	// "permit all" on an interface gives deny rows plus a closing permit-any rule; "deny all"
	// gives permit rows plus a closing deny-any rule; a VLAN ACL with "permit all" gives permit
	// rows and a closing permit rule.
	if(((String) defaultActionChooser.getOriginalValue()).equalsIgnoreCase(policyOptions[0]) && !isVlanACLB) {
		action = "deny";
	}
	else {
		action = "permit";
	}
	
	// Mask-restricted devices take one source only, chosen by the radio group; if neither label is
	// selected, only the closing rule is added.
	if(features.hasFeature("mask_restricted_acl")) {
		if(scopeSelector.getSelectedCommand().equals("Networks")) {
			Iterator sourceDestinations = networkTable.getAddedItems().iterator();
			
			while(sourceDestinations.hasNext()) {
				AccessRule rule = new AccessRule();
				SourceDestinationRow cell = (SourceDestinationRow) sourceDestinations.next();
				
				rule.action = action;
				rule.protocol = "ip";
				rule.sourceAddress = cell.getFirst();
				rule.sourceKeyword = mapInterfaceName(cell.getSecond());
				rule.destAddress = cell.getThird();
				rule.destKeyword = mapInterfaceName(cell.getFourth());
				rule.log = "";
				
				entries.add(rule);
			}
		}
		else if(scopeSelector.getSelectedCommand().equals("Applications")){
			Iterator services = applicationList.getAddedTargets().iterator();
			
			while(services.hasNext()) {
				AccessRule rule = new AccessRule();
				LabeledEntry pair = (LabeledEntry) services.next();
				
				rule.action = action;
				rule.protocol = pair.getGroup();
				rule.sourceKeyword = "any";
				rule.destKeyword = "any";
				
				if(rule.protocol.equals("tcp")) {
					rule.tcpSourcePorts = new Vector();
					rule.tcpSourcePorts.add("eq");
					// A tcp entry whose index is 80 yields tcpSourcePorts ["eq", "80"], matching
					// on the source port.
					rule.tcpSourcePorts.add(Integer.toString(pair.getIndex()));
				}
				else if(rule.protocol.equals("udp")) {
					rule.udpSourcePorts = new Vector();
					rule.udpSourcePorts.add("eq");
					rule.udpSourcePorts.add(Integer.toString(pair.getIndex()));
				}
				
				rule.log = "";
				
				entries.add(rule);
			}
		}
	}
	else {
		// Other devices take every table row and then every selected application, in that order,
		// regardless of the scope checkboxes.
		Iterator sourceDestinations = networkTable.getAddedItems().iterator();
		
		if(((String) defaultActionChooser.getOriginalValue()).equalsIgnoreCase(policyOptions[0]) && !isVlanACLB) {
			defaultAction = "deny";
		}
		else {
			defaultAction = "permit";
		}
		
		while(sourceDestinations.hasNext()) {
			AccessRule rule = new AccessRule();
			SourceDestinationRow cell = (SourceDestinationRow) sourceDestinations.next();
			
			rule.action = defaultAction;
			rule.protocol = "ip";
			rule.sourceAddress = cell.getFirst();
			rule.sourceKeyword = mapInterfaceName(cell.getSecond());
			rule.destAddress = cell.getThird();
			rule.destKeyword = mapInterfaceName(cell.getFourth());
			rule.log = "";
			
			entries.add(rule);
		}
		
		Iterator selectedServices = applicationList.getAddedTargets().iterator();
		
		while(selectedServices.hasNext()) {
			AccessRule rule = new AccessRule();
			LabeledEntry pair = (LabeledEntry) selectedServices.next();
			
			rule.action = defaultAction;
			rule.protocol = pair.getGroup();
			rule.sourceKeyword = "any";
			rule.destKeyword = "any";
			
			if(rule.protocol.equals("tcp")) {
				rule.tcpSourcePorts = new Vector();
				rule.tcpSourcePorts.add("eq");
				rule.tcpSourcePorts.add(Integer.toString(pair.getIndex()));
			}
			else if(rule.protocol.equals("udp")) {
				rule.udpSourcePorts = new Vector();
				rule.udpSourcePorts.add("eq");
				rule.udpSourcePorts.add(Integer.toString(pair.getIndex()));
			}
			
			rule.log = "";
			
			entries.add(rule);
		}
	}
	
	// closing catch-all entry for all other traffic
	
	if(((String) defaultActionChooser.getOriginalValue()).equalsIgnoreCase(policyOptions[0])) {
		// Added after all specific rules, so it covers whatever they did not match; its action is
		// the opposite of the row action used for interface ACLs.
		AccessRule rule = new AccessRule();
		
		rule.action = "permit";
		rule.protocol = "ip";
		rule.sourceKeyword = "any";
		rule.destKeyword = "any";
		rule.log = "";
		
		entries.add(rule);
	}
	else {
		AccessRule rule = new AccessRule();
		
		rule.action = "deny";
		rule.protocol = "ip";
		rule.sourceKeyword = "any";
		rule.destKeyword = "any";
		rule.log = "";
		
		entries.add(rule);
	}
	
	return;
  }
  
  /**
   * Keeps Delete in step with the table selection each time the table section reports
   * deactivation.
   */
  public void onSectionDeactivated(Action cmd) {
	 if(cmd == networkTable) {
	 	boolean rowsSelected = !networkTable.isSelectionEmpty();
	 	deleteButton.setEnabled(rowsSelected);
	 }
  }
  
  /**
   * Only assigns help identifiers, so it needs buildPages to have created every field first.
   */
  protected void onBeforeShow() {
		messagePanel.setHelpId("scrwiz0");
		wizard.setHostName("scrwiz1");
		
		resourceErrorPanel.setHelpId("scrwizerr");
		resourceWarningPanel.setHelpId("scrwizwar");
		
		inboundInterfaces.setHelpId( "scrwiz2");
		outboundInterfaces.setHelpId( "scrwiz3");
		vlanList.setHelpId( "scrwiz4");
		defaultActionChooser.setHelpId("scrwiz5");
		scopePanel.setHelpId("scrwiz6");
		scopeSelectionPanel.setHelpId("scrwiz6a");
		applicationPanel.setHelpId("scrwiza");
		specifyNetworksPanel.setHelpId("scrwiz7");
  }
  
  /**
   * Undoes the tag apply appends: "Vlan10(SVI)" becomes "Vlan10"; a name without the tag is
   * returned unchanged.
   */
  private String stripSviSuffix(String interfaceName) {
  	if(interfaceName.indexOf("(SVI)") != -1) {
  		return interfaceName.substring(0, interfaceName.indexOf("(SVI)"));
  	}
  	
  	return interfaceName;
  }
  
  /**
   * Drops the first four characters whenever "Vlan" or "vlan" appears anywhere, so it is
   * meaningful only for names starting with it: "Vlan10" gives "10". Any other name gives "",
   * which aclNameFor turns into "SecWiz_Vlan".
   */
  private String extractVlanId(String interfaceName) {
	if(interfaceName.indexOf("Vlan") >= 0 || interfaceName.indexOf("vlan") >= 0) {
		return interfaceName.substring(4);
	}
	else {
		return "";
	}
  }
  
  public void apply(Action cmd) {
  	Device features = wizard.getSelectedDevice();
  	CliDevice devicy = features.getCli();
  	
  	// Every call resets both scope checkboxes to checked before the layout is rebuilt.
  	networksOption.setCheckedAndNotify(true);
  	applicationsOption.setCheckedAndNotify(true);
  	
  	if(cmd == inboundInterfaces) {		
  		// find the SVIs as interfaces, if present...
  		defaultActionPanel.setVisible(true);
  		
  		specifyNetworksPanel.setVisible(true);
			
  		resourceErrorPanel.setVisible(false);
  		resourceWarningPanel.setVisible(false);
  		
  		// Layer-3 devices show both direction lists, filled from one interface query; VLAN
  		// interfaces are tagged "(SVI)" so they can be told apart, and setTargetValues(null)
  		// clears earlier selections.
  		if(features.hasFeature("is_layer_3")) {
  			inboundPanel.setVisible(true);
			outboundPanel.setVisible(true);
  			
  			List results = null;
  			
			try {
				results = devicy.getInterfaceInfo(features.getSwitchId(), 1);
			}
			catch(DeviceException nx1) {
				// On a failed query the method returns with the sections already made visible
				// above but the lists not reloaded.
				return;
			}

			Iterator interfaces = results.iterator();
			List interfaceList = new ArrayList();
			
			while(interfaces.hasNext()) {
				NamedRecord record = (NamedRecord) interfaces.next();
				
				if(record.key.indexOf("vlan") >= 0 || record.key.indexOf("Vlan") >= 0) {
					record.key += "(SVI)";
				}
  				
  				interfaceList.add(record.key);
  			}
			
			inboundInterfaces.setItems(interfaceList);
			inboundInterfaces.setTargetValues(null);
			
			outboundInterfaces.setItems(interfaceList);
			outboundInterfaces.setTargetValues(null);
			
			scopePanel.setVisible(true);
  			applicationPanel.setVisible(true);
  			scopeSelectionPanel.setVisible(false);
  		}
  		else if(features.hasFeature("mask_restricted_acl")) {
  			QosSplitter splitter = new QosSplitter(features);

			// Proceeds when the splitter has room or fewer than 4 are counted, warning if there is
			// no room; only the inbound list is shown and the radio group replaces the checkboxes.
			// Exactly 4 with no room gives error mode; above 4 with no room neither branch runs.
			if(splitter.hasRoom() || splitter.getQosCount() < 4) {
				// resource ok; do normal stuff...
			
				resourceErrorPanel.setVisible(false);
			
				if(!splitter.hasRoom()) {
					// warning mode
					resourceWarningPanel.setVisible(true);
				}
			
				inboundPanel.setVisible(true);
				outboundPanel.setVisible(false);
			
				List interfaces = null;
				try {
					interfaces = devicy.getInterfaceInfo(
						features.getSwitchId(), 1
					);
				}
			
				catch(DeviceException nx1) {
					return;
				}
			
				Iterator iterator = interfaces.iterator();
				List interfaceList = new ArrayList();
			
				while(iterator.hasNext()) {
					interfaceList.add(((NamedRecord) iterator.next()).key);
				}
				inboundInterfaces.setItems(interfaceList);
				inboundInterfaces.setTargetValues(null);
			
				scopeSelectionPanel.setVisible(true);
				scopePanel.setVisible(false);
				applicationPanel.setVisible(false);
			}
			else if(splitter.getQosCount() == 4){
				// Hides every input section so that collectResults only reports the failure.
				resourceErrorPanel.setVisible(true);
			
				// dont let anything be visible...
				defaultActionPanel.setVisible(false);
				networksOption.setChecked(false);
				specifyNetworksPanel.setVisible(false);
			
				networkTable.setError(false, "");
			
				inboundPanel.setVisible(false);
				outboundPanel.setVisible(false);
			
				scopeSelectionPanel.setVisible(false);
				scopePanel.setVisible(false);
				applicationPanel.setVisible(false);
			}
		} 
  		else {
  			// Devices with neither feature get no interface lists: scope is chosen by checkboxes
  			// and only VLAN ACLs can come out of collectResults.
  			inboundPanel.setVisible(false);
			outboundPanel.setVisible(false);
			scopePanel.setVisible(true);
			applicationPanel.setVisible(true);
			
			scopePanel.setVisible(true);
			scopeSelectionPanel.setVisible(false);
  		}
  	}
	
  	else if(cmd == vlanList) {
  		// VLAN selection is offered only on devices without "mask_restricted_acl"; elsewhere the
  		// list is reloaded from the device and its selection cleared.
  		if(features.hasFeature("mask_restricted_acl")) {
  			vlanPanel.setVisible(false);
  		}
  		else {
			// get the list of vlans...
			vlanPanel.setVisible(true);
			
			String[] vlanIds = devicy.getVlanIds(features.getSwitchId());
			
			vlanList.setItems(Arrays.asList(vlanIds));
			vlanList.setTargetValues(null);
  		}
  	}
  }
  
  public void accept(Action cmd) {
  	if(cmd == inboundInterfaces) {
	 	boolean inboundOk = true;

	 	// An inbound selection is required only when the VLAN section is hidden, since otherwise
	 	// VLANs can be chosen instead.
	 	if(vlanPanel.isVisible() == false) {
			int selectedCount = inboundInterfaces.getAddedTargets().size();
			inboundOk = selectedCount > 0;
		}

		inboundInterfaces.setError(!inboundOk, "No interfaces selected.");
	}
	
	else if(cmd == vlanList) {
	 	boolean vlanOk = true;
	 	int vlanCount = vlanList.getAddedTargets().size();
	 	int inboundSelectedCount = inboundInterfaces.getAddedTargets().size();
	 	int outboundSelectedCount = outboundInterfaces.getAddedTargets().size();
	 	
	 	// Valid when at least one inbound interface, outbound interface or VLAN is chosen.
	 	vlanOk =  inboundSelectedCount > 0 || outboundSelectedCount > 0 || vlanCount > 0;
	 	
	 	vlanList.setError(!vlanOk, "No interface of VLAN is selected.");	
	}
	
 	else if(cmd == applicationList) {
		boolean applicationsOk = true;

  		// Applications are required only when they are in scope: checkbox checked in checkbox
  		// mode, or radio set to "Applications" in selector mode. The network check below follows
  		// the same rule.
  		if( (scopePanel.isVisible() && applicationsOption.isCommittedChecked()) 
 			|| (scopeSelectionPanel.isVisible() && scopeSelector.getSelectedCommand().equals("Applications"))
  		) {
  			applicationsOk = applicationList.getAddedTargets().size() > 0;
  		}
		
 		applicationList.setError(!applicationsOk, "No applications selected.");
 	}
	
 	else if(cmd == networkTable) {
 		boolean networksEmpty = false;
 		
 		if( (scopePanel.isVisible() && networksOption.isCommittedChecked())
 			|| (scopeSelectionPanel.isVisible() && scopeSelector.getSelectedCommand().equals("Networks"))
 		) {
 			networksEmpty = networkTable.isEmpty();
 		}
 		
 		networkTable.setError(networksEmpty, "No networks specified.");
 	}
  }
  
  public void onSectionChanged(Action cmd) {
	if(cmd == networksOption) {
		specifyNetworksPanel.setVisible(
			networksOption.isCommittedChecked()
		);
		
		// Clears any stale "No networks specified." error on an empty table when the checkbox
		// flips.
		if(networkTable.isEmpty()) {
			networkTable.setError(false, "");
		}
	}
	else if(cmd == applicationsOption) {
		if(scopePanel.isVisible()) {
			applicationPanel.setVisible(
				applicationsOption.isCommittedChecked()
			);
		}
	}
	else if(cmd == deleteButton && specifyNetworksPanel.isVisible()) {
		networkTable.removeSelected();
	}
	else if(cmd == scopeSelector) {
		if(scopeSelector.getSelectedCommand().equals("Applications")) {
			specifyNetworksPanel.setVisible(false);
			applicationPanel.setVisible(true);
		}
		else if(scopeSelector.getSelectedCommand().equals("Networks")) {
			specifyNetworksPanel.setVisible(true);
			applicationPanel.setVisible(false);
		}
	}
	else if(cmd == networkTable) {
		// Scans for the first row whose source or destination mask is not "any" and stores its two
		// masks. Rows (any, any) then (m1, any) end with m1 and "any"; if every row is
		// "any"/"any", or the table is empty, both stay null.
		if(!networkTable.isEmpty()) {
			Iterator destSourceList = networkTable.getAddedItems().iterator();
			
			// remember the masks of the first row that is not 'any any'

			while(destSourceList.hasNext()) {
				SourceDestinationRow row = (SourceDestinationRow) destSourceList.next();

				if(!row.getSecond().equals("any") || !row.getFourth().equals("any")) {
						sourceAddress = row.getSecond();
						destinationAddress = row.getFourth();
						break;
					}
				else {
					sourceAddress = null;
					destinationAddress = null;
				}				
			}
		}
		else {
			sourceAddress = null;
			destinationAddress = null;
		}
	}
	else if(cmd ==  wizard) {
		refresh();
	}
  }
  
}
