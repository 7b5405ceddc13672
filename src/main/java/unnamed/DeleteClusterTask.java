package unnamed;

/**
 * Configuration task for deleting a cluster.
 */
public final class DeleteClusterTask extends WizardPanel {
	//
	// Immutables
	protected Device commander = null;
	protected Cluster cluster;
	
	//
	// Constructor
	//
	
	public DeleteClusterTask(CmsApplet context) {
     	super(context);

        // Initialize the cluster data
     	try {
            // If loading fails, cluster stays null and buildContent will throw a
            // NullPointerException when it reads the command switch.
            this.cluster = (Cluster) context.getHelper().getData("clusterdata");
     	} catch (ConfigException e) {
            	
     	}
	}
	
	//
	// Methods
	//
	public void buildContent() {
	    setTitle("Delete Cluster");
	    setDescription("clstdel");
        setProgress(10);
        setNextEnabled(true);
        
        // Get the owning device
        commander = this.cluster.getCommandSwitch();
                    		
		// A brief explanation of deleting a cluster
		Action msgField = new MessageField("The cluster commanded by " + commander.getName() + " will be deleted.");
		addVisitor(msgField);
			
		msgField.addListener((Visitor) this);
	}
	
	public boolean matches(Action evt) throws ApplyException {
		// The deletion only goes ahead once the user confirms.
		if (!checkValue("WARNING!\n" + "This will erase all information about the cluster that " 
		        + commander.getName() + " commands.\n" + "Are you sure you want to proceed?")) {
		    return(false);
        }
		
		String err = "";

		// Delete the cluster information
		err = commander.getConnection().deleteCluster(commander.getSwitchId(),cluster.getName());

		// An empty string from deleteCluster means success; any other text is the error to show.
		if (!err.equals("")) {
			showError(err);
			return false;
		}
		
        // Topology is closed because it cannot be shown without a cluster.
        super.context.getHandler().setItemArgument(">View>Topology...",
                "Topology is not supported in non-cluster mode\n" +
                "and hence it will be closed.");
        
        // Now remove the cluster data so the next load gets new data.
        super.context.getHelper().remove("clusterdata");
        
        // And remove the LED images so that they get refreshed.
        if (super.context.getHandler().isItemEnabled(">View>Front Panel...")) {
            super.context.getHelper().remove("clusterLED");
        }
        
		return true;
	}

}
