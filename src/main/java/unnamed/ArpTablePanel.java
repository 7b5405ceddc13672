/*
 * Shows a device's ARP entries in a six-column table and lets the user clear them all. apply fills
 * the table from the selected device's CLI. The Remove All button empties the table locally, and
 * matches then clears the device's ARP cache and commits the table. Both apply and matches first
 * refresh the owner's device from its menu item's current selection, so each call acts on
 * whichever device is selected at that moment.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class ArpTablePanel extends WizardPanel
{
	private final ArpPage arpOwner;
	private FormSection rootPanel;
	private ItemTablePanel arpTable;
	private LabeledButton removeAllButton;

	/** Methods */

	public ArpTablePanel(ArpPage owner, CmsApplet ws)
	{
		super(ws);
		this.arpOwner = owner;
	}

	/** Implementation of abstract WizardPanel methods */

	// content construction
	public void buildContent()
	{
		setTitle("ARP Table");

		rootPanel = new FormSection();
		addVisitor(rootPanel);

		FormSection tableParent = new FormSection();
		rootPanel.addVisitor(tableParent);

		arpTable = new ItemTablePanel(new String[]{"Protocol", "Address", "Age (min)", "Hardware Address", "Type", "Interface"});
		arpTable.setPreferredSize(300, 150);
		arpTable.setSelectionMode(-1);
		tableParent.addVisitor(arpTable);

		removeAllButton = new LabeledButton("Remove All");
		// Starts disabled; onSectionChanged enables it when the table reports a change while it
		// still holds rows.
		removeAllButton.setEnabled(false);
  		tableParent.addVisitor(removeAllButton);
		removeAllButton.setPriority(3);

		FormSection buttonParent = new FormSection(2);
		rootPanel.addVisitor(buttonParent);

		// event handlers
		arpTable.addListener((Visitor) this);
		arpTable.addListener((SectionListener) this);
		removeAllButton.addListener((SectionListener) this);
	}

	public boolean matches(Action caller)
	{
		ArpPage.setDevice(arpOwner, ArpPage.getMenuItem(arpOwner).getSelectedDevice());

		CliDevice cliDevice = ArpPage.getDevice(arpOwner).getCli();
		String host = ArpPage.getDevice(arpOwner).getSwitchId();
		int retCode = 0;

		Iterator iter = arpTable.getRemovedItems().iterator();
		// The whole cache on the device is cleared no matter which rows were removed, and then
		// every table edit is committed as successful.
		cliDevice.clearArpCache(host);
		arpTable.commitAll(true, null);

		return (retCode == 0);
	}

	public void apply(Action caller) throws ApplyException
	{
		ArpPage.setDevice(arpOwner, ArpPage.getMenuItem(arpOwner).getSelectedDevice());

		CliDevice cliDevice = ArpPage.getDevice(arpOwner).getCli();
		List table = cliDevice.getArpTable(ArpPage.getDevice(arpOwner).getSwitchId());

		int nElems = table.size();
		List origItems = new Vector(nElems);
		for (int i = 0; i < nElems; ++i) {
			// Each CLI row arrives as an Object[] and is wrapped in a ValueArray for the table; an
			// empty list leaves the table empty.
			origItems.add(new ValueArray((Object[])table.get(i)));
		}

		arpTable.setItems(origItems);
	}

	public void onSectionChanged(Action caller)
	{
		// Remove All only clears the table's rows; nothing reaches the device until matches runs.
		if (caller == removeAllButton)
			arpTable.clearAll();
		else if (caller == arpTable){
			removeAllButton.setEnabled(!arpTable.isEmpty());
		}
	}
}
