package unnamed;

/**
 * The ACL window: the device selector and two tabs, the access lists of the selected device
 * (create, modify, delete, details) and their attachments to interfaces and lines. Both tabs read
 * the selected device through getSelector.
 */
public class AclPanel extends WizardPanel {

    private DeviceSelectorPanel selector;
    private AclListPage listPage;
    private AclAttachPage attachPage;

    public AclPanel(CmsApplet context) {
        super(context);
    }

    /**
     * Gives both tabs access to the selector, which they use to read the device.
     */
    static DeviceSelectorPanel getSelector(AclPanel owner) {
        return owner.selector;
    }

    public void buildContent() {
        setTitle("ACL");
        setDescription("aclcfgdg");

        selector = new DeviceSelectorPanel(super.context, null, this);
        selector.setDeviceFilterPattern(">Device>ACL...");
        addItemField(selector);

        SectionTabs tabs = new SectionTabs();
        tabs.addGuide(listPage = new AclListPage(this, null, super.context));
        tabs.addGuide(attachPage = new AclAttachPage(this, super.context));
        addVisitor(tabs);
    }

    /**
     * A new device reloads both tabs.
     */
    public void onSectionChanged(Action source) {
        // Only a change of device reloads the tabs. Any other source is ignored.
        if (source == selector) {
            listPage.onSectionChanged(source);
            attachPage.refresh();
        }
    }
}
