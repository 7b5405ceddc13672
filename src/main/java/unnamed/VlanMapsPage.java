/*
 * Hosts a device selector limited to the VLAN Maps menu entry above two tabs, a map list and the
 * VLAN attach editor; picking a device refreshes both tabs.
 */
package unnamed;

public class VlanMapsPage extends WizardPanel {

    private DeviceSelectorPanel selector;
    private VlanMapListStep portsPanel;
    private VlanMapEditor vlanMapTab;

    public VlanMapsPage(CmsApplet context) {
        super(context);
    }

    /**
     * Package access to the selector, used by the tabs to read the currently selected device.
     */
    static DeviceSelectorPanel selectorOf(VlanMapsPage theParent) {
        return theParent.selector;
    }

    public void buildContent() {
        setTitle("VLAN Maps");
        setDescription("vmapcfg");

        selector = new DeviceSelectorPanel(super.context, null, this);
        selector.setDeviceFilterPattern(">VLAN>VLAN Maps...");
        selector.addListener((SectionListener) this);
        addItemField(selector);

        SectionTabs tabs = new SectionTabs();
        tabs.addGuide(portsPanel = new VlanMapListStep(this, super.context));
        tabs.addGuide(vlanMapTab = new VlanMapEditor(this, super.context));
        addVisitor(tabs);
    }

    public void onSectionChanged(Action source) {
        if (source == selector) {
            portsPanel.refresh();
            vlanMapTab.refresh();
        }
    }
}
