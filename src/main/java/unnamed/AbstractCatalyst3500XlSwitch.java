package unnamed;

import java.util.Iterator;

import javax.swing.ImageIcon;

/**
 * Common behaviour of clustered Catalyst switches: menu entries, CLI sessions,
 * LED status and status icons.
 */
public abstract class AbstractCatalyst3500XlSwitch extends Device {
  public AbstractCatalyst3500XlSwitch(Cluster cluster, CmsApplet context) {
    super(cluster, context);

    // The subclass constructor runs after Device's, so these entries are added to and removed from
    // whatever the base constructor has already put in the list.
    menuItems.add(">VLAN>VMPS...");
    menuItems.add(">VLAN>Management VLAN...");
    menuItems.add(">Port>EtherChannels...");
    menuItems.add(">Device>CGMP...");

    menuItems.remove(">Device>STP Backbone Fast...");

  }

  /**
   * adjusts the menu entries to the features of the switch model.
   */
  public void updateMenuItems() {
    // Called first, so the model rules below are applied to the list the base method leaves.
    super.updateMenuItems();

    // Holds getIosVersion(); every test below is a case-sensitive substring match, so "wc3" would
    // not match "WC3".
    String model = getIosVersion();
    // Model tests are substring matches on the model string, so a model containing both "SA" and
    // "EA" takes only this first branch.
    if (model.indexOf("SA")!=-1 || model.indexOf("XP")!=-1 || model.indexOf("XU")!=-1) {
      menuItems.remove("MAC_Vlan_Filtering");
    }
    else if (model.indexOf("EA")!=-1) {
      // mac address
      menuItems.remove("Secure_Mac_Address");
      menuItems.remove("MAC_Inport_Port");
      menuItems.remove("Mac_One_Time_Config");
      menuItems.remove("MAC_Clear_Non_Dynamic");
      menuItems.add("Mac_Preserve_Dynamic");
      menuItems.add("MAC_Dynamic_Aging");
    }

    // Independent of the branch above, so a WC3 model can also lose MAC entries through the "EA"
    // test.
    if (model.indexOf("WC3")!=-1) {
      menuItems.remove(">Administration>HTTP Port...");
    }

    // new items
    if (model.indexOf("SA")==-1 && model.indexOf("XP")==-1) {
      // Models containing "XU" or "EA" still get the voice entries; only "SA" and "XP" are
      // excluded.
      menuItems.add(">VLAN>Voice VLAN...");
      menuItems.add(">Device>Voice Wizard...");
      menuItems.add(">Device>AVVID Wizards>Voice...");
    }

    // remove non supported items
    if (!session.isLocal() && (model.indexOf("XP")!=-1||model.indexOf("XU")!=-1||model.indexOf("XW")!=-1||model.indexOf("WC(1)")!=-1)) {
      // device manager is not offered for non-local contexts on these models.
      menuItems.remove(">Device>Device Manager...");
    }

  }

  /**
   * @return CliSession CLI connection to a cisco switch.
   * @see CliSession
   */
  public CliDevice getCli() {
    // The session is created once and cached; later changes to host, password or model do not
    // affect an existing session.
    if (cliHandler==null) {
      // With no host, null is returned and nothing is cached, so a later call can still create the
      // session once host is set.
      if (host==null || host.equals("")) {
        return null;
      }
      // WC3 models use a different CLI class from the other models; getLedStatus depends on this
      // for its WC3 path.
      if (getIosVersion().indexOf("WC3")!=-1) {
        cliHandler = new InterfaceStatusReader(host, port, file);
      }
      else {
        cliHandler = new SwitchCommandClient(host, port, file);
      }
    }
    // isSecureModel and the WC3 LED path call methods on this result directly, so they need a host
    // to be set first.
    return cliHandler;
  }

  /**
   * return a ClusterCommands session.
   * @see ClusterCommands
   */
  public ClusterCommands getConnection() {
    // Cached separately from cliHandler; its class does not depend on the version, and it stays
    // null until a host is set.
    if (connection==null) {
      if (host==null || host.equals("")) {
        return null;
      }
      connection = new ClusterCommands(host, port, file);
    }
    return connection;
  }

