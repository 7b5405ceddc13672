/*
 * Keeps the OSPF network table of the IP routing owner in step with the device. loadNetworks fills
 * the table from a list of rows, and the Add button opens an AddOspfNetwork page that starts with
 * the area and process ID of the first saved row. matches then sends the added, changed and
 * removed rows to the device as network-area commands, and removes the router of any process left
 * with no saved network. The needsRefresh flag is shared by loadNetworks, matches and
 * onSectionChanged and decides whether the Advanced button builds a new OspfAdvancedPanel or
 * reuses the old one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * This section handles the OSPF enabled networks of IP Routing. 
 * It shows the OSPF networks in a table and sends the commands 
 * for new, changed and removed networks to the device.
 *
 */
class OspfPanel extends WizardPanel {
    /**
    * @label ItemTablePanel: OSPF Enabled Networks
    */
    ItemTablePanel networkTable;

    /**
    * @label LabeledButton: Delete
    */
    LabeledButton deleteButton;

    /**
    * @label FormSection: OSPF Enabled Networks
    */
    FormSection mainPanel;

    private final IpRoutingPanel owner;

    /**
    * @label FactoryPageItem: Add...
    */
    FactoryPageItem addButton;

	OspfAdvancedPanel advancedPanel; 

    private LabeledButton advancedButton;

	/**
	 * True after construction, after loadNetworks and after a network commit; onSectionChanged
	 * then builds a new advanced panel and clears the flag, and a commit through the advanced
	 * button sets it to that commit's result.
	 */
	private boolean needsRefresh;

    public OspfPanel(IpRoutingPanel owner, CmsApplet context)
    {
		super(context);
		this.owner = owner;
		needsRefresh = true;
    }

    /**
     * Static accessor that AddOspfNetwork uses to reach the owner's routing configuration.
     */
    static IpRoutingPanel getOwner(OspfPanel sec)
    {
        return sec.owner;
    }

    /**
     * Sets up the content for this page
     *
     */
    public void buildContent()
    {
        setTitle("OSPF");
		setDescription("unibasic");
		setModes(new Object[] {"Expert", "Guide"});

        mainPanel = new FormSection();
        mainPanel.setTitled(true);
        mainPanel.setTitle("OSPF Enabled Networks");
        addVisitor(mainPanel);
        
        networkTable = new ItemTablePanel(new String[]
        {
            "IPAddress", "Inverse Mask",  "Area", "Process ID"
        });
        networkTable.setPreferredSize(400,150);
        mainPanel.addVisitor(networkTable);
        networkTable.setSelectionMode(2);

        FormSection buttonPanel = new FormSection(2);
        mainPanel.addVisitor(buttonPanel);

        addButton = new FactoryPageItem("Add...",this);
        buttonPanel.addVisitor(addButton);
        deleteButton = new LabeledButton("Delete");
        buttonPanel.addVisitor(deleteButton);
        buttonPanel.setPriority(3);
        
        advancedButton = new LabeledButton("Advanced");
        LayoutConstraints datePart = new LayoutConstraints(13,0,0);
        advancedButton.setDatePart(datePart);
        addVisitor(advancedButton);

		advancedButton.addListener((SectionListener) this);

        deleteButton.addListener((SectionListener) this);
        networkTable.addListener((SectionListener) this);
       	advancedButton.setPriority(1);
       	networkTable.addListener((Visitor) this);
        advancedButton.addListener((Visitor) this);
    }

