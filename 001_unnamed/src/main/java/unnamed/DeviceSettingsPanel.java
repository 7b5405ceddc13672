package unnamed;

/**
 * Hosts one MirrorSessionPanel in a tab and passes the host's current device to it.
 */
final class DeviceSettingsPanel extends ConfigPanel {
    private final SwitchPanelHost owner;
    private MirrorSessionPanel subPanel;
    private MirrorSessionPanel currentPanel;
    private TabbedPane container;

    private DeviceSettingsPanel(SwitchPanelHost owner, AppContext2 context) {
        super(context);
        this.owner = owner;
    }

    static MirrorSessionPanel getCurrentPanel (DeviceSettingsPanel target){
        return target.currentPanel;
    }

    static void setCurrentPanel (DeviceSettingsPanel target, MirrorSessionPanel value){
        target.currentPanel = value;
    }
    static MirrorSessionPanel getSubPanel (DeviceSettingsPanel target){
        return target.subPanel;
    }
    static TabbedPane getContainer (DeviceSettingsPanel target){
        return target.container;
    }
  
    public void buildContent() {
        container = new TabbedPane();
        addChild(container);
        subPanel  = new MirrorSessionPanel(super.context, 1);
        container.addGuide(subPanel);
        addListener((ChangeListener2) this);
    }

    /**
     * Passes the device on every apply, so the sub-panel always follows the host's current
     * selection.
     */
    public void apply(ChangeEvent2 change) throws ApplyException {
		ChassisSpec device = SwitchPanelHost.getHost(owner).getDevice();
        subPanel.setDevice(device);
	}
}
