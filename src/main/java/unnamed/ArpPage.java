/*
 * Builds an ARP page: a device selector, then tabs holding an ARP table panel and an ARP
 * statistics panel, each given this page and its context. The static accessors let those panels
 * read the selector, the stats panel and the selected device, and store the device.
 */
package unnamed;

public class ArpPage extends WizardPanel {
    private DeviceSelectorPanel menuItem;
    private Device device;
    private SectionTabs buttonBar;
    private ArpTablePanel arpPage;
    private ArpStatsPage arpStatsPage;

    public ArpPage(CmsApplet applet) {
        super(applet);
    }

    static DeviceSelectorPanel getMenuItem(ArpPage page) {
        return page.menuItem;
    }

    static Device getDevice(ArpPage page) {
        return page.device;
    }

    static void setDevice(ArpPage page, Device device) {
        page.device = device;
    }

    static ArpStatsPage getArpStatsPage(ArpPage page) {
        return page.arpStatsPage;
    }

    public void buildContent() {
        setTitle("ARP");
        setDescription("arpdg");

        DeviceSelectorPanel selector = new DeviceSelectorPanel(super.context, null, this);
        this.menuItem = selector;

        menuItem.setDeviceFilterPattern(">Administration>ARP...");

        addItemField(menuItem);

        SectionTabs tabs = new SectionTabs();
        buttonBar = tabs;

        buttonBar.addListener((SectionListener) this);

        addVisitor(buttonBar);

        ArpTablePanel tablePanel = new ArpTablePanel(this, super.context);
        arpPage = tablePanel;

        ArpStatsPage statsPage = new ArpStatsPage(this, super.context);
        arpStatsPage = statsPage;

        buttonBar.addGuide(arpPage);
        buttonBar.addGuide(arpStatsPage);
    }

    public void onSectionChanged(Action action) {
        // Only a change that comes from the device selector refreshes the tabs; section changes
        // from any other source are ignored.
        if (action == menuItem) {
            buttonBar.refresh();
        }
    }
}
