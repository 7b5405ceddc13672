/*
 * Static route page that loads one device's routes into a four-column table and writes back the
 * rows that were added or removed. apply calls syncRoutes in read mode to fill the table. matches
 * calls it in write mode, which sends each added row, then each removed row, to the CLI and then
 * finishes the edit. Delete removes rows only from the table, so nothing reaches the device until
 * matches runs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static route page that reads routes from the device and writes added or removed rows back.
 */
public class StaticRoutingPanel extends WizardPanel
{
    private DeviceSelectorPanel navigator;
    /**
     * Columns are destination, mask, gateway and interface, and the cell indexes 0 to 3 used in
     * syncRoutes follow this order.
     */
    private final String[] routeHeaders = {"Destination IP", "Mask", "Gateway IP", "Interface"};
    FormSection tablePane;
    private FactoryPageItem addButton;
    private LabeledButton deleteButton;
    private ItemTablePanel routeTable;
    /**
     * Holds the last parser read from the device and is replaced on each read.
     */
    RouteTableParser routes;

    public StaticRoutingPanel(CmsApplet ctxt)
    {
        super(ctxt);
    }


    public void buildContent()
    {
        this.setTitle("Static Routing Configuration");
        this.setDescription("statrwin");
        setModes(new Object[] {"Expert", "Guide"});

        navigator = new DeviceSelectorPanel(super.context, null, this);
        navigator.setDeviceFilterPattern(">Device>IP Routing>Static Routing...");
        this.addItemField(navigator);

        tablePane = new FormSection();
        tablePane.setTitled(true);
        tablePane.setTitle("Static Routing Table");
        addVisitor(tablePane);

        routeTable = new ItemTablePanel(routeHeaders);
        routeTable.setPreferredSize(400, 150);
        tablePane.addVisitor(routeTable);

        routeTable.addListener((SectionListener) this);
        routeTable.addListener((Visitor) this);
        tablePane.addListener((SectionListener) this);

        FormSection fp = new FormSection(2);
        tablePane.addVisitor(fp);

            addButton = new FactoryPageItem("Add...", this);
        fp.addVisitor(addButton);
            deleteButton = new LabeledButton("Delete");
        fp.addVisitor(deleteButton);
            fp.setPriority(3);

        // Delete starts disabled and is turned on only by onSectionDeactivated once rows are
        // selected.
        deleteButton.setEnabled(false);
        deleteButton.addListener((SectionListener) this);
    }

    public WizardPanel createPage(FactoryPageItem choice)
    {
        NewStaticRoute page = null;
        if (choice == addButton)
        {
            page = new NewStaticRoute(this, super.context);
        }
        return page;
    }

    public void onSectionDeactivated(Action panel)
    {
        {
            // The argument is not checked, so any deactivation event re-evaluates the selection.
            boolean anythingSelected = !this.routeTable.isSelectionEmpty();
            this.deleteButton.setEnabled(anythingSelected);
        }
    }

    protected void onBeforeShow()
    {
        navigator.setHelpId("ipsr1");
        tablePane.setHelpId("ipsr2");
    }

    /**
     * With read true it loads the table and returns false; with read false it pushes pending edits
     * and returns true.
     */
    private boolean syncRoutes(boolean read) throws DeviceException
    {
        Device currentDevice = this.navigator.getSelectedDevice();
        VegasCliCommands cli = (VegasCliCommands) currentDevice.getCli();
        String id = currentDevice.getSwitchId();
        if (read)
        {
            try
            {
                // A read failure is caught here, so the read branch never throws DeviceException
                // from this call.
                routes = cli.getRouteEntries(id);
            }
            catch (DeviceException ex)
            {
                this.showError(ex.toString());
                return false;
            }
            // Only the parser's static route list fills the table, with address, mask, state and
            // mode placed in the four header columns.
            Iterator it = routes.getStaticRoutes().iterator();
            List items = new ArrayList();
            while (it.hasNext())
            {
                RouteEntry next = (RouteEntry) it.next();
                items.add(new ValueArray(new Object[] {next.address,
                                                       next.mask, next.state, next.mode}));
            }
            this.routeTable.setItems(items);
            // Read errors are shown and swallowed here, unlike the write path, which throws.
            return false;
        }
        else
        {
            List items = routeTable.getAddedItems();
            for (int i = 0; i < items.size(); i++)
            {
                ValueArray row = (ValueArray)items.get(i);
                String gw = (String)row.getCell(2);
                // An empty gateway cell makes the interface cell be sent in its place.
                if (gw.equals("")) gw = (String)row.getCell(3);
                cli.setStaticRoute(id, (String)row.getCell(0),
                                            (String)row.getCell(1),
                                            gw, true);
                // Each row is committed right after its device call, so a later failure leaves
                // earlier rows applied.
                routeTable.commitAdd(row, true, "");
            }
            // Removed rows use the same gateway substitution but pass false to the CLI call.
            items = routeTable.getRemovedItems();
            for (int i = 0; i < items.size(); i++)
            {
                ValueArray row = (ValueArray)items.get(i);
                String gw = (String)row.getCell(2);
                if (gw.equals("")) gw = (String)row.getCell(3);
                cli.setStaticRoute(id, (String)row.getCell(0),
                                            (String)row.getCell(1),
                                            gw, false);
                routeTable.undoAdd(row, true, "");
            }
            // finishEdit runs only after both loops complete, so it is skipped when any device
            // call throws.
            routeTable.finishEdit(true, "");
            return true;
        }
    }

    /**
     * Returns false and shows the message when the device rejects a write.
     */
    public boolean matches(Action source) throws ApplyException
    {
        try
        {
            // In write mode syncRoutes returns true on success, so this returns true only when
            // every row was sent.
            return syncRoutes(false);
        }
        catch (DeviceException ex)
        {
            this.showError(ex.getMessage());
        }
        return false;
    }

    public void apply(Action param1) throws ApplyException
    {
        try
        {
            // The return value is ignored, and read failures have already been shown inside
            // syncRoutes.
            syncRoutes(true);
        }
        catch (DeviceException ex)
        {
            this.showError(ex.getMessage());
        }
    }

    /**
     * A device change redraws the table; Delete removes selected rows only locally until matches
     * runs.
     */
    public void onSectionChanged(Action source)
    {
        if (source == navigator)
        {
            // Only the table is redrawn here, and the device is not queried again.
            routeTable.refresh();
        }
        else if (source == deleteButton)
        {
            routeTable.removeSelected();
        }
    }

    /**
     * These static accessors have package access and give other classes in the package the private
     * navigator and route table.
     */
    static DeviceSelectorPanel getNavigator(StaticRoutingPanel panel)
    {
        return panel.navigator;
    }

    static ItemTablePanel getRouteTable(StaticRoutingPanel panel)
    {
        return panel.routeTable;
    }
}
