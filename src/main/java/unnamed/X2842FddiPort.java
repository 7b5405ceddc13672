/*
 * Names the port FDDI plus slot only, so slot 2 gives FDDI2, and builds an FddLed panel once.
 */
package unnamed;

public class X2842FddiPort extends SwitchPort {
   	public X2842FddiPort(Device device, int slot, int portNumber) {
		super(device, slot, portNumber);
		name = new StringBuffer("FDDI").append(slot).toString();
	}

	public BasePortPanel getPanel() {
		if (panel == null)
			panel = new FddLed(this);
		return panel;
	}
	
}
