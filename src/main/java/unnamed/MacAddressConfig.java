/*
 * Wizard step for editing a list of static MAC address entries, each with a forward or discard
 * status and either a "-" interface marker or a named grouped interface. The left form builds a
 * new entry, the centre buttons add or remove rows, and the right table holds the current entries;
 * every widget reports to onSectionChanged, which enables controls and edits the table. apply
 * loads the entries and the interface list into the widgets, and matches copies the table back
 * into the shared FallbackBridgeGroupTask. The interface list is the caller's own List and is
 * changed in place.
 */
package unnamed;

import java.util.List;
import java.util.StringTokenizer;

import javax.swing.ListSelectionModel;

public class MacAddressConfig extends WizardPanel {

	protected MacAddressField macField;

	protected RadioGroupField statusCombo;

	protected RadioGroupField interfaceTypeCombo;

	protected ComboBoxField groupedInterfaces;

	protected LabeledButton addButton;

	protected LabeledButton removeButton;

	protected ItemTablePanel macTable;

	protected LabeledButton selectAllButton;

	/**
	 * When empty, this list holds the single placeholder "-" and groupsEnabled is false.
	 */
	protected List interfaceGroups;

	protected List macEntries;

	protected FallbackBridgeGroupTask configStore;

	/**
	 * False while interfaceGroups holds only the "-" placeholder; new entries then get "-" as
	 * their interface whatever the radio choice.
	 */
	protected boolean groupsEnabled = true;

	public MacAddressConfig(CmsApplet context, FallbackBridgeGroupTask store,
			List interfaces, List macs) {
		super(context, false);
		interfaceGroups = interfaces;
		macEntries = macs;
		configStore = store;
	}

	public void buildContent() {
		setTitle("MAC Address Configuration");
		setDescription("fbwin");

		FormSection mainPanel = new FormSection(false);
		addVisitor(mainPanel);

		FormSection left = new FormSection();
		left.setPriority(3);
		left.setTitle("New Configuration");

		FormSection centerPanel = new FormSection();
		centerPanel.setPriority(3);
		centerPanel.setFillEnabled(true);

		FormSection right = new FormSection();
		right.setTitle("Current Configuration");

		mainPanel.addVisitor(left);
		mainPanel.addVisitor(centerPanel);
		mainPanel.addVisitor(right);

		macField = new MacAddressField("Mac Address:");
		macField.setIgnoreChanges(true);
		left.addVisitor(macField);

		left.addVisitor(new MessageField("Status:"));
		statusCombo = new RadioGroupField(new String[] { "Forward", "Discard" });
		// Status, interface type and the grouped combo stay disabled until a MAC address is typed;
		// see onSectionChanged.
		statusCombo.setEnabled(false);
		left.addVisitor(statusCombo);

		left.addVisitor(new MessageField("Interfaces:"));
		interfaceTypeCombo = new RadioGroupField(new String[] { "Bridge group",
				"Interface", });
		interfaceTypeCombo.setEnabled(false);
		left.addVisitor(interfaceTypeCombo);

		groupedInterfaces = new ComboBoxField("Grouped Interfaces:");
		groupedInterfaces.setEnabled(false);
		left.addVisitor(groupedInterfaces);
		left.setTitled(false);

		addButton = new LabeledButton("Add");
		removeButton = new LabeledButton("Remove");
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
		centerPanel.addVisitor(addButton);
		centerPanel.addVisitor(removeButton);

		macTable = new ItemTablePanel(new String[] { "MAC Address", "Status",
				"Interface" });
		macTable.setPreferredSize(280, 150);
		macTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		right.addVisitor(macTable);
		selectAllButton = new LabeledButton("Select All");
		selectAllButton.setEnabled(false);
		right.addVisitor(selectAllButton);

		addListener((Visitor) this);
		macField.addListener((SectionListener) this);
		interfaceTypeCombo.addListener((SectionListener) this);
		addButton.addListener((SectionListener) this);
		removeButton.addListener((SectionListener) this);
		macTable.addListener((SectionListener) this);
		selectAllButton.addListener((SectionListener) this);
	}

