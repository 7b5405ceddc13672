/*
 * Shows per-interface traffic counters for a selected switch in tabbed tables: overview, transmit,
 * receive, and a fourth LRE tab shown only for devices with the "is_vdsl_switch" feature. It also
 * offers a button that clears the counters. buildContent creates the tables and tabs. apply reads
 * the selected device from the owning SwitchView, creates or repoints a single
 * InterfaceStatsCollector, loads data and then reselects the device's ports. If SwitchView reports
 * it is refreshing after the load, all tables are emptied and an access-level error is shown
 * instead.
 */
package unnamed;

import java.util.ArrayList;

class PortStatsPanel extends WizardPanel
{

      private final SwitchView device;

    private String overviewTitle;
    private String transmitTitle;
    private String receiveTitle;
    private String lreTitle;
    private String notAvailableText;
    private String upText;
    private String lreLabel;
    private int refreshInterval;
    private String[] overviewColumns;
    private String[] transmitColumns;
    private String[] receiveColumns;
    private String[] lreColumns;
    /**
     * Null until the first apply; after that the same collector is kept and only its source device
     * changes.
     */
    private InterfaceStatsCollector dataLoader;
    private ItemTablePanel   overviewModel;
    private ItemTablePanel   transmitModel;
    private ItemTablePanel   receiveModel;
    private ItemTablePanel   lreModel;
    /**
     * Built in buildContent but not added to the tabs there; refreshView adds or removes it on
     * each apply, depending on the device.
     */
    private FormSection lreGroup;
    /**
     * Built from the context's first-page items; apply asks it for the ports to reselect in each
     * table.
     */
    private NodeCollection statsFetcher;
    private SectionTabs tabPane;
    private LabeledButton clearButton;

    public PortStatsPanel(SwitchView page, CmsApplet app)
    {
        super(app);
          device = page;
        overviewTitle = "Overview";
        transmitTitle = "Transmit Detail";
        receiveTitle = "Receive Detail";
        lreTitle = "LRE Link";
        notAvailableText = "NA";
        upText = "UP";
        lreLabel = "LongReach";
        refreshInterval = 500;
        overviewColumns = (new String[] {
            "Interface", "Port Description", "Transmit Rate (Mbps)", "Receive Rate (Mbps)", 
            "Transmit Bandwidth Usage %", "Receive Bandwidth Usage %", "Transmit Packet Rate (per Second)", "Receive Packet Rate (per Second)", 
            "Transmit Mcast/Bcast Packet Rate (per Second)", "Receive Mcast/Bcast Packet Rate (per Second)", "Total Discarded Packets", "Total Packets With Errors"
        });
        transmitColumns = (new String[] {
            "Interface", "Port Description", "Unicast Packets", "Multicast Packets", "Broadcast Packets", 
            "Total Collision Packets", "Excessive Collisions", "Late Collisions"
        });
        receiveColumns = (new String[] {
            "Interface", "Port Description", "Unicast Packets", "Multicast Packets", "Broadcast Packets", 
            "Discarded Packets", "Alignment Errors (Packets)", "FCS Errors (Packets)", "Collision Fragments", "Undersize Packets", 
            "Oversize Packets"
        });
        lreColumns = (new String[] {
            "Interface", "Port Description", "Upstream Bandwidth Usage %", "Downstream Bandwidth Usage %", "Signal to Noise Ratio", 
            "Upstream Reed-Solomon Errors", "Downstream Reed-Solomon Errors"
        });
        // All UI parts stay null until buildContent runs, so apply and refreshView depend on
        // buildContent having been called first.
        dataLoader = null;
        overviewModel = null;
        transmitModel = null;
        receiveModel = null;
        lreModel = null;
        lreGroup = null;
        statsFetcher = null;
        tabPane = null;
        clearButton = null;
    }

    /**
     * These static accessors let SwitchView and the stats collector read the panel's private
     * state.
     */
    static SwitchView getDevice(PortStatsPanel p)
    {
        return p.device;
    }
    static int getRefreshInterval(PortStatsPanel p)
    {
        return p.refreshInterval;
    }
    static String getLreLabel(PortStatsPanel p)
    {
        return p.lreLabel;
    }
    static String[] getLreColumns(PortStatsPanel p)
    {
        return p.lreColumns;
    }
    static ItemTablePanel getLreModel(PortStatsPanel p)
    {
        return p.lreModel;
    }
    static String getNotAvailableText(PortStatsPanel p)
    {
        return p.notAvailableText;
    }
    static String getUpText(PortStatsPanel p)
    {
        return p.upText;
    }
    static String[] getOverviewColumns(PortStatsPanel p)
    {
        return p.overviewColumns;
    }
    static String[] getTransmitColumns(PortStatsPanel p)
    {
        return p.transmitColumns;
    }
    static String[] getReceiveColumns(PortStatsPanel p)
    {
        return p.receiveColumns;
    }
    static ItemTablePanel getOverviewModel(PortStatsPanel p)
    {
        return p.overviewModel;
    }
    static ItemTablePanel getTransmitModel(PortStatsPanel p)
    {
        return p.transmitModel;
    }
    static ItemTablePanel getReceiveModel(PortStatsPanel p)
    {
        return p.receiveModel;
    }

