package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Configuration task for adding a candidate device to a cluster.
 */
public class AddToClusterTask extends WizardPanel implements Acceptor {
	//
	// Immutables
	//
	protected DualListPanel candidateList;
	/**
	 * Password sent with every addMember call in matches; the field holds up to 32 characters.
	 */
	protected PasswordField passwordField;
    
	// 
	// Variables
	//

    /**
     * Devices from the first page that are preselected as targets
     * in the candidate list.
     */
	protected List candidates = null;
	protected boolean refreshed = false;


    // Logger
    private static Logger log = Logger.forLevel(1);

	//
	// Constructor
	//
	
	/**
     * Creates a new AddToClusterTask to add a member to the 
     * cluster of the corresponding command switch.
     * 
	 * @param context The application context in which this task will operate
	 */
	public AddToClusterTask(CmsApplet context) {
		super(context);
		
		// Initialize the candidates list
		NodeCollection gen = new NodeCollection(context.getFirstPageItems());
		// The first-page items that match become preselected targets in apply; with no match,
		// candidates stays null and Next is never enabled here.
		List found = gen.getMatchingNodes(null);
		
		// At least one device should match
		if (found.size() > 0) {
			candidates = found;
			setNextEnabled(true);
		}
	}
	
	//
	// Methods
	//
	public void buildContent() {
		setTitle("Add To Cluster");
	    setDescription("adddev");
	            
		// Section for current list of candidates
		candidateList = 
			new DualListPanel(
				"Current Candidates", 
				"Add To Cluster", 
				null, 
			    null);
		candidateList.setAllEnabled(true);
		
		addVisitor(candidateList);
		
		// Section for prompting for password used for the 
		// added cluster candidate
		passwordField = 
			new PasswordField("Password", 
			        32, "");
		addVisitor(passwordField);
		
		// Get notified of changes in the list of candidate devices
        candidateList.addListener((Visitor) this);
        candidateList.addListener((SectionListener) this);
		
		// Validate the selection against the cluster size limit
		candidateList.addListener((Acceptor) this);
	}
	
	/**
     * Adds the selected devices to the cluster.
     * 
     * @param evt The field or section that generated the field transition event
     * 
     * @return True if the change to the target values should be accepted, false 
     * otherwise.
	 */
    public boolean matches(Action evt) throws ApplyException {
    	
        // If it's the candidate list
        if (evt == candidateList) {
        	
        	// The source side holds the devices the user moved over to be added.
        	List list = candidateList.getSourceValues();

        	List errors = new ArrayList();
        	Iterator iterator = list.iterator();

        	// Make the changes on the Device
        	Cluster clusterData = null;
        	// A failure to read the cluster data rejects the change before any device is touched.
        	try {
        		// The data should be current from the check in the screen
        		clusterData = (Cluster) super.context.getHelper().getData("clusterdata");
        	} catch (Exception e) {
        		log.error("AddToClusterTask: updateDeviceFromMirror failed - " + e.getMessage());
                return false;
        	}

        	// Each device is added on its own, so one failure does not stop the rest; a success is
        	// moved over with setTargetItemState.
        	while (iterator.hasNext()) {
        		ClusterCandidate cd = (ClusterCandidate) iterator.next();

        		try {
        			clusterData.getCommandSwitch().getConnection().addMember(cd.getDevice().getHostname(), 
        					passwordField.getOriginalValue());
        			candidateList.setTargetItemState(cd, true, "");
        		} catch (DeviceException e) {
        			errors.add(cd.getDevice().getName() + ": " + e.getMessage());
        		}
        	}

        	// If there were errors, show them, and don't update the values of the
        	// other list
        	if (errors.size() > 0) {
        		String errorMessage = "";
        		Iterator i = errors.iterator();

        		log.write("AddToClusterTask: updateDeviceFromMirror failed.");
        		while (i.hasNext()) {
        			// The whole message so far is logged on each pass, so earlier errors repeat in
        			// the log.
        			errorMessage = errorMessage + (String)i.next() + "<P>";
        			log.write(errorMessage);
        		}
        		showError(errorMessage);
        	}
        	
			// Now remove the cluster data so the next load gets new data.
        	super.context.getHelper().remove("clusterdata");
        	
			// And remove the LED images so that they get refreshed.
            if (super.context.getHandler().isItemEnabled(">View>Front Panel...")) {
                super.context.getHelper().remove("clusterLED");
            }

        	// Returning false keeps the target values unchanged while any add failed.
        	if (errors.size() > 0) {
				return false;
			} 
        }
        
    	return true;
    }

    /**
     * Loads the non-members of the cluster into the candidates list.
     * 
     * @param evt The field or section that generated the field transition event
	 */
    public void apply(Action evt) throws ApplyException {
    	 // If it's the candidate list
        if (evt == candidateList) {
        	List items = new ArrayList();
        	Iterator members = null;

			try {
			    // The first load uses the cached cluster data; every later load reloads it first
			    // so it reflects earlier adds.
			    if (refreshed) {
		            super.context.getHelper().remove("clusterdata");
			    } else {
			        refreshed = true;
			    }
				Cluster clusterData = (Cluster) super.context.getHelper().getData("clusterdata");

				members = clusterData.getCandidates().iterator();
			} catch (Exception e) {
				log.error("AddToClusterTask: updateMirrorFromDevice failed - " + e.getMessage());
				return;
			}
			
			Device device;
			ClusterCandidate candidate = null;
			List targets = new ArrayList();
			
			while (members.hasNext()) {
				device = (Device) members.next();
				candidate = new ClusterCandidate(device);
				
				items.add(candidate);
				
				// Set target values to the current non-members
				if (candidates != null && candidates.contains(device)) {
					targets.add(candidate);
				}
			}
			
			candidateList.setItems(items);
			candidateList.setTargetValues(targets);
        }
    }

    public void accept(Action evt) {
    	 // If it's the candidate list
        if (evt == candidateList) {
        	ClusterCandidate candidate = null;
        	Cluster clusterData = null;

			try {
				clusterData = (Cluster) super.context.getHelper().getData("clusterdata");
			} catch (Exception e) {
				log.error("AddToClusterTask: updateMirrorFromDevice failed - " + e.getMessage());
				return;
			}
			
			// Selected devices plus current members may not go over 16; for example 3 selected and
			// 14 members gives 17, which is flagged as an error.
			if (candidateList.getSourceValues().size() + clusterData.getMembers().size() > 16) {
				candidateList.setError(true, "Cluster size is limited to 16 devices");
			} else {
				candidateList.setError(false, null);
			}
        }
    }
}
