package unnamed;

/**
 * This object represents a cluster candidate when using the
 * add/remove cluster config tasks.
 */
public class ClusterCandidate {
	
	//
	// Attributes
	//
	Device device;

	//
	// Constructors
	//
	
	/**
	 * Constructor
	 * 
	 * @param device The device for this candidate
	 */
	public ClusterCandidate(Device device) {
		this.device = device;
	}
	
	/**
	 * Two candidates are equal when both the device id and the display name match; the argument is
	 * cast without a type check, and no matching hashCode is defined.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		
		if (!this.device.getHostname().equals(((ClusterCandidate)o).getDevice().getHostname())) {
			return false;
		}
		
		if (!this.device.getName().equals(((ClusterCandidate)o).getDevice().getName())) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Retrieves the device from this candidate object.
	 * 
	 * @return The device corresponding to this candidate
	 */
	public Device getDevice() {
		return device;
	}

	/**
	 * The list panel shows this text, so it must stay the device's display name.
	 */
	public String toString() {
		return this.device.getName();
	}
}