    private void refreshView(Device selectedDevice)
    {
        // The first call creates the collector bound to this panel and the device; later calls
        // only swap its source, so there is never more than one collector.
        if(dataLoader == null)
        {
            dataLoader = new InterfaceStatsCollector(this, selectedDevice);
        } else
        {
            dataLoader.setSource(selectedDevice);
        }
        // The LRE tab is shown for devices with the VDSL feature and removed for all others, so
        // switching from a VDSL switch to another switch hides it again.
        if(selectedDevice.hasFeature("is_vdsl_switch"))
        {
            tabPane.addSection(lreGroup, lreTitle);
        } else
        {
            tabPane.removeSection(lreGroup);
        }
    }

    public void buildContent()
    {
        tabPane = new SectionTabs();
        addVisitor(tabPane);
        clearButton = new LabeledButton("Clear Counters");
        addVisitor(clearButton);
        clearButton.setPriority(3);
        overviewModel = new ItemTablePanel(overviewColumns);
        transmitModel = new ItemTablePanel(transmitColumns);
        receiveModel = new ItemTablePanel(receiveColumns);
        lreModel = new ItemTablePanel(lreColumns);
        // Each table gets its own FormSection, and that section becomes one tab with its matching
        // title.
        FormSection section = new FormSection();
        section.addVisitor(overviewModel);
        FormSection section1 = new FormSection();
        section1.addVisitor(transmitModel);
        FormSection section2 = new FormSection();
        section2.addVisitor(receiveModel);
        tabPane.addSection(section, overviewTitle);
        tabPane.addSection(section1, transmitTitle);
        tabPane.addSection(section2, receiveTitle);
        lreGroup = new FormSection();
        lreGroup.addVisitor(lreModel);
        // The panel listens to itself as a visitor and to the clear button as a section listener,
        // which is how a button press reaches onSectionChanged.
        addListener((Visitor) this);
        clearButton.addListener((SectionListener) this);
        statsFetcher = new NodeCollection(super.context.getFirstPageItems());
    }

    /**
     * Nothing on this panel is edited, so the commit step reports success without doing any work.
     */
    public boolean matches(Action action)
    {
        return true;
    }

    public void apply(Action action)
    {
        Device selectedDevice = SwitchView.getStatsTable(device).getSelectedDevice();
        selectedDevice.getCli();
        selectedDevice.getSwitchId();
        refreshView(selectedDevice);
        // refreshView runs first so that load reads from the newly selected device rather than the
        // previous one.
        dataLoader.load();
        // A refreshing flag still set after the load is treated as the switch refusing read-only
        // commands. All four tables are cleared, the error is shown, and the flag is reset so the
        // next apply starts clean.
        if(SwitchView.isRefreshing(device))
        {
            overviewModel.setItems(new ArrayList());
            transmitModel.setItems(new ArrayList());
            receiveModel.setItems(new ArrayList());
            lreModel.setItems(new ArrayList());
            showError("The software version of the selected switch does not support some of the CLI commands in read-only mode for this window.\n You must have read-write access to this switch to display complete information in this window.");
            SwitchView.setRefreshing(device, false);
            return;
        }
        // Selects the selected device's ports again (matched in column 0) in each table after the
        // new data is in.
        overviewModel.selectRowsLater(0, statsFetcher.getPortsFor(selectedDevice));
        transmitModel.selectRowsLater(0, statsFetcher.getPortsFor(selectedDevice));
        receiveModel.selectRowsLater(0, statsFetcher.getPortsFor(selectedDevice));
        lreModel.selectRowsLater(0, statsFetcher.getPortsFor(selectedDevice));
    }

    public void onSectionChanged(Action action)
    {
        // Only the clear button triggers work here; other section changes are ignored.
        if(action.equals(clearButton))
        {
            Device selectedDevice = SwitchView.getStatsTable(device).getSelectedDevice();
            // Counters are cleared on the device by its switch id, and refresh() is then called to
            // redisplay the panel.
            selectedDevice.getCli().clearEthernetController(selectedDevice.getSwitchId());
            refresh();
        }
    }
}
