/*
 * Shows a three-column table of process ID, interface and passive flag for one device, in which
 * only the passive checkbox column can be edited. setRows stores the source rows, loadData turns
 * them into table items, and commitChanges sends each edited row to the device CLI before
 * committing it in the table.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class EigrpPassiveInterfacesPanel extends ToggleSection
{
    private ItemTablePanel table;
    private String processId;
    private List passiveRows;

    Device device;
    LabeledButton parent;

    public EigrpPassiveInterfacesPanel(CmsApplet a, Device device, LabeledButton pp, String id)
    {
        super(a, pp);
        this.device = device;
        parent = pp;
        processId = id;
    }

    public void buildContent()
    {
        setTitle("Passive Interfaces");
        setDescription("unieigrp");
        setModes(new Object[] {"Expert", "Guide"});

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
        // passiveRows is null until setRows is called, so setRows must come before loadData or
        // refreshTable.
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
        table.setHelpId("iprte5_new");
    }

    public void loadData() throws ApplyException
    {
        refreshTable();
    }

    public boolean commitChanges() throws ApplyException
    {
        // With no edits, nothing is sent and the commit counts as successful.
        if (!hasPendingEdits())
            return true;

        VegasCliCommands cli = (VegasCliCommands) device.getCli();
        String id = device.getSwitchId();

        try
        {
            List items = table.getChangedItems();
            for (int i = 0; i < items.size(); i++)
            {
                ValuePair pair = (ValuePair) items.get(i);
                String rowProcessId = (String)pair.second.getCell(0);
                String interfaceName = (String)pair.second.getCell(1);
                boolean passive = ((Boolean)pair.second.getCell(2)).booleanValue();
                // The values come from the edited copy in pair.second; the panel's own processId
                // is sent alongside the row's process ID.
                cli.setPassiveInterface(id, processId, rowProcessId, interfaceName, passive);
                table.commitReplace(pair, true, null);
            }
            table.finishEdit(true, "");
            return true;
        }
        catch (DeviceException ex)
        {
            // A device error stops the loop: rows already sent stay committed, later rows and
            // finishEdit are skipped, and false is returned.
            showError(ex.getMessage());
            return false;
        }
    }
} // EndEigrpPassiveInterfacesPanel
