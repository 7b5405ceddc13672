package unnamed;

/**
 * Preferences page for the cluster's command switch, stored in the device's property file. Polling
 * intervals are in minutes, except graph polling, which is in seconds.
 */
public class PreferencesPanel extends WizardPanel
{

	private LongSpinner 		networkPollingField;
	private LongSpinner 		ledPollingField;
	private LongSpinner			graphPollingField;
	private CheckBoxCellEditor	frontPanelCheck;
	private CheckBoxCellEditor	topologyCheck;
	private CheckBoxCellEditor	shutdownPortsCheck;
	private Device				device;
	private ClusterProperties		prefStore;


	public PreferencesPanel(CmsApplet app)
	{
	    super(app);
		// If the cluster lookup fails, device and prefStore stay null and later use throws.
		try
		{
			device = ((Cluster)app.getHelper().getData("clusterdata")).getCommandSwitch();
			prefStore = new ClusterProperties(device.getName(), device, "configfile");
		}
		catch (ConfigException eu)
		{
		}
	}

	public void buildContent()
    {
	    setTitle("Preferences");
	    setDescription("userpref");

	    networkPollingField   = new LongSpinner("Network Polling Interval (3 to 60 min) : ",2,3L,60L);
	    ledPollingField       = new LongSpinner("LED Polling Interval (3 to 60 min) : ",2,3L,60L);
	    graphPollingField     = new LongSpinner("Graph Polling Interval (5 to 200 sec) : ",3,5L, 200L);
	    FormSection sec = new FormSection(2);
		sec.addVisitor(networkPollingField);
		sec.addVisitor(ledPollingField);
		sec.addVisitor(graphPollingField);
		addVisitor(sec);
		frontPanelCheck   	  = new CheckBoxCellEditor("Show Front Panel View at Startup");
		addVisitor(frontPanelCheck);
		topologyCheck 	  	  = new CheckBoxCellEditor("Show Topology View at Startup");
		if (device.hasFeature(">View>Topology..."))
			addVisitor(topologyCheck);
		shutdownPortsCheck 	  = new CheckBoxCellEditor("Show Administratively Shut Down Ports in Brown");
		addVisitor(shutdownPortsCheck);
	    networkPollingField.addListener((Visitor)this);
    }

/**
 * Reads Graph Polling Interval from Preference File, sets at 20 seconds if not set, and returns it as long
 * NOTE:All time intervals are read in minutes except Graph polling which is read in seconds.
 */
    private long readGraphPollingInterval()
    {
	// getOrSetProperty writes the default back when the key is absent, so reading a preference can
	// also create it.
	String interval = prefStore.getOrSetProperty("GraphPollingInterval","20");
	return Long.parseLong(interval);
    }

/**
 * Reads LED Polling Interval from Preference File, sets at 5 minutes if not set, and returns it as long
 * NOTE:All time intervals are read in minutes except Graph polling which is read in seconds.
 */
    private long readLedPollingInterval()
    {
		String interval = prefStore.getOrSetProperty("leddatapolling","5");
		return Long.parseLong(interval);
    }

/**
 * Reads Network Polling Interval from Preference File, sets at 5 minutes if not set, and returns it as long
 * NOTE:All time intervals are read in minutes except Graph polling which is read in seconds.
 */
    private long readNetworkPollingInterval()
    {
		String interval = prefStore.getOrSetProperty("clusterdatapolling","5");
		return Long.parseLong(interval);
    }
/**
 * Reads AdminShutdownPorts indicating whether or not to display admin-shutdown ports
 * as another color. Stored in Preference File, returns false if not set.
 */
    private boolean readShutdownPorts()
    {
		String startup = prefStore.getOrSetProperty("AdminShutdownPorts","false");
		return Boolean.valueOf(startup).booleanValue();
    }

/**
 * Reads whether to show the Front Panel View at startup.
 * Stored in Preference File, returns true if not set.
 */
    private boolean readFrontPanelStartup()
    {
			String startup = prefStore.getOrSetProperty("StartupFP","true");
			return Boolean.valueOf(startup).booleanValue();
    }

    private boolean readTopologyStartup()
    {
			String startup = prefStore.getOrSetProperty("StartupTopo","false");
			return Boolean.valueOf(startup).booleanValue();
    }

