/*
 * Read-only report page for a device picked in a navigator, with one tab for the routing table and
 * one for HSRP redundancy. Each tab is an ItemTablePanel that is filled from a CLI parser result
 * when apply receives that tab's pane as its source. Picking another device calls refresh, and
 * matches writes nothing back. buildContent must run before apply, because the panes, tables and
 * navigator are created there.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * RouterReports Panel
 */
public final class RouterReports extends WizardPanel
{
    protected DeviceSelectorPanel reportNav;
    protected SectionTabs tabs;

    protected FormSection hsrpPane;
    protected ItemTablePanel hsrpTable;
    protected FormSection routingTablePane;
    protected ItemTablePanel routingTable;

    /**
     * The order of these headers sets the cell order that apply must use when it builds routing
     * rows.
     */
    protected static final String[] routingTableHeaders = {
        "Routing Protocol", "Destination",
        "Mask", "Connected via",
        "Interface"
    };

    /**
     * apply builds HSRP rows with cells in this same order.
     */
    protected static final String[] hsrpHeaders = {
        "Group Number", "Group Name", "State",
        "Virtual IP", "Priority", "Pre-emption", "Interface"

    };

    protected static Logger LOG = Logger.forLevel(1);

    public RouterReports(CmsApplet context)
    {
        super(context);
    }

    protected void buildContent()
    {
        setTitle("Router Reports");
        setDescription("routrpt");
        // Next stays disabled because this panel only displays data.
        setPanelIndex(41);

        reportNav = new DeviceSelectorPanel(super.context, null, this);
        reportNav.setDeviceFilterPattern(">Reports>Router Reports...");
        this.addItemField(reportNav);

        tabs = new SectionTabs();
        this.addVisitor(tabs);
        setNextEnabled(false);

        // The routing table tab is added before the redundancy tab.
        buildRoutingTableTab();
        buildRedundancyTab();

    }

    protected void buildRedundancyTab()
    {
        hsrpPane = new FormSection();
        tabs.addSection(hsrpPane, "Routing Redundancy");

        hsrpTable = new ItemTablePanel(RouterReports.hsrpHeaders);
        hsrpTable.setPreferredSize(550, 150);
        // Selection mode -1 is used for both report tables.
        hsrpTable.setSelectionMode(-1);
        hsrpPane.addVisitor(hsrpTable);

        // This pane registers as both SectionListener and Visitor, while routingTablePane
        // registers only as Visitor.
        hsrpPane.addListener((SectionListener) this);
        hsrpPane.addListener((Visitor) this);

    }

    protected void buildRoutingTableTab()
    {
        routingTablePane = new FormSection();
        tabs.addSection(routingTablePane, "Routing Table");

        routingTable = new ItemTablePanel(RouterReports.routingTableHeaders);
        routingTable.setSelectionMode(-1);
        routingTablePane.addVisitor(routingTable);

        routingTablePane.addListener((Visitor) this);
    }

    public void onSectionDeactivated(Action param1)
    {
    }

    /**
     * There is nothing to validate or write, so this always returns true.
     */
    public boolean matches(Action source) throws ApplyException
    {
        return true;
    }

    /**
     * Fills whichever tab is passed in; any other source does nothing.
     */
    public void apply(Action param1) throws ApplyException
    {
        LOG.write("RouterReport: updateMirrorFromDevice [" + param1.toString() + "]");
        // The device is read before the source is checked, so it is fetched even when the source
        // matches neither pane.
        Device currentDevice = this.reportNav.getSelectedDevice();
        if (param1 == hsrpPane)
        {
            HsrpInfoParser parser = new HsrpInfoParser();
            LOG.write("RouterReport: Updating HSRP report.");
            LOG.write("RouterReport: Updating for device [" + currentDevice.getName() + "]");
            try
            {
                // The parser made just above is replaced by the device result; on failure the
                // error is shown and the table keeps its old rows.
                parser = currentDevice.getCli().getHsrpInfo(currentDevice.getSwitchId());
            }
            catch (DeviceException ex)
            {
                LOG.write(ex.toString());
                this.showError(ex.toString());
                return;
            }
            Iterator it = parser.getEntries().iterator();
            List items = new ArrayList();
            while (it.hasNext())
            {
                HsrpGroupEntry row = (HsrpGroupEntry) it.next();
                // Cell order matches hsrpHeaders, one row per HSRP group entry.
                items.add(new ValueArray(new Object[] {row.group, row.name,
                                                       row.state, row.virtualIp, row.priority,
                                                       row.preempt, row.interfaceName}));
            }
            this.hsrpTable.setItems(items);
        }
        else if (param1 == routingTablePane)
        {
            LOG.write("RouterReport: Updating Routing Table report.");
            LOG.write("RouterReport: Updating for device [" + currentDevice.getName() + "]");
            // The catch below returns, so parser is never null when the loop reads it.
            RouteTableParser parser = null;
            try
            {
                // The cast throws ClassCastException if the device's CLI is not a
                // VegasCliCommands.
                parser = ((VegasCliCommands) currentDevice.getCli()).getRouteEntries(currentDevice.getSwitchId());
            }
            catch (DeviceException ex)
            {
                LOG.write(ex.toString());
                this.showError(ex.toString());
                return;
            }
            Iterator it = parser.getRoutes().iterator();
            List items = new ArrayList();
            while (it.hasNext())
            {
                RouteEntry next = (RouteEntry) it.next();
                // Cells map protocol name, destination, mask, next hop and interface in
                // routingTableHeaders order.
                items.add(new ValueArray(new Object[] {next.name, next.address,
                                                       next.mask, next.state, next.mode}));
            }
            // setItems replaces every row, so a parser with no routes leaves the table empty.
            this.routingTable.setItems(items);
        }
    }

    /**
     * Picking another device in the navigator reloads the panel.
     */
    public void onSectionChanged(Action source)
    {
        if (source == reportNav)
        {
            // The navigator is the only source handled, and other sources are ignored.
            refresh();
        }
    }
}
