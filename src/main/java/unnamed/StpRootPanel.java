/*
 * Lists spanning tree root parameters for each VLAN id of the owning StpPanel and sends edits to
 * the selected device. apply fills the table from a fresh device query, or from the owner's parsed
 * VLAN list when the owner is dirty. Modify opens StpRootPage on the table, and matches then
 * pushes each changed field through the device's CLI.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 This panel displays the spanning tree Root Parameters per VLAN.
 */
final class StpRootPanel extends WizardPanel{
	private final StpPanel owner;
	private ItemTablePanel rootTable;
	private LabeledButton modifyButton;

	private StpRootPanel(StpPanel owner_, CmsApplet context_){
		super(context_);
		owner = owner_;
	}

	StpRootPanel(StpPanel owner_, PanelFactory ufactory, CmsApplet context_){
		this(owner_, context_);
	}

	public void buildContent(){
		setTitle("Root Parameters");
		rootTable = new ItemTablePanel(new String[]{"VLAN ID", "Protocol", "Priority", "Max Age", "Hello Time", "Forward Delay"});
		rootTable.setSelectionMode(3);
		modifyButton = new LabeledButton("Modify");
		modifyButton.setEnabled(false);
		addVisitor(rootTable);
		addVisitor(modifyButton);
		modifyButton.setMnemonic(3);
		modifyButton.addListener((SectionListener) this);
		rootTable.addListener((SectionListener) this);
		rootTable.addListener((Visitor) this);
	}

	/**
	 * Matches on the row's vlan field, not a port. It returns the first row for the VLAN id or
	 * null, which leaves that table row with only its instance set.
	 */
	private SpanningTreeBridgeRow findPortInfo(String portNum, List bPortList){
		SpanningTreeBridgeRow entry;
		for (Iterator i = bPortList.iterator(); i.hasNext();){
			entry = (SpanningTreeBridgeRow)i.next();
			if (entry.vlan.equals(portNum))
				return entry;
		}
		return null;
	}

	/**
	 * Modify is enabled only while a row is selected.
	 */
	public void onSectionDeactivated(Action a){
		if (a.equals(rootTable))
			modifyButton.setEnabled(!rootTable.isSelectionEmpty());
	}

	/**
	 * Each changed pair holds the old row first and the new one second. Only fields whose text
	 * differs are sent, one CLI call each, and the new row is then committed in place of the old
	 * one.
	 */
	public boolean matches(Action a) throws ApplyException{
		if (!rootTable.isChanged())
			return true;
		Device cs = StpPanel.getMenuItem(owner).getSelectedDevice();
		CliDevice cliDevice = cs.getCli();
		String deviceId = cs.getSwitchId();
		boolean result = true;

		for (Iterator i = rootTable.getChangedItems().iterator(); i.hasNext();){
			ValuePair pair = (ValuePair)i.next();
			StpRootEntry root1 = (StpRootEntry)pair.first;
			StpRootEntry root2 = (StpRootEntry)pair.second;
			boolean value = true;
			String vlanId = root2.getInstance();
			String protocol = root2.getProtocol();
			if (!protocol.equals(root1.getProtocol()))
				cliDevice.setSpanningTreeProtocol(deviceId, vlanId, protocol);
			String priority = root2.getPriority();
			if (!priority.equals(root1.getPriority()))
				cliDevice.setBridgePriority(deviceId, vlanId, priority);
			String maxAge = root2.getMaxAge();
			if (!maxAge.equals(root1.getMaxAge()))
				cliDevice.setMaxAge(deviceId, vlanId, maxAge);
			String helloTime = root2.getHelloTime();
			if (!helloTime.equals(root1.getHelloTime()))
				cliDevice.setHelloTime(deviceId, vlanId, helloTime);
			String forwardDelay = root2.getForwardDelay();
			if (!forwardDelay.equals(root1.getForwardDelay()))
				cliDevice.setForwardTime(deviceId, vlanId, forwardDelay);
			rootTable.commitReplace(pair, value, null);
			result &= value;
		}
		rootTable.finishEdit(result, null);
		return result;
	}

	public void apply(Action a) throws ApplyException{
		Device cs = StpPanel.getMenuItem(owner).getSelectedDevice();
		CliDevice cliDevice = cs.getCli();
		String deviceId = cs.getSwitchId();

		// A first VLAN id containing "Invalid input" marks the owner pending and shows an empty
		// table.
		if (StpPanel.getVlanIds(owner)[0].indexOf("Invalid input") != -1){
			StpPanel.setPending(owner, true);
			rootTable.setItems(new ArrayList());
			return;
		}
		List rows = new ArrayList();
		if (!StpPanel.isDirty(owner)){
			// A clean owner reads bridge data fresh from the device; VLANs with no matching row
			// keep blank parameters.
			List portInfoList = cliDevice.getBridgeVlans(deviceId);
			for (int i = 0; i < StpPanel.getVlanIds(owner).length; i++){
				StpRootEntry row = new StpRootEntry(owner, null);
				row.setInstance(StpPanel.getVlanIds(owner)[i]);
				SpanningTreeBridgeRow portInfo = findPortInfo(StpPanel.getVlanIds(owner)[i], portInfoList);
				if (portInfo != null){
					// SpanningTreeBridgeRow fields are used as columns: device, time, mnemonic, facility and
					// text map to protocol, priority, max age, hello time and forward delay.
					row.setProtocol(portInfo.device);
					row.setPriority(portInfo.time);
					row.setMaxAge(portInfo.mnemonic);
					row.setHelloTime(portInfo.facility);
					row.setForwardDelay(portInfo.text);
				}
				rows.add(row);
			}
		}else{
			for (int i = 0; i < StpPanel.getVlanIds(owner).length; i++){
				StpRootEntry row = new StpRootEntry(owner, null);
				row.setInstance(StpPanel.getVlanIds(owner)[i]);
				SpanningTreeParser stp;
				stp = StpPanel.findEntry(owner, StpPanel.getVlanIds(owner)[i], StpPanel.getVlanList(owner));
				// A dirty owner's parsed entries are used only if they exist and are active. The
				// bridge fields port, description, vlan, portType and speed carry protocol,
				// priority, max age, hello time and forward delay.
				if (stp != null && stp.exists && stp.active){
					row.setProtocol(stp.bridge.port);
					row.setPriority(stp.bridge.description);
					row.setMaxAge(stp.bridge.vlan);
					row.setHelloTime(stp.bridge.portType);
					row.setForwardDelay(stp.bridge.speed);
				}
				rows.add(row);
			}
		}
		rootTable.setItems(rows);
	}

	public void onSectionChanged(Action a){
		// Opens StpRootPage with the selected device and this table.
		if (a.equals(modifyButton)){
			addChildPanel(new StpRootPage(context, StpPanel.getMenuItem(owner).getSelectedDevice(), rootTable));
		}
	}
}
