/*
 * Shows syslog rows gathered from devices. Load callbacks store the rows per device in
 * entriesByKey. When a device is selected, that device's rows appear in a five-column table;
 * otherwise all devices' rows share a six-column table that adds the device name. Either way,
 * activeFilter, set by SyslogFilterWindow, is applied. Selecting a row fills the detail text;
 * Details opens a web query for the selected row, and Filter opens the filter window. buildContent
 * must run before any load or filter change, because it creates the map and the device selector
 * they use.
 */
package unnamed;

import java.applet.AppletContext;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *	Shows the system messages retrieved from a set of devices.
 */
public final class SyslogViewer extends WizardPanel
		implements Acceptor, SystemMessageListener {

    // Constants.

    static String TITLE = "System Messages";

    /**
     * Title that SyslogFilterWindow sets while a filter is active.
     */
    static String FILTERED_TITLE = "System Messages - Filtered";

    // Components.

    protected SyslogDeviceSelectorPanel	logTable;

    LabeledButton detailsButton	= null;
    private LabeledButton filterButton	= null;

    private ItemTablePanel	standardList	= null;
    private ItemTablePanel	extendedList	= null;
    private ItemTablePanel	currentList		= null;
    private TextAreaPanel	detailToggle;

    private FormSection toolbar		= null;
    private FormSection buttonBar	= null;

    /**
     * Maps each Device to its list of SyslogRow objects; created in buildContent.
     */
    private Map	entriesByKey	= null;
    private Map pendingEntries	= null;

    // Variables.

    private EventFilter			activeFilter	= null;
    DelayedRefreshTrigger			updater			= null;

    // Statics.

    static Logger logger = Logger.forLevel(2);

    /**
     * Headers for getCell positions 0 to 4; extendedColumns adds position 5, the device name.
     */
    private String[]	standardColumns	= {"Date","Time","Severity",
										   "Facility","Mnemonic"};

    private String[]	extendedColumns	= {"Date", "Time", "Severity",
										   "Facility", "Mnemonic", "Device"};

	/**
	 *	Appends a row for each active source to the given list.
	 */
    private void collectRows(List rows, List sources, Device device) {
		Iterator sourceIn = sources.iterator();
		// Each row compares positions 0 to 4 in matches, so the device name is left out.
		int[] columns = new int[] {0, 1, 2, 3, 4};

		String deviceName = device.getName();

		while (sourceIn.hasNext()) {
			Source source = (Source)sourceIn.next();

			// Sources without a header produce no row.
			if (source.hasHeader()) {
				SyslogRow row = new SyslogRow(source, deviceName, columns);
				rows.add(row);
			}
		}
	}

	public SyslogViewer(CmsApplet applet) {
		super(applet);
	}

	/**
	 * null removes filtering; the shown list is rebuilt immediately.
	 */
	public void setFilter(EventFilter filter) {
		activeFilter = filter;
		refreshList();
	}

    /**
     * Creates logTable and entriesByKey, which refreshList, entriesFor and fillList dereference,
     * so load callbacks and setFilter must come after this.
     */
    public void buildContent() {
		setTitle(TITLE);
		setDescription("slogview");

		// Create the system messages panel.
		logTable = new SyslogDeviceSelectorPanel(this, context);
		logTable.setDeviceFilter(new SystemMessageDeviceFilter());
		addItemField(logTable);
		setPanelIndex(33);

		standardList = new ItemTablePanel(standardColumns);
		standardList.setSelectionMode(0);
		standardList.addListener((SectionListener) this);

		extendedList = new ItemTablePanel(extendedColumns);
		extendedList.setSelectionMode(0);
		extendedList.addListener((SectionListener) this);

		detailToggle = new TextAreaPanel();
        detailToggle.autoScroll = false;

		detailsButton = new LabeledButton("Details");
		detailsButton.setIcon(
				context.getHook().getIcon("16_globe.gif"), 17);

		filterButton = new LabeledButton("Filter");

		buttonBar	= new FormSection(false);
		buttonBar.addVisitor(detailsButton);
		buttonBar.addVisitor(filterButton);

		toolbar = new FormSection();
		addVisitor(toolbar);

		buttonBar.setPriority(1);
		detailsButton.addListener((SectionListener) this);
		filterButton.addListener((SectionListener) this);

		addListener((Visitor) this);

		entriesByKey = new HashMap();
		updater = new DelayedRefreshTrigger(this);
	}

	private void fillList(ItemTablePanel list) {
		List items = new ArrayList();
		// entriesByKey is a HashMap, so device groups appear in no fixed order.
		Iterator keyIn = entriesByKey.keySet().iterator();

		while (keyIn.hasNext()) {
			Object key = keyIn.next();
			items.addAll(visibleEntries(key));
		}
		list.setItems(items);
	}

	public EventFilter getFilter() {
		return activeFilter;
	}

	// Retrieves entries relating to the given object for storage and
	// manipulation.
	private List entriesFor(Object key) {
		// A key that is absent or mapped to null gets a new empty list stored under it, so rows
		// appended by callers land in the map.
		List entries = null;

		if (entriesByKey.containsKey(key)) {
			entries = (List)entriesByKey.get(key);
			if (entries == null) {
				entries = new ArrayList();
				entriesByKey.put(key, entries);
			}
		} else {
			entries = new ArrayList();
			entriesByKey.put(key, entries);
		}

		return entries;
	}

	/**
	 * Without a filter this returns the stored list itself; with a filter it returns a new list. A
	 * key with no entries gives an empty list on either path.
	 */
	private List visibleEntries(Object key) {
		List all = (List)entriesByKey.get(key);

		if (activeFilter == null) {
			if (all == null) {
				return new ArrayList();
			}

			return all;
		}

		List accepted = new ArrayList();
		if (all == null) {
			return accepted;
		}
		Iterator entryIn = all.iterator();

		while (entryIn.hasNext()) {
			SyslogRow entry = (SyslogRow)entryIn.next();

			if (entry.passesFilter(activeFilter)) {
				accepted.add(entry);
			}
		}
		return accepted;
	}

	/**
	 * Each incoming key is a Device mapped to a DeviceEventList. With replace set, that device's
	 * stored rows are cleared first; otherwise new rows are appended. Devices missing from
	 * incoming keep their rows.
	 */
	private void load(Map incoming, boolean replace) {
		Iterator keyIn = incoming.keySet().iterator();

		while (keyIn.hasNext()) {
			Object key = keyIn.next();
			DeviceEventList group = (DeviceEventList)incoming.get(key);
			List entries = entriesFor(key);

			if (replace) {
				entries.clear();
			}

			collectRows(entries, group.getEntries(), (Device)key);
		}
		refreshList();
	}

	/**
	 * Initial load replaces each reported device's rows.
	 */
	public void onInitialLoad(Map incoming) {
		load(incoming, true);
	}

	/**
	 * Updates append to each reported device's rows.
	 */
	public void onUpdate(Map incoming) {
		load(incoming, false);
	}

	/**
	 * Records the shown list and its first selected row before the view is rebuilt.
	 */
	private void refreshList() {
		SyslogRow selected = null;
		ItemTablePanel activeList = currentList;

		if (currentList != null) {
			List selectedItems = currentList.getSelectedItems();

			if (selectedItems != null && !selectedItems.isEmpty()) {
				selected = (SyslogRow)selectedItems.get(0);
			}
		}

		// A selected device shows only its own rows in the standard list; otherwise every device's
		// rows go into the extended list.
		if (logTable.isDeviceSelected()) {
			showEntryList(logTable.getSelectedDevice());
		} else {
			showMainList();
		}

		// Restore the previous selection if the same list is still shown.
		if (currentList != null && currentList == activeList) {
			currentList.addItemLater(selected);
		}
	}

	/**
	 * Reacts only to the list on show. A non-empty selection enables Details and shows the first
	 * selected row's message text; an empty one disables Details.
	 */
	public void onSectionDeactivated(Action source) {
		List selectedItems;

		if (source.equals(currentList)) {
			selectedItems = currentList.getSelectedItems();

			if (!selectedItems.isEmpty()) {
				detailsButton.setEnabled(true);
				SyslogRow entry = (SyslogRow)selectedItems.get(0);

				detailToggle.setSavedText(entry.getMessageText());
			} else {
				detailsButton.setEnabled(false);
			}
		}
	}

	/**
	 * Swaps the toolbar's contents to the extended list, detail area and buttons, filling the list
	 * from all devices.
	 */
	public void showMainList() {
		if (currentList != null) {
			toolbar.removeVisitor(currentList);
			toolbar.removeVisitor(buttonBar);
			toolbar.removeVisitor(detailToggle);
		}

		currentList = extendedList;
		fillList(currentList);

		toolbar.addVisitor(currentList);
		toolbar.addVisitor(detailToggle);
		toolbar.addVisitor(buttonBar);

		// The toolbar is detached and reattached after its children change.
		removeVisitor(toolbar);
		addVisitor(toolbar);
	}

	public void showEntryList(Device device) {
		if (currentList != null) {
			toolbar.removeVisitor(currentList);
			toolbar.removeVisitor(buttonBar);
			toolbar.removeVisitor(detailToggle);
		}

		currentList = standardList;
		// Only the given device's rows are used, with the active filter applied.
		List entries = visibleEntries(device);
		currentList.setItems(entries);

		toolbar.addVisitor(currentList);
		toolbar.addVisitor(detailToggle);
		toolbar.addVisitor(buttonBar);

		removeVisitor(toolbar);
		addVisitor(toolbar);
	}

	/**
	 * Unregisters this panel from the PollingConfigurator instance when one exists.
	 */
	protected void onAfterShow() {
		PollingConfigurator config = PollingConfigurator.getInstance();

		if (config != null) {
			config.removeListener(this);
		}
	}

	/**
	 * Delegates to the DelayedRefreshTrigger created in buildContent.
	 */
	public void apply(Action source) {
		updater.onCallback(this);
	}

    public void onSectionChanged(Action source) {
		// Uses the first selected row. The query joins cells 3, 2 and 4 with hyphens, so cells
		// "A", "B" and "C" give "?query=A-B-C". The page opens in a new browser window through the
		// applet context; a malformed URL is printed to stderr and nothing opens.
		if (source.equals(detailsButton)) {
			AppletContext context = super.context.getAppletContext();

			String urlBase = "http://support.example/pcgi-bin/" +
							   "Support/ClusterMgmtSuite/";

			String target = "syslog_request.cgi";
			SyslogRow entry;

			entry = (SyslogRow)currentList.getSelectedItems().get(0);

			StringBuffer buffer = new StringBuffer(urlBase);
			buffer.append(target);
			buffer.append("?query=");
			buffer.append(entry.getCell(3));
			buffer.append('-');
			buffer.append(entry.getCell(2));
			buffer.append('-');
			buffer.append(entry.getCell(4));
			String detailUrl = buffer.toString();

			URL url = null;

			try {
				url = new URL(detailUrl);
			} catch (MalformedURLException me) {
				System.err.println("Malformed URL: " + detailUrl);
			}

			if (url != null) {
				context.showDocument(url, "_blank");
			}
		}

		// The child window reads this panel's current filter when it is constructed.
		if (source.equals(filterButton)) {
			addChildPanel(new SyslogFilterWindow(super.context, this));
		}
	}
}
