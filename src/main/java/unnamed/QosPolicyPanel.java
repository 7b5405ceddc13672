/*
 * Shows a device selector above two tabs, a policy list and a policy attachment table, both bound
 * to that selector. Selecting another device refreshes both tabs so they show that device's data.
 */
package unnamed;

public class QosPolicyPanel extends WizardPanel {

    private DeviceSelectorPanel policyTabs;
    private QosPolicyListPanel policyTable;
    private PolicyAttachPanel policyMapTable;
    private SectionTabs tabContainer;

    public QosPolicyPanel(CmsApplet context) {
        super(context);
    }

    public void buildContent() {
        setTitle("QoS Policies");
        setDescription("qosplicy");
        // Offers two modes, "Expert" and "Guide".
        setModes(new Object[]{
            "Expert", "Guide"
        });
        policyTabs = new DeviceSelectorPanel(context, null, this);
        policyTabs.setDeviceFilterPattern(">Device>QoS>Policies...");
        addItemField(policyTabs);
        tabContainer = new SectionTabs();
        policyTable = new QosPolicyListPanel(context, policyTabs);
        tabContainer.addGuide(policyTable);
        policyMapTable = new PolicyAttachPanel(context, policyTabs);
        tabContainer.addGuide(policyMapTable);
        addVisitor(tabContainer);
        policyTabs.addListener((SectionListener) this);
    }

    @Override
    protected void onBeforeShow() {
        tabContainer.setHelpId("qplcy0");
        policyTabs.setHostName("qplcy1");
        policyTable.tabPanel.setHelpId("qplcy2");
        policyMapTable.panel6.setHelpId("qplcy30");
    }

    @Override
    public void onSectionChanged(Action action) {
        // Only device selector events cause a refresh; events from other sources are ignored.
        if (action == policyTabs) {
            policyTable.refresh();
            policyMapTable.refresh();
        }
    }
}
