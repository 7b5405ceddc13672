/*
 * Shows a table of process ID, interface and passive flag for one device, with no mode choice.
 * Process ID and interface are read-only and passive is a checkbox. setRows stores the source
 * rows, loadData fills the table, and commitChanges pushes each edited row to the device CLI.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class OspfPassiveInterfacesPanel extends ToggleSection
{
    private ItemTablePanel table;
    private String processId;
    private List passiveRows;

    Device device;
    LabeledButton parent;

    public OspfPassiveInterfacesPanel(CmsApplet a, Device device, LabeledButton pp, String id)
    {
        super(a, pp);
        this.device = device;
        parent = pp;
        processId = id;
    }

    public void buildContent()
    {
        setTitle("Passive Interfaces");
        setDescription("uniospf");

        table = new ItemTablePanel(new String [] {"Process ID", "Interface", "Passive"});
        addVisitor(table);

        table.setEnabledFlags(new boolean [] {false, false, true});

        table.setColumns(new CellEditorSource [] {null, null, new CheckBoxCellEditor()});
        super.buildContent();
    }

    public boolean hasPendingEdits()
    {
        return table.isChanged();
    }

    public void refreshTable()
    {
        List rows = new ArrayList();
        // Needs setRows to have been called first, because passiveRows starts out null.
        for (int i = 0; i < passiveRows.size(); i++)
        {
            Object [] row = (Object [])passiveRows.get(i);
            rows.add(new ValueArray(row, new int [] {0,1}));
        }
        table.setItems(rows);
    }

    public void setRows(List rows)
    {
        passiveRows = rows;
    }

    protected void onBeforeShow()
    {
        table.setHelpId("iprto5_new");
    }

    public void loadData() throws ApplyException
    {
        refreshTable();
    }

    public boolean commitChanges() throws ApplyException
    {
        // There is nothing to send when the table has no edits, and that counts as success.
        if (!hasPendingEdits())
            return true;

        VegasCliCommands cli = (VegasCliCommands) device.getCli();
        String id = device.getSwitchId();
        List items = table.getChangedItems();
        for (int i = 0; i < items.size(); i++)
        {
            ValuePair pair = (ValuePair) items.get(i);
            String rowProcessId = (String)pair.second.getCell(0);
            String interfaceName = (String)pair.second.getCell(1);
            boolean passive = ((Boolean)pair.second.getCell(2)).booleanValue();
            // The edited values in pair.second are sent together with this panel's processId and
            // the row's own process ID.
            cli.setPassiveInterface(id, processId, rowProcessId, interfaceName, passive);
            // There is no catch here, so an exception from the CLI call reaches the caller with
            // earlier rows already committed and finishEdit not run.
            table.commitReplace(pair, true, null);
        }
        table.finishEdit(true, "");

        // Reaching this point always reports success.
        return true;
    }
} // EndOspfPassiveInterfacesPanel
