package unnamed;

import java.awt.Image;

/**
 * Catalyst 3548-XL switch with 48 Fast Ethernet ports and two GBIC ports.
 */
public final class Catalyst3548XlSwitch extends AbstractCatalyst3500XlSwitch {
public Catalyst3548XlSwitch(Cluster cluster, CmsApplet applet){
  super(cluster, applet);

  //** Initialize the model and display names
  modelName = "WS3548-XL";
  label = "Catalyst 3548-XL";

  //** Identify this as a 3548 switch
  memorySize = 8;

  //** Create the module and add ports to it
  Slot module = Slot.create("Fixed",0,this);
  // Ports are added in pairs, so the 48 Fast Ethernet ports take list positions 0 to 47 and port
  // numbers 1 to 48; odd-numbered ports get state 0 and even-numbered ports get state 1.
  for(int i = 0; i < 48; i += 2){
    module.addPort(new TypedFastEthernetPort(this,0,i + 1));
    module.getPort(i).setState(0);
    module.addPort(new TypedFastEthernetPort(this,0,i + 2));
    module.getPort(i + 1).setState(1);
  }

  //** Now add the GBIC ports
  for(int i = 0; i < 2; i++){
    SwitchPort p = new GbicGigabitEthernetPort(this,0,i + 1);
    // Each GBIC port is numbered 1 or 2 within the slot, so its index is set to 48 or 49
    // explicitly so it follows the 48 Fast Ethernet ports instead of repeating indices 0 and 1.
    p.setIndex(48 + i);
    module.addPort(p);
  }

  // The fixed module must be at position 0, because loadPortTypes and the LED code look up slot 0.
  slots.add(0,module);
}
public void updateMenuItems(){
  super.updateMenuItems();

  // Port types are only reloaded for a device that is up and either a stack member or currently
  // reporting type code 8.
  if(isUp() && (isSupportedType() || switchType == 8)){
    this.loadPortTypes();
    this.checkPowerStatus();
  }
}
public void loadPortTypes(){
  String[] out = this.getCli().getSlotConnectorTypes(this.switchId, 0);
  // The reply needs at least 51 entries, because the two GBIC ports at indices 48 and 49 read
  // entries 49 and 50.
  if (out.length < 51) {
    log.error(new StringBuffer("WSC3548XL_Switch: expected 50 port types, received ").append(out.length).append(" types.").toString());
    return;
  }

  // GBIC and port controls for GBIC ports.
  Slot slot = (Slot)slots.get(0);
  for (int i = 48; i < 50; i++) {
    GbicGigabitEthernetPort s = (GbicGigabitEthernetPort)slot.getPort(i);
    // Entries are offset by one from port indices, so port index 48 uses out[49].
    Transceiver gbic = Transceiver.create(out[i+1], s);
    s.setGbic(gbic);
  }
}
public Image getImage(){
  return session.getHook().getImage("c3500.gif");
}
public BasePortPanel getAppearance(){
  if(appearance == null){ appearance = new Switch50Panel(this); }
  return appearance;
}
}
