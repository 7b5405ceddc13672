/*
 * Shows and edits the channel groups of a device chosen in a device selector, along with the
 * switch-wide load-balance setting. apply reads the device's state into the combo and the group
 * table. The buttons open EtherChannelDialog children or remove selected rows, and matches pushes
 * pending edits to the device through CliDevice calls. For the group table, matches processes the
 * removed, changed and added groups in that order. CLI replies are judged by searching them for
 * words such as "Error" or "failed" and are shown with showError.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class EtherChannelPanel extends WizardPanel {
	/**
	 * Set from the selector at the start of each apply and matches; the member helpers read it, so
	 * they must run after one of those calls.
	 */
	protected Device device;

	private DeviceSelectorPanel  			tabPanel;
	private ItemTablePanel                  groupTable;

	private LabeledButton                   createButton;
	private LabeledButton                   modifyButton;
	private LabeledButton                   deleteButton;

	private FormSection                     loadBalancePanel;
	private FormSection                     mainPanel;
	private ComboBoxField					loadBalanceCombo;

	private String[]                        loadBalanceOptions =
											   new String[] {
											     "Source MAC address",
											     "Destination MAC address"};

        /**
         * Read from the device in every apply and 0 before that; the Create button compares the
         * current group count with it.
         */
        private int maxGroups;
	/**
	 * Headers used when the device lacks "ether_channel_status"; statusColumns below are used when
	 * it has that feature.
	 */
	String []groupColumns = {
	    "Group Number", "Member Ports", "Distribution"
	};
	String []statusColumns = {
	    "Group Number", "Member Ports", "Status"
	};

	private static Logger logger;
	static {
	    logger = Logger.forLevel(1);
	}

	/**
	 * matches passes the table's added groups here. For each group, every member goes through
	 * removeMember, which sends addChannelPort, and then the group is committed in the table with
	 * commitAdd.
	 */
	public void removeMembers(Iterator items) {
	    String deviceName = device.getSwitchId();
	    while (items.hasNext()) {
		EtherChannelGroup item = (EtherChannelGroup)items.next();
		List entries = item.getEntries();
		int vlanId = item.getVlanId();
		for (int i = 0; i < entries.size(); i++) {
		    removeMember(vlanId, 
				 (EtherChannelMember)entries.get(i), 
				 deviceName);
		}
		// The commit happens even when some member commands replied with errors, since those were
		// only shown.
		groupTable.commitAdd(item, true, "");
	    }
	}

	/**
	 * Sends addChannelPort for one port. The mode sent is the member's mode on devices with
	 * "ether_channel_pagp" and its balance otherwise.
	 */
	public void removeMember(int vlanId, 
				  EtherChannelMember item,
				  String deviceName) {
	    CliDevice cliDevice = device.getCli();
	    String port = item.getPortName();
	    String mode;
	    if (device.hasFeature("ether_channel_pagp")) {
		mode = item.getMode();
	    } else {
		mode = item.getBalance();
	    }
	    String response = cliDevice.addChannelPort(deviceName, 
							    vlanId, 
							    port, mode);
	    // A reply containing any of these substrings is shown but does not stop the priority step
	    // below.
	    if (response.indexOf("Error") > -1 ||
		response.indexOf("Invalid") > -1 ||
		response.indexOf("reject") > -1 ||
		response.indexOf("failed") > -1) {
		showError(response);
	    }
	    // The priority is sent only when it differs from 128: priority 100 triggers
	    // setLacpPortPriority, while 128 sends nothing.
	    int priority = item.getLacpPriority();
	    if (priority != 128) {
		cliDevice.setLacpPortPriority(deviceName, port, priority);
	    }
	}

	public EtherChannelPanel(CmsApplet wizardContext) {
		super(wizardContext);
	}

	/**
	 * Builds the selector, the load-balance row and the group table with Create, Modify and
	 * Delete. Modify and Delete start disabled until onSectionDeactivated sees a selection. The
	 * panel registers itself as Visitor and SectionListener on the combo and the table, so apply,
	 * matches and the section callbacks receive them as the action.
	 */
	public void buildContent() {
		setTitle("EtherChannels");
		setDescription("prtgrpwn");

		tabPanel = new DeviceSelectorPanel(context, null, this);
		tabPanel.setDeviceFilterPattern(">Port>EtherChannels...");
		addItemField(tabPanel);

		mainPanel = new FormSection();
		addVisitor(mainPanel);

		loadBalancePanel = new FormSection(false);
		mainPanel.addVisitor(loadBalancePanel);

		loadBalanceCombo = new ComboBoxField("Load Balance: ", loadBalanceOptions);
		loadBalancePanel.addVisitor(loadBalanceCombo);

		loadBalanceCombo.addListener((Visitor) this);
		loadBalanceCombo.addListener((SectionListener) this);

			FormSection tablePanel = new FormSection();
			tablePanel.setTitle("Channel Groups");
			mainPanel.addVisitor(tablePanel);

			groupTable = new ItemTablePanel();
			groupTable.setPreferredSize(400, 100);
			tablePanel.addVisitor(groupTable);

			groupTable.setData(groupColumns);
			groupTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

			FormSection tableButtons = new FormSection(false);
			tablePanel.addVisitor(tableButtons);
			createButton = new LabeledButton("Create");
			createButton.setEnabled(true);
			modifyButton = new LabeledButton("Modify");
			modifyButton.setEnabled(false);
			deleteButton = new LabeledButton("Delete");
			deleteButton.setEnabled(false);

			tableButtons.addVisitor(createButton);
			tableButtons.addVisitor(modifyButton);
			tableButtons.addVisitor(deleteButton);
			tableButtons.setPriority(3);

			groupTable.addListener((Visitor) this);
			groupTable.addListener((SectionListener) this);
			createButton.addListener((SectionListener) this);
			modifyButton.addListener((SectionListener) this);
			deleteButton.addListener((SectionListener) this);
	}

	/**
	 * matches passes the table's removed groups here. For each group it sends deleteChannelGroup
	 * with the group number and members, shows an error reply, and calls undoAdd on the table. A
	 * null reply counts as success.
	 */
	public void createGroups(Iterator items) {
	    CliDevice cliDevice = device.getCli();
	    String deviceName = device.getSwitchId();
	    while (items.hasNext()) {
		EtherChannelGroup entry = (EtherChannelGroup)items.next();
		String response = cliDevice.deleteChannelGroup(deviceName,
							      entry.getVlanId(),
							      entry.getEntries().iterator());
		if (response != null && (response.indexOf("Error") > -1 ||
					 response.indexOf("Invalid") > -1 ||
					 response.indexOf("failed") > -1 ||
					 response.indexOf("rejected") > -1)) {
		    showError(response);
		}
		groupTable.undoAdd(entry, true, "");
	    }
	}

	/**
	 * Sends removeChannelPort for the member's port in the given group and shows any error reply;
	 * updateMembers and changeMember call it.
	 */
	public void addMember(int vlanId,
			       EtherChannelMember entry,
			       String deviceName) {
	  CliDevice cliDevice = device.getCli();
	  String response = 
	    cliDevice.removeChannelPort(deviceName, vlanId, entry.getPortName());
	  if(response.indexOf("Error") > -1 ||
	     response.indexOf("Invalid") > -1 ||
	     response.indexOf("reject") > -1 ||
	     response.indexOf("failed") > -1) {
	    showError(response);
	  }
	}

	/**
	 * Modify and Delete follow the selection and are enabled only while at least one row is
	 * selected.
	 */
	public void onSectionDeactivated(Action action) {
		if (action == groupTable) {
			boolean temp = !groupTable.isSelectionEmpty();
	    	modifyButton.setEnabled(temp);
	    	deleteButton.setEnabled(temp);
	    }
	}

    protected void showError(String message) {
	super.showError(message);
    }

    /**
     * Pushes the pending edit of the control given as the action. For the combo, nothing is sent
     * unless it changed, and the reply's outcome goes to finishEdit.
     */
    public boolean matches(Action action) throws ApplyException {
    	device = tabPanel.getSelectedDevice();
    	CliDevice cliDevice = device.getCli();
	String deviceName = device.getSwitchId();
	boolean result = true;
	if (action == loadBalanceCombo) {
	    if (loadBalanceCombo.isChanged()) {
		String response;
		// When the original value is "Source MAC address", "src-mac" is sent; any other value
		// sends "dst-mac".
		if (loadBalanceCombo.getOriginalValue().
		    equals(loadBalanceOptions[0])) {
		    response = cliDevice.setChannelLoadBalance(deviceName,
							     "src-mac");
		} else {
		    response = cliDevice.setChannelLoadBalance(deviceName,
							     "dst-mac");
		}
		// Judged by the same substrings as the member commands; an empty response is success.
		boolean success = response.indexOf("Error") == -1 && response.indexOf("Invalid") == -1
		    && response.indexOf("reject") == -1 && response.indexOf("failed") == -1;
		loadBalanceCombo.finishEdit(success, response);
		result &= success;
	    }
	} else if (action == groupTable) {
	    // Removed groups are handled first, then changed groups, then added groups. The table edit
	    // is then finished as successful and the table refreshed.
	    createGroups(groupTable.getRemovedItems().iterator());
	    updateMembers(groupTable.getChangedItems().iterator());
	    removeMembers(groupTable.getAddedItems().iterator());
	    groupTable.finishEdit(true, "");
	    groupTable.refresh();
	}
	// Errors reach the user only through showError and the combo's finishEdit; the value returned
	// here is true.
	return true;
    }

    /**
     * Reloads the given control from the currently selected device, reading maxGroups from it
     * again each time.
     */
    public void apply(Action action) throws ApplyException {
	device = tabPanel.getSelectedDevice();
	CliDevice cliDevice = device.getCli();
        maxGroups = cliDevice.getMaxChannelGroups();
	if (action == loadBalanceCombo) {
	    // Without "ether_channel_status" the load-balance row is hidden and the device is not
	    // queried.
	    if (device.hasFeature("ether_channel_status")) {
		loadBalancePanel.setVisible(true);
		String response = "";
		response = 
		    cliDevice.getChannelLoadBalance(device.getSwitchId());
		if (response.indexOf("failed") > -1 ||
		    response.indexOf("Error") > -1 ||
		    response.indexOf("rejected") > -1 ||
		    response.indexOf("Invalid") > -1) {
		    showError(response);
		}
		// The raw reply becomes the combo value, even when it was shown as an error.
		loadBalanceCombo.setValue(response);
	    } else {
		loadBalancePanel.setVisible(false);
	    }
	} else if (action == groupTable) {
	    // Status columns replace the distribution column when the device reports
	    // "ether_channel_status".
	    if (device.hasFeature("ether_channel_status")) {
	    	groupTable.setData(statusColumns);
	    } else {
		groupTable.setData(groupColumns);
	    }
	    Vector items;

	    items = cliDevice.getPortGroups(device.getSwitchId());
	    List list = new ArrayList();

	    // A null or empty result clears the table. A single group with number -1 marks a device
	    // that cannot report in read-only mode, so the table is cleared and the access message is
	    // shown.
	    if (items == null) {
		groupTable.setItems(list);
		return;
	    } else if (items.size() <= 0) {
		groupTable.setItems(list);
		return;
	    } else if (items.size() == 1) {
		if (((EtherChannelGroup)items.get(0)).getVlanId () == -1) {
		    groupTable.setItems(list);
		    showError("The software version of the selected switch does not support some of the CLI commands in read-only mode for this window.\n You must have read-write access to this switch to display complete information in this window.");
		} else {
		    groupTable.setItems(new ArrayList(items));
		}
	    } else {
		groupTable.setItems(new ArrayList(items));
	    }
	}
    }

    public void accept(Action action) {
    }

	public boolean isValid() {
		return true;
	}

	/**
	 * Create is refused when the table holds exactly maxGroups groups: with maxGroups 6 and six
	 * rows, the error is shown and no dialog opens. Both Create and Modify pass the dialog the
	 * port names already used in any group.
	 */
	public void onSectionChanged(Action action) {
		if (action == createButton) {
		    if(groupTable.getItems().size() == maxGroups) {
			showError("Maximum allowed ether channels (" +
				  maxGroups + ") already created " +
				  "on the device.");
			return;
		    }

		    List members = collectMemberPorts();
		    addChildPanel(new EtherChannelDialog(context, device, groupTable, 
							null, members, maxGroups));
		} else if (action == modifyButton) {
		    List members = collectMemberPorts();
		    // Only the first selected group is edited. Index 0 exists because Modify is enabled
		    // only with a non-empty selection.
		    EtherChannelGroup selectedItem = 
                        (EtherChannelGroup) groupTable.getSelectedItems().toArray()[0];
		    addChildPanel(new EtherChannelDialog(context, device, groupTable, selectedItem, members, maxGroups));
		} else if (action == deleteButton) {
		    // Only table rows are removed here; no CLI command is sent.
		    groupTable.removeSelected();
		} else if (action == tabPanel) {
			mainPanel.refresh();
		}
	}

    /**
     * matches passes pairs here, each holding the old group as first and the edited group as
     * second. The three ListComparisons results between the old and new member lists are sent, in
     * this order, through addMember, removeMember and changeMember, all using the edited group's
     * number. The pair is then committed with commitReplace.
     */
    public void updateMembers(Iterator items) {
	String deviceName = device.getSwitchId();
	while (items.hasNext()) {
	    ValuePair item = (ValuePair)items.next();
	    EtherChannelGroup value = (EtherChannelGroup)item.second;
	    int vlanId = value.getVlanId();
	    List newEntries = value.getEntries();
           List entries = ((EtherChannelGroup)item.first).getEntries();
            Iterator rmEntry = 
                ListComparisons.inverseDifference(entries, 
                                                  newEntries).iterator();
            while (rmEntry.hasNext()) {
                addMember(vlanId, 
                          (EtherChannelMember)rmEntry.next(), 
                          deviceName);
            }
            rmEntry = 
                ListComparisons.difference(entries, 
                                           newEntries).iterator();
            while (rmEntry.hasNext()) {
                removeMember(vlanId, 
			     (EtherChannelMember)rmEntry.next(), 
			     deviceName);
            }
            rmEntry = 
                 ListComparisons.pairChanges(entries, 
                                             newEntries).iterator();
            while (rmEntry.hasNext()) {
                // The pair's second element is passed as the new entry and its first as the
                // previous one.
                DevicePair newItem = (DevicePair)rmEntry.next();
                changeMember(vlanId, 
				 (EtherChannelMember)newItem.second, 
				 (EtherChannelMember)newItem.first, 
				 deviceName);
            }

            groupTable.commitReplace(item, true, "");
	}
    }

    /**
     * Without "ether_channel_pagp", the new balance is sent as the port's group distribution. With
     * that feature, a mode change (compared ignoring case) runs addMember with the old entry and
     * then removeMember with the new one, and only a changed priority is sent. If neither changed,
     * the reply stays empty and nothing is shown.
     */
    public void changeMember(int vlanId, 
			     EtherChannelMember nextEntry,
			     EtherChannelMember lastEntry,
			     String deviceName) {
	CliDevice cliDevice = device.getCli();
	String entry = nextEntry.getPortName();
	String response = "";
	if (!device.hasFeature("ether_channel_pagp")) {
	    String mode = nextEntry.getBalance();
	    response = 
		cliDevice.setPortGroupDistribution(deviceName,
							Integer.toString(vlanId),
							mode, entry);
	} else {
	    // a mode change is applied by adding and removing the member again
	    if (!nextEntry.getMode().equalsIgnoreCase(lastEntry.getMode())) {
		addMember(vlanId, lastEntry, deviceName);
		removeMember(vlanId, nextEntry, deviceName);
	    }
	    int priority = nextEntry.getLacpPriority();
	    if (priority != lastEntry.getLacpPriority()) {
		response = cliDevice.setLacpPortPriority(deviceName, entry, priority);
	    }
	}
	// Besides the usual words, a "Too many ports" reply is also shown. Replies from addMember and
	// removeMember were already checked inside those methods.
	if (response.indexOf("Error") > -1 ||
	    response.indexOf("Invalid") > -1 ||
	    response.indexOf("reject") > -1 ||
	    response.indexOf("failed") > -1 ||
	    response.indexOf("Too many ports") >= 0) {
	    showError(response);
	}
    }

    /**
     * Activating the table opens one port-group child panel per selected group, so three selected
     * groups give three panels.
     */
    public void onSectionActivated(Action action) {
	if (action.equals(groupTable)) {
	    Object[] groupPort = groupTable.getSelectedItems().toArray();

	    for (int i = 0; i < groupPort.length; i ++) {
		EtherChannelGroup selectedItem = (EtherChannelGroup) groupPort[i];
		addChildPanel(new EtherChannelPortGroupPanel(context, selectedItem));
	    }
	}
    }

    /**
     * Flattens the members of every group into their toString values, which are port names; a null
     * item list yields an empty list.
     */
    private List collectMemberPorts() {
        List result = new ArrayList();
	List items = groupTable.getItems();
	if (items != null) {
	    Iterator itor = items.iterator();
	    while (itor.hasNext()) {
		Iterator subItor = ((EtherChannelGroup)itor.next()).getEntries().iterator();
		while (subItor.hasNext()) {
		    Object base = subItor.next();
		    result.add(base.toString());
		}
	    }
	    return result;
	}
        return result;
    }
}
