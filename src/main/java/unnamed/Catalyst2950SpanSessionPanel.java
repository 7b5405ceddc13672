/*
 * Edits one switch SPAN monitor session: it lists every port with a monitoring direction and
 * offers a destination port. apply loads the port names and the session from the CLI driver, fills
 * the table and the destination list, and selects the current destination. accept and isInputValid
 * reject a destination port that is also a source. onSectionChanged copies each destination choice
 * into the session, so those checks see the new choice before anything is sent. matches writes the
 * changed directions and the destination back through the driver. setNode, buildContent and apply
 * must run before the other methods, because those methods dereference node, the widgets and
 * session.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class Catalyst2950SpanSessionPanel extends WizardPanel {
	
	/**
	 * Static, so every instance shares it, and each apply replaces it with the port names of the
	 * switch it loaded last. buildSourceRows and availableDestinationPorts both read it.
	 */
	private static List ports;
	private SpanSession session;
	/**
	 * Stays -1 until the constructor sets it; the title and every driver call use it to address
	 * the session.
	 */
	private int sessionId = -1;
	private ItemTablePanel ingressTable;
	private ComboBoxField destinationField;
	/**
	 * The index carries the meaning everywhere: 0 means no monitoring, 1 ingress only, 2 egress
	 * only and 3 both. buildSourceRows writes these strings into the table, and the direction
	 * checks compare against them.
	 */
	protected final String[] directions = new String[] {
			"None", "Ingress", "Egress", "Both"
	};
	private Device node;

	public Catalyst2950SpanSessionPanel(CmsApplet context, int sessionId) {
		super(context);
		this.sessionId = sessionId;
	}
	
	public void buildContent() {
		setTitle(new StringBuffer("Session ")
			.append(Integer.toString(sessionId))
			.toString());
		
		FormSection ingressSection = new FormSection();
		ingressSection.setTitle("Ingress Source (Monitored) Interfaces");
		addVisitor(ingressSection);
		
		ingressTable = new ItemTablePanel(
				new String[] {
						"Interface",
						"Ingress/Egress"
				});
		// The flags make the interface column read-only, so only the direction column is edited,
		// through the combo box set just below.
		ingressTable.setSelectionMode(-1);
		ingressTable
				.setEnabledFlags(new boolean[] {
						false, true
				});
		ingressTable
				.setColumns(new CellEditorSource[] {
						null, new ComboBoxField(directions)
				});
		ingressTable.addListener((Acceptor) this);
		ingressTable.setPreferredSize(200, 150);
		ingressTable.addListener((Visitor) this);
		ingressSection.addVisitor(ingressTable);
		
		FormSection destinationSection = new FormSection(2);
		destinationField = new ComboBoxField("Destination (Monitoring) Interface: ");
		destinationSection.addVisitor(destinationField);
		destinationField.addListener((Visitor) this);
		
		addVisitor(ingressSection);
		addVisitor(destinationSection);
		
		// Each destination change then reaches onSectionChanged, which keeps
		// session.destinationPorts in step with the visible choice.
		destinationField.addListener((SectionListener) this);
	}
	
	/**
	 * Gathers the member port names of every EtherChannel group, then returns "" followed by each
	 * port that is neither a member nor a name containing "Port-channel". For example, ports
	 * Fa0/1, Fa0/2 and Port-channel1, with Fa0/2 in a group, give "", Fa0/1.
	 */
	private List availableDestinationPorts() {
		BaseCliDriver driver = (BaseCliDriver)this.node.getCli();
		String hostname = this.node.getSwitchId();
		List portsToExclude = new ArrayList();
		List vlanEntries = new ArrayList(driver
				.getPortGroups(hostname));
		Iterator iterator = vlanEntries.iterator();
		while(iterator.hasNext()) {
			EtherChannelGroup entry = (EtherChannelGroup)iterator.next();
			List _group = entry.getEntries();
			// A group with no entry list adds nothing to the exclusions.
			if(_group == null)
				continue;
			
			Iterator _iterator = _group.iterator();
			while(_iterator.hasNext()) {
				EtherChannelMember member = (EtherChannelMember)_iterator.next();
				portsToExclude.add(member.getPortName());
			}
		}
		
		List availablePorts = new ArrayList();
		// The leading empty entry lets the user pick no destination; onSectionChanged turns it
		// into null.
		availablePorts.add("");
		Iterator iterator2 = ports.iterator();
		while(iterator2.hasNext()) {
			String name = (String)iterator2.next();
			if(!portsToExclude.contains(name) && name.indexOf("Port-channel") == -1)
				availablePorts.add(name);
		}
		return availablePorts;
	}
	
	/**
	 * Builds one row per port from the session's portMap. No entry gives None; selected and
	 * enabledByDefault together give Both; selected alone gives Ingress; enabledByDefault alone
	 * gives Egress. When an entry has neither flag set, the direction cell stays null.
	 */
	private List buildSourceRows() {
		List sourceRows = new ArrayList();
		Iterator iterator = ports.iterator();
		while (iterator.hasNext()) {
			String portName = (String)iterator.next();
			Object array[] = new Object[2];
			array[0] = portName;
			DisplayOption option = (DisplayOption)session.portMap.get(portName);
			if(option == null) {
				array[1] = directions[0];
			} else if(option.selected && option.enabledByDefault) {
				array[1] = directions[3];
			} else if(option.selected) {
				array[1] = directions[1];
			} else if(option.enabledByDefault) {
				array[1] = directions[2];
			}
			ValueArray row = new ValueArray(array, new int[1]);
			sourceRows.add(row);
		}
		return sourceRows;
	}
	
	/**
	 * Returns true at once when neither widget was edited, and checks nothing when the session has
	 * no destination. Otherwise each row set to any direction on the destination port adds a line,
	 * and all lines are shown in one error. For example, destination Fa0/3 with Fa0/3 set to
	 * Egress fails.
	 */
	public boolean isInputValid() {
		if(!ingressTable.isChanged() && !destinationField.isChanged())
			return true;
		StringBuffer sb = new StringBuffer();
		if(session.destinationPorts != null) {
			boolean ingress = false;
			boolean egress = false;
			Iterator iterator = ingressTable.getItems().iterator();
			while(iterator.hasNext()) {
				ValueArray row = (ValueArray)iterator.next();
				String port = (String)row.getCell(0);
				if(((String)row.getCell(1)).equals(directions[0])) {
					ingress = false;
					egress = false;
				} else
				if(((String)row.getCell(1)).equals(directions[1])) {
					ingress = true;
					egress = false;
				} else
				if(((String)row.getCell(1)).equals(directions[2])) {
					ingress = false;
					egress = true;
				} else
				if(((String)row.getCell(1)).equals(directions[3])) {
					ingress = true;
					egress = true;
				}
				if(port.equals(session.destinationPorts) && (egress || ingress)) {
					sb.append((new StringBuffer("Session"))
							.append(session.sessionId)
							.append(": ").toString());
					sb.append(session.destinationPorts)
							.append(" cannot be a source and the destination port at the same time.\n");
				}
			}
		}
		if(sb.length() != 0)
			showError(sb.toString());
		return sb.length() == 0;
	}
	
	public void setNode(Device node) {
		this.node = node;
	}
	
	/**
	 * Sends the edits to the switch and returns true once they are sent; it returns true without
	 * contacting the switch when nothing changed. Each row's direction is sent first, and only
	 * after that is its changed row committed.
	 */
	public boolean matches(Action e) throws ApplyException {
		if(!ingressTable.isChanged() && !destinationField.isChanged())
			return true;
		BaseCliDriver driver = (BaseCliDriver)this.node.getCli();
		String hostname = this.node.getSwitchId();
		driver.ensureSession(hostname, sessionId);
		List changedItems = ingressTable.getChangedItems();
		HashMap map = new HashMap();
		
		ValuePair valuePair;
		// The update clause files each changed pair under its port name (cell 0 of the new row)
		// after the body reads it. This lets the loop below find and commit a row by port.
		for(Iterator iterator = changedItems.iterator(); iterator.hasNext(); map.
				put(valuePair.second.getCell(0), valuePair)) {
			valuePair = (ValuePair)iterator.next();
		}
		
		boolean ingress = false;
		boolean egress = false;
		Iterator it = ingressTable.getItems().iterator();
		while(it.hasNext()) {
			ItemTableRow row = (ItemTableRow)it.next();
			String port = (String)row.getCell(0);
			if(((String)row.getCell(1)).equals(directions[0])) {
				ingress = false;
				egress = false;
			} else 
			if(((String)row.getCell(1)).equals(directions[1])) {
				ingress = true;
				egress = false;
			} else
			if(((String)row.getCell(1)).equals(directions[2])) {
				ingress = false;
				egress = true;
			} else
			if(((String)row.getCell(1)).equals(directions[3])) {
				ingress = true;
				egress = true;
			}
			// Rows set to None send nothing: ensureSession has already cleared the session, so
			// their source is gone.
			if(ingress || egress) {
				driver.applyMonitorDirection(hostname, sessionId, port, egress, ingress);
			}
			ValuePair _valuePair = (ValuePair)map.get(port);
			if(_valuePair != null) {
				ingressTable.commitReplace(_valuePair, true, null);
			}
		}
		
		ingressTable.finishEdit(true, null);
		// Only a non-empty value is sent, so the empty "no destination" entry issues no
		// destination command.
		String destinationPort = (String)destinationField.getOriginalValue();
		if(!destinationPort.equals("")) {
			driver.setMonitorDestination(hostname, sessionId, destinationPort, null);
		}
		if(destinationField.isChanged()) {
			destinationField.finishEdit(true, null);
		}
		return true;
	}
	
	/**
	 * The order is required: ports and session must be loaded before buildSourceRows and
	 * availableDestinationPorts read them.
	 */
	public void apply(Action e) throws ApplyException {
		BaseCliDriver driver = (BaseCliDriver)this.node.getCli();
		String hostname = this.node.getSwitchId();
		ports = driver.getPortNames(hostname);
		session = driver.getSpanSession(hostname, sessionId);
		List items = new ArrayList();
		List sourceRows = buildSourceRows();
		items.addAll(sourceRows);
		ingressTable.setItems(items);
		destinationField.setItems(availableDestinationPorts());
		// A session without a destination selects the empty entry, which availableDestinationPorts
		// always puts first.
		destinationField.setValue(session.destinationPorts != null ? session.destinationPorts : "");
	}
	
	/**
	 * Runs the source-versus-destination check live, for edits from the table or the destination
	 * field only. On the first conflicting row it marks the widget that fired and returns. Each
	 * row checked before that clears both error marks.
	 */
	public void accept(Action action) {
		if(action == ingressTable || action == destinationField) {
			String noError = new String();
			String error;
			if(session.destinationPorts != null) {
				boolean ingress = false;
				boolean egress = false;
				Iterator iterator = ingressTable.getItems().iterator();
				while(iterator.hasNext()) {
					ValueArray row = (ValueArray)iterator.next();
					String port = (String)row.getCell(0);
					if(((String)row.getCell(1)).equals(directions[0])) {
						ingress = false;
						egress = false;
					} else
					if(((String)row.getCell(1)).equals(directions[1])) {
						ingress = true;
						egress = false;
					} else
					if(((String)row.getCell(1)).equals(directions[2])) {
						ingress = false;
						egress = true;
					} else
					if(((String)row.getCell(1)).equals(directions[3])) {
						ingress = true;
						egress = true;
					}
					if(port.equals(session.destinationPorts) && (egress || ingress)) {
						error = (new StringBuffer("Interface "))
							.append(session.destinationPorts)
							.append(" cannot be a source and the ")
							.append(" destination port at the same time.")
							.toString();
						if(action == ingressTable) {
							ingressTable.setError(true, error);
						} else {
							destinationField.setError(true, error);
						}
						return;
					}
					ingressTable.setError(false, noError);
					destinationField.setError(false, noError);
				}
			}
		}		
	}
	
	/**
	 * Maps the empty entry to null, which makes accept and isInputValid skip the conflict check.
	 */
	public void onSectionChanged(Action action) {
		if (action == destinationField) {
			String destinationPort = (String) destinationField.getOriginalValue();
			if (!destinationPort.equals("")) {
				session.destinationPorts = destinationPort;
			} else {
				session.destinationPorts = null;
			}
		}
	}	
	
}
