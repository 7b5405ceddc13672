/*
 * Shows the CGMP routers that the chosen switch reports in a four-column table, and lets the user
 * mark single rows or all rows for removal. apply reloads the table through loadPorts. matches
 * pushes the pending removals to the switch, either router by router or with one clear command,
 * and then commits the table. readOnly records which of the two the last button press asked for.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/* CGMP router ports panel, used by the CgmpDialog class
 * to display CGMP router port information. */

class RouterPortsPanel extends WizardPanel
{
	public RouterPortsPanel(CgmpDialog p, CmsApplet context)
	{
		super(context);
		cgmpPanel = p;
		routerPortTable = new ItemTablePanel(new String[] {"VLAN ID","Mac Address", "Expire(Sec)","Interface"});
		readOnly = false;
	}

	public void buildContent() {
		setTitle("Router Ports");
		addVisitor(routerPortTable);
	        FormSection _remove = new FormSection(2);
		removeButton = new LabeledButton("Remove");
        	removeButton.setEnabled(false);
		removeAllButton = new LabeledButton("Remove All");
                removeAllButton.setEnabled(false);
		removeButton.addListener((SectionListener) this);
		removeAllButton.addListener((SectionListener) this);
		_remove.addVisitor(removeButton);
		_remove.addVisitor(removeAllButton);
		addVisitor(_remove);
	        _remove.setColumnCount(3);
		routerPortTable.addListener((Visitor) this);
        	routerPortTable.addListener((SectionListener) this);
	}

	public void onSectionDeactivated(Action ev)
	{
		// Remove is enabled only while the table has a selection.
		if(ev.equals(routerPortTable))
		removeButton.setEnabled(!routerPortTable.isSelectionEmpty());
	}

	public void loadPorts(CliDevice cliDev, String devName)
	{
		String savePorts[] = cliDev.getPortNameArray(devName);
		String groups[][] = cliDev.getCgmpRouters(devName);	
		// A first port name containing Invalid input sets the dialog's applying flag. Whether set
		// here or earlier, that flag shows the read-write message once and is cleared, and the
		// method returns before the router list is used, leaving the table empty.
		if (savePorts.length > 0 && savePorts[0].indexOf("Invalid input") != -1) {
			CgmpDialog.setApplying(cgmpPanel, true);
			routerPortTable.setItems(new ArrayList());
		}
		if (CgmpDialog.isApplying(cgmpPanel)) {
			showError("The software version of the selected switch does not support some of the CLI commands in read-only mode for this window.\n You must have read-write access to this switch to display complete information in this window.");
			CgmpDialog.setApplying(cgmpPanel, false);
			return;
		}
		else if (groups == null || groups.length == 0) {
			// A null or empty router answer leaves an empty table and disables Remove All.
			removeAllButton.setEnabled(false);
			routerPortTable.setItems(Collections.EMPTY_LIST);
			return;
		}
		removeAllButton.setEnabled(true);
		List routers = new ArrayList();
       		for(int i = 0; i < groups.length; i++)
		routers.add(new StringRow(cgmpPanel,4));
       		routerPortTable.setItems(routers);
			// Cells are filled column by column from groups[row][col], so every group entry needs
			// at least four values.
			for (int col = 0; col < 4; col++) {
				for (int count = 0; count < groups.length; count++) {
				((StringRow)routers.get(count)).setString(col, groups[count][col]);
				routerPortTable.updateRange(col, col);
				}
			}
		
	}

 	public boolean matches(Action ev)
	{
		CliDevice cliDev = null;
		String devName = null;
		Device device = CgmpDialog.getDevice(cgmpPanel).getSelectedDevice();
		cliDev = device.getCli();
		devName = device.getSwitchId();
		if (!readOnly) {
			// Rows removed one at a time are cleared on the switch by their first two columns,
			// VLAN ID and MAC address, and then their removal is finalised in the table.
			Iterator it = routerPortTable.getRemovedItems().iterator();
			while(it.hasNext()) {
       		        	StringRow removedRow = (StringRow)it.next();
				cliDev.clearCgmpVlanRouter(devName, removedRow.getFirst(), removedRow.getSecond());
				routerPortTable.undoAdd(removedRow, true, null);
			}	
		} else {
			// Remove All was the last action, so one command clears every CGMP router on the
			// switch.
			cliDev.clearCgmpRouter(devName);	
		} 	
		routerPortTable.commitAll(true, null);
		readOnly = false;
		return true;
	}

 	public void apply(Action ev)
	{
		Device device = CgmpDialog.getDevice(cgmpPanel).getSelectedDevice();
		loadPorts(device.getCli(), device.getSwitchId());
	}
	public void onSectionChanged(Action source)
	{
		CliDevice cliDev = null;
		String devName = null;
	        Device device = CgmpDialog.getDevice(cgmpPanel).getSelectedDevice();
		cliDev = device.getCli();
		devName = device.getSwitchId();
		if (source.equals(removeButton))
		{
		routerPortTable.removeSelected();
		removeButton.setEnabled(false);
		readOnly = false;
		}
		else if (source.equals(removeAllButton))
		{
		routerPortTable.clearAll();
		removeAllButton.setEnabled(false);
		readOnly = true;
		}
	}
	private final CgmpDialog cgmpPanel;
	ItemTablePanel routerPortTable;
	LabeledButton removeButton;
	LabeledButton removeAllButton;
	/**
	 * True after Remove All, and false after Remove or a commit; matches uses it to choose between
	 * clearing every router and clearing only the removed rows.
	 */
	boolean readOnly;
}
