package unnamed;

/**
 * Defines a generic implementation for SX GBIC modules.
 */
public class GbicSxModule
  extends Transceiver
{
public GbicSxModule(SwitchPort port){
  context = port;
}
/**
 * Returns the panel of this module's port, creating it if needed.
 * 
 * @return The panel of the port holding this module.
 */
public BasePortPanel createView(){
  // The panel is stored on the port, so every view of this module shares the port's panel.
  if(context.panel == null){ context.panel = new PortLedIcon(context); }
  return context.panel;
}
public String toString(){
  return "GBIC-SX";
}
}
