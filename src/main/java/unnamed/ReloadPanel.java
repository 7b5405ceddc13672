/*
 * Wizard page that reloads devices. A transfer list lets the user pick devices; on submit, each
 * selected device has its memory written and then a reload scheduled one minute later, and a
 * status line says so.
 */
package unnamed;

import java.util.List;

public class ReloadPanel extends WizardPanel
{
    private DeviceTransferPanel reloadList;
    
    public ReloadPanel(final CmsApplet cmsApplet) {
        super(cmsApplet);
    }
    
    protected void buildContent() {
        this.setTitle("System Reload");
        this.setDescription("reloaddg");
        this.setPanelIndex(49);
        this.setHeader("Reload");
        this.reloadList = new DeviceTransferPanel(super.context);
        this.addVisitor(this.reloadList);
        final Action actions = new FormSection();
        this.addVisitor(actions);
        actions.addListener((Visitor) this);
    }
    
    public boolean matches(final Action sectionId) throws ApplyException {
        for (final DeviceItem item : (List<DeviceItem>) this.reloadList.getSelectedDevices()) {
            final Device device = item.device;
            final CliDevice cli = device.getCli();
            final String ip = device.getSwitchId();
            // Memory is written before reloadIn is called with 1, which matches the one-minute
            // status text shown afterwards.
            cli.writeMemory(ip);
            cli.reloadIn(ip, 1);
        }
        this.setStatusText("The selected devices will reload in 1 minute.");
        return true;
    }
    
    /**
     * Loading the page does nothing extra here.
     */
    public void apply(final Action sectionId) throws ApplyException {
    }
}
