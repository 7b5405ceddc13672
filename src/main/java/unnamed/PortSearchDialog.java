/*
 * Builds a panel that searches the selected devices for ports by description and lists any matches
 * in a three-column table. Pressing Search starts a background thread that runs runSearch.
 * runSearch clears earlier results, hands one SearchWorker per selected device to a shared thread
 * pool, and blocks on a countdown handle until every worker has reported. The fields found and
 * readOnlyWarning are read only after that wait, to choose between a read-only warning, a
 * no-results message or no message.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.ListSelectionModel;

public class PortSearchDialog extends WizardPanel
{
    boolean searching = false;
    Boolean searchRunning = Boolean.FALSE;
    /**
     * Reset to false at the start of each search; if it is still false after the wait, the
     * no-results message is shown.
     */
    boolean found = false;
    /**
     * A non-empty value after the wait triggers the read-only error, and it is then set back to
     * empty so the next search starts clear.
     */
    String readOnlyWarning = "";

    ThreadPool helpSystem;

    LabeledButton searchButton;
    StringField descriptionField;
    DeviceTransferPanel deviceSelector;
    ItemTablePanel resultTable;

    public PortSearchDialog(CmsApplet context)
    {
        super(context);
    }

    protected void buildContent() 
    {
        setTitle("Port Search");
        setDescription("prtsrch");
        setPanelIndex(33);

        descriptionField = new StringField("", 15);
        searchButton = new LabeledButton("Search");
        searchButton.addListener((SectionListener)this);
        FormSection searchSection = new FormSection(false);
        searchSection.setTitle("Find Ports With Description:");
        searchSection.addVisitor(descriptionField);
        searchSection.addVisitor(searchButton);

        deviceSelector = new DeviceTransferPanel(context);
        deviceSelector.setFilter(">Port>Port Search...");
        deviceSelector.setLabel("On These Devices:");

        FormSection resultSection = new FormSection();
        resultSection.setTitle("Search Results");
        String descriptions[] = new String[] {"Device", "Interface", "Description"};
        resultTable = new ItemTablePanel(descriptions);
        resultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        resultTable.addListener((SectionListener)this);
        resultTable.setPreferredSize(400, 120);
        resultSection.addVisitor(resultTable);
        

        setColumnCount(1);
        addVisitor(searchSection);
        addVisitor(deviceSelector);
        addVisitor(resultSection);

        // Every worker of every search runs on this one pool, which is taken from the applet's
        // helper.
        helpSystem = context.getHelper().getThreadPool();
        helpSystem.setPoolName("PortSearch");
    }

    private void runSearch() 
    {
        // The table and flag are cleared before the device check, so a search with no devices
        // selected still leaves an empty table.
        resultTable.clearAll();
        found = false;

        String desc = descriptionField.getText();
        List devices = deviceSelector.getSelectedDevices();

        // No handle is made and no worker starts in this case, so searchRunning keeps its previous
        // value.
        if(devices.isEmpty()) {
            showError("No devices were selected to search.");
            return;
        }

        Iterator diter = devices.iterator();
        // The handle starts at the device count; each worker counts it down and signals.
        IndexedHandle ihan = new IndexedHandle(this, devices.size());

        // Set before any worker is submitted, so it reads TRUE for the whole dispatch and wait.
        searchRunning = Boolean.TRUE;
        while(diter.hasNext()) {
            DeviceItem item = (DeviceItem) diter.next();
            Device dev = item.device;
            helpSystem.execute(
                new SearchWorker(this, dev, desc, ihan));
        }
        try {
            // wait until every worker has counted itself down; a worker that ends before this
            // wait has already lowered the count, so no wake-up is needed for it.
            synchronized(ihan) {
                while(ihan.index > 0) ihan.wait();
            }
            synchronized(searchRunning) {
                searchRunning = Boolean.FALSE;
            }
        }
        catch(InterruptedException e) {
            synchronized(searchRunning) {
                searchRunning = Boolean.FALSE;
            }
        }

        // The read-only warning wins: if it is set and nothing was found, only the read-only error
        // appears.
        if(!readOnlyWarning.equals("")) {
            showError("The software version of the selected switch"
                         + " does not support some of the CLI commands in "
                         + "read-only mode for this window.\n"
                         + " You must have read-write access to this "
                         + "switch to display complete information in "
                         + "this window.");
            readOnlyWarning = "";
        }
        else if(found == false) {
            showError(
                    "No results for search.\n\n"
                    + "No ports match description \""
                    + desc + ".\"");
        }
    
    }

    // Runs the search when the search button is pressed
    public void onSectionChanged(Action action)
    {
        // The search waits for every worker to signal, so it runs on a thread of its own and the
        // window stays live meanwhile.
        if(action == searchButton) new Thread(new Runnable() {
            public void run() {
                runSearch();
            }
        }).start();
    }

    /**
     * Deactivation needs no handling here.
     */
    public void onSectionDeactivated(Action action) { }
}
