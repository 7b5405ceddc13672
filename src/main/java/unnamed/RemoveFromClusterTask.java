package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Configuration task for removing member devices from a cluster.
 */
public class RemoveFromClusterTask extends WizardPanel {
	//
	// Immutables
	//
	protected DualListPanel membersList;
    
	// 
	// Variables
	//

    /**
     * Devices from the first page that are preselected as targets
     * in the members list.
     */
    protected List members = null;
    
    // Logger
    private static Logger log = Logger.forLevel(2);

    /**
     * Keeps track of whether the data has been loaded once. The first
     * load uses the current data; later loads reload it first.
     */
    protected boolean refreshed = false;

	//
	// Constructor
	//
	
	/**
     * Creates a new RemoveFromClusterTask object to remove a member from the
     * cluster of the corresponding command switch.
     * 
	 * @param context The application context in which this task will operate
	 */
	public RemoveFromClusterTask(CmsApplet context) {
		super(context);
		
		// Initialize the members list
		NodeCollection gen = new NodeCollection(context.getFirstPageItems());
		List found = gen.getNodes(null);
		
		// At least one device should match
		if (found.size() > 0) {
			members = found;
			
			// As long as there is a member, it can be removed
			setNextEnabled(true);
		}
	}
	
	//
	// Methods
	//
	public void buildContent() {
		setTitle("Remove From Cluster");
	    setDescription("removdev");
            		
		// Section for current list of members
		membersList = 
			new DualListPanel(
				"Current Members", 
				"Remove From Cluster", 
				null, 
			    null);
		membersList.setAllEnabled(true);
		
		addVisitor(membersList);
		
		// Get notified of changes in the list of member devices
        membersList.addListener((Visitor) this);
        membersList.addListener((SectionListener) this);

	}
	
	/**
     * Removes the selected devices from the cluster.
     * 
     * @param evt The field or section that generated the field transition event
     * 
     * @return True if the change to the target values should be accepted, false 
     * otherwise.
	 */
    public boolean matches(Action evt) throws ApplyException {
    	
        // If it's the member list
        if (evt == membersList) {
        	
        	// The source side holds the members the user chose to remove.
        	List list = membersList.getSourceValues();

        	List errors = new ArrayList();
        	Iterator iterator = list.iterator();

        	// Make the changes on the Device
        	Cluster clusterData = null;
        	try {
        		// The data should be current from the check in the screen
        		clusterData = (Cluster) super.context.getHelper().getData("clusterdata");
        	} catch (Exception e) {
        		log.error("RemoveFromClusterTask: updateDeviceFromMirror failed - " + e);
                return false;
        	}

        	while (iterator.hasNext()) {
        		ClusterCandidate cd = (ClusterCandidate) iterator.next();

        		try {
        		    // Members are removed by device number, unlike adds, which use the device id.
        		    String deviceNumberAsString = Integer.toString(cd.getDevice().getMemberCount());
        			clusterData.getCommandSwitch().getConnection().removeMember(deviceNumberAsString);
        			membersList.setTargetItemState(cd, true, "");
        		} catch (DeviceException e) {
        			errors.add(cd.getDevice().getName() + ": " + e.getMessage());
        		}
        	}

        	// If there were errors, log them, and don't update the values of the
        	// other list
        	if (errors.size() > 0) {
        		Iterator i = errors.iterator();

        		log.write("RemoveFromClusterTask: updateDeviceFromMirror failed.");
        		while (i.hasNext()) {
        			log.write((String)i.next());
        		}
        	} 
        			
			// Now remove the cluster data so the next load gets new data.
        	super.context.getHelper().remove("clusterdata");
        	
			// And remove the LED images so that they get refreshed.
            if (super.context.getHandler().isItemEnabled(">View>Front Panel...")) {
                super.context.getHelper().remove("clusterLED");
            }
        	
        	if (errors.size() > 0) {
				return false;
			} 
        }
    	return true;
    }

    /**
     * Loads the members of the cluster into the members list.
     * 
     * @param evt The field or section that generated the field transition event
	 */
    public void apply(Action evt) throws ApplyException {
    	 // If it's the member list
        if (evt == membersList) {
        	List items = new ArrayList();
        	// This local hides the field of the same name; the field is reached through
        	// this.members below.
        	Iterator members = null;

			try {
				if (refreshed) {
				    super.context.getHelper().remove("clusterdata");
				} else {
				    refreshed = true;
				}
				Cluster clusterData = (Cluster) super.context.getHelper().getData("clusterdata");

				members = clusterData.getMembers().iterator();
			} catch (Exception e) {
				log.write("RemoveFromClusterTask: updateMirrorFromDevice failed - " + e);
				return;
			}
			
			ClusterCandidate candidate = null;
			List targets = new ArrayList();
			
			while (members.hasNext()) {
				Device device = (Device) members.next();
				
				// Ignore excluded units
				//
				if (!device.isCommandSwitch()) {
					candidate = new ClusterCandidate(device);
					
					items.add(candidate);
					
					// Set target values to the preselected members
					if (this.members != null && this.members.contains(device)) {
						targets.add(candidate);
					}
				}
			}
				
			membersList.setItems(items);
			membersList.setTargetValues(targets);
        }
    }
}
