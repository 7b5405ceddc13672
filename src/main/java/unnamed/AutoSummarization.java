package unnamed;

/**
 * Tab page to enable or disable automatic route summarization for a 
 * routing protocol.
 *
 */
class AutoSummarization extends ToggleSection {

    private final String enableText = "Enable";
    
    private final String disableText = "Disable";

    Device deviceSession;

	String protocol; 

	/**
	 * The VRF name stays null, so summarization is always set without a VRF.
	 */
	String vrfName = null; 

    private ComboBoxField summaryChoice;

    /**
	 * Stores the device session, the dialog button and the protocol.
	 * The super constructor (ToggleSection) receives the context and 
	 * the button.
	 *
	 */  
    public AutoSummarization(CmsApplet context, Device deviceSession, LabeledButton dialog, String protocol) 
    {
        super(context, dialog);
        this.deviceSession = deviceSession;
        this.dialog = dialog; 
		this.protocol = protocol; 
    }

    private LabeledButton dialog; 
    
    private boolean summarize; 
 
    /**
	 * Sets up the modes and the summaryChoice combo box with the 
	 * "Enable" and "Disable" options.
	 *
	 */
    public void buildContent() 
    {
        setTitle("Auto Summarization");
        setDescription("unirip");
        
        setModes(new Object[] {"Expert", "Guide"});
            
        summaryChoice = new ComboBoxField("Summarization: ", new String[] {
            enableText, disableText
        });
        addVisitor(summaryChoice);
        summaryChoice.addListener((Visitor) this);
        super.buildContent();
    }

    /**
	 * Returns whether the summaryChoice has been changed.
	 *
	 */
    public boolean hasChanges() {
		return summaryChoice.isChanged(); 
    }

    public void refreshTable() {
		// The combo box shows the value given by setSummarize, not one read from the field.
		summaryChoice.setValue(summarize ? enableText : disableText); 
    }

    /**
	 *
	 * Sets whether auto summarization is currently enabled.
	 *
	 */	
    public void setSummarize(boolean summarize) {
		this.summarize = summarize; 
	}
	
    /* 
	 * This method is overridden to provide help ids. 
     */
    protected void onBeforeShow() {
        summaryChoice.setHelpId("iprtr8");
    }

    /**
	 * Shows the current summarization setting by calling refreshTable().
	 *
	 */
    public void loadData() throws ApplyException {
		refreshTable(); 
    }
    
    /**
	 * Sends the selected summarization setting to the device if it 
	 * has been changed.
	 *
	 */
    public boolean commitChanges() throws ApplyException {
		// Unchanged settings send nothing to the device.
		if (hasChanges() == false) // ie: nothing has changed 
			return true;
		// commit changes at this point 
        VegasCliCommands cliDevice = (VegasCliCommands) deviceSession.getCli();
        String rname = deviceSession.getSwitchId(); 
		cliDevice.setAutoSummary(rname, protocol, vrfName,
									  (((String) summaryChoice.getSelectedItem()).equals(enableText)));
		// Marking the edit finished resets the changed state so the same value is not sent again.
		summaryChoice.finishEdit(true,"");
        return true; 
	}
}