    private void loadPreferences()
	{
		this.networkPollingField.setValue(readNetworkPollingInterval());
		this.ledPollingField.setValue(readLedPollingInterval());
		this.graphPollingField.setValue(readGraphPollingInterval());
		this.frontPanelCheck.setChecked(readFrontPanelStartup());
		this.topologyCheck.setChecked(readTopologyStartup());
		this.shutdownPortsCheck.setChecked(readShutdownPorts());
	}
/**
 * Saves the Graph Polling Interval in the PreferenceModel
 * Unlike the other intervals, it is not passed to the helper.
 */
    private boolean chooseDefaultMode()
    {
                // Unchanged fields are not written; this saves the graph interval, and its name
                // does not reflect that.
                if(!this.graphPollingField.isChanged())
                    {
			            return true;
                    }
                long interval =  this.graphPollingField.getValue();
		        boolean ok = prefStore.saveProperty("GraphPollingInterval",Long.toString(interval));
		        this.graphPollingField.finishEdit(ok, "undetermined cause of error");

                return ok;
    }

/**
 * Sets the LED Data poll rate in  the PreferenceModel , and also sets the LEDPollRate in the dataModel
 */
    private boolean saveLedPollingInterval()
    {
            	if(!this.ledPollingField.isChanged())
            	    {
		        	return true;
            	    }
				long interval =  this.ledPollingField.getValue();
				try
				{
					// The helper gets the interval in seconds, for example 5 minutes becomes 300.
					// A failure here is ignored and the preference is still saved.
					this.context.getHelper().setHistoryLimit("clusterLED", (int)(interval*60L));
				}
				catch (ConfigException ce)
				{
				}
		        boolean ok = prefStore.saveProperty("leddatapolling",Long.toString(interval));
		        this.ledPollingField.finishEdit(ok, "undetermined cause of error");
                return ok;
    }
/**
 * Sets the Network Poll rate in the PreferenceModel , and also sets the NetworkPollRate in the dataModel
 */
    private boolean saveNetworkPollingInterval()
    {
		    if(!this.networkPollingField.isChanged())
		        {
		        return true;
		        }
			long interval =  this.networkPollingField.getValue();
			try
			{
				this.context.getHelper().setHistoryLimit("clusterdata", (int)(interval*60L));
			}
			catch (ConfigException ce)
			{
			}
		    boolean ok= prefStore.saveProperty("clusterdatapolling",Long.toString(interval));
		    this.networkPollingField.finishEdit(ok, "undetermined cause of error");
		    return ok;
    }
/**
 * Sets AdminShutdownPorts in the PreferenceModel
 */
    private boolean saveShutdownPorts()
    {
		 	// The value is read before the isChanged check, but it is used only when the box
		 	// changed.
		 	Boolean value = new Boolean(this.shutdownPortsCheck.isCommittedChecked());
       		if(!this.shutdownPortsCheck.isChanged()) return true;
		    boolean ok = prefStore.saveProperty("AdminShutdownPorts",value.toString());
		    this.shutdownPortsCheck.finishEdit(ok, "undetermined cause of error");
		    return ok;
    }

/**
 * Sets  StartupFP in the PreferenceModel
 */
    private boolean resetModes()
	{
	   	Boolean shouldShowFrontPanel = new Boolean(this.frontPanelCheck.isCommittedChecked());
                if(!this.frontPanelCheck.isChanged())
                    {
                        return true;
                    }
                boolean ok = prefStore.saveProperty("StartupFP",shouldShowFrontPanel.toString());
                this.frontPanelCheck.finishEdit(ok, "undetermined cause of error");
                return ok;
	}

    private boolean saveTopologyStartup()
    {
        	Boolean showTopology = new Boolean(this.topologyCheck.isCommittedChecked());
            if (!topologyCheck.isChanged())
                return true;
            boolean ok = prefStore.saveProperty("StartupTopo", showTopology.toString());
            topologyCheck.finishEdit(ok, "undetermined cause of error");
            return ok;
    }

/**
 * Saves all preferences; every save runs even if an earlier one fails
 */
    private boolean resetConstraints()
	{
	    // Non-short-circuit & makes every save run even after one fails; the result is true only
	    // if all succeed.
	    return (true & saveNetworkPollingInterval()  & saveLedPollingInterval() & chooseDefaultMode()
	    			& resetModes() & saveTopologyStartup() & saveShutdownPorts());
	}

    public boolean matches(Action action)
    throws ApplyException
	{
		boolean matches = true;
		
		// Saving and loading happen only when the action comes from the network polling field, the
		// listener registered in buildContent.
		if(action == this.networkPollingField)
	        matches &= resetConstraints();
		
		return matches;
	}
	
	public void apply(Action action)
	throws ApplyException 
	{
 		if(action == this.networkPollingField) 
 			loadPreferences();
	}
}
