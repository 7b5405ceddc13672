package unnamed;

public class CopperGbic extends Transceiver{

	/**
	 * Constructor 
	 * 
	 * @param port The port to which the GBIC is connected.
	 */
	public CopperGbic(SwitchPort port) {
		super.context = port;
	}
	
	/**
	 * Create the view to which this object corresponds
	 */
	public BasePortPanel createView() {
		// The icon is cached on the port's panel field and then reused.
		if (super.context.panel == null) {
			super.context.panel = new PortIcon(super.context);
		}
		
		return super.context.panel;
	}

	/**
	 * Get a string representation of this object
	 */
	public String toString() {
		return "GBIC-T";		
	}
}
