/*
 * A wizard page titled "Port Statistics" that pairs a device selector with a port statistics
 * panel. buildContent must run first: it creates both panels, adds them as item fields and
 * registers this page as a section listener on the selector. After that, a section change from the
 * selector refreshes the statistics panel. The static helpers read the selector and read or set
 * the refreshing flag of a given page.
 */
package unnamed;

public class SwitchView extends WizardPanel {
    private String commandName = "prtstat";    
    private DeviceSelectorPanel statsTable;
    private PortStatsPanel statsPanel = null;
    private boolean refreshing = false;
    private static Logger logger = Logger.forLevel(1);
    
    public SwitchView(CmsApplet appContext) {
        super(appContext);
        return;
    }

    static DeviceSelectorPanel getStatsTable(SwitchView pageObj0) {
        return pageObj0.statsTable;
    }

    static boolean isRefreshing(SwitchView pageObj0) {
        return pageObj0.refreshing;
    }

    static void setRefreshing(SwitchView pageObj0, boolean busy0) {
        pageObj0.refreshing = busy0;
    }

    public void buildContent() {
        setTitle("Port Statistics");
        setDescription(this.commandName);
        
        setPanelIndex(41);
        
        statsTable = new DeviceSelectorPanel(super.context, null,
                                             this);
        statsTable.setDeviceFilterPattern(">Reports>Port Statistics...");
        
        statsPanel = new PortStatsPanel(this, super.context);
        
        addItemField(statsTable);
        addItemField(statsPanel);
        
        // Registering the page here is what routes selector changes into onSectionChanged.
        statsTable.addListener((SectionListener) this);
    }

    /**
     * statsTable is created in buildContent, so this needs that call first, and a device must be
     * selected.
     */
    public void apply(Action action) {
        Device device = statsTable.getSelectedDevice();
        device.getCli();
        device.getSwitchId();
        return;
    }
    
    /**
     * Only an action equal to the selector triggers a refresh; other actions are ignored.
     */
    public void onSectionChanged(Action action) {
        if(action.equals(statsTable)) {
            statsPanel.refresh();
        }
        
        return;
    }
}
