package unnamed;

/**
 * A Fast Ethernet interface on a switch.
 */
public class FastEthernetPort3
  extends SwitchPort
{
/**
 * Creates an interface with the given slot and number on the given device.
 * 
 * @param device  The device on which this interface resides.
 * @param slot    The slot number in which this interface resides.
 * @param number  The interface number in the slot.
 */
public FastEthernetPort3(Device device, int slot, int number){
  super(device, slot, number);

  // A number of -1 means the interface has no port number, giving a name such as "FastEthernet0"
  // instead of "FastEthernet0/5".
  if (number == -1){
    this.name = new StringBuffer().append("FastEthernet").append(slot).toString();
  }else{
    this.name = new StringBuffer().append("FastEthernet").append(slot).append("/").append(number).toString();
  }
}
/**
 * Returns a panel to be used for this interface.
 * 
 * @return A panel for this interface.
 */
public BasePortPanel getPanel(){
  // The LED panel is created on first request and reused after that.
  if(panel == null){
    panel = new LedIndicator(this);
  }
  return panel;
}
}
