package unnamed;

/**
 * This section represents the IP Routing RIP Advanced Configuration 
 * feature.<BR>
 * It contains the following sub-pages as tabs:
 * <UL>
 * 	<LI>PassiveInterfacesPanel</LI>
 * 	<LI>AutoSummarization</LI>
 *  <LI>RipVersionPage</LI>
 * </UL>
 *
 */
public class RipAdvancedConfig extends ToggleSection {
    /**
    * @label SectionTabs: Advanced Configuration Tabbed Pane
    */
    protected SectionTabs tabs;
    
    /**
    * @label TextField: fill in box
    */
    StringField filler = new StringField();
    
    /**
    * @label RipVersionPage: RIP Version
    */
    RipVersionPage distributionPanel; 
    
    private String currentKey = null;
    private final String protocolName = "rip";
    
    /**
    * @label PassiveInterfacesPanel: Network Advertisement
    */
    PassiveInterfacesPanel networksPanel;
    
    /**
    * @label AutoSummarization: Auto Summarization
    */
    AutoSummarization summaryPanel;
    RipInfo routerInfo;
    
    /**
    * The dialog button; it is handed to the sub-pages and marked 
    * after committing the changes.
    */
    private LabeledButton dialog; 
    Device deviceSession;
    
    /**
	 * Constructor for this class simply takes in a Device Session and a button instance.
	 * The super constructor receives the context and the button.
	 *
	 */
    public RipAdvancedConfig(CmsApplet context, Device deviceSession, LabeledButton button) {
        super(context, button);
        this.deviceSession = deviceSession;
        this.dialog = button; 
    }
    
    /**
     * Sets up two modes and the tabs with 3 different tab pages.
     */
    public void buildContent() {
        setTitle("Advanced Routing Configuration for RIP");
        setDescription("unirip");

        setModes(new Object[] {"Expert", "Guide"});
          
        tabs = new SectionTabs();
        addVisitor(tabs);
        tabs.addListener((Visitor) this); 
        
        networksPanel = new PassiveInterfacesPanel(context, deviceSession, dialog, protocolName);
        tabs.addGuide(networksPanel);
        
        summaryPanel = new AutoSummarization(context, deviceSession, dialog, protocolName);
        tabs.addGuide(summaryPanel);
            
        distributionPanel = new RipVersionPage(context, deviceSession, dialog);
        tabs.addGuide(distributionPanel); 
            
        // The tabs are added before the superclass builds its own content.
        super.buildContent();
    }

    public void refreshTable() {
        networksPanel.refreshTable();
        summaryPanel.refreshTable(); 
        distributionPanel.refreshTable(); 
    }
    
    /**
	 * This method assigns a help id to the tabs.
	 *
	 */
    protected void onBeforeShow() {
        tabs.setHelpId("ipriptab");
    }
    
    
    /**
	 * loadData() reads the RIP information from the device and 
	 * hands it to the PassiveInterfacesPanel, AutoSummarization 
	 * and RipVersionPage sub-pages.
	 *
	 */
    public void loadData() throws ApplyException {
         VegasCliCommands cliDevice = (VegasCliCommands) deviceSession.getCli();
         String rname = deviceSession.getSwitchId(); 

         RipInfo rnode = null; 
         // The RIP information is read once and handed to all three sub-pages.
         rnode = cliDevice.getInterfaceProtocols(rname);  
         routerInfo = rnode;
         
         networksPanel.setLists(routerInfo.networks, routerInfo.passiveInterfaces);
         summaryPanel.setSummarize(routerInfo.autoSummary);
         distributionPanel.setRows(routerInfo.interfaces); 
         // This is the page's whole load (the tabs are not loaded on their own), so the tabs are filled here.
         refreshTable();
    }
    
    /**
	 * Commits the changes of the sub-pages, stopping at the first one 
	 * that fails, and marks the dialog button with the result.
	 *
	 */
    public boolean commitChanges() throws ApplyException {
		// The && chain stops at the first failing sub-page, so later sub-pages are not committed
		// after a failure.
		boolean commitChanges = networksPanel.commitChanges() && 
								summaryPanel.commitChanges() && 
								distributionPanel.commitChanges(); 

		// The dialog button records whether every sub-page committed.
		dialog.finishEdit(commitChanges, ""); 
		return commitChanges; 	
    }
}
