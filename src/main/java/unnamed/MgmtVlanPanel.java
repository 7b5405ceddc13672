/*
 * Wizard page for the management VLAN. It reads the cluster data when it is constructed;
 * buildContent then decides whether the command switch is locked, adds a device selector only when
 * the switch is unlocked, and always adds the VLAN settings panel. The selector uses this page as
 * its device filter, and any change in the selector makes the settings panel refresh.
 */
package unnamed;

public final class MgmtVlanPanel extends WizardPanel implements DeviceFilter
{
    private DeviceSelectorPanel vlanList;
    private ManagementVlanPanel vlanPanel;
    Cluster clusterData;
    boolean locked;
    
    public MgmtVlanPanel(final CmsApplet applet) {
        super(applet);
        try {
            this.clusterData = (Cluster)applet.getHelper().getData("clusterdata");
        }
        catch (ConfigException e) {}
    }
    
    static DeviceSelectorPanel getVlanList(final MgmtVlanPanel panel) {
        return panel.vlanList;
    }
    
    public void buildContent() {
        this.setTitle("Management VLAN");
        this.setDescription("mgmtvlan");
        this.vlanList = new DeviceSelectorPanel(super.context);
        final Device commander = this.clusterData.getCommandSwitch();
        // The page is locked when the command switch is one of these four types and is marked
        // fixed; a locked page hides the selector and accepts no device.
        if (((commander instanceof CommonSwitch) || (commander instanceof AbstractFixedCatalyst2900XlSwitch) || (commander instanceof AbstractCatalyst2950Switch) || (commander instanceof AbstractCatalyst3500XlSwitch)) && this.clusterData.isCommandSwitchFixed()) {
            this.locked = true;
        }
        else {
            this.locked = false;
        }
        this.vlanList.setDeviceFilter((DeviceFilter)this);
        if (!this.locked) {
            this.addItemField(this.vlanList);
        }
        this.vlanPanel = new ManagementVlanPanel(this, super.context);
        this.addItemField(this.vlanPanel);
        this.vlanList.addListener((SectionListener) this);
    }
    
    public boolean accept(final Device device) {
        if (this.locked) {
            return false;
        }
        // When the page is unlocked, a device qualifies only if it offers this menu feature path.
        if (device.hasFeature(">VLAN>Management VLAN...")) {
            return true;
        }
        return false;
    }
    
    public void onSectionChanged(final Action sectionId) {
        this.vlanPanel.refresh();
    }
}
