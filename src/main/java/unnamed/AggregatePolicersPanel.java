/*
 * Lists the aggregate policers of the device chosen in a device selector and writes table edits
 * back through that device's CLI. buildContent wires the selector, a policer table and Create,
 * Modify, Details and Delete buttons, and registers this page as a listener on the table and the
 * Delete button. When handed the table, apply loads the table's base items from the device, and
 * matches sends the table's removed, changed and added entries to the CLI in that order before
 * closing the edit. The device field is re-read from the selector in apply, matches and
 * onSectionChanged, and the add, remove, update and getPolicers methods all use whatever device it
 * last held.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

/**
 * The main QoS Aggregate Policers page.
 */
public class AggregatePolicersPanel extends WizardPanel
{

    public AggregatePolicersPanel(CmsApplet impl)
    {
        super(impl);
    }

    /**
     * Creates each PolicerEntry from the iterator on the current device. A DeviceException shows
     * its message and the loop moves on, so one failed entry does not stop the others. Needs
     * device already set, as matches does before calling this.
     */
    public void addPolicers(Iterator iter)
    {
        CliDevice cli = device.getCli();
        String deviceName = device.getName();
        while(iter.hasNext()) 
        {
            PolicerEntry entry = (PolicerEntry)iter.next();
            try
            {
                cli.createPolicer(deviceName, entry);
            }
            catch(DeviceException ex)
            {
                showError(ex.getMessage());
            }
        }
    }

    public void buildContent()
    {
        setTitle("QoS Aggregate Policers");
        setDescription("qosagpol");
        setModes(new Object[] {
            "Expert", "Guide"
        });
        parent = new DeviceSelectorPanel(super.context, null, this);
        // This string is the same menu path under which QosMenuRegistry registers this page class.
        parent.setDeviceFilterPattern(">Device>QoS>Aggregate Policers...");
        addItemField(parent);
        policerPanel = new FormSection(false);
        policerPanel.setTitle("Aggregate Policers");
        policerPanel.setTitled(true);
        addVisitor(policerPanel);
        policerTable = new ItemListPanel();
        policerPanel.addVisitor(policerTable);
        FormSection buttonPanel = new FormSection();
        buttonPanel.setFillEnabled(true);
        policerPanel.addVisitor(buttonPanel);
        createButton = new FactoryPageItem("Create", this);
        modifyButton = new FactoryPageItem("Modify", this);
        detailsButton = new FactoryPageItem("Details", this);
        deleteButton = new LabeledButton("Delete");
        // Modify, Details and Delete start disabled; onSectionDeactivated turns them on once the
        // table has a selection.
        modifyButton.setEnabled(false);
        detailsButton.setEnabled(false);
        deleteButton.setEnabled(false);
        detailsButton.setPriority(1);
        createButton.setPriority(3);
        modifyButton.setPriority(3);
        deleteButton.setPriority(3);
        buttonPanel.addVisitor(createButton);
        buttonPanel.addVisitor(modifyButton);
        buttonPanel.addVisitor(detailsButton);
        buttonPanel.addVisitor(deleteButton);
        deleteButton.addListener((SectionListener) this);
        policerTable.addListener((SectionListener) this);
        policerTable.addListener((Visitor) this);
        policerTable.setPreferredSize(100, 200);
    }

    /**
     * Deletes each entry by name only. The table is told through onRemoved only after
     * deletePolicer returns without throwing, so a failed delete shows its error and is not
     * reported to the table as removed.
     */
    public void removePolicers(Iterator iter)
    {
        CliDevice cli = device.getCli();
        String deviceName = device.getName();
        while(iter.hasNext()) 
        {
            PolicerEntry entry = (PolicerEntry)iter.next();
            try
            {
                cli.deletePolicer(deviceName, entry.getName());
                policerTable.onRemoved(entry, true, "");
            }
            catch(DeviceException ex)
            {
                showError(ex.getMessage());
            }
        }
    }

    public Vector getPolicers()
    {
        return device.getCli().getPolicers(device.getName());
    }

