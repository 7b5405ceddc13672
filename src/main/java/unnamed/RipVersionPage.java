/*
 * Shows one row per RIP interface, with editable incoming and outgoing version columns that share
 * one combo box of RIP Version 1, RIP Version 2 and Both Versions. setRows stores RipInterfaceInfo
 * objects, loadData converts each one into a table row, and commitChanges sends only the columns
 * that changed to the device CLI.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RipVersionPage extends ToggleSection
{
    private ItemTablePanel table;
    Device device;
    private LabeledButton parent;
    List rows;

    public RipVersionPage(CmsApplet a, Device device, LabeledButton panel)
    {
        super(a, panel);
        this.device = device;
        parent = panel;
    }

    public void buildContent()
    {
        setTitle("Version");
        setDescription("unirip");
        setModes(new Object[] {"Expert", "Guide"});

        table = new ItemTablePanel(new String [] {"Interface", "Incoming Packets", "Outgoing Packets"});
        addVisitor(table);

        table.setSelectionMode(0);
        table.setEnabledFlags(new boolean [] {false, true,true});
        ComboBoxField ripCombo1 = new ComboBoxField(new String [] {"RIP Version 1", "RIP Version 2", "Both Versions"});
        table.setColumns(new CellEditorSource [] {null, ripCombo1, ripCombo1});

        super.buildContent();
    }

    public boolean hasPendingEdits()
    {
        return table.isChanged();
    }

    public void refreshTable()
    {
        List rows1 = new ArrayList();
        // rows is null until setRows is called, so setRows must come first.
        Iterator it = rows.iterator();
        while (it.hasNext())
        {
            RipInterfaceInfo ii = (RipInterfaceInfo) it.next();
            // A direction maps to Both Versions when its first field is 1 and its second is 2,
            // otherwise to whichever single version is set, or to an empty string when neither is;
            // for example, receive1 of 1 with any other receive2 gives RIP Version 1.
            rows1.add(new ValueArray(new String [] {ii.toString(),
                    (ii.receive1.equals("1") && ii.receive2.equals("2")) ? "Both Versions" : ii.receive1.equals("1") ? "RIP Version 1" : (ii.receive2.equals("2") ? "RIP Version 2" : ""),
                    (ii.send1.equals("1") && ii.send2.equals("2")) ? "Both Versions" : ii.send1.equals("1") ? "RIP Version 1" : (ii.send2.equals("2") ? "RIP Version 2" : "")
                    }, new int [] {0}));
        }
        table.setItems(rows1);
    }

    public void setRows(List rows)
    {
        this.rows = rows;
    }

    protected void onBeforeShow()
    {
        table.setHelpId("iprtr9_new");
    }

    public void loadData() throws ApplyException
    {
        refreshTable();
    }

    public boolean commitChanges() throws ApplyException
    {
        if (!hasPendingEdits())
            return true;

        VegasCliCommands cli = (VegasCliCommands) device.getCli();
        String id = device.getSwitchId();
        try
        {
            Iterator it = table.getChangedItems().iterator();
            while (it.hasNext())
            {
                ValuePair pair = (ValuePair) it.next();
                // Only a changed column is sent: column 1 with direction code 1 and column 2 with
                // code 2, so editing just the outgoing version makes one CLI call.
                if (!((String)pair.second.getCell(1)).equals((String)pair.first.getCell(1)))
                {
                    String val = (String)pair.second.getCell(1);
                    // The first flag is true for RIP Version 1 or Both Versions and the second for
                    // RIP Version 2 or Both Versions; an empty value gives false and false.
                    cli.setRipVersion(id, (String)pair.second.getCell(0),(byte)1,
                        val.equals("RIP Version 1") || val.equals("Both Versions"),
                        val.equals("RIP Version 2") || val.equals("Both Versions"));
                }
                if (!((String)pair.second.getCell(2)).equals((String)pair.first.getCell(2)))
                {
                    String val = (String)pair.second.getCell(2);
                    cli.setRipVersion(id, (String)pair.second.getCell(0),(byte)2,
                        val.equals("RIP Version 1") || val.equals("Both Versions"),
                        val.equals("RIP Version 2") || val.equals("Both Versions"));
                }
                table.commitReplace(pair, true, null);
            }
            table.finishEdit(true, null);
        }
        catch (DeviceException e)
        {
            // A device error returns false: rows committed before it stay committed and finishEdit
            // is skipped.
            showError(e.getMessage());
            return false;
        }

        return true;
    }
} // EndRipVersionPage