    /**
     * Makes and returns the appropriate panel.
     *
     * @param addButton a FactoryPageItem for the Add new network button
     * @return WizardPanel for adding a network, or null
     */
    public WizardPanel createPage(FactoryPageItem addButton)
    {
        WizardPanel page = null;

        if (addButton == this.addButton)
        {
			// No page opens unless routing is enabled and the enable toggle is still checked;
			// otherwise an error is shown and null is returned.
			if (owner.isRoutingEnabled() == false) {
				this.showError("IP Routing not enabled");
				return null;
			}
			if (owner.enablePanel.routingToggle.isChecked() == false) {
				this.showError("You are going to disable IP Routing.\n"
							   + "OSPF can not be enabled on a network with IP Routing disabled.");
				return null;
			}
			// create OspfNetwork panel with default area, id
			String area, processId;
			// The new page starts with the area and process ID of the first saved row, or with
			// area "0" and process "1" when no row is saved.
			if (networkTable.getSavedItems().size() > 0) {
				ValueArray va =  (ValueArray) networkTable.getSavedItems().get(0);
				area = (String)va.getCell(2);
				processId = (String)va.getCell(3);
			} else {
				area = "0";
				processId = "1";
			}
			// Keeps only the text before '(', so "5(x)" becomes "5"; the test is index > 0, so a
			// value that starts with '(' is left whole.
			int index = area.indexOf('(');
			if (index > 0)
				area = area.substring(0,index);
            page = new AddOspfNetwork(this, owner.context, area, processId);
        }
        
        return page;
    }

    /**
     * True as soon as one saved row is still among the current items; the lookup uses
     * List.indexOf, so it compares rows with equals.
     */
    private boolean hasMatchingNetworks() {
		List saved = networkTable.getSavedItems();
		List real = networkTable.getItems();
		boolean matches = false;
		for (int i = 0; (matches == false && i < saved.size()); i++)
			if (real.indexOf(saved.get(i)) >= 0)
				matches = true;
		return matches;
    }
        
    public void onSectionDeactivated(Action src)
    {
        if (src == networkTable)
        {
            // Delete stays enabled only while at least one row is selected.
            deleteButton.setEnabled(networkTable.getSelectedItems().size() > 0);
        }
    }

    protected void onBeforeShow()
    {
        mainPanel.setHelpId("iprto1");
        advancedButton.setHelpId("iprto2");
    }

