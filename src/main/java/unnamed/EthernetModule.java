package unnamed;

/**
 * Represents an Ethernet module installed on a device.
 */
public class EthernetModule extends Slot {
	/**
	 * Constructor to create a new EthernetModule.
	 * 
	 * @param name Name of the module.
	 * @param index Index of the module in the parent device.
	 * @param device Parent device.
	 */
	public EthernetModule(String name, int index, Device device) {
		super(name, index, device);
		
		// Assume 4 ports for an Ethernet module
		for (int i=0;i<4;i++) {
		    addPort(new FastEthernetPort2(device, index, i+1));
		}
	}
	
	//
    // Accessor Methods
    //
	/**
     * Retrieves the panel representing the EthernetModule.
     * 
     * @return Panel representing the EthernetModule.
     */
    public BasePortPanel getPanel() {
        // The panel is created on first use and then reused.
        if (panel == null) {
            // Create row of ports.
        	panel = new ButtonRow(this);
        }
        return panel;
    }
}
