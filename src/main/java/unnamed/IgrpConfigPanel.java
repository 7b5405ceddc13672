/*
 * Manages IGRP networks for the device chosen in the owning IP routing panel, shown as a table of
 * network and process ID pairs with Add and Delete buttons. Add opens a page for a new network
 * after checking that IP routing is on. Delete only removes rows from the table. matches later
 * sends added and removed rows to the device CLI and removes router processes that are left
 * without any network.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class IgrpConfigPanel extends WizardPanel
{
    ItemTablePanel networkTable;
    FactoryPageItem addButton;
    LabeledButton deleteButton;
    FormSection panel10;
    private final IpRoutingPanel owner;

    public IgrpConfigPanel(IpRoutingPanel panel, CmsApplet a)
    {
        super(a);
        owner = panel;
    }

    public WizardPanel createPage(FactoryPageItem choice)
    {
        AddIgrpNetworkPanel page = null;
        if (choice == addButton)
        {
            // Routing must already be enabled in the owner, and its routing toggle must still be
            // checked; otherwise the user is about to turn routing off.
            if (!owner.isRoutingEnabled())
            {
                showError("IP Routing not enabled");
                return null;
            }
            if (!owner.enablePanel.routingToggle.isChecked())
            {
                showError("You are going to disable IP Routing.\nIGRP can not be enabled on a network with IP Routing disabled.");
                return null;
            }
            // A new network reuses the process ID in column 1 of the first saved row, or 1 when
            // nothing is saved; for example, a first saved row with process ID 5 gives 5.
            String processId = networkTable.getSavedItems().size() > 0 ?
                (String)((ValueArray)networkTable.getSavedItems().get(0)).getCell(1) :
                "1";
            page = new AddIgrpNetworkPanel(this, owner.context4, processId);
        }
        // null is returned for any other choice and whenever either check fails.
        return page;
    }

    public void onSectionDeactivated(Action panel)
    {
        {
            if (panel == networkTable)
            {
                // Delete is enabled only while at least one table row is selected.
                deleteButton.setEnabled(networkTable.getSelectedItems().size() > 0);
            }
        }
    }

    protected void onBeforeShow()
    {
        panel10.setHelpId("iprti1");
    }

    public boolean matches(Action source) throws ApplyException
    {
        // When routing is off, pending table edits are neither sent nor cleared, and the page
        // still passes.
        if (!owner.isRoutingEnabled())
            return true;

        Device currentDevice = owner.menuLink.getSelectedDevice();
        VegasCliCommands cli = (VegasCliCommands) currentDevice.getCli();
        String id = currentDevice.getSwitchId();

        if (!networkTable.isChanged())
            return true;

            // Each added row is sent with true and each removed row with false, using the second
            // entry of getProtocolNames(), the process ID from column 1 and the network from
            // column 0.
            List items = networkTable.getAddedItems();
            for (int i = 0; i < items.size(); i++)
            {
                ValueArray row = (ValueArray) items.get(i);
                cli.setNetworkBasic(id,
                    IpRoutingPanel.getProtocolNames()[1],
                    (String)row.getCell(1), (String)row.getCell(0), true);

                networkTable.commitAdd(row, true, "");
            }
            items = networkTable.getRemovedItems();
            for (int i = 0; i < items.size(); i++)
            {
                ValueArray row = (ValueArray) items.get(i);
                cli.setNetworkBasic(id,
                    IpRoutingPanel.getProtocolNames()[1],
                    (String)row.getCell(1), (String)row.getCell(0), false);

                networkTable.undoAdd(row, true, "");
            }
            networkTable.finishEdit(true, "");

        // remove routing processes that no longer have any network
        for (int i = 0; i < items.size(); i++)
        {
            // items still holds the removed rows here. A removed row's process ID with no saved
            // row left after finishEdit gets its router removed; for example, removing the last
            // network of process 5 removes router 5.
            String procId = (String)((ValueArray) items.get(i)).getCell(1);
            List saved = networkTable.getSavedItems();
            boolean found = false;
            for (int j = 0; !found && j < saved.size(); j++)
            {
                if (procId.equals((String)((ValueArray)saved.get(j)).getCell(1)))
                    found = true;
            }
            if (!found)
                    cli.removeRouter(id, IpRoutingPanel.getProtocolNames()[1], procId);
        }
        return true;
    }

    public void setNetworks(List networks) // Object[network, procId]
    {
        // Delete is disabled while the table is reloaded; each element of networks must be an
        // Object[] of network, then process ID.
        deleteButton.setEnabled(false);
        List rows = new ArrayList();
        for (int i = 0; i < networks.size(); i++)
            rows.add(new ValueArray((Object[]) networks.get(i)));

        networkTable.setItems(rows);
    }

    public void onSectionChanged(Action source)
    {
        if (source == deleteButton)
        {
            // Removal only changes the table; the device is updated when matches runs.
            networkTable.removeSelected();
        }
    }

    public void buildContent()
    {
        setTitle("IGRP");
        setDescription("unibasic");

        FormSection pp = new FormSection();
        addVisitor(pp);


            panel10 = new FormSection();
            panel10.setTitled(true);
            panel10.setTitle("IGRP Enabled Networks");
            pp.addVisitor(panel10);

                networkTable = new ItemTablePanel(new String [] {"Network Address", "Process ID"});
                networkTable.setPreferredSize(400, 150);
                panel10.addVisitor(networkTable);
                networkTable.setSelectionMode(2);

                FormSection fp = new FormSection(2);
                panel10.addVisitor(fp);

                    addButton = new FactoryPageItem("Add...", this);
                    fp.addVisitor(addButton);
                    deleteButton = new LabeledButton("Delete");
                    fp.addVisitor(deleteButton);
                    fp.setPriority(3);


        // The table reports to this panel both as a section listener and as a visitor, and the
        // delete button reports as a section listener.
        networkTable.addListener((SectionListener) this);
                deleteButton.addListener((SectionListener) this);
        networkTable.addListener((Visitor) this);
    }

    static IpRoutingPanel getOwner(IgrpConfigPanel panel)
    {
        return panel.owner;
    }
} // EndIgrpConfigPanel
