package unnamed;

/**
 * Represents a Gigabit Ethernet port on a switch.
 */
public class GbicGigabitEthernetPort extends SwitchPort {
    // GBIC inserted into the port.
    protected Transceiver gbic = null;

	/**
     * Creates a new GbicGigabitEthernetPort object with
     * the specified parent and numbers.
     * 
     * @param device Parent device.
     * @param bankNumber Bank number of the port.
     * @param portNumber Number of the port in the bank.
	 */
    public GbicGigabitEthernetPort(Device device, int bankNumber, int portNumber) {
        // The superclass sets up the port first; the name assigned next replaces whatever it set.
        super(device,bankNumber, portNumber);
    	// The name takes the form "GigabitEthernet<bank>/<port>", for example GigabitEthernet0/2.
    	super.name = "GigabitEthernet" + bankNumber + "/" + portNumber;
    }
    
    // 
    // Accessor Methods
    //
    
	/**
     * Retrieves the GBIC associated with this port.
     * 
     * @return The GBIC associated with this port.
     */
    public Transceiver getGbic() {
		// Null while no GBIC is inserted.
		return gbic;
	}
	
    /**
     * Retrieves the panel representing the GBIC.
     * 
     * @return Panel representing the GBIC.
     */
    public BasePortPanel getPanel() {
    	
        // An inserted GBIC supplies its own view; otherwise an empty-slot panel is built once and
        // reused.
        if (gbic != null) {
            // The GBIC's view replaces the cached empty-slot panel for as long as the GBIC is
            // present.
            return gbic.createView();
        } else {
            if (panel == null) {
                // Create Gigabit Ethernet port panel.
            	panel = new EmptyGbicPort(this);
	        }
            return panel;
        }
    }
	
	/**
     * Sets the GBIC associated with this port.
     * 
     * @param gbic GBIC associated with this port.
     */
    public void setGbic(Transceiver gbic) {
		// Passing null marks the port empty again; getPanel then returns the cached empty-slot
		// panel, which is kept while a GBIC is present.
		this.gbic = gbic;
	}
	
	/**
     * Retrieves the string representation of this gigabit
     * ethernet port.
     * 
     * @return The string representation of this gigabit 
     * ethernet port.
     */
    public String toString() {
        StringBuffer str = new StringBuffer();
        // The port's own text comes first, followed by the GBIC or "(empty)".
        str.append(super.toString());
        if (gbic == null) {
            str.append(" (empty)");
        } else {
            // For example, "... (GBIC-T)" with a copper GBIC, or "... (empty)" when none is
            // inserted.
            str.append(" (" + gbic.toString() + ")");
        }
        return str.toString();
    }
}
