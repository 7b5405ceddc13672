package unnamed;

/**
 * Configuration task for creating a cluster for a switch
 */
public final class CreateClusterTask extends WizardPanel {
    // 
	// Variables
	//
    protected Cluster cluster;
    protected Device commandSwitch;

	//
	// Constructor
	//
	
	public CreateClusterTask(CmsApplet context) {
     	// Unlike the other tasks, this one passes a second argument, 2, to the superclass.
     	super(context, 2);

        // Initialize the cluster data
     	try {
            this.cluster = (Cluster) context.getHelper().getData("clusterdata");
     	} catch (ConfigException e) {
            	
     	}
	}
	
    protected StringField clusterNameField;

    protected LongSpinner switchNumberField;

	
	//
	// Methods
	//
	public void buildContent() {
		setTitle("Create Cluster");
	    setDescription("clstcre");
        setProgress(10);
        
        // Get the switch
        commandSwitch = (Device) cluster.getSwitches().get(0);
        
        // Let the user know we need a cluster command switch.
        Action tf = new MessageField("New Cluster Command Switch:",commandSwitch.getName());
        addVisitor(tf);
        
        // Switch numbers run from 0 to 15, two digits wide, starting at 0.
        switchNumberField = new LongSpinner("Command Switch Number:",2,0,15);
        switchNumberField.setValue(0);
        switchNumberField.addListener((Visitor) this);
        addVisitor(switchNumberField);
                        		
		// Get cluster name
		clusterNameField = new StringField("New Cluster Name:", 16);
	    clusterNameField.addListener((Acceptor) this);
	    clusterNameField.addListener((Visitor) this);
		addVisitor(clusterNameField);
	}
	
	public boolean matches(Action evt) throws ApplyException {
	    // If it's the cluster name field
        if (evt == clusterNameField) {
			String err = "";

			// Create the cluster
			err = commandSwitch.getConnection().createCluster(commandSwitch.getSwitchId(),clusterNameField.getText(),switchNumberField.getValue());
	
	        if (!err.equals("")) {
	            showError(err);
	            return false;
	        }
	        
	        // Now remove the cluster data so the next load gets new data.
            super.context.getHelper().remove("clusterdata");
            
            // And remove the LED images so that they get refreshed.
            if (super.context.getHandler().isItemEnabled(">View>Front Panel...")) {
                super.context.getHelper().remove("clusterLED");
            }
		}
    	return true;
	}

    public void accept(Action evt) {
        if (evt == clusterNameField) {
            String tempValue = clusterNameField.getText();

            // Make sure it's not blank
            if (tempValue.trim().equals("")) {
                clusterNameField.setError(true, "A cluster name must be specified.");
                return;
            }

            // Make sure it's a valid name - AZ,az,09,-,_
            for (int i = 0; i < tempValue.length(); i++) {
                char character = tempValue.charAt(i);

                // Character.isLetterOrDigit also accepts non-ASCII letters and digits, so the
                // check is wider than the message states; the loop does not stop at the first bad
                // character.
                if (!Character.isLetterOrDigit(character)
                        && !(character == '-')
                        && !(character == '_')) {
                    clusterNameField.setError(true, "Only A-Z, a-z, 0-9, - and _ allowed.");
                }
            }
        }
    }
    
}
