package unnamed;

/**
 * A port module holding a single Gigabit Ethernet port.
 */
public class X2932XlModule
  extends Slot
{
/**
 * Creates a WS-X2932-XL module of the given type at the given slot with ports
 * treated as belong to the given device.
 * 
 * @param type    The type of this module.
 * @param slot    The slot in which this module belongs.
 * @param device  The device which this module's ports belong to.
 */
public X2932XlModule(String type, int slot, Device device){
  super(type, slot, device);

  //** Create the module and add ports to it
  for(int i = 1; i < 2; i++){
    // The loop runs once, so the module holds only port 1; slot 2, for example, gives
    // "GigabitEthernet2/1".
    addPort(new X2932XlGigabitEthernetPort(device,slot,i));
  }
}
/**
 * Returns a panel representing this port module.
 * 
 * @return a panel representing this port module.
 */
public BasePortPanel getPanel(){
  // The panel is created lazily and cached.
  if(panel == null){ panel = new SlotPanel(this); }
  // The same SlotPanel is returned on every call after the first.
  return panel;
}
}
