package unnamed;

/**
 * EIGRP page with three tabs that share one device and apply button.
 */
public class EigrpRoutingPanel extends ToggleSection {

    private final String PROTOCOL = "eigrp";
    EigrpInfo eigrpConfig;
    Device session;

    protected SectionTabs tabs;
    EigrpAggregationPanel networkPanel;
    EigrpPassiveInterfacesPanel neighborPanel;
    AutoSummaryPanel interfacePanel;

    LabeledButton applyButton;

    public EigrpRoutingPanel(CmsApplet cmsApplet, Device session, LabeledButton applyButton) {
        super(cmsApplet, applyButton);
        this.session = session;
        this.applyButton = applyButton;
    }

    public void buildContent() {
        setTitle("Advanced Routing Configuration for EIGRP");
        setDescription("unieigrp");
        setModes(new Object[]{"Expert", "Guide"});
        tabs = new SectionTabs();
        addVisitor(tabs);
        tabs.addListener((Visitor) this);
        // Each tab receives the same "eigrp" protocol keyword for its CLI commands.
        neighborPanel = new EigrpPassiveInterfacesPanel(context, session, applyButton, PROTOCOL);
        tabs.addGuide(neighborPanel);
        interfacePanel = new AutoSummaryPanel(context, session, applyButton, PROTOCOL);
        tabs.addGuide(interfacePanel);
        networkPanel = new EigrpAggregationPanel(context, session, applyButton, PROTOCOL);
        tabs.addGuide(networkPanel);
        super.buildContent();
    }

    public void refreshTable() {
        neighborPanel.refreshTable();
        interfacePanel.refreshTable();
        networkPanel.refreshTable();
    }

    protected void onBeforeShow() {
        tabs.setHelpId("ipeigrptab");
    }

    /**
     * One device query fills all three tabs. It must run after buildContent has created them.
     */
    public void loadData() throws ApplyException {
        eigrpConfig = ((VegasCliCommands) session.getCli()).getEigrpInfo(session.getSwitchId());
        neighborPanel.setRows(eigrpConfig.interfaceRows);
        interfacePanel.setRows(eigrpConfig.autoSummaryRows);
        networkPanel.setData(eigrpConfig.processList, eigrpConfig.interfacesByProcess, eigrpConfig.addressSummaryRows);
        // This is the page's whole load (the tabs are not loaded on their own), so the tabs are filled here.
        refreshTable();
    }

    public boolean commitChanges() throws ApplyException {
        // The && short-circuits: a failing tab stops the later tabs from committing, and the button
        // that opens this page shows the error, so the kept edits can be reopened.
        boolean valid = neighborPanel.commitChanges() && interfacePanel.commitChanges() && networkPanel.commitChanges();
        applyButton.finishEdit(valid, null);
        return valid;
    }
}
