/*
 * Shows and edits per-port spanning tree settings for one VLAN on the device chosen in the owning
 * STP panel. The VLAN ids, their enabled flags, the dirty and enabled flags and the cached VLAN
 * data all come from the owner through its static accessors. apply refreshes whichever control
 * raised the event: the BPDU guard checkbox, the VLAN combo or the port table, which is keyed by
 * the combo's VLAN. matches writes the changed BPDU setting and changed port rows back through the
 * CLI.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class PortParametersPanel extends WizardPanel {
	/**
	 * The owning STP panel supplies the device, the VLAN lists and the shared flags read in apply
	 * and matches.
	 */
	private final StpPanel owner;

	private ComboBoxField portList;
	private CheckBoxCellEditor bpduGuardBox;
	private ItemTablePanel portTable;
	private LabeledButton modifyButton;

	private PortParametersPanel(final StpPanel owner, CmsApplet context) {
		super(context);
		this.owner = owner;
	}
	
	PortParametersPanel(final StpPanel owner, final PlaceholderOne panelBuilder, CmsApplet context) {
		this (owner, context);
	}

	@Override
	public void buildContent() {
		setTitle("Port Parameters");

		final FormSection vlanSection = new FormSection();
		vlanSection.setTitle("VLAN ID");

		bpduGuardBox = new CheckBoxCellEditor("Enable BPDU Guard");
		portTable = new ItemTablePanel(new String[] { "Port", "State", "Root Cost", "Port Fast",
				"Path Cost", "Priority" });
		portTable.setSelectionMode(3);
		modifyButton = new LabeledButton("Modify");
		modifyButton.setEnabled(false);

		addVisitor(bpduGuardBox);
		addVisitor(vlanSection);
		addVisitor(portTable);
		addVisitor(modifyButton);
		modifyButton.setMnemonic(3);

		// Set up VLAN ID part.
		portList = new ComboBoxField();
		portList.setEnabled(false);
		((javax.swing.JComboBox) portList.getComponent()).setMaximumRowCount(1);

		vlanSection.addVisitor(portList);

		// Register for UI events
		portList.addListener((SectionListener) this);
		portTable.addListener((SectionListener) this);
		modifyButton.addListener((SectionListener) this);

		// The visitor registrations make apply run with the checkbox, the combo or the table as
		// the event source, matching its three branches.
		bpduGuardBox.addListener((Visitor) this);
		portList.addListener((Visitor) this);
		portTable.addListener((Visitor) this);
	}

	@Override
	public void onSectionDeactivated(final Action evt) {
		if (evt.equals(portTable)) {
			// Modify is enabled only while a port row is selected.
			modifyButton.setEnabled(!portTable.isSelectionEmpty());
		}
	}

	@Override
	public boolean matches(final Action evt) throws ApplyException {
		// When neither the checkbox nor the table changed, nothing is sent and the step reports
		// success.
		if (!bpduGuardBox.isChanged() && !portTable.isChanged()) {
			return true;
		}

		final Device spec = StpPanel.getMenuItem(owner).getSelectedDevice();
		final CliDevice connection = spec.getCli();
		final String deviceName = spec.getSwitchId();
		boolean ok = true;

		// Check for Enable BPDU Guard change
		if (bpduGuardBox.isChanged()) {
			// The connection is cast to BaseCliDriver for the BPDU guard commands. A blank
			// response counts as success.
			final String resp = ((BaseCliDriver) connection).setBpduGuard(deviceName, bpduGuardBox
					.isCommittedChecked());
			ok = isBlank(resp);
			bpduGuardBox.finishEdit(ok, null);
		}

		// The VLAN used for the cost and priority commands is the combo's original value, not any
		// newer pending choice.
		final String portId = (String) portList.getOriginalValue();

		// Check for any Port changes
		for (final Iterator iterator = portTable.getChangedItems().iterator(); iterator.hasNext();) {
			final ValuePair row = (ValuePair) iterator.next();
			final SpanningTreeRow oldEnt = (SpanningTreeRow) row.first;
			final SpanningTreeRow newEnt = (SpanningTreeRow) row.second;
			boolean rowOk = true;

			String portState = newEnt.getPortFast();

			// Each of the three parameters is sent only when it differs from the old row. For
			// example, old "Disabled" and new "Enabled" calls setSpanningTreePortfast with true.
			if (!portState.equals(oldEnt.getPortFast())) {
				// Setting spanning tree port mode parameters
				connection.setSpanningTreePortfast(deviceName, newEnt.getInterface(), portState
						.equals("Enabled"));
			}

			final String designatedBridge = newEnt.getPathCost();

			// Path cost and priority are set per VLAN, using the portId taken from the combo.
			if (!designatedBridge.equals(oldEnt.getPathCost())) {
				// Set spanning tree VLAN port parameters
				connection.setSpanningTreeVlanCost(deviceName, newEnt.getInterface(), portId,
						designatedBridge);
			}

			String priority = newEnt.getPortPriority();

			if (!priority.equals(oldEnt.getPortPriority())) {
				// Setting spanning tree VLAN port parameters
				connection.setSpanningTreeVlanPortPriority(deviceName, newEnt.getInterface(), portId,
						priority);
			}

			portTable.commitReplace(row, rowOk, null);

			ok &= rowOk;
		}

		portTable.finishEdit(ok, null);

		return ok;
	}

	@Override
	public void apply(final Action evt) throws ApplyException {
		final Device spec = StpPanel.getMenuItem(owner).getSelectedDevice();
		final CliDevice connection = spec.getCli();
		final String deviceName = spec.getSwitchId();

		// The checkbox's edit state is reset before anything else, so the read-only path below can
		// then set its own failure message.
		bpduGuardBox.finishEdit(true, null);

		// "Invalid input" in the owner's first VLAN id marks a read-only device. The checkbox
		// shows only on the listed features. If the owner is still enabled, the table is emptied,
		// both controls show the failure, and the owner is marked pending and disabled. The method
		// returns in every read-only case, including when the owner is already disabled.
		if (StpPanel.getVlanIds(owner)[0].indexOf("Invalid input") != -1) {
			if (spec.hasFeature("is_vegas_switch") || spec.hasFeature("is_calhounII_running")) {
				bpduGuardBox.setVisible(true);
			} else {
				bpduGuardBox.setVisible(false);
			}

			if (StpPanel.isEnabled(owner)) {
				StpPanel.setPending(owner, true);
				portTable.setItems(new ArrayList());
				bpduGuardBox.finishEdit(false, "Not Supported in Read-Only mode.");
				portList.finishEdit(false, "Not Supported in Read-Only mode.");
				StpPanel.setEnabled(owner, false);
			}

			return;
		}

		if (evt.equals(bpduGuardBox)) {
			if (spec.hasFeature("is_vegas_switch") || spec.hasFeature("is_calhounII_running")) {
				bpduGuardBox.setVisible(true);
			} else {
				bpduGuardBox.setVisible(false);
			}

			// The device is queried for the BPDU guard state only on the same features that make
			// the checkbox visible.
			if (spec.hasFeature("is_vegas_switch") || spec.hasFeature("is_calhounII_running")) {
				bpduGuardBox.setChecked(((BaseCliDriver) connection).isBpduGuardEnabled(deviceName));
			}
		} else if (evt.equals(portList)) {
			// Refresh the list.
			final List items = new ArrayList();

			// Keeps the ids whose enabled flag at the same index is true. For example, ids
			// {"1","10","20"} with flags {true,false,true} give {"1","20"}, and "1" is selected.
			for (int i = 0; i < StpPanel.getVlanIds(owner).length; i++) {
				if (StpPanel.getVlanEnabled(owner)[i]) {
					items.add(StpPanel.getVlanIds(owner)[i]);
				}
			}

			if (items.size() > 0) {
				portList.setItems(items);
				portList.setValue(items.get(0));
			} else {
				// With no enabled VLAN, a single empty entry is selected; the table branch treats
				// "" as no VLAN and shows an empty table.
				items.add("");
				portList.setItems(items);
				portList.setValue("");
			}
		} else if (evt.equals(portTable)) {
			// The committed combo value is preferred, falling back to the current value when none
			// is committed yet.
			String portId = (String) portList.getOriginalValue();

			if (portId == null) {
				portId = (String) portList.getValue();
			}

			if (portId.equals("")) {
				portTable.setItems(Collections.EMPTY_LIST);
				return;
			}

			SpanningTreeParser info = null;

			// A clean owner reads the VLAN live from the device. A dirty owner uses its cached
			// entry, so pending edits are shown instead.
			if (!StpPanel.isDirty(owner)) {
				// Getting VLAN interface parameters
				info = connection.getVlanInfo(deviceName, portId);
			} else {
				info = StpPanel.findEntry(owner, portId, StpPanel.getVlanList(owner));
			}

			final List rows = new ArrayList();
			final List ports = info.ports;

			// When the VLAN has no port list, the table is shown empty and no row selection is
			// requested.
			if (ports == null) {
				portTable.setItems(Collections.EMPTY_LIST);
				return;
			}

			// Setting fields map onto columns: name to interface, type to state, address to root
			// cost, enabled to "Enabled"/"Disabled", mask to path cost, and gateway to priority.
			for (int i = 0; i < ports.size(); i++) {
				final Setting pentry = (Setting) ports.get(i);
				final SpanningTreeRow row = new SpanningTreeRow(null);
				row.setInterface(pentry.name);
				row.setState(pentry.type);
				row.setRootCost(pentry.address);
				row.setPortFast((pentry.enabled) ? "Enabled" : "Disabled");
				row.setPathCost(pentry.mask);
				row.setPortPriority(pentry.gateway);
				rows.add(row);
			}

			portTable.setItems(rows);
		}

		// Runs after every branch that did not return early, requesting a row selection from the
		// owner's stored ports for this device.
		portTable.selectRowsLater(0, StpPanel.getStpInfo(owner).getPortsFor(spec));
	}

	@Override
	public void onSectionChanged(final Action evt) {
		if (evt.equals(portList)) {
			// A new VLAN choice reloads the port table for that VLAN.
			portTable.refresh();
		}

		else if (evt.equals(modifyButton)) {
			// Modify opens a child configuration page that works on the same port table.
			final StpPortConfigPage page = new StpPortConfigPage(super.context, portTable);
			addChildPanel(page);
		}
	}
}
