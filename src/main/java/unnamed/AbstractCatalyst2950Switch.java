package unnamed;

import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

/**
 * Base class for common switch models.
 */
public abstract class AbstractCatalyst2950Switch extends Device {
/**
 * Runs after the Device constructor, so the adds and removes below act on the list it has already
 * built.
 */
public AbstractCatalyst2950Switch(Cluster cluster, CmsApplet applet){
  super(cluster,applet);

  //** Add supported features
  menuItems.add("trunking");
  // Offered by default; updateMenuItems removes it again for any version containing "EA".
  menuItems.add("802Dot1p");
  menuItems.add(">Device>IGMP Snooping...");
  menuItems.add(">VLAN>VTP...");
  menuItems.add(">VLAN>Management VLAN...");
  menuItems.add(">Port>EtherChannels...");
  menuItems.add(">Device>QoS>Queues...");
  menuItems.add(">Device>QoS Queues...");

  //** Unsupported features
  menuItems.remove(">Device>CGMP...");
  menuItems.remove("unknown_macs");
}
/**
 * Updates the device's list of supported features based upon version
 */
void updateMenuItems(){
  // Called first, so the version rules below are applied to the list the base method leaves.
  super.updateMenuItems();

  String version = getIosVersion();

  // This block and the EA test below use the same version string; any version containing "EA" gets
  // the QoS, ACL and wizard features, and "802Dot1p" is dropped.
  if(getIosVersion().indexOf("EA") != -1){

    //** Add the +EA features
    menuItems.add("is_calhounII_running");
    menuItems.remove("802Dot1p");
    // QoS management:
    menuItems.add(">Device>QoS>Trust Settings...");
    menuItems.add(">Device>QoS>Maps...");
    menuItems.add(">Device>QoS>Classes...");
    menuItems.add(">Device>QoS>Policies...");
    menuItems.add("Calhoun II Limited Policer Rate Range");
    menuItems.add("Calhoun II Limited Policer Burst Range");
    // AVVID wizards:
    menuItems.add(">Device>AVVID Wizards>Video...");
    menuItems.add(">Device>AVVID Wizards>Data...");
    // VLAN management:
    menuItems.add(">VLAN>VMPS...");
    // Security management:
    menuItems.add(">Device>ACL...");
    menuItems.add(">Device>Security Wizard...");
    // Reports:
    menuItems.add(">Reports>Resource Monitor...");
    // Miscellaneous:
    menuItems.add("mask_restricted_acl");
    menuItems.add(">Device>802.1X...");
    menuItems.add("ether_channel_status");
    menuItems.add("ether_channel_pagp");
  }

  // The else-if makes the two sets exclusive: a version holding both "EA" and "WC" gets only the
  // EA set.
  if(version.indexOf("EA") != -1){
    menuItems.remove("MAC_Inport_Port");
    menuItems.remove("Mac_One_Time_Config");
    menuItems.remove("MAC_Clear_Non_Dynamic");

    menuItems.add("Mac_Preserve_Dynamic");
    menuItems.add("MAC_Dynamic_Aging");
    menuItems.add("portsecurity_actions");
  }else if(version.indexOf("WC") != -1){
    menuItems.add("Mac_All_Input_Port");
    menuItems.add("Mac_Single_Outport");
    menuItems.remove("Mac_One_Time_Config");
  }


  //** Unsupported features of WC(1.x) devices
  if(!super.session.isLocal() && version.indexOf("WC(1)") != -1){
    // Only for remote sessions; a local session keeps Device Manager on WC(1) versions.
    menuItems.remove(">Device>Device Manager...");
  }
}
/**
 * Returns the CLI session, or null while no host is set. The CLI class is picked from the version
 * at first creation only, and a later version change keeps the cached session.
 */
public CliDevice getCli(){
  // The session is created once and cached; with no host set, null is returned and nothing is
  // cached, so a later call can still create a session.
  if(cliHandler == null){
    if((host == null) || host.equals("")){
      return null;
    }

    // EA versions use the QoS-capable CLI, and all other versions use the plain switch CLI.
    if(getIosVersion().indexOf("EA") != -1){
      cliHandler = new CiscoQosCli(host,port,file);
    }else{
      cliHandler = new SwitchCommandClient(host,port,file);
    }
  }

  return cliHandler;
}
public ClusterCommands getConnection(){
  // Created once and cached; null while no host is set.
  if(connection == null){
    if((host == null) || host.equals("")){
      return null;
    }

    connection = new ClusterCommands(host,port,file);
  }

  return connection;
}
/**
 * Always null here; no port panel is built by this class.
 */
public BasePortPanel getAppearance(){
  return null;
}
public LedData getLedStatus(CmsApplet context){
  // Devices that are not running "is_calhounII_running" fall back to the base LED implementation.
  if(!hasFeature("is_calhounII_running")){
    return super.getLedStatus(context);
  }

  //** Create some LED Data to send back
  LedData data = new LedData();
  data.ledFlag = false;
  initLedData(data);

  //** Verify the device is UP
  if(!isUp()){
    log.write("CommonSwitch: No LED data because switch is down");
    return data;
  }

  // A ready context means the caller has stopped waiting, so null is returned here and at every
  // later check instead of partial data.
  if(context.isReady()){ return null; /* Quit */ }

  //** Grab the response from the device
  String[] out = getCli().getPortLedStatus(getSwitchId(),"all",getModelName());
  // A failed CLI call is reported through the LED data with ledFlag set, not by returning null.
  if((out == null) || (out[0] == null)){
    data.ledFlag = true;
    data.description = new StringBuffer()
      .append("Failed to obtain LEDs for device [")
      .append(getHostname())
      .append("] because CLI failed.")
      .toString();
    return data;
  }

  //** Parse the Status LEDs
  StringTokenizer srt = new StringTokenizer(out[2].substring(out[2].indexOf(':') + 1));
  int portsDeclaredByDevice = 0;
  // One token per port; with no ':' in the line, indexOf gives -1 and the whole line is split.
  String ledStatus[] = new String[srt.countTokens()];
  for(int i = 0; i < ledStatus.length; i++){
    ledStatus[i] = srt.nextToken();
  }

  //** Parse the Duplex LEDs
  srt = new StringTokenizer(out[4].substring(out[4].indexOf(':') + 1));
  String ledDuplex[] = new String[srt.countTokens()];
  for(int i = 0; i < ledDuplex.length; i++){
    ledDuplex[i] = srt.nextToken();
  }

  //** Parse the Speed LEDs
  srt = new StringTokenizer(out[5].substring(out[5].indexOf(':') + 1));
  String ledSpeed[] = new String[srt.countTokens()];
  for(int i = 0; i < ledSpeed.length; i++){
    ledSpeed[i] = srt.nextToken();
  }


  //** Make sure we're not outta here yet
  if(context.isReady()){ return null; /* Quit */ }

  //** Initialize the LED data arrays
  markShutdownPorts(ledStatus,context);

  //** Determine if the device has a port count mismatch
  if(data.status.length != ledStatus.length){
    // Returning here keeps the loop below from indexing data.status by a token count it does not
    // match.
    data.ledFlag = true;
    data.description = new StringBuffer()
      .append("Device [")
      .append(getHostname())
      .append("] has a ")
      .append("port count mismatch. Network: ")
      .append(data.status.length).append(" LED: ")
      .append(ledStatus.length).append(".")
      .toString();
    return data;
  }

  //** Process the status, speed and duplex LEDs
  for (int i = 0; i < ledStatus.length; i++) {
    // Speed and duplex need at least as many tokens as status; only the status count was checked.
    data.status[i] = data.parseLedColor(ledStatus[i]);
    data.speed[i] = data.parseLedColor(ledSpeed[i]);
    data.duplex[i] = data.parseLedColor(ledDuplex[i]);
  }

  //** Now get TX/RX LEDS for GBIC Ports
  int c = 0;
  SwitchPort port;
  Transceiver gbic;
  String[] ledTxRx;
  //** GBIC Section TX/RX LEDs
  for(Iterator i = getSlot(0).getPorts().iterator(); i.hasNext();){
    //** Bail incase we've been told to do so
    if(context.isReady()){ return null;/*QUIT*/ }
    port = (SwitchPort)i.next();

    //** Check for GBIC ports
    if(port instanceof GbicGigabitEthernetPort){
      //** Check for GbicCxModule - only modules with TX/RX LEDs
      gbic = ((GbicGigabitEthernetPort)port).getGbic();
      if((gbic != null) && (gbic instanceof GbicCxModule)){

         //** Get the Tx/Rx LEDs for current Gbic
         ledTxRx = getCli().getGigaStackLedColors(getSwitchId(),port.getSlot(),port.getPortNumber());
         // Entries 0 and 1 of each reply fill two consecutive razor slots, so razor needs two
         // slots per module, in slot-0 port order.
         data.razor[c++] = data.parseLedColor(ledTxRx[0]);
         data.razor[c++] = data.parseLedColor(ledTxRx[1]);
      }
    }
  }

  // Line 1 holds the RPS LED; alternating colors become blink colors and any other unknown value
  // is shown as black.
  String rps = out[1].substring(out[1].indexOf(':') + 1).trim();
  if(!rps.equals("BLACK") && !rps.equals("GREEN") && !rps.equals("AMBER")){
    if(rps.equals("ALT_GREEN_BLACK")){
      rps = "BLINKGREEN";
    }else if(rps.equals("ALT_AMBER_BLACK")){
      rps = "BLINKAMBER";
    }else{
      rps = "BLACK";
    }
  }
  // parseLedColor only ever sees BLACK, GREEN, AMBER, BLINKGREEN or BLINKAMBER here.
  data.rps[0] = data.parseLedColor(rps);

  //** Refresh the device status while we're at it
  checkPowerStatus();

  //** Return the new LED data
  return data;
}
/**
 * Override to use one of several 'command switch' images, colored by the
 * device's state.
 * 
 * @return An Icon object representing the status
 */
public ImageIcon getDefaultIcon(){
  ImageIcon icon = null;

  // A command switch is never drawn red; standby and ordinary switches turn red when down and
  // yellow when a warning is present.
  if(isCommandSwitch()){
    if(isBusy()){
      icon = (ImageIcon)(super.session.getHook().getIcon("/images/34x22-CommandSwitchYellow.gif"));
    }else{
      icon = (ImageIcon)(super.session.getHook().getIcon("/images/34x22-CommandSwitchGreen.gif"));
    }
  }else if(isStandby()){
    if(isUp()){
      if(isBusy()){
        icon = (ImageIcon)(super.session.getHook().getIcon("/images/32x32_Standby_CommandSwitch_yellow.gif"));
      }else{
        icon = (ImageIcon)(super.session.getHook().getIcon("/images/32x32_Standby_CommandSwitch_green.gif"));
      }
    }else{
      icon = (ImageIcon)(super.session.getHook().getIcon("/images/32x32_Standby_CommandSwitch_red.gif"));
    }
  }else{
    if(isUp()){
      if(isBusy()){
        icon = (ImageIcon)(super.session.getHook().getIcon("/images/34x22-WorkgroupSwitchYellow.gif"));
      }else{
        icon = (ImageIcon)(super.session.getHook().getIcon("/images/34x22-WorkgroupSwitchGreen.gif"));
      }
    }else{
      icon = (ImageIcon)(super.session.getHook().getIcon("/images/34x22-WorkgroupSwitchRed.gif"));
    }
  }

  return icon;
}
}
