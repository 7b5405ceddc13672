package unnamed;

/**
 * Command handler that tells the user that a command is only
 * available while the topology view is open.
 */
public final class TopologyOnlyCommand implements MenuItemHandler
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
	
	public void setArgument(String type, String code) { }

	public ManagedFrame getFrame(String command) {
		return(null);
	}

	/**
	 * True only while invoke is showing its message, so it is false whenever the message is not
	 * on screen.
	 */
	public boolean hasItem(String command) {
		return active;
	}

	public void invoke(String command) {
	    // Set around the message so hasItem reports true only during the call.
	    active = true;
		context.getSettings().showWarning("Warning",
		        "This command is only applicable when the topology view is open.");
        active = false;
	}
}
