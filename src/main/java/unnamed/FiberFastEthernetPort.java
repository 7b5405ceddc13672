package unnamed;

/**
 * Represents 10/100 fixed ports
 */
public class FiberFastEthernetPort extends SwitchPort {

  /**
   * Constructs a port named FastEthernet slot/port.
   */
  public FiberFastEthernetPort(Device parent, int slotNumber, int portNumber) {
    // The superclass sets up the port first; the name assigned next replaces whatever it set.
    super(parent, slotNumber, portNumber);
    // For example, slot 0 and port 3 give "FastEthernet0/3".
    name = new StringBuffer("FastEthernet").append(slotNumber).append("/").append(portNumber).toString();
  }

  /**
   * returns the panel of the port, creating it on first use.
   */
  public BasePortPanel getPanel() {
    // The panel is created on first use and reused afterwards.
    if (panel==null) {
      panel = new FbrLed(this);
    }
    return panel;
  }


}
