package unnamed;

import java.util.ArrayList;

/**
 * Adds a new aggregate network to the aggregate table of its owner.
 *
 */
class NewAggregateNetwork extends WizardPanel {
    private final EigrpAggregationPanel owner;
    
    /**
    * @label ComboBoxField: Process ID
    */
    ComboBoxField processIdChoice;
    
    /**
    * @label ComboBoxField: Interface
    */
    ComboBoxField interfaceChoice;
    
    /**
    * @label IpAddressField: IP Address
    */
    IpAddressField ipAddressField;
    
    /**
    * @label IpAddressField: Mask
    */
    IpAddressField maskField;
    
    /**
    * @label FormSection: NewAggregateNetwork
    */
    FormSection networkPanel;

    /**
     * This panel takes provided data and returns it to the parent table 
     * 
     */
    public NewAggregateNetwork(EigrpAggregationPanel owner, CmsApplet context)
    {
        super(context, 2);
        this.owner = owner;
    }
    /**
     * Sets up the content for this page
     *
     */
    public void buildContent() {
        setTitle("New Aggregate Network");
        setDescription("uninewag");

        processIdChoice = new ComboBoxField("Process ID");
        addVisitor(processIdChoice);

        interfaceChoice = new ComboBoxField("Interface");
        addVisitor(interfaceChoice);

        networkPanel = new FormSection(2);
        networkPanel.setTitled(true);
        networkPanel.setTitled(true);
        addVisitor(networkPanel);

        ipAddressField = new IpAddressField("IP Address");
        networkPanel.addVisitor(ipAddressField);

        maskField = new IpAddressField("Mask");
        networkPanel.addVisitor(maskField);

        processIdChoice.addListener((SectionListener) this);
        // apply() sets the process IDs each time the page is shown; they cannot be typed in.
        processIdChoice.setEditable(false);

        ipAddressField.addListener((Visitor) this);
        setNextEnabled(true);
    }

    public boolean isValid() {
        return true;
    }

    public void onSectionDeactivated(Action src) {

    }

    /**
     * This method assigns the help ids of this page.
     *
     */
    protected void onBeforeShow() {
        processIdChoice.setHelpId("iprte14_new");
        interfaceChoice.setHelpId("iprte15_new");
        networkPanel.setHelpId("iprte16_new");
    }

    /**
     *
     * Adds the entered values as a new row to the aggregate table.
     */
    public boolean matches(Action action) throws ApplyException {

       	String proc = (String) processIdChoice.getSelectedItem();
 	   	String intf = (String)interfaceChoice.getSelectedItem();
        ValueArray row = 
			new ValueArray(new String[] {proc,intf,ipAddressField.getValue(), maskField.getValue()});
		// The row is appended without a duplicate check.
		EigrpAggregationPanel.getAggregateTable(owner).addToItems(row);
        return true;
    }

    /**
     * Every time this page is shown, the dropdown box processIdChoice is set 
     * with the process IDs of the owner.
     *
     */
    public void apply(Action action) throws ApplyException {
        ArrayList processList = EigrpAggregationPanel.getAggregateList(owner);
        processIdChoice.setItems(processList);
        processIdChoice.setValue(null); // no preselected entry
    }

    public void onSectionChanged(Action action) {
       	if (action == processIdChoice) {
			String selpid = (String) processIdChoice.getSelectedItem(); 			
       	 	if (selpid!=null) {
            	// The interface choices depend on the selected process ID and are looked up in the
            	// owner's options table by that ID.
            	interfaceChoice.setItems((ArrayList) EigrpAggregationPanel.getOptionsTable(owner).get(selpid));
            	interfaceChoice.setValue(null); // no preselected entry
        	}
		}
    }      
}