  /**
   * return the panel of the device.
   * 
   * @return always null here.
   */
  public BasePortPanel getAppearance() {
    return null;
  }

  /**
   * get the <code>LedData</code> object that reads LEDs status. 
   * 
   * @return the LED data, or null when <code>context.isReady()</code>
   * is true while the data is read.
   */
  public LedData getLedStatus(CmsApplet context) {
    // Only WC3 models read LEDs here; every other model falls back to the parent implementation.
    if (this.getIosVersion().indexOf("WC3")==-1)
      return super.getLedStatus(context);

    LedData data = new LedData();
    data.ledFlag = false;
    initLedData(data);
    // A down switch returns the initialised LED data without any CLI traffic and without setting
    // ledFlag.
    if (!isUp()) {
      log.write("CommonSwitch: No LED data because switch is down");
      return data;
    }

    // A ready context means the caller has stopped waiting, so null is returned instead of partial
    // data; this check is repeated between the slow CLI steps.
    if (context.isReady()) return null;

    // get port status, GBIC, and RPS status
    String[] lines = getCli().getPortLedStatus(getSwitchId(), null, null);

    // The parsing below reads lines[1], lines[4], lines[6] and lines[7], so a non-null reply must
    // have at least eight entries.
    if (lines == null || lines[0] == null) {
      data.ledFlag = true;
      data.description = new StringBuffer("Failed to obtain LEDs ")
                  .append("for device [").append(getName()).append("] because CLI failed.").toString();
      // A CLI failure is reported through ledFlag, so on this path null only means the read was
      // abandoned.
      return data;
    }

    // read the port, duplex and speed values and set the port names.
    String status = "";
    String[] portStr, speedStr, duplexStr;
    java.util.StringTokenizer tokens;

    // Takes the text after the first ':' and splits it on whitespace, for example "Port: G G A"
    // gives {"G","G","A"}; a line without ':' is tokenised whole.
    tokens = new java.util.StringTokenizer(lines[4].substring(lines[4].indexOf(':')+1));
    portStr = new String[tokens.countTokens()];
    for (int i=0; i<portStr.length; i++) {
      portStr[i] = tokens.nextToken();
    }
    tokens = new java.util.StringTokenizer(lines[6].substring(lines[6].indexOf(':')+1));
    duplexStr = new String[tokens.countTokens()];
    for (int i=0; i<duplexStr.length; i++) {
      duplexStr[i] = tokens.nextToken();
    }
    tokens = new java.util.StringTokenizer(lines[7].substring(lines[7].indexOf(':')+1));
    speedStr = new String[tokens.countTokens()];
    for (int i=0; i<speedStr.length; i++) {
      speedStr[i] = tokens.nextToken();
    }

    // Checked again after parsing and before setPortNames changes the device's ports.
    if (context.isReady()) return null;

    // Runs before the count check, so shutdown ports are marked even when the counts then disagree
    // and flagged data is returned.
    markShutdownPorts(portStr, context);

    // Port count is compared only against the status array; the duplex and speed token arrays are
    // assumed to be at least as long as portStr.
    if (data.status.length!=portStr.length) {
      data.ledFlag = true;
      data.description = new StringBuffer("Device [").append(getName()).append("] has a ")
                   .append("port count mismatch. Network: ").append(data.status.length)
                   .append(" LED: ").append(portStr.length).append(".").toString();
      return data;
    }

    // set the status, speed, and duplex LEDs
    for (int i=0; i<portStr.length; i++) {
      data.status[i] = LedData.parseLedColor(portStr[i]);
      data.speed[i] = LedData.parseLedColor(speedStr[i]);
      data.duplex[i] = LedData.parseLedColor(duplexStr[i]);
    }

    // get GBIC states
    int slot = 0;
    int portNumber = 0;

    // One CLI call is made per module, which is why the ready check sits inside the loop.
    for (Iterator it = this.getSlot(0).getPorts().iterator(); it.hasNext();) {
      if (context.isReady()) return null;

      SwitchPort port = (SwitchPort)it.next();
      if (port instanceof GbicGigabitEthernetPort) {
        Transceiver gbic = ((GbicGigabitEthernetPort)port).getGbic();
        if (gbic!=null && gbic instanceof GbicCxModule) {
          // Only the first two entries of the GBIC reply are read.
          String[] gbicLed = getCli().getGigaStackLedColors(getSwitchId(), port.getSlot(), port.getPortNumber());
          // slot counts razor entries and grows by two per module, so razor needs two entries for
          // each module in slot 0.
          data.razor[slot++] = LedData.parseLedColor(gbicLed[0]);
          data.razor[slot++] = LedData.parseLedColor(gbicLed[1]);
        }
      }
    }

    // get the RPS LED status
    status = lines[1].substring(lines[1].indexOf(':')+1).trim();
    // Any RPS value other than the three plain colours or the two alternating forms is shown as
    // BLACK.
    if (!(status.equals("BLACK") || status.equals("GREEN") || status.equals("AMBER"))) {
      if (status.equals("ALT_GREEN_BLACK"))
        status = "BLINKGREEN";
      else if (status.equals("ALT_AMBER_BLACK"))
        status = "BLINKAMBER";
      else
        status="BLACK";
    }
    // parseLedColor only ever sees BLACK, GREEN, AMBER, BLINKGREEN or BLINKAMBER here.
    data.rps[0] = LedData.parseLedColor(status);

    // Called only on the success path; the early returns above skip the refresh.
    checkPowerStatus();
    return data;
  }