	/**
	 * Pads each dot-separated group of a MAC to four hex digits; a 14-character input is taken as
	 * already padded and returned unchanged. Example: "1.a2.3b4" builds "0001.00a2.03b4." and
	 * deleting index 14, the dot after the third group, gives "0001.00a2.03b4".
	 */
	public static String normalizeMac(String mac) {
		if (mac.length() == 14)
			return mac;
		StringTokenizer st = new StringTokenizer(mac, ".");
		StringBuffer buff = new StringBuffer();
		int l;
		while (st.hasMoreTokens()) {
			String nt = st.nextToken();
			// Groups that are already four or more characters long get no padding.
			if ((l = 4 - nt.length()) != 0) {
				for (; l > 0; l--) {
					buff = buff.append("0");
				}
			}
			buff = buff
					.append(new StringBuffer().append(nt).append(".").toString());
		}
		buff.deleteCharAt(14);
		return buff.toString();
	}

	public void onSectionDeactivated(Action source) {
		if (source == macTable) {
			removeButton.setEnabled(!macTable.isSelectionEmpty());
		}
	}

	public boolean matches(Action source) {
		// Pushes the table rows to the task and always lets the step proceed.
		configStore.setMacAddresses(macTable.getItems());
		return true;
	}

	public void updateInterfaceGroups(List groups) {
		// The placeholder is dropped before syncing so it is not treated as a real group.
		if (!groupsEnabled)
			interfaceGroups.remove("-");
		// Syncs in place: entries from inverseDifference are removed and those from difference are
		// added, so the same list object the combo and caller hold is updated.
		List groupsToRemove = ListComparisons.inverseDifference(interfaceGroups,
				groups);
		interfaceGroups.removeAll(groupsToRemove);
		List groupsToAdd = ListComparisons.difference(interfaceGroups, groups);
		interfaceGroups.addAll(groupsToAdd);
		if (!interfaceGroups.isEmpty())
			groupsEnabled = true;
		else {
			interfaceGroups.add("-");
			groupsEnabled = false;
		}
		groupedInterfaces.setItems(interfaceGroups);
		// Leaves no group selected after the list is replaced.
		groupedInterfaces.setValue(null);
	}

	public void onMacTableChanged(List currentList) {
		// An empty list clears the table; a non-empty one leaves it untouched.
		if (currentList.size() <= 0)
			macTable.clearAll();
	}

	public void apply(Action source) {
		// Same placeholder rule as updateInterfaceGroups, for a list that arrives empty.
		if (interfaceGroups.isEmpty()) {
			interfaceGroups.add("-");
			groupsEnabled = false;
		}
		groupedInterfaces.setItems(interfaceGroups);
		groupedInterfaces.setValue(null);
		macTable.setItems(macEntries);
	}

	public void onSectionChanged(Action source) {
		if (source == macField) {
			boolean enable = !macField.isEmpty();
			statusCombo.setEnabled(enable);
			interfaceTypeCombo.setEnabled(enable);
			// The grouped-interface combo needs both a typed MAC and the Interface choice.
			groupedInterfaces
					.setEnabled(enable
							&& interfaceTypeCombo.getSelectedCommand()
									.equals("Interface"));
			addButton.setEnabled(enable);
		} else if (source == interfaceTypeCombo) {
			groupedInterfaces.setEnabled(interfaceTypeCombo.getSelectedCommand()
					.equals("Interface"));
		} else if (source == addButton) {
			// Invalid addresses are ignored with no message and the table stays unchanged.
			if (AddressValidator.isValidAddress(macField.getText())) {
				// With Bridge group chosen, or no real groups available, the interface column gets
				// "-".
				if (interfaceTypeCombo.getSelectedCommand().equals(
						"Bridge group")
						|| !groupsEnabled) {
					macTable
							.addToItems(new MacAddressEntry(
									normalizeMac(macField.getText()), statusCombo
											.getSelectedCommand(), "-"));
				} else {
					String groupName = groupedInterfaces.getSelectedItem()
							.toString();
					macTable.addToItems(new MacAddressEntry(
							normalizeMac(macField.getText()), statusCombo
									.getSelectedCommand(), groupName));
				}
			}
		} else if (source == removeButton) {
			macTable.removeSelected();
		} else if (source == selectAllButton) {
			macTable.selectAll();
			// Remove is enabled here as well as in onSectionDeactivated, which otherwise tracks
			// the table selection.
			removeButton.setEnabled(true);
		} else if (source == macTable) {
			// Select All is offered only while the table has rows.
			selectAllButton.setEnabled(!macTable.isEmpty());
		}
	}
}
