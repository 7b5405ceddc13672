/*
 * Shows one end of a device-to-device link. It displays the host name, the chosen port's speed,
 * duplex and group, and per-VLAN spanning tree state and MAC address entries, all read through the
 * CLI object of the device on this end. The constructor picks which device counts as "local" from
 * the flag, so a remote-end panel treats the link's remote device as its own. buildContent lays
 * out the form and gathers the links in the same port group into linkList; apply then fills the
 * address types and port names. Later combo changes arrive in onSectionChanged, which reloads port
 * data, spanning tree state or MAC entries and passes port changes on to a parent panel.
 * readOnlyError collects "Invalid input" replies from the loaders until loadSpanningTree reports
 * them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.ListIterator;

//port details for the local or remote end of a link
public class PortLinkPanel extends WizardPanel {
		/**
		 * Set by any loader that gets an "Invalid input" reply; loadSpanningTree reports it once
		 * and clears it.
		 */
		public boolean readOnlyError = false;
		/**
		 * When true on a local panel, loadSpanningTree skips the read-only warning; nothing in
		 * this class sets it.
		 */
		public boolean readWrite = false;

		/**
		 * True for the panel on the link's local end; decides which device the constructor treats
		 * as this panel's own.
		 */
		boolean local;

		private static Logger log = Logger.getDefault();

		/**
		 * The other end's panel. Each port change here is passed on to it, and a remote panel
		 * takes its linkList from it, so it must be set before buildContent when local is false.
		 */
		protected PortLinkPanel parentPanel = null;

		protected String deviceId = null;
		protected MessageField hostNameField = null;
		protected String deviceLabel = null;
		protected String selectedPortName = null;
			protected String portLabel = null;	
				/**
				 * Group number parsed from the link's address on this device, or 0 when the link
				 * stands alone; 0 is shown as a blank Port Group.
				 */
				protected int groupNumber = 0;
		protected String interfaceType = null;
			/**
			 * Parsed by selectPort from a name like "GigabitEthernet0/3" (slot 0, port 3) and
			 * passed to every CLI query.
			 */
			protected int slot;
			protected int port;
		protected ComboBoxField portCombo = null;
		protected ArrayList portNames = null;
		//this link may or may not contain aggregated ports
		protected ArrayList linkList = null; //aggregated links
		protected LinkEndpoint selectedLink = null;

		/**
		 * This panel's own device, which is the link's remote device when local is false;
		 * remoteDevice is always the other end.
		 */
		protected Device localDevice = null;
		protected Device remoteDevice = null;

		protected FormSection portInfoPanel = null;
		protected MessageField portGroupField = null;
		protected MessageField speedField = null;
		protected MessageField duplexField = null;

		protected FormSection addressPanel = null;
		protected ComboBoxField vlanCombo = null;
			/**
			 * Selected VLAN; the value "routed" skips the spanning tree and MAC address queries.
			 */
			protected String vlanId = null;	
		protected ComboBoxField addressTypeCombo = null;
			protected String addressType = null;
		protected MessageField stpField = null;
		protected ItemListPanel macAddressField = null;
			protected ArrayList macAddresses = null;

		public PortLinkPanel(CmsApplet context_, LinkEndpoint link_, boolean local_){
				super(context_);
				this.selectedLink = link_;
				this.local = local_;
				if (local_){
						localDevice = selectedLink.getLocalDevice();
						remoteDevice = selectedLink.getRemoteDevice(); //remote
						selectedPortName = formatPortName(selectedLink.getLocalPortName()); //local port name
				}else{ //remote
						localDevice = selectedLink.getRemoteDevice(); //remote
						remoteDevice = selectedLink.getLocalDevice();
						selectedPortName = formatPortName(selectedLink.getRemotePortName()); //local port name
				}
				deviceId = localDevice.getSwitchId();
				deviceLabel = localDevice.getName();
				macAddresses = new ArrayList();
				linkList = new ArrayList();
				portNames = new ArrayList();
		}

		/**
		 * Each combo registers this panel as listener, so selections come back through
		 * onSectionChanged; initLinkList runs last because it needs the devices and, on a remote
		 * panel, the parent's list.
		 */
		public void buildContent(){
				FormSection formSection1 = new FormSection(2);
				addVisitor(formSection1);
				hostNameField = new MessageField("Host Name:", deviceLabel);
				formSection1.addVisitor(hostNameField);

				portInfoPanel = new FormSection(2);
				portInfoPanel.setTitle("Port Information"); //border with a title
				addVisitor(portInfoPanel);

				portCombo = new ComboBoxField("Port:");
				portInfoPanel.addVisitor(portCombo);
				portCombo.addListener((SectionListener) this);
				portCombo.setEditable(false);

				portGroupField = new MessageField("Port Group:", " ");
				portInfoPanel.addVisitor(portGroupField);
				speedField = new MessageField("Speed:", " ");
				portInfoPanel.addVisitor(speedField);
				duplexField = new MessageField("Duplex:", " ");
				portInfoPanel.addVisitor(duplexField);

				addressPanel = new FormSection(2);
				addressPanel.setTitle("Address"); //border with a title
				addVisitor(addressPanel);

				vlanCombo = new ComboBoxField("VLAN Id:");
				addressPanel.addVisitor(vlanCombo);
				vlanCombo.addListener((SectionListener) this);
				vlanCombo.setEditable(false);

				stpField = new MessageField("STP:", " ");
				addressPanel.addVisitor(stpField);

				addressTypeCombo = new ComboBoxField("Address Type:");
				addressPanel.addVisitor(addressTypeCombo);
				addressTypeCombo.addListener((SectionListener) this);
				addressTypeCombo.setEditable(false);

				macAddressField = new ItemListPanel("MAC Address:");
				addressPanel.addVisitor(macAddressField);

				addListener((Visitor) this);

				initLinkList(); //groupNumber and linkList
		}

		public ArrayList getLinkList(){
				return this.linkList;
		}

		/**
		 * Finds the link in linkList whose port on this device matches; throws Error rather than
		 * returning null.
		 */
		protected LinkEndpoint findLink(String portName_){
				LinkEndpoint selectedLink = null;
				for (ListIterator li = linkList.listIterator(); li.hasNext(); ){
						LinkEndpoint link = (LinkEndpoint) li.next();
						// Only the end of each link that lies on this panel's device is compared,
						// formatted the same way as the combo entries so the names match.
						if (link.getLocalDevice() == localDevice){
								if (formatPortName(link.getLocalPortName()).equals(portName_)){
										selectedLink = link; break;
								}
						}else if (link.getRemoteDevice() == localDevice){
								if (formatPortName(link.getRemotePortName()).equals(portName_)){
										selectedLink = link; break;
								}
						}
				}
				if (selectedLink == null) throw new Error("Could not find link specified");
				return selectedLink;
		}

		/**
		 * With no VLAN or with "routed", items stays empty and the list is cleared. A lone
		 * "Invalid input" reply marks the field and returns without calling setBaseItems.
		 */
		protected void loadMacAddresses(){
				ArrayList items = null;
				macAddresses.clear();
				items = new ArrayList();
				if (vlanId != null && (!vlanId.equals("routed"))){
						items = localDevice.getCli().listEntriesDetailed(deviceId, addressType, interfaceType, slot, (port), vlanId);
				}
				if (items.size() == 1 && ((String)items.get(0)).indexOf("Invalid input") != -1){
					macAddressField.finishEdit(false, "Not Supported in Read-Only mode.");
					readOnlyError = true;
					return;
				}else{
					ListIterator liItems = items.listIterator();
					if (liItems != null){
							while(liItems.hasNext()){
									macAddresses.add(new NamedItem((String)liItems.next()));
							}
					}
				}
				macAddressField.setBaseItems(macAddresses);
		}

		/**
		 * Needs interfaceType, slot and port from selectPort. After loading the VLAN list it calls
		 * setValue(null) and reads whatever the combo then holds back into vlanId.
		 */
		protected void loadPortInformation(){
				PortStatus portStatus = null;
				portStatus = localDevice.getCli().getPortInfo(deviceId, interfaceType, slot, port);
				log.write("called getPortInformation.");
				if (groupNumber > 0)
						portGroupField.setMessage(Integer.toString(groupNumber));
				else
						portGroupField.setMessage(" ");
				speedField.setMessage(portStatus.speed);
				duplexField.setMessage(portStatus.duplex.toLowerCase());

				// A single entry containing "Invalid input" is handled as an error reply, not a
				// VLAN list; the combo is marked and readOnlyError left for loadSpanningTree to
				// report.
				if (portStatus.vlanIds.size() == 1 && ((String)portStatus.vlanIds.get(0)).indexOf("Invalid input") != -1){
					vlanCombo.finishEdit(false, "Not Supported in Read-Only mode.");     
					readOnlyError = true;
				}else{
					vlanCombo.setItems(portStatus.vlanIds); 
					vlanCombo.setValue(null);
					vlanId = (String) vlanCombo.getValue();
				}
		}

		/**
		 * Lists, for each link in the group, the formatted port name on this device, then selects
		 * selectedLink's own port. A link with neither end on this device throws Error.
		 */
		protected void loadPortNames(){
				portNames.clear();
				for (ListIterator li = linkList.listIterator(); li.hasNext(); ){
						LinkEndpoint link = (LinkEndpoint) li.next();
						if (link.getLocalDevice() == localDevice)
								portNames.add(formatPortName(link.getLocalPortName())); //local name
						else if (link.getRemoteDevice() == localDevice)
								portNames.add(formatPortName(link.getRemotePortName())); //local name
						else throw new Error(deviceLabel + ".getPortName ERROR!");
				}
				portCombo.setItems(portNames);
				if (localDevice == selectedLink.getLocalDevice())
						portCombo.setValue(formatPortName(selectedLink.getLocalPortName())); 
				else // localDevice == selectedLink.getRemoteDevice()
						portCombo.setValue(formatPortName(selectedLink.getRemotePortName())); 
		}

		/**
		 * Expects a non-null vlanId. The reply is shown lowercased; one starting "no spanning tree
		 * info available" is replaced by a short text, and "Invalid input" in any case blanks the
		 * field and sets readOnlyError.
		 */
		protected void loadSpanningTree(){ 
				String spanningTreeData = null;
				if (vlanId.equals("routed")){
						stpField.setMessage("-NA-");
				}else{
						spanningTreeData = localDevice.getCli().getSpanningTreeState(deviceId, vlanId, interfaceType, slot, port);
						stpField.setMessage(spanningTreeData.toLowerCase());
						if (spanningTreeData.startsWith("no spanning tree info available")) stpField.setMessage("No info available");
			    		if (spanningTreeData.toLowerCase().indexOf("Invalid input".toLowerCase()) != -1){
							stpField.setMessage("");
							readOnlyError = true;
						}
				}
				// Reports a flag set here, by loadPortInformation or by an earlier
				// loadMacAddresses, unless this is a local panel with read-write access. Clearing
				// it means each error is shown once.
				if (readOnlyError && !(local && readWrite)){
					showError("The software version of the selected switch does not support some of the CLI commands in read-only mode for this window.\n"
							+ " You must have read-write access to this switch to display complete information in this window.");
					readOnlyError = false;
					return;
				}
		}

		/**
		 * selectPort must run first: findLink matches on the selectedPortName it rebuilds, and
		 * loadPortInformation uses its interfaceType, slot and port.
		 */
		protected void handlePortChange(){ 
				log.write(deviceLabel + " handlePortComboChange");

				//sets selectedPortName, interfaceType, slot and port
				selectPort((String) portCombo.getSelectedItem());

				log.write("peerCS" + remoteDevice);
				selectedLink = findLink(selectedPortName);

				loadPortInformation(); 

				if (selectedLink == null) throw new Error(deviceLabel + ".selectedLink is null");
				if (parentPanel != null){
						parentPanel.updatePortSelection(selectedLink);
				}
		}

		/**
		 * With valid addresses, groupNumber comes from the address on this device's end. A local
		 * panel then collects every link of the device whose address on this end parses to that
		 * number, while a remote panel shares the parent's list object. Otherwise the list holds
		 * only selectedLink and groupNumber is 0.
		 */
		protected void initLinkList(){
				String addr = null;
				log.write(deviceLabel + " initLinkList,  selectedLink " + selectedLink);
				linkList.clear();

				if (selectedLink.hasValidAddresses()){
						//aggregate together all links
						if (selectedLink.getLocalDevice() == localDevice)
								groupNumber = Integer.parseInt(selectedLink.getLocalAddress());
						else if (selectedLink.getRemoteDevice() == localDevice){
								groupNumber = Integer.parseInt(selectedLink.getRemoteAddress());
						}else
								log.write(deviceLabel + "-LinkPanelTask.initLinkList ERROR!");
								// Runs after the group number lookup whatever its outcome,
								// including the logged error case, where groupNumber keeps its
								// earlier value.
								if (local){ //add local links (same group numbers) to linkList
										for (ListIterator li = localDevice.getLinks().listIterator(); li.hasNext(); ){
												LinkEndpoint link = (LinkEndpoint) li.next();
												if (link.getLocalDevice() == localDevice){
														addr = link.getLocalAddress();
														// Null or blank addresses mark links outside any
														// group and are skipped before parseInt.
														if (addr != null && !addr.equals(""))
																if (Integer.parseInt(addr) == groupNumber)
																		linkList.add(link);
												}
												if (link.getRemoteDevice() == localDevice){
														addr = link.getRemoteAddress();
														if (addr != null && !addr.equals("")){
																if (Integer.parseInt(addr) == groupNumber)
																		linkList.add(link);
														}
												}
										}
								}else{ //remote panel shares the parent panel's link list
										// Both panels now hold the same list instance, so a
										// clear() on either empties both.
										linkList = parentPanel.getLinkList();
							   }
						}else{  //only one link
								groupNumber = 0; linkList.add(selectedLink);
						}
				log.write("initLinkList+GroupNumber " + groupNumber + " linkList.size() " + linkList.size());
		}

		/**
		 * Only the one character before the first '/' is read as the slot, and everything after it
		 * as the port. Example: "FastEthernet1/12" gives interfaceType FastEthernet, slot 1, port
		 * 12. A first letter outside G, F, L and A leaves interfaceType as it was.
		 */
		protected void selectPort(String portName_){
				int fSlashIndex = portName_.indexOf('/');
				switch (portName_.charAt(0)){
						case 'G': case 'g' : 
								interfaceType = "GigabitEthernet"; break;
						case 'F': case 'f' : 
								interfaceType = "FastEthernet"; break;
						case 'L': case 'l' : 
								interfaceType = "LongReachEthernet"; break;
						case 'A': case 'a' : 
								interfaceType = "ATM"; break;
				}
				slot = Integer.parseInt(portName_.substring(fSlashIndex-1, fSlashIndex));
				port = Integer.parseInt(portName_.substring(fSlashIndex+1, portName_.length()));
				if (fSlashIndex <= portName_.length())
					selectedPortName = interfaceType + slot + "/" + port;
		}

		public void setParentPanel(PortLinkPanel parentPanel_){
				parentPanel = parentPanel_;
		}

		/**
		 * Called by the other end's panel after its port changes; selects the port this device has
		 * on link_ unless link_ is already the one shown.
		 */
		public void updatePortSelection(LinkEndpoint link_){
				if (link_ != selectedLink){
						if (localDevice == link_.getLocalDevice())
								portCombo.setSelectedItem(formatPortName(link_.getLocalPortName()));
						else
								portCombo.setSelectedItem(formatPortName(link_.getRemotePortName()));
				}
		}

		/**
		 * Expands a short name by its first letter, e.g. "Fa0/7" becomes "FastEthernet0/7". Names
		 * without '/' come back unchanged, as do null and empty ones. Like selectPort, it keeps
		 * only one slot character.
		 */
		protected String formatPortName(String portName_){
				if (portName_ == null || portName_.length() < 1) return portName_; //no info
				String portName = null;
				String type = null;
				int fSlashIndex = portName_.indexOf('/');
				switch (portName_.charAt(0)){
						case 'G': case 'g' : 
								type = "GigabitEthernet"; break;
						case 'F': case 'f' : 
								type = "FastEthernet"; break;
						case 'L': case 'l' : 
								type = "LongReachEthernet"; break;
						case 'A': case 'a' : 
								type = "ATM"; break;
				}//end switch
				if (fSlashIndex == -1) 
					return portName_; //no formatting needed
				portName = type + portName_.substring(fSlashIndex-1, fSlashIndex) 
							+ "/" + portName_.substring(fSlashIndex+1, portName_.length());
				return portName;
		}

		/**
		 * Sets addressType from the combo's selection before loadPortNames, so later MAC loads
		 * have a type to query.
		 */
		public void apply(Action a) throws ApplyException{
				addressTypeCombo.setItems(localDevice.getCli().getMacAddressTypes());
				addressTypeCombo.setValue(null);
				addressType = (String) addressTypeCombo.getSelectedItem();
				loadPortNames();
		}

		/**
		 * A port change reloads port data; a VLAN change reloads spanning tree state, then MAC
		 * entries; an address type change reloads MAC entries only.
		 */
		public void onSectionChanged(Action a) {
				if (a == portCombo){
						handlePortChange();
				}else if (a == vlanCombo){
						log.write(deviceLabel + " handleVLANIdComboChange");
						vlanId = (String) vlanCombo.getSelectedItem();
						loadSpanningTree();
						loadMacAddresses();
				}else if (a == addressTypeCombo){
						log.write(deviceLabel + " handleAddressTypeComboChange");
						addressType = (String) addressTypeCombo.getSelectedItem();
						loadMacAddresses();
				}
		}
}
