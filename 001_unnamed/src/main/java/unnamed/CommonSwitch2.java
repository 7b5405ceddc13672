package unnamed;

import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

/**
 * Base class for common switch models.
 */
public abstract class CommonSwitch2 extends Device {
public CommonSwitch2(Cluster cluster, CmsApplet applet){
  super(cluster,applet);

  //** Add supported features
  features.add("trunking");
  features.add("802Dot1p");
  features.add(">Device>IGMP Snooping...");
  features.add(">VLAN>VTP...");
  features.add(">VLAN>Management VLAN...");
  features.add(">Port>EtherChannels...");
  features.add(">Device>QoS>Queues...");
  features.add(">Device>QoS Queues...");

  //** Unsupported features
  features.remove(">Device>CGMP...");
  features.remove("unknown_macs");
}
/**
 * Updates the device's list of supported features based upon version
 */
void updateFeatures(){
  super.updateFeatures();

  String version = getVersion();

  // This block and the EA test below use the same version string; any version containing "EA" gets
  // the QoS, ACL and wizard features, and "802Dot1p" is dropped.
  if(getVersion().indexOf("EA") != -1){

    //** Add the +EA features
    features.add("is_calhounII_running");
    features.remove("802Dot1p");
    // QoS management:
    features.add(">Device>QoS>Trust Settings...");
    features.add(">Device>QoS>Maps...");
    features.add(">Device>QoS>Classes...");
    features.add(">Device>QoS>Policies...");
    features.add("Calhoun II Limited Policer Rate Range");
    features.add("Calhoun II Limited Policer Burst Range");
    // AVVID wizards:
    features.add(">Device>AVVID Wizards>Video...");
    features.add(">Device>AVVID Wizards>Data...");
    // VLAN management:
    features.add(">VLAN>VMPS...");
    // Security management:
    features.add(">Device>ACL...");
    features.add(">Device>Security Wizard...");
    // Reports:
    features.add(">Reports>Resource Monitor...");
    // Miscellaneous:
    features.add("mask_restricted_acl");
    features.add(">Device>802.1X...");
    features.add("ether_channel_status");
    features.add("ether_channel_pagp");
  }

  if(version.indexOf("EA") != -1){
    features.remove("MAC_Inport_Port");
    features.remove("Mac_One_Time_Config");
    features.remove("MAC_Clear_Non_Dynamic");

    features.add("Mac_Preserve_Dynamic");
    features.add("MAC_Dynamic_Aging");
    features.add("portsecurity_actions");
  }else if(version.indexOf("WC") != -1){
    features.add("Mac_All_Input_Port");
    features.add("Mac_Single_Outport");
    features.remove("Mac_One_Time_Config");
  }


  //** Unsupported features of WC(1.x) devices
  if(!super.context.isLocal() && version.indexOf("WC(1)") != -1){
    features.remove(">Device>Device Manager...");
  }
}
public CliDevice getCliSession(){
  // The session is created once and cached; with no host set, null is returned and nothing is
  // cached, so a later call can still create a session.
  if(cliSession == null){
    if((host == null) || host.equals("")){
      return null;
    }

    // EA versions use the QoS-capable CLI, and all other versions use the plain switch CLI.
    if(getVersion().indexOf("EA") != -1){
      cliSession = new CiscoQosCli(host,port,version);
    }else{
      cliSession = new SwitchCommandClient(host,port,version);
    }
  }

  return cliSession;
}
public ClusterCommands getSnmpSession(){
  // Created once and cached; null while no host is set.
  if(snmpSession == null){
    if((host == null) || host.equals("")){
      return null;
    }

    snmpSession = new ClusterCommands(host,port,version);
  }

  return snmpSession;
}
public BasePortPanel getPanel(){
  return null;
}
public LedData getLedStatus(CmsApplet context){
  // Devices that are not running "is_calhounII_running" fall back to the base LED implementation.
  if(!supportsFeature("is_calhounII_running")){
    return super.getLedStatus(context);
  }

  //** Create some LED Data to send back
  LedData data = new LedData();
  data.ledFlag = false;
  initLedData(data);

  //** Verify the device is UP
  if(!isUp()){
    LOG.write("CommonSwitch: No LED data because switch is down");
    return data;
  }

  // A ready context means the caller has stopped waiting, so null is returned here and at every
  // later check instead of partial data.
  if(context.isReady()){ return null; /* Quit */ }

  //** Grab the response from the device
  String[] out = getCliSession().getPortLedStatus(getDeviceId(),"all",getPassword());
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
  initLedData(ledStatus,context);

  //** Determine if the device has a port count mismatch
  if(data.status.length != ledStatus.length){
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
    if(port instanceof GigabitEthernetPort3){
      //** Check for GbicCxModule - only modules with TX/RX LEDs
      gbic = ((GigabitEthernetPort3)port).getGbic();
      if((gbic != null) && (gbic instanceof GbicCxModule)){

         //** Get the Tx/Rx LEDs for current Gbic
         ledTxRx = getCliSession().getDisabledOutput(getDeviceId(),port.getSlot(),port.getPortNumber());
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
  data.rps[0] = data.parseLedColor(rps);

  //** Refresh the device status while we're at it
  refreshStatus();

  //** Return the new LED data
  return data;
}
/**
 * Override to use one of several 'command switch' images, colored by the
 * device's state.
 * 
 * @return An Icon object representing the status
 */
public ImageIcon getStatusIcon(){
  ImageIcon icon = null;

  // A command switch is never drawn red; standby and ordinary switches turn red when down and
  // yellow when a warning is present.
  if(isCommandSwitch()){
    if(hasWarning()){
      icon = (ImageIcon)(super.context.getHook().loadIcon("/images/34x22-CommandSwitchYellow.gif"));
    }else{
      icon = (ImageIcon)(super.context.getHook().loadIcon("/images/34x22-CommandSwitchGreen.gif"));
    }
  }else if(isStandby()){
    if(isUp()){
      if(hasWarning()){
        icon = (ImageIcon)(super.context.getHook().loadIcon("/images/32x32_Standby_CommandSwitch_yellow.gif"));
      }else{
        icon = (ImageIcon)(super.context.getHook().loadIcon("/images/32x32_Standby_CommandSwitch_green.gif"));
      }
    }else{
      icon = (ImageIcon)(super.context.getHook().loadIcon("/images/32x32_Standby_CommandSwitch_red.gif"));
    }
  }else{
    if(isUp()){
      if(hasWarning()){
        icon = (ImageIcon)(super.context.getHook().loadIcon("/images/34x22-WorkgroupSwitchYellow.gif"));
      }else{
        icon = (ImageIcon)(super.context.getHook().loadIcon("/images/34x22-WorkgroupSwitchGreen.gif"));
      }
    }else{
      icon = (ImageIcon)(super.context.getHook().loadIcon("/images/34x22-WorkgroupSwitchRed.gif"));
    }
  }

  return icon;
}
}