    /**
     * Writes out all of the network commands
     *
     */
    public boolean matches(Action action) throws ApplyException
    {
		// With routing disabled nothing is sent, and the commit still counts as successful.
		if (owner.isRoutingEnabled() == false) {
			return true;
		}
		Device deviceSession = owner.menuLink.getSelectedDevice();
		VegasCliCommands cliDevice = (VegasCliCommands) deviceSession.getCli();
		String deviceId = deviceSession.getSwitchId();
	
		if (action == networkTable) {
			if (networkTable.isChanged() == false)
				return true;
			// add networks here
			List added = networkTable.getAddedItems();
			for (int i = 0; i < added.size(); i++) {
				ValueArray network = (ValueArray) added.get(i);

				String address = (String)network.getCell(0);
				String mask = (String)network.getCell(1);
				String area = (String)network.getCell(2);
				String processId = (String)network.getCell(3);

				// Every command here uses entry 3 of IpRoutingPanel.getProtocolNames(); the last
				// argument is true for an add and false for a removal.
				cliDevice.setNetworkArea(deviceId, IpRoutingPanel.getProtocolNames()[3], 
						processId, address, mask, area, true);
					networkTable.commitAdd(network,true,"");

			}
			// replace changed networks here
			List changed = networkTable.getChangedItems();
			
			// A changed row is sent as two commands: the old row (first) is removed with its area
			// cut before '(', then the new row (second) is added with its area sent as it is.
			for (int i = 0; i < changed.size(); i++) {
				ValuePair network = (ValuePair) changed.get(i);
				String area;
				String temp = (String) network.first.getCell(2);
				if (temp.indexOf('(') >= 0) {
					area = temp.substring(0, temp.indexOf('('));
				} else
					area = temp;
				cliDevice.setNetworkArea(deviceId, IpRoutingPanel.getProtocolNames()[3], 
						(String)network.first.getCell(3), (String)network.first.getCell(0),
						(String)network.first.getCell(1), area, false);

				cliDevice.setNetworkArea(deviceId, IpRoutingPanel.getProtocolNames()[3], 
						(String)network.second.getCell(3), (String)network.second.getCell(0),
						(String)network.second.getCell(1), (String)network.second.getCell(2), true);
				networkTable.commitReplace(network,true,null);

			}
			// remove affected items
			List removed = networkTable.getRemovedItems();
			
			// Removed rows are sent to the device with the same '(' trimming of the area, then
			// taken out of the table with undoAdd.
			for (int i = 0; i < removed.size(); i++) {
				ValueArray network = (ValueArray) removed.get(i);
				String area;
				String temp = (String) network.getCell(2);
				if (temp.indexOf('(') >= 0) {
					area = temp.substring(0, temp.indexOf('('));
				} else
					area = temp;
				cliDevice.setNetworkArea(deviceId, IpRoutingPanel.getProtocolNames()[3], 
						(String)network.getCell(3), (String)network.getCell(0),
						(String)network.getCell(1), area, false);
				networkTable.undoAdd(network,true,"");
			}
			// This runs before the process check below, so that check reads getSavedItems only
			// after the commit.
			networkTable.finishEdit(true,"");
			// remove processes that no longer have any network
			for(int i = 0; i < removed.size(); i++) {
				String proc = (String)((ValueArray) removed.get(i)).getCell(3);
				List saved = networkTable.getSavedItems();
				boolean matches = false;
				for (int j = 0; (matches == false && j < saved.size()); j++) {
					if (proc.equals((String)((ValueArray) saved.get(j)).getCell(3)))
						matches = true;
				}
				if (matches == false)
					cliDevice.removeRouter(deviceId, IpRoutingPanel.getProtocolNames()[3], proc);
			}
			// The next use of the Advanced button then builds a new OspfAdvancedPanel.
			needsRefresh = true;
            return true;
        } else if (action == advancedButton) {
			if (advancedButton.isChanged()) {
				// If the advanced panel was never opened, there is nothing to commit, so the
				// commit counts as successful.
				if (advancedPanel == null)
					return true;
				needsRefresh = advancedPanel.commitChanges();
				return needsRefresh;
			}
        }
		return true;
    }

    /**
     * Each item is an Object[] row, turned into a ValueArray with columns 0 and 1 marked, as
     * AddOspfNetwork builds its rows; this also clears the advanced button's edit state and
     * disables Delete until a row is selected.
     */
    public void loadNetworks(List items) {
		needsRefresh = true;
		advancedButton.finishEdit(true, null);
		deleteButton.setEnabled(false);
		List rows = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			Object[] item = (Object[]) items.get(i);
			rows.add(new ValueArray(item, new int[] {0,1}));
		}
		networkTable.setItems(rows);
    }

	/**
	 * Handles changes of the sections: advancedButton opens the 
	 * advanced panel (created anew when a refresh is needed), 
	 * deleteButton removes the selected rows of the table.
	 *
	 */
    public void onSectionChanged(Action action)
    {
        if (action == advancedButton) {
			// The advanced panel opens only if at least one saved network is still in the table;
			// otherwise a status message is shown instead.
			if (hasMatchingNetworks() == false) {
				setStatusText("There are no OSPF enabled networks.\n" +
							  "Enable OSPF on one or more networks");
				return;
			}
			// The panel is built anew, with the currently selected device, only when needsRefresh
			// is set; otherwise the same panel instance is added to the owner's main panel again.
			if (needsRefresh == true) {
				advancedPanel = new OspfAdvancedPanel(owner.context, owner.menuLink.getSelectedDevice(), 
													  advancedButton);
				needsRefresh = false;
				owner.mainPanel.addChild(advancedPanel, true);
			} else {
				owner.mainPanel.addChild(advancedPanel, true);
			}
        } else if (action == deleteButton) {
            networkTable.removeSelected();
        }
    }
}