    /**
     * Create opens an AggregatePolicerDialog with a null entry. Modify opens one for the first
     * selected entry. Details returns a details page for every selected entry. Any other item
     * yields null.
     */
    public WizardPanel createPage(FactoryPageItem item)
    {
        WizardPanel dialog = null;
        if(item == createButton)
            dialog = new AggregatePolicerDialog(super.context, device, policerTable, null);
        else
        if(item == modifyButton)
        {
            // Takes element 0, so at least one row must be selected; onSectionDeactivated enables
            // Modify only when exactly one row is selected.
            PolicerEntry entry = (PolicerEntry)policerTable.getSelectedItems().toArray()[0];
            dialog = new AggregatePolicerDialog(super.context, device, policerTable, entry);
        } 
        else
        if(item == detailsButton)
        {
            Object selected[] = policerTable.getSelectedItems().toArray();
            PolicerEntry entries[] = new PolicerEntry[selected.length];
            // Copies the selection into a typed array; every selected item must be a PolicerEntry
            // or the cast throws.
            for(int i = 0; i < entries.length; i++)
                entries[i] = (PolicerEntry)selected[i];
            return new AggregatePolicerDetailsPanel(super.context, entries);
        }
        return dialog;
    }


    /**
     * Each DevicePair carries the entry's first and second PolicerEntry, which are passed in that
     * order to modifyPolicer. Errors are shown per pair and the loop continues.
     */
    public void updatePolicers(Iterator iter)
    {
        CliDevice cli = device.getCli();
        String deviceName = device.getName();
        while(iter.hasNext())
        {
            DevicePair pair = (DevicePair)iter.next();
            try
            {
                cli.modifyPolicer(deviceName, (PolicerEntry)pair.first, (PolicerEntry)pair.second);
            }
            catch(DeviceException ex)
            {
                showError(ex.getMessage());
            }
        }
    }

    public void onSectionDeactivated(Action action)
    {
        if(action == policerTable)
        {
            boolean somethingSelected = !policerTable.isSelectionEmpty();
            boolean multipleSelected = policerTable.getSelectedItems().size() > 1;
            // Example: two rows selected gives multipleSelected true, so Modify is disabled while
            // Details and Delete stay enabled. One row enables all three, and no rows disables all
            // three.
            modifyButton.setEnabled(multipleSelected ? false : somethingSelected);
            detailsButton.setEnabled(somethingSelected);
            deleteButton.setEnabled(somethingSelected);
        }
    }

    protected void onBeforeShow()
    {
        parent.setHostName("qagpl1");
        policerPanel.setHelpId("qagpl2");
    }

    public boolean matches(Action action)
    {
        // The device is refreshed from the selector first, so the CLI calls below go to the device
        // selected now.
        device = parent.getSelectedDevice();
        if(action == policerTable)
        {
            // Edits are sent as removals, then modifications, then additions, and finishEdit
            // follows only after all three loops; the table is finished even if some CLI calls
            // failed and showed errors.
            removePolicers(policerTable.getRemovedItems().iterator());
            updatePolicers(policerTable.getChangedItems().iterator());
            addPolicers(policerTable.getAddedItems().iterator());
            policerTable.finishEdit(true, "");
        }
        return true;
    }

    public void apply(Action action)
    {
        device = parent.getSelectedDevice();
        if(action == policerTable)
        {
            // Reloads the policers from the device and makes them the table's base items.
            Vector entries = getPolicers();
            policerTable.setBaseItems(entries);
        }
    }

    public void onSectionChanged(Action action)
    {
        if(action == deleteButton)
        {
            // No CLI call is made here; device deletions happen in matches, which passes the
            // table's removed items to removePolicers.
            policerTable.removeSelected();
        } 
        else if(action == parent)
        {
            // A new device choice updates the field before the policer section is refreshed, so
            // the refresh reads the new device.
            device = parent.getSelectedDevice();
            policerPanel.refresh();
        }
    }

    /**
     * Reassigned from the selector in apply, matches and onSectionChanged; read by every CLI
     * method in this class.
     */
    protected Device device;
    protected DeviceSelectorPanel parent;
    protected FormSection policerPanel;
    private ItemListPanel policerTable;
    FactoryPageItem createButton;
    FactoryPageItem modifyButton;
    FactoryPageItem detailsButton;
    LabeledButton deleteButton;
}
