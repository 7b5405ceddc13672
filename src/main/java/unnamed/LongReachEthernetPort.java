/*
 * Names the port LongReachEthernet<slot>/<port>, so slot 0 port 3 gives LongReachEthernet0/3, and
 * builds its panel once on first use.
 */
package unnamed;

public class LongReachEthernetPort extends SwitchPort {
   	public LongReachEthernetPort(Device device, int slot, int portNumber) {
		super(device, slot, portNumber);
		name = new StringBuffer("LongReachEthernet").append(slot).append("/").append(portNumber).toString();
	}

	public BasePortPanel getPanel() {
		if (panel == null)
			panel = new LongReachPortPanel(this);
		return panel;
	}
	
}