  public ImageIcon getDefaultIcon() {
    ImageIcon icon = null;

    // A command switch gets a yellow or green icon only; its up or down state is not checked.
    if (isCommandSwitch()) {
      if (isBusy()) {
        icon = (ImageIcon)session.getHook().getIcon("/images/34x22-CommandSwitchYellow.gif");
      }
      else {
        icon = (ImageIcon)session.getHook().getIcon("/images/34x22-CommandSwitchGreen.gif");
      }
    }
    else if (isStandby()) {
      if (isUp()) {
        if (isBusy()) {
          icon = (ImageIcon)session.getHook().getIcon("/images/32x32_Standby_CommandSwitch_yellow.gif");
        }
        else {
          icon = (ImageIcon)session.getHook().getIcon("/images/32x32_Standby_CommandSwitch_green.gif");
        }
      }
      else {
        // A down standby switch is red whether or not it is busy.
        icon = (ImageIcon)session.getHook().getIcon("/images/32x32_Standby_CommandSwitch_red.gif");
      }
    }
    else {
      if (isUp()) {
        if (isBusy()) {
          icon = (ImageIcon)session.getHook().getIcon("/images/34x22-WorkgroupSwitchYellow.gif");
        }
        else {
          icon = (ImageIcon)session.getHook().getIcon("/images/34x22-WorkgroupSwitchGreen.gif");
        }
      }
      else {
        // For an ordinary switch, being down likewise outranks being busy.
        icon = (ImageIcon)session.getHook().getIcon("/images/34x22-WorkgroupSwitchRed.gif");
      }
    }

    return icon;
  }

  /**
   * returns true if the software version names an XP, XU or WC image
   * and secure mode is supported.
   */
  public boolean isSecureModel() {
    // Obtains the CLI session through getCli, which creates it on first use.
    String commandResult = getCli().getSoftwareVersion(switchId);
    // "XP" and "XU" are matched case-sensitively, but "WC" is matched in any case.
    if ((commandResult.indexOf("XP")!=-1
         || commandResult.indexOf("XU")!=-1
         || commandResult.toUpperCase().indexOf("WC")!=-1)
        && trunkCapable) {
      // Needs both a version match and trunkCapable. Each call asks the switch for its software
      // version again, since nothing is cached here.
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * return true if the specified feature is supported.
   */
  public boolean hasFeature(String function) {
    // "port_uplinkfast" is matched case-insensitively against "wc" in the model name.
    if (function.equals("port_uplinkfast"))
      return getIosVersion().toLowerCase().indexOf("wc")!=-1;
    else if (function.equals("802Dot1p"))
      return isSecureModel();
    else
      return super.hasFeature(function);
  }

}
