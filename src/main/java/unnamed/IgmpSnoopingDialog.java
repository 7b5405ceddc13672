/*
 * Builds a wizard page with a device selector, filtered by the ">Device>IGMP Snooping..." pattern,
 * and a tab set holding three guide pages. Each page receives this dialog and, through the static
 * accessors, shares the selector, the current switch model and the loaded flag. A change from the
 * selector tells the tabs to update.
 */
package unnamed;

public class IgmpSnoopingDialog extends WizardPanel {
    private DeviceSelectorPanel snoopingPanel;
    private Device switchModel;
    private SectionTabs tabs;
    private final int[] flagHolder = new int[1];
    private boolean switchLoaded = false;

    public IgmpSnoopingDialog(CmsApplet context) {
        super(context);
    }

    /**
     * These accessors are the only shared state the guide pages reach. Nothing in this class
     * resets switchModel or switchLoaded, so the callers that set them decide when they change.
     */
    static DeviceSelectorPanel getSnoopingPanel(IgmpSnoopingDialog panel) {
        return panel.snoopingPanel;
    }

    static Device getSwitchModel(IgmpSnoopingDialog panel) {
        return panel.switchModel;
    }

    static void setSwitchModel(IgmpSnoopingDialog panel, Device switchModel) {
        panel.switchModel = switchModel;
    }

    static boolean isSwitchLoaded(IgmpSnoopingDialog panel) {
        return panel.switchLoaded;
    }

    static void setSwitchLoaded(IgmpSnoopingDialog panel, boolean switchLoaded) {
        panel.switchLoaded = switchLoaded;
    }

    public void buildContent() {
        this.setTitle("IGMP Snooping");
        this.setDescription("igmpsnp");
        this.snoopingPanel = new DeviceSelectorPanel(super.context, null, this);
        this.snoopingPanel.setDeviceFilterPattern(">Device>IGMP Snooping...");
        this.addItemField(this.snoopingPanel);
        this.tabs = new SectionTabs();
        this.tabs.addListener((SectionListener) this);
        this.addVisitor(this.tabs);
        this.tabs.addGuide(new IgmpSnoopingPanel(this, super.context));
        this.tabs.addGuide(new MulticastGroupsTab(this, super.context));
        this.tabs.addGuide(new MulticastRouterPortsPanel(this, super.context));
    }

    /**
     * Only changes from the device selector reach the tabs. buildContent must have run first,
     * since both fields are assigned there.
     */
    public void onSectionChanged(Action action) {
        if (action == this.snoopingPanel) {
            this.tabs.notifyUpdated();
        }

    }
}
