package unnamed;

/**
 * Command handler that tells the user that a command is only
 * available while the topology view is open.
 */
public final class TopologyOnlyCommand implements HelpHost
{
	//
	// Immutables
	//
	CmsApplet context;
  
	//
	// Attributes
	//
    boolean active;

	//
	// Constructors
	//
 
    /**
     * Creates a new TopologyOnlyCommand.
     * 
     * @param context Context in which this object will operate.
     */
	public TopologyOnlyCommand(CmsApplet context) {
	    this.context = context;
	}
 
	
	//
	// Methods
	//
	
	public void report(String type, String code) { }

	public ManagedFrame getMenuItem(String command) {
		return(null);
	}

	/**
	 * True only while execute is showing its message, so it is false whenever the message is not
	 * on screen.
	 */
	public boolean isEnabled(String command) {
		return active;
	}

	public void execute(String command) {
	    // Set around the message so isEnabled reports true only during the call.
	    active = true;
		context.getSettings().showMessage("Warning",
		        "This command is only applicable when the topology view is open.");
        active = false;
	}
}
