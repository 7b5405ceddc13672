/*
 * Models one switch or other device in a cluster view. It holds the fields filled in for that
 * device, maps short port names onto its slot and port objects, and decides which menu entries and
 * features it offers. createSwitch picks a model subclass from a model string. Once the fields are
 * set, normalize fills a missing key, adjusts the menu set and runs the power check; that check
 * sets the busy flag and status message that getStatusIcon and getStatusMessage report. LED, VLAN,
 * CPE and port queries go through the subclass's CliDevice, always passing this device's switch
 * id.
 */
package unnamed;

import java.awt.Color;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.ImageIcon;

public abstract class Device
  implements StringMatcher, ColorTarget
{
  /**
   * Indexed by the numeric disqualCode in getDisqualReason, so the order of the entries must match
   * the codes.
   */
  private String[] disqualReasons;
  /**
   * Cleared by updateMenuItems and never set back here. While false, matches rejects every menu
   * item and checkPowerStatus reports read-only mode.
   */
  private boolean writable;
  /**
   * Shared by every instance; the static block at the end of the class creates it before any
   * constructor or createSwitch can log.
   */
  protected static Logger log;
  Cluster cluster;
  protected CliDevice cliHandler;
  protected ClusterCommands connection;
  protected PlaceholderOne display;
  protected BasePortPanel appearance;
  /**
   * Numeric designation of the kind produced by translateMemberType. It starts at 10, which is
   * also that method's fallback for an unknown code.
   */
  int switchType;
  String modelName;
  String iosVersion;
  String description;
  String hostname;
  String vtpDomain;
  String status;
  boolean flagged;
  String name;
  String switchId;
  int memberCount;
  String serialNumber;
  String location;
  String powerStatus;
  String softwareVersion;
  String contactInfo;
  String key;
  String host;
  /**
   * -1 means no port, and getHostPort then yields an empty suffix.
   */
  int port;
  String file;
  String ipAddress;
  String clusterRole;
  int slotCount;
  boolean trunkCapable;
  int maxPorts;
  /**
   * Letter codes scanned by canLaunchDeviceManager; any "R", "H" or "r" rules out the device
   * manager.
   */
  String capabilityCodes;
  int moduleCount;
  String sysDescr;
  String vendor;
  String macAddress;
  String webUrl;
  String label;
  /**
   * Returned by isBusy and drives the yellow status icons; checkPowerStatus sets it.
   */
  protected boolean modified;
  protected String statusMessage;
  int changeCount;
  boolean legacyModel;
  String disqualCode;
  /**
   * Indexed directly by slot number in getSlot, so the entry at position n must be slot n.
   */
  List slots;
  /**
   * Every link added to the device, whether or not it could also be attached to a port.
   */
  protected List links;
  /**
   * Sorted and duplicate-free because it is a TreeSet of Integer.
   */
  Set slotNumbers;
  /**
   * Menu paths beginning with ">" and plain feature tags, consulted by matches and hasFeature. A
   * TreeSet, so adding an entry twice is harmless.
   */
  Set menuItems;
  CmsApplet session;
  private int portIndex;
  int hopCount;
  String memberId;
  String upstreamName;
  int hsrpPriority;
  int memorySize;
  String extraInfo;
  String pathPrefix;
  
  public Device(Cluster cluster, CmsApplet session)
  {
    // Takes host, port and file from the applet's code base. The session field is only assigned
    // after the delegated constructor returns.
    this(cluster, session.getCodeBase().getHost(), session.getCodeBase().getPort(), session.getCodeBase().getFile());
    
    this.cluster = cluster;
    this.session = session;
  }
  
  /**
   * Sets every string field to "" rather than null, so getters and the equals checks elsewhere can
   * compare without null tests.
   */
  public Device(Cluster cluster, String host, int port, String file)
  {
    disqualReasons = new String[] { "Device can be added to the cluster", "Device is not capable of clustering", "Mismatch between versions of cluster management software on this device and this cluster", "One end or the other of a link between two devices is blocked by Spanning Tree", "Device belongs to another cluster", "Unknown disqualification code", "Candidate switch in different management VLAN than the cluster" };
    
    writable = true;
    cliHandler = null;
    connection = null;
    display = null;
    appearance = null;
    switchType = 10;
    modelName = "";
    iosVersion = "";
    description = "";
    hostname = "";
    vtpDomain = "";
    status = "";
    flagged = false;
    name = "";
    switchId = "";
    serialNumber = "";
    location = "";
    powerStatus = "";
    softwareVersion = "";
    contactInfo = "";
    key = "";
    this.host = "";
    this.port = -1;
    this.file = "";
    ipAddress = "";
    clusterRole = "";
    trunkCapable = false;
    capabilityCodes = "";
    sysDescr = "";
    vendor = "";
    macAddress = "";
    webUrl = "";
    label = "";
    modified = false;
    statusMessage = null;
    legacyModel = false;
    disqualCode = "";
    memberId = "";
    upstreamName = "";
    extraInfo = "";
    pathPrefix = "";
    slots = new ArrayList(0);
    links = new ArrayList(0);
    slotNumbers = new TreeSet();
    menuItems = new TreeSet();
    
    this.cluster = cluster;
    this.host = host;
    this.port = port;
    this.file = file;
    
    // The cluster entries below are decided once, here: a device built while the cluster has no
    // fixed command switch never gets them. The same applies when cluster is null.
    menuItems.add(">Help>About...");
    if ((cluster != null) && (cluster.isCommandSwitchFixed()))
    {
      menuItems.add(">Cluster>Add To Cluster...");
      menuItems.add(">Cluster>Remove From Cluster...");
      menuItems.add(">Cluster>Standby Command Switches...");
    }
    menuItems.add(">View>Front Panel...");
    menuItems.add(">View>Refresh");
    if ((cluster != null) && (cluster.isCommandSwitchFixed()))
    {
      menuItems.add(">View>Topology...");
      menuItems.add(">View>Automatic Topology Layout");
      menuItems.add(">View>Save Topology Layout");
      menuItems.add(">View>Topology Options...");
      menuItems.add(">Reports>Link Reports...");
      menuItems.add(">View>Arrange Front Panel...");
    }
    menuItems.add(">Administration>MAC Addresses...");
    // Entries without a leading ">" are feature tags rather than menu paths; hasFeature and
    // matches treat both kinds the same way.
    menuItems.add("Static_Mac_Address");
    menuItems.add("Secure_Mac_Address");
    menuItems.add("MAC_Vlan_Filtering");
    menuItems.add("MAC_Inport_Port");
    menuItems.add("Mac_One_Time_Config");
    menuItems.add("MAC_Clear_Non_Dynamic");
    menuItems.add(">Administration>ARP...");
    
    menuItems.add(">Reports>Bandwidth Graphs...");
    
    menuItems.add(">Administration>Console Baud Rate...");
    
    menuItems.add(">Help>Contents...");
    menuItems.add(">Debug>Debug Output...");
    menuItems.add(">Device>Properties...");
    
    menuItems.add(">Port>Flooding Control..."    );
    menuItems.add("unknown_macs");
    
    menuItems.add(">Help>Overview...");
    
    menuItems.add(">Help>What's New?...");
    
    menuItems.add(">Reports>Inventory...");
    menuItems.add(">Debug>IP Config (Old Version)...");
    menuItems.add(">Administration>IP Addresses...");
    
    menuItems.add(">Help>Legend...");
    menuItems.add(">Reports>Link Graphs...");
    menuItems.add(">CMS>Page Setup...");
    
    menuItems.add(">Port>Port Settings...");
    menuItems.add(">Popup>Port Settings...");
    menuItems.add(">Port>Port Search...");
    menuItems.add(">Port>Port Security...");
    menuItems.add(">CMS>Print Preview...");
    menuItems.add(">CMS>Print...");
    menuItems.add(">Port>Root Guard...");
    menuItems.add(">Administration>Save Configuration");
    menuItems.add(">Administration>SNMP...");
    
    menuItems.add(">Port>SPAN...");
    menuItems.add(">Device>STP...");
    menuItems.add(">Device>Device Manager...");
    menuItems.add(">Device>Host Name...");
    menuItems.add(">Administration>System Reload...");
    menuItems.add(">Administration>System Time...");
    menuItems.add(">Administration>Software Upgrade...");
    menuItems.add(">CMS>Preferences...");
    menuItems.add(">VLAN>VLAN...");
    menuItems.add(">Popup>VLAN...");
    menuItems.add(">VLAN>VTP...");
    menuItems.add(">Reports>Port Statistics...");
    menuItems.add(">Reports>System Messages...");
    
    menuItems.add(">CMS>Interaction Mode");
    menuItems.add("FPV Device");
  }
  
  /**
   * Needs both session and cluster to be non-null. It is run from normalize after the fields,
   * especially status, switchType and iosVersion, are filled, because every branch depends on
   * them.
   */
  void updateMenuItems()
  {
    // A remote session talking to a supported device that is up but has no IOS version set turns
    // the whole device read-only.
    if ((!this.session.isLocal()) && (isUp()) && (isSupportedType()) && (getIosVersion() == ""))
    {
      this.writable = false;
    }
    // The "FPV Device" tag is dropped for a device that is down or read-only; later changes to
    // those states do not restore it.
    if ((!isUp()) || (!this.writable)) {
      menuItems.remove("FPV Device");
    }
    if ((isUp()) && (!this.cluster.isCommandSwitchFixed()) && (getSwitchType() != 2)) {
      menuItems.add(">Cluster>Create Cluster...");
    }
    if ((getSwitchType() == 2) && (!this.cluster.isCommandSwitchFixed())) {
      menuItems.add(">Cluster>Cluster Manager...");
    }
    if (getSwitchType() == 1) {
      menuItems.add(">Cluster>Hop Count...");
    }
    // Example: type 8 always gets the HTTP Port entry; type 2 gets it only while the cluster has
    // no fixed command switch.
    if ((getSwitchType() == 1) || (getSwitchType() == 8) || ((getSwitchType() == 2) && (!this.cluster.isCommandSwitchFixed()))) {
      menuItems.add(">Administration>HTTP Port...");
    }
    // Runs last so the busy flag and status message reflect the writable flag just computed.
    checkPowerStatus();
  }
  
  /**
   * The link is always recorded in links. Only supported types (1 or 2) also attach it to the
   * local port named by this device's end of the link.
   */
  public void addLink(LinkEndpoint link)
  {
    SwitchPort port = null;
    
    this.links.add(link);
    if (!isSupportedType()) {
      return;
    }
    String linkPortName = getLinkPortName(link);
    
    // A null or unresolvable name makes findPort return null, which leads to the error log below
    // instead of an exception.
    port = findPort(linkPortName);
    if (port != null) {
      port.children.add(link);
    } else {
      log.error(new StringBuffer().append("CommonSwitch: Unable to add a link to port [").append(linkPortName).append("] on switch [").append(getName()).append("] because the CommonPort instance could not be found.").toString());
    }
  }
  
  void addSlotNumber(int slotNumber)
  {
    // Duplicates are ignored by the set.
    this.slotNumbers.add(new Integer(slotNumber));
  }
  
  /**
   * The base class accepts only "NA" and "Fixed", and does nothing with them; any other module
   * type is refused with SlotTypeException.
   */
  public void addSlot(int slot, String type)
    throws SlotTypeException
  {
    if ((!type.equals("NA")) && (!type.equals("Fixed"))) {
      throw new SlotTypeException(new StringBuffer().append("CommonSwitch: Switches of type [").append(getModelName()).append("] do not have").append("slots and cannot add modules of type [").append(type).append("].").toString());
    }
  }
  
  public boolean canCreateCluster()
  {
    return (getSwitchType() == 2) && (!this.cluster.isCommandSwitchFixed());
  }
  
  public boolean canLaunchDeviceManager()
  {
    // The checks below run in order and the first decisive one wins.
    log.write(new StringBuffer().append("CommonSwitch: canLaunchDeviceManager() - ").append(getName()).append(this.switchType).append(" [").append(getHost()).append("] ").append(" [").append(getIpAddress()).append("]").toString());
    if (isCommandSwitch())
    {
      log.write("CommonSwitch: canLaunchDeviceManager() - false as command switch");
      return false;
    }
    if ((this instanceof IpPhoneDevice)) {
      return false;
    }
    // Any of these capability letters rules the device out, even before its type and address are
    // looked at.
    if ((this.capabilityCodes.indexOf("R") != -1) || (this.capabilityCodes.indexOf("H") != -1) || (this.capabilityCodes.indexOf("r") != -1)) {
      return false;
    }
    if ((isUp()) && (this.switchType == 2) && (!this.webUrl.equals("")))
    {
      log.write("CommonSwitch: canLaunchDeviceManager() - true as member");
      return true;
    }
    if (((this.switchType == 4) || (this.switchType == 3)) && (!this.ipAddress.equals("")) && (!this.ipAddress.equals("0.0.0.0")) && (!this.webUrl.equals("")))
    {
      log.write("CommonSwitch: canLaunchDeviceManager() - true as cand/disq");
      return true;
    }
    if ((isUp()) && (this.switchType != 9) && (!this.ipAddress.equals("")) && (!this.ipAddress.equals("0.0.0.0")) && (!this.webUrl.equals("")))
    {
      log.write("CommonSwitch: canLaunchDeviceManager() - true as non-relay");
      return true;
    }
    return false;
  }
  
  /**
   * Records its outcome only through setModified and setStatusMessage. Because setStatusMessage
   * replaces the message each time, the last condition hit below decides the text.
   */
  public void checkPowerStatus()
  {
    if (!this.writable)
    {
      setModified(true);
      setStatusMessage("Not Supported in Read-Only Mode");
      return;
    }
    if (!isUp())
    {
      setModified(true);
      setStatusMessage("Switch is Down");
      return;
    }
    // For types other than 1, 2 and 8, a writable device that is up keeps whatever busy flag and
    // message it already had.
    if ((getSwitchType() == 1) || (getSwitchType() == 2) || (getSwitchType() == 8))
    {
      // Clears the busy flag first, so a device whose faults have gone back to normal shows green
      // again.
      setModified(false);
      if (this.powerStatus.toLowerCase().indexOf("faulty") != -1) {
        setModified(true);
        // Passing null leaves only the subclass's extra status, if there is one, as the message.
        setStatusMessage(null);
      }
      // Needs getCli() to be non-null for these types. A parsed value of 1 or 2 sets the busy
      // flag, with its own message.
      byte rpsState = LedData.parseLedColor(getCli().getRpsLedColor(getSwitchId()));
      if (rpsState == 1)
      {
        setModified(true);
        setStatusMessage("Running on RPS");
      }
      else if (rpsState == 2)
      {
        setModified(true);
        setStatusMessage("RPS is Faulty");
      }
    }
  }
  
  /**
   * Two devices are equal only when they are of the same runtime class and have equal keys. Before
   * normalize, two devices of the same class with no key therefore compare equal.
   */
  public boolean equals(Object o)
  {
    if (o == null) {
      return false;
    }
    if (o.getClass() != getClass()) {
      return false;
    }
    return getKey().equals(((Device)o).getKey());
  }
  
  /**
   * Compares slots and ports pairwise, in order. Only GbicGigabitEthernetPort ports on this device
   * have their transceivers compared, by toString, and a transceiver on just one side counts as a
   * difference.
   */
  public boolean sameModulesAs(Device otherSwitch)
  {
    if (otherSwitch == null) {
      return false;
    }
    // Walks both slot lists in step; a slot left over on either side means the modules differ.
    Iterator iterator = getSlots().iterator();
    Iterator iterator2 = otherSwitch.getSlots().iterator();
    while (iterator.hasNext())
    {
      if (!iterator2.hasNext())
      {
        log.write("CommonSwitch: equalsForGBIC called with switches that have a different number of modules.");
        return false;
      }
      Slot thisSlot = (Slot)iterator.next();
      Slot otherSlot = (Slot)iterator2.next();
      Iterator i = thisSlot.getPorts().iterator();
      Iterator j = otherSlot.getPorts().iterator();
      // An empty slot facing a slot with ports counts as a different module type.
      if (((i.hasNext()) && (!j.hasNext())) || ((!i.hasNext()) && (j.hasNext())))
      {
        log.write("CommonSwitch: equalsForGBIC called with switches that have a different types of slots");
        return false;
      }
      while (i.hasNext())
      {
        if (!j.hasNext())
        {
          log.write("CommonSwitch: equalsForGBIC called with switches that have a different number of interfaces.");
          return false;
        }
        SwitchPort thisPort = (SwitchPort)i.next();
        SwitchPort otherPort = (SwitchPort)j.next();
        if ((thisPort instanceof GbicGigabitEthernetPort))
        {
          if (!(otherPort instanceof GbicGigabitEthernetPort))
          {
            log.write("CommonSwitch: equalsForGBIC called with switches that have an unmatched pair of GBIC interfaces.");
            return false;
          }
          Transceiver thisGbic = ((GbicGigabitEthernetPort)thisPort).getGbic();
          Transceiver otherGbic = ((GbicGigabitEthernetPort)otherPort).getGbic();
          if ((thisGbic != null) && (otherGbic != null))
          {
            if (!thisGbic.toString().equals(otherGbic.toString())) {
              return false;
            }
          }
          else if (((thisGbic == null) && (otherGbic != null)) || ((thisGbic != null) && (otherGbic == null))) {
            return false;
          }
        }
      }
      // Ports left over in the other device's slot mean its module was replaced by a larger one.
      if (j.hasNext())
      {
        log.write("CommonSwitch: equalsForGBIC called with switches that have it's module replaced with another module.");
        
        return false;
      }
    }
    if (iterator2.hasNext())
    {
      log.write("CommonSwitch: equalsForGBIC called with switches that have a different number of modules.");
      return false;
    }
    return true;
  }
  
  /**
   * Hook for subclasses. A non-null result is put in front of every message given to
   * setStatusMessage.
   */
  public String getExtraStatus()
  {
    return null;
  }
  
  public CmsApplet getSession()
  {
    return this.session;
  }
  
  public Cluster getCluster()
  {
    return this.cluster;
  }
  
  /**
   * The model's display name shown on panels and trees, such as "Catalyst 2924-XL".
   */
  public String getLabel()
  {
    return this.label;
  }
  
  public int getHopCount()
  {
    return this.hopCount;
  }
  
  public String getMemberId()
  {
    return this.memberId;
  }
  
  /**
   * The CPE devices hanging off the long reach ports, one "port,address,status" entry each, or
   * null when the device has no CLI.
   */
  public String[] getCpeEntries()
  {
    CliDevice cli = getCli();
    if (cli == null) {
      return null;
    }
    return cli.getCpeEntries(getSwitchId());
  }
  
  /**
   * A key is derived by normalize when none was given.
   */
  boolean isKeyDerived()
  {
    // Compares with equals, so a key of "" counts as not given.
    return this.key.equals("");
  }
  
  boolean hasExplicitKey()
  {
    return !this.label.equals("");
  }
  
  /**
   * Called once the adapter has filled the fields. Gives a device without a key the key "ip_name"
   * ("0.0.0.0_name" without an address), the form candidates are keyed by, so equals and hashCode
   * can tell the devices apart, and then fits the menu items and features to the version.
   */
  void normalize()
  {
    if (this.key.equals("")) {
      this.key = new StringBuffer(this.ipAddress.length() == 0 ? "0.0.0.0" : this.ipAddress).append("_").append(this.name).toString();
    }
    updateMenuItems();
  }
  
  public abstract CliDevice getCli();
  
  public abstract ClusterCommands getConnection();
  
  public String getHost()
  {
    return this.host;
  }
  
  /**
   * Example: port 8080 gives ":8080", ready to append after the host; port -1 gives "".
   */
  public String getHostPort()
  {
    if (this.port == -1) {
      return "";
    }
    return new StringBuffer().append(":").append(String.valueOf(this.port)).toString();
  }
  
  public String[] getPortNames()
  {
    return null;
  }
  
  /**
   * Splits the CLI's link-up port list on whitespace and turns each short name into the port's
   * full name. Example: "Fa0/1 Gi0/2" gives "FastEthernet0/1" and "GigabitEthernet0/2".
   */
  public List getPortList()
  {
    CliDevice cli = getCli();
    List v = new Vector();
    String portString = cli.getLinkUpPortNames(getSwitchId());
    StringTokenizer st = new StringTokenizer(portString);
    while (st.hasMoreTokens()) {
      v.add(findPort(st.nextToken()).getName());
    }
    return v;
  }
  
  /**
   * Returns null when webUrl cannot be parsed as a URL, including when it is empty.
   */
  public URL getWebUrl()
  {
    URL urlObj = null;
    try
    {
      urlObj = new URL(this.webUrl);
    }
    catch (MalformedURLException e) {}
    return urlObj;
  }
  
  public int getMaxPorts()
  {
    return this.maxPorts;
  }
  
  public int getSwitchType()
  {
    return this.switchType;
  }
  
  /**
   * Several codes share a designation: "CC" and "AC" give 1; "CM", "SC", "PC" and "HC" give 2. Any
   * code not listed is logged and gives 10, the same value a new device starts with.
   */
  public static int translateMemberType(String memberType)
  {
    if (memberType.equals("CC")) {
      return 1;
    }
    if (memberType.equals("CM")) {
      return 2;
    }
    if (memberType.equals("CA")) {
      return 3;
    }
    if (memberType.equals("AC")) {
      return 1;
    }
    if (memberType.equals("SC")) {
      return 2;
    }
    if (memberType.equals("PC")) {
      return 2;
    }
    if (memberType.equals("HC")) {
      return 2;
    }
    if (memberType.equals("XC")) {
      return 6;
    }
    if (memberType.equals("XM")) {
      return 7;
    }
    if (memberType.equals("NQ")) {
      return 4;
    }
    log.error(new StringBuffer().append("CommonSwitch: Unable to translate member type [").append(memberType).append("] into a switch designation.").toString());
    
    return 10;
  }
  
  public String getModelName()
  {
    return this.modelName;
  }
  
  /**
   * Parses disqualCode as an index into disqualReasons. Example: "4" gives "Device belongs to
   * another cluster". Text, an empty code, "-1" or "9" all fall into the catches and give "Unknown
   * disqualification code".
   */
  public String getDisqualReason()
  {
    String rc = "";
    int i = -1;
    try
    {
      i = Integer.parseInt(this.disqualCode);
      rc = this.disqualReasons[i];
    }
    catch (NumberFormatException e)
    {
      rc = "Unknown disqualification code";
    }
    catch (ArrayIndexOutOfBoundsException e1)
    {
      rc = "Unknown disqualification code";
    }
    return rc;
  }
  
  public String getSwitchId()
  {
    return this.switchId;
  }
  
  public boolean isBusy()
  {
    return this.modified;
  }
  
  public String getStatusMessage()
  {
    return this.statusMessage;
  }
  
  public abstract Image getImage();
  
  public abstract BasePortPanel getAppearance();
  
  public int getSlotCount()
  {
    return this.slotCount;
  }
  
  /**
   * Reads the color from the appearance, so getAppearance must not return null.
   */
  public Color getColor()
  {
    return getAppearance().getHighlightColor();
  }
  
  /**
   * Returns every port of every slot when the appearance has a highlight color set, and an empty
   * vector when it does not.
   */
  public Vector getGbicPorts()
  {
    Iterator i = getSlots().iterator();
    Vector aModules = new Vector();
    while (i.hasNext())
    {
      Slot slot = (Slot)i.next();
      List ports = slot.getPorts();
      Iterator i2 = ports.iterator();
      while (i2.hasNext())
      {
        SwitchPort port = (SwitchPort)i2.next();
        if (getAppearance().highlightColor != null) {
          aModules.add(port);
        }
      }
    }
    return aModules;
  }
  
  public int getModuleCount()
  {
    return this.moduleCount;
  }
  
  public String getIpAddress()
  {
    return this.ipAddress;
  }
  
  public String getIosVersion()
  {
    return this.iosVersion;
  }
  
  public List getPortNameList()
  {
    Iterator i = getSlots().iterator();
    List al = new ArrayList();
    while (i.hasNext()) {
      for (Iterator j = ((Slot)i.next()).getPorts().iterator(); j.hasNext();) {
        al.add(((SwitchPort)j.next()).getName());
      }
    }
    return al;
  }
  
  /**
   * Three kinds of result. A null return means session.isReady() reported true at one of the
   * checks between CLI calls. An LedData with ledFlag set and a description means the CLI failed
   * or the port counts disagree. Otherwise the arrays are filled. A device that is down returns
   * arrays sized by initLedData but left at zero.
   */
  public LedData getLedStatus(CmsApplet session)
  {
    LedData ledData = createLedData();
    ledData.ledFlag = false;
    
    // Sizes every array from the current slots and ports; the CLI answers are checked against
    // those sizes below.
    initLedData(ledData);
    if (!isUp())
    {
      log.write("CommonSwitch: No LED data because switch is down");
      return ledData;
    }
    if (session.isReady()) {
      return null;
    }
    String[] status = getCli().getPortLedStatus(getSwitchId(), "status", getModelName());
    if (session.isReady()) {
      return null;
    }
    String[] speed = getCli().getPortLedStatus(getSwitchId(), "speed", getModelName());
    if (session.isReady()) {
      return null;
    }
    String[] duplex = getCli().getPortLedStatus(getSwitchId(), "duplex", getModelName());
    // All three queries must return an array with a first entry; otherwise nothing is parsed and
    // the failure is reported through the flag and description.
    if ((status == null) || (speed == null) || (duplex == null) || (status[0] == null) || (speed[0] == null) || (duplex[0] == null))
    {
      ledData.ledFlag = true;
      ledData.description = new StringBuffer().append("Failed to obtain LEDs for device [").append(getName()).append("] because CLI failed.").toString();
      return ledData;
    }
    if (session.isReady()) {
      return null;
    }
    // Runs before parsing because it rewrites status strings in place, turning some "BLACK"
    // entries into "BROWN".
    markShutdownPorts(status, session);
    // Checks only status against the port count; speed and duplex are indexed with the same loop
    // bounds.
    if (ledData.status.length != status.length)
    {
      ledData.ledFlag = true;
      ledData.description = new StringBuffer().append("Device [").append(getName()).append("] has a ").append("port count mismatch. Network: ").append(ledData.status.length).append(" LED: ").append(status.length).append(".").toString();
      return ledData;
    }
    for (int i = 0; i < status.length; i++)
    {
      ledData.status[i] = LedData.parseLedColor(status[i]);
      ledData.speed[i] = LedData.parseLedColor(speed[i]);
      ledData.duplex[i] = LedData.parseLedColor(duplex[i]);
    }
    int j = 0;
    int k = 0;
    Iterator z = getSlots().iterator();
    while (z.hasNext())
    {
      Slot slot = (Slot)z.next();
      for (Iterator ports = slot.getPorts().iterator(); ports.hasNext();)
      {
        if (session.isReady()) {
          return null;
        }
        SwitchPort port = (SwitchPort)ports.next();
        if ((port instanceof GbicGigabitEthernetPort))
        {
          Transceiver transceiver = ((GbicGigabitEthernetPort)port).getGbic();
          // Each port whose transceiver is a GbicCxModule uses two razor entries, matching the 2 *
          // links size set by initLedData.
          if ((transceiver != null) && ((transceiver instanceof GbicCxModule)))
          {
            String[] razor = getCli().getGigaStackLedColors(getSwitchId(), port.getSlot(), port.getPortNumber());
            
            ledData.razor[(j++)] = LedData.parseLedColor(razor[0]);
            ledData.razor[(j++)] = LedData.parseLedColor(razor[1]);
          }
        }
        // Slot 0 has no module LED; slot n writes module[n - 1]. The module array holds one entry
        // per non-zero slot, so those slots have to be numbered 1, 2, 3 and so on for the index to
        // stay in range.
        if (slot.getSlot() != 0)
        {
          String moduleStatus = getCli().getModuleLedColor(getSwitchId(), slot.getSlot());
          ledData.module[slot.getSlot() - 1] = LedData.parseLedColor(moduleStatus);
        }
      }
    }
    if (session.isReady()) {
      return null;
    }
    ledData.rps[0] = LedData.parseLedColor(getCli().getRpsLedColor(getSwitchId()));
    if (session.isReady()) {
      return null;
    }
    // Refreshes the busy flag and status message as part of each LED poll.
    checkPowerStatus();
    return ledData;
  }
  
  /**
   * The empty LED record getLedStatus fills; models whose panels show more LEDs return a subclass.
   */
  protected LedData createLedData()
  {
    return new LedData();
  }
  
  public ImageIcon getDefaultIcon()
  {
    return null;
  }
  
  /**
   * A read-only view: changes must go through addLink and removeLink so that port children stay in
   * step with it.
   */
  public List getLinks()
  {
    return Collections.unmodifiableList(this.links);
  }
  
  public String getKey()
  {
    return this.key;
  }
  
  /**
   * Splits iosVersion on ".", "(" and ")". Example: "12.1(4)EA1" gives tokens 12, 1, 4, EA1 and
   * then Range(1500, 18190), because the text contains "12.1(4)". "12.1(6)EA1" gives Range(576,
   * 18190), as do any 12.x with x above 1 and any major version above 12. A 12.0 or older version,
   * "12.1" with no further token, an empty string or a non-numeric part all give Range(1500,
   * 18190).
   */
  public Range getMemoryLimits()
  {
    StringTokenizer st = new StringTokenizer(this.iosVersion, ".()");
    String token = null;
    int version = 0;
    int feature = 0;
    if (st.hasMoreTokens()) {
      try
      {
        version = Integer.parseInt(st.nextToken());
        if (version == 12)
        {
          if (st.hasMoreTokens())
          {
            feature = Integer.parseInt(st.nextToken());
            if (feature == 1)
            {
              if (st.hasMoreTokens()) {
                if (this.iosVersion.indexOf("12.1(4)") < 0) {
                  return new Range(576, 18190);
                }
                return new Range(1500, 18190);
              }
            }
            else if (feature > 1) {
              return new Range(576, 18190);
            }
          }
        }
        else if (version > 12) {
          return new Range(576, 18190);
        }
      }
      catch (NumberFormatException e) {}
    }
    return new Range(1500, 18190);
  }
  
  /**
   * The DRAM size in MB the XL models set (4 or 8); 0 when unknown.
   */
  public int getDramSize()
  {
    return this.memorySize;
  }
  
  /**
   * True for the IOS switches, which list their VLAN database with "show vlan"; false for the
   * 1900 and 2820, which list only the VLAN ids.
   */
  public boolean isIosSwitch()
  {
    return !(getCli() instanceof CiscoCatalyst1900Device);
  }
  
  public String getClusterRole()
  {
    return this.clusterRole;
  }
  
  /**
   * Collects, in slot then port order, the ports whose hasMultiple() is true.
   */
  public List getConnectedPorts()
  {
    List ports = new ArrayList();
    Iterator k = getSlots().iterator();
    while (k.hasNext())
    {
      Slot slot = (Slot)k.next();
      Iterator j = slot.getPorts().iterator();
      while (j.hasNext())
      {
        SwitchPort port = (SwitchPort)j.next();
        if (port.hasMultiple()) {
          ports.add(port);
        }
      }
    }
    return ports;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  /**
   * Expands a short port name to its full form and looks it up in the slot it names. Example:
   * "Fa0/1" gives "FastEthernet" plus "0/1". The last "/" is at index 3, so the single character
   * before it, "0", is the slot number. The port named "FastEthernet0/1" is then searched
   * case-insensitively in slot 0. Returns null, and logs, for a null name, a non-digit slot, a
   * missing slot or an unknown port.
   */
  public SwitchPort findPort(String portname)
  {
    StringBuffer longPortNameBuf = new StringBuffer("");
    int i = 1;
    if (portname == null) {
      return null;
    }
    portname = portname.trim();
    
    if (portname.startsWith("Et")) {
      longPortNameBuf.append("Ethernet");
    } else if (portname.startsWith("Fa")) {
      longPortNameBuf.append("FastEthernet");
    } else if (portname.startsWith("Gi")) {
      longPortNameBuf.append("GigabitEthernet");
    } else if (portname.startsWith("FDDI")) {
      longPortNameBuf.append("FDDI");
    } else if (portname.startsWith("ATM")) {
      longPortNameBuf.append("ATM");
    } else if (portname.startsWith("Lo")) {
      longPortNameBuf.append("LongReachEthernet");
    }
    i = portname.lastIndexOf('/');
    if ((i == -1) && (longPortNameBuf.length() > 0)) {
      i = longPortNameBuf.length() + 1;
    } else if (i == -1) {
      i = 1;
    }
    int slotNumber = 0;
    if (i != 1) {
      try
      {
        String slotNumberTxt = portname.substring(i - 1, i);
        slotNumber = Integer.parseInt(slotNumberTxt);
      }
      catch (NumberFormatException nfe)
      {
        log.error(new StringBuffer().append("CommonSwitch: Could not find CommonPort because [").append(portname).append("] is an invalid port name - invalid slot number.").toString());
        
        return null;
      }
    }
    longPortNameBuf.append(portname.substring(i - 1));
    
    Slot slot = null;
    try
    {
      // getSlot indexes the slot list directly, so a slot number past its end throws here, is
      // logged, and gives null.
      slot = getSlot(slotNumber);
    }
    catch (Exception e)
    {
      log.error(new StringBuffer().append("CommonSwitch: getSlot failed for [").append(getName()).append("].").toString());
      slot = null;
    }
    if (slot == null)
    {
      log.error(new StringBuffer().append("CommonSwitch: Could not find CommonPort because [").append(portname).append("] [").append(longPortNameBuf).append("] is an invalid port name - slot does not exist.").toString());
      
      return null;
    }
    Iterator i2 = slot.getPorts().iterator();
    String longPortName = longPortNameBuf.toString();
    while (i2.hasNext())
    {
      SwitchPort thisPort = (SwitchPort)i2.next();
      if (thisPort.getName().equalsIgnoreCase(longPortName)) {
        return thisPort;
      }
    }
    log.error(new StringBuffer().append("CommonSwitch: Could not find CommonPort because [").append(portname).append("] [").append(longPortNameBuf).append("] does not exist.").toString());
    
    return null;
  }
  
  /**
   * Returns the port name on this device's end of the link, or null when neither end is this
   * device.
   */
  public String getLinkPortName(LinkEndpoint link)
  {
    if (link == null) {
      return null;
    }
    if (link.localDevice == this) {
      return link.localPortName;
    }
    if (link.remoteDevice == this) {
      return link.remotePortName;
    }
    return null;
  }
  
  /**
   * Returns one label per entry parsed from the interface info, and an empty list if the CLI query
   * throws DeviceException.
   */
  public List getVlanList()
  {
    Vector v = new Vector();
    CliDevice cli = getCli();
    InterfaceParser temp = null;
    try
    {
      temp = cli.getInterfaceInfo(getSwitchId());
    }
    catch (DeviceException e)
    {
      return v;
    }
    Iterator it = temp.getEntries().iterator();
    while (it.hasNext())
    {
      InfoRecord record = (InfoRecord)it.next();
      v.add(record.label);
    }
    return v;
  }
  
  public String getHostname()
  {
    return this.hostname;
  }
  
  /**
   * When the cluster is configured to show administratively shut-down ports,
   * marks black ports that are not enabled as brown.
   */
  protected void markShutdownPorts(String[] statuses, CmsApplet session)
  {
    Cluster cluster = null;
    ClusterProperties clusterProperties = null;
    try
    {
      // The cluster settings come from the command switch found through the session's shared
      // "clusterdata" object, not from this device's own cluster field.
      cluster = (Cluster)session.getHelper().getData("clusterdata");
      Device cmdSwitch = cluster.getCommandSwitch();
      clusterProperties = new ClusterProperties(cmdSwitch.getSwitchId(), cmdSwitch, "configfile");
      String shutdown = clusterProperties.getOrSetProperty("AdminShutdownPorts", "false");
      boolean shutdownPorts = Boolean.valueOf(shutdown).booleanValue();
      if (!shutdownPorts) {
        return;
      }
      if (session.isReady()) {
        return;
      }
      String[] adminStatuses = getCli().getInterfaceEnabled(getSwitchId());
      // A CLI answer with a different port count leaves the statuses untouched, as does a
      // ConfigException below.
      if (adminStatuses.length != statuses.length) {
        return;
      }
      for (int j = 0; j < statuses.length; j++) {
        if ((statuses[j].equals("BLACK")) && (!adminStatuses[j].equals("checked"))) {
          statuses[j] = "BROWN";
        }
      }
    }
    catch (ConfigException e) {}
  }
  
  /**
   * Slot numbers are list positions; see the slots field.
   */
  public Slot getSlot(int slotNumber)
  {
    return (Slot)this.slots.get(slotNumber);
  }
  
  public List getSlots()
  {
    return Collections.unmodifiableList(this.slots);
  }
  
  /**
   * The command switch's icon shows only busy or not, whatever its status. Standby and other
   * devices show red when down, then yellow when busy, then green.
   */
  public ImageIcon getStatusIcon()
  {
    ImageIcon icon = null;
    if (isCommandSwitch()) {
      if (isBusy()) {
        icon = (ImageIcon)this.session.getHook().getIcon("/images/16x16_L2CommanderYellow.gif");
      } else {
        icon = (ImageIcon)this.session.getHook().getIcon("/images/16x16_L2CommanderGreen.gif");
      }
    } else if (isStandby()) {
      if (isUp()) {
        if (isBusy()) {
          icon = (ImageIcon)this.session.getHook().getIcon("/images/16x16_Standby_CommandSwitch_yellow.gif");
        } else {
          icon = (ImageIcon)this.session.getHook().getIcon("/images/16x16_Standby_CommandSwitch_green.gif");
        }
      } else {
        icon = (ImageIcon)this.session.getHook().getIcon("/images/16x16_Standby_CommandSwitch_red.gif");
      }
    }
    else if (isUp()) {
      if (isBusy()) {
        icon = (ImageIcon)this.session.getHook().getIcon("/images/16x16_L2MemberYellow.gif");
      } else {
        icon = (ImageIcon)this.session.getHook().getIcon("/images/16x16_L2MemberGreen.gif");
      }
    } else {
      icon = (ImageIcon)this.session.getHook().getIcon("/images/16x16_L2MemberRed.gif");
    }
    return icon;
  }
  
  public String getStatus()
  {
    return this.status;
  }
  
  public String getSoftwareVersion()
  {
    return this.softwareVersion;
  }
  
  /**
   * Matches the model string against known model identifiers, mostly by substring and a few by
   * exact equality. The first matching branch wins, so the order of the tests decides the class.
   * Anything unmatched is logged and becomes the generic fallback class. The result's fields are
   * still to be filled and normalized.
   */
  public static Device createSwitch(Cluster cluster, CmsApplet session, String model)
  {
    log.write(new StringBuffer().append("CommonSwitch: getSwitchInstance for ").append(model).toString());
    Device dev = null;
    if (model.indexOf("WS-C2924M-XL") != -1)
    {
      dev = new Catalyst2924MXLSwitch(cluster, session);
      // Marks the models whose instances are flagged as legacy; other models keep false.
      dev.legacyModel = true;
    }
    else if ((model.indexOf("WS-C2916M-XL") != -1) || (model.indexOf("WS-C2916M-XL-8K") != -1))
    {
      dev = new Catalyst2916MXlSwitch(cluster, session);
    }
    else if (model.indexOf("WS-C2912MF-XL") != -1)
    {
      dev = new Catalyst2912Switch(cluster, session);
      dev.legacyModel = true;
    }
    else if (model.indexOf("WS-C2908-XL") != -1)
    {
      dev = new Catalyst2908XlSwitch(cluster, session);
    }
    else if (model.indexOf("WS-C2912-XL") != -1)
    {
      dev = new Catalyst2912XlSwitch(cluster, session);
      dev.legacyModel = true;
    }
    else if (model.indexOf("WS-C2924-XL") != -1)
    {
      dev = new Catalyst2924XLSwitch(cluster, session);
      dev.legacyModel = true;
    }
    else if (model.indexOf("WS-C2924C-XL") != -1)
    {
      dev = new Catalyst2924CXLSwitch(cluster, session);
      dev.legacyModel = true;
    }
    else if (model.indexOf("WS-C3512-XL") != -1)
    {
      dev = new Catalyst3512XlSwitch(cluster, session);
    }
    else if (model.indexOf("WS-C3524-XL") != -1)
    {
      dev = new Catalyst3524XLSwitch(cluster, session);
    }
    else if ((model.indexOf("WS-C3524-PWR-XL") != -1) || (model.indexOf("C3524T-XL") != -1))
    {
      dev = new Catalyst3524PwrSwitch(cluster, session);
    }
    else if (model.indexOf("WS-C3508G-XL") != -1)
    {
      dev = new Cat3508GXlSwitch(cluster, session);
    }
    else if (model.indexOf("WS-C3548-XL") != -1)
    {
      dev = new Catalyst3548XlSwitch(cluster, session);
    }
    else if (model.equals("cisco 2820"))
    {
      dev = new Catalyst2820Switch(cluster, session);
    }
    else if (model.equals("WS-C1924F"))
    {
      dev = new Catalyst1924FSwitch(cluster, session);
    }
    else if (model.equals("WS-C1924C"))
    {
      dev = new Catalyst1924CSwitch(cluster, session);
    }
    else if (model.equals("WS-C1924"))
    {
      dev = new Catalyst1924Switch(cluster, session);
    }
    else if (model.equals("WS-C1912"))
    {
      dev = new Ws1912Switch(cluster, session);
    }
    else if (model.equals("WS-C1912C"))
    {
      dev = new Catalyst1912CSwitch(cluster, session);
    }
    else if ((model.indexOf("WS-C3550-12T") != -1) || (model.indexOf("SeaHorse") != -1) || (model.indexOf("Perdido") != -1) || (model.indexOf("Flamingo") != -1))
    {
      dev = new Catalyst3550_12TSwitch(cluster, session);
    }
    else if (model.indexOf("WS-C3550-12G") != -1)
    {
      dev = new Ws3550Switch(cluster, session);
    }
    else if (model.indexOf("WS-C3550-24") != -1)
    {
      dev = new Cat3550Switch(cluster, session);
    }
    else if (model.indexOf("WS-C3550-48") != -1)
    {
      dev = new Catalyst3550Switch(cluster, session);
    }
    else if (model.indexOf("WS-C2950-12") != -1)
    {
      dev = new Catalyst2950Switch(cluster, session);
    }
    else if (model.indexOf("WS-C2950-24") != -1)
    {
      dev = new Catalyst2950_24Switch(cluster, session);
    }
    else if (model.indexOf("WS-C2950C-24") != -1)
    {
      dev = new Catalyst2950C24Switch(cluster, session);
    }
    else if (model.indexOf("WS-C2950T-24") != -1)
    {
      dev = new Catalyst2950TSwitch(cluster, session);
    }
    else if (model.indexOf("WS-C2950G-12-EI") != -1)
    {
      dev = new Cat2950G12Switch(cluster, session);
    }
    else if ((model.indexOf("WS-C2950G-24-EI") != -1) || (model.indexOf("WS-C2950G-24-EI-DC") != -1))
    {
      dev = new Catalyst2950GSwitch(cluster, session);
    }
    else if (model.indexOf("WS-C2950SX-24") != -1)
    {
      dev = new Catalyst2950SxSwitch(cluster, session);
    }
    else if (model.indexOf("WS-C2950G-48-EI") != -1)
    {
      dev = new Catalyst2950G48Switch(cluster, session);
    }
    else if (model.indexOf("WS-C2912-LRE") != -1)
    {
      dev = new Catalyst2912LreSwitch(cluster, session);
      dev.legacyModel = true;
    }
    else if (model.indexOf("WS-C2924-LRE") != -1)
    {
      dev = new Catalyst2924LreXLSwitch(cluster, session);
      dev.legacyModel = true;
    }
    else if (model.indexOf("IP Phone") != -1)
    {
      dev = new IpPhoneDevice(cluster, session);
    }
    else if ((model.indexOf("AP340") != -1) || (model.indexOf("AIR-AP") != -1) || (model.indexOf("AIR-BR") != -1))
    {
      dev = new AccessPointSwitch(cluster, session);
    }
    else if ((model.indexOf("CISCO585-LRE") != -1) || (model.indexOf("CISCO575-LRE") != -1))
    {
      dev = new CpeDevice(cluster, session);
      // Only this branch stores the model string in modelName; other subclasses presumably set it
      // themselves.
      dev.modelName = model;
    }
    else
    {
      log.write(new StringBuffer().append("CommonSwitch: Switch type [").append(model).append("] is being treated as an ").append("unknown switch.").toString());
      
      dev = new Catalyst2900Switch(cluster, session);
    }
    log.write(new StringBuffer().append("CommonSwitch: getSwitchInstance returned ").append(dev.getClass().toString()).toString());
    
    return dev;
  }
  
  public int getPortIndex()
  {
    return this.portIndex;
  }
  
  public int getMemberCount()
  {
    return this.memberCount;
  }
  
  public String getSerialNumber()
  {
    return this.serialNumber;
  }
  
  /**
   * One entry per VLAN id reported by the CLI, in the CLI's order.
   */
  public List getConfigLines()
  {
    Vector lines = new Vector();
    String[] vlanIds = getCli().getVlanIds(getSwitchId());
    for (int i = 0; i < vlanIds.length; i++) {
      lines.add(vlanIds[i]);
    }
    return lines;
  }
  
  /**
   * Agrees with equals because both use only the key.
   */
  public int hashCode()
  {
    return getKey().hashCode();
  }
  
  public boolean isHub()
  {
    if (this.switchType == 6) {
      return true;
    }
    return false;
  }
  
  public boolean isCommandSwitch()
  {
    if ((this.clusterRole.equalsIgnoreCase("CC")) || (this.clusterRole.equalsIgnoreCase("AC"))) {
      return true;
    }
    return false;
  }
  
  public boolean isTrunkCapable()
  {
    return this.trunkCapable;
  }
  
  /**
   * Whether the STP window offers UplinkFast and root guard for the switch: the IOS switches do.
   */
  public boolean supportsUplinkFast()
  {
    return true;
  }
  
  /**
   * Only designations 1 and 2 count. Links and port children depend on it in addLink and
   * removeLink, and so does the read-only check in updateMenuItems.
   */
  public boolean isSupportedType()
  {
    if ((this.switchType == 1) || (this.switchType == 2)) {
      return true;
    }
    return false;
  }
  
  public boolean isWritable()
  {
    return this.writable;
  }
  
  public boolean isStandby()
  {
    if (this.clusterRole.equalsIgnoreCase("SC")) {
      return true;
    }
    return false;
  }
  
  public boolean isUp()
  {
    if (getStatus().equalsIgnoreCase("Up")) {
      return true;
    }
    return false;
  }
  
  /**
   * Mirrors addLink: the link always leaves links, but only supported types detach it from the
   * port.
   */
  public void removeLink(LinkEndpoint link)
  {
    SwitchPort port = null;
    
    this.links.remove(link);
    if (!isSupportedType()) {
      return;
    }
    String linkPortName = getLinkPortName(link);
    
    port = findPort(linkPortName);
    if (port != null) {
      port.children.remove(link);
    } else {
      log.error(new StringBuffer().append("CommonSwitch: Unable to remove a link from port [").append(linkPortName).append("] on switch [").append(getName()).append("] because the CommonPort instance could not be found.").toString());
    }
  }
  
  public void setModified(boolean b)
  {
    this.modified = b;
  }
  
  /**
   * Example: with an extra status of "Fan failed", passing "RPS is Faulty" gives "Fan failed, RPS
   * is Faulty", while passing null gives just "Fan failed". With no extra status the argument is
   * stored as it is, including null.
   */
  public void setStatusMessage(String string)
  {
    this.statusMessage = getExtraStatus();
    if (this.statusMessage == null) {
      this.statusMessage = string;
    } else if (string != null) {
      this.statusMessage = new StringBuffer().append(this.statusMessage).append(", ").append(string).toString();
    }
  }
  
  /**
   * Writes through to the appearance, which must exist; getColor reads the same value back.
   */
  public void setColor(Color color)
  {
    getAppearance().setHighlightColor(color);
  }
  
  public void setName(String newName)
  {
    this.name = newName;
  }
  
  public void setPortIndex(int i)
  {
    this.portIndex = i;
  }
  
  /**
   * Sizes the LED arrays from the current slots. Example: slot 0 with 24 ports and slot 1 with two
   * GBIC ports, one holding a GbicCxModule, give status, speed and duplex of 26, razor of 2,
   * module of 1, and rps of 1.
   */
  protected void initLedData(LedData ledData)
  {
    int portNum = 0;
    int modules = 0;
    int links = 0;
    Iterator i = getSlots().iterator();
    while (i.hasNext())
    {
      Slot slot = (Slot)i.next();
      for (Iterator j = slot.getPorts().iterator(); j.hasNext();)
      {
        SwitchPort port = (SwitchPort)j.next();
        if ((port instanceof GbicGigabitEthernetPort))
        {
          Transceiver transceiver = ((GbicGigabitEthernetPort)port).getGbic();
          if ((transceiver != null) && ((transceiver instanceof GbicCxModule))) {
            links++;
          }
        }
        portNum++;
      }
      if (slot.getSlot() != 0) {
        modules++;
      }
    }
    ledData.status = new byte[portNum];
    ledData.speed = new byte[portNum];
    ledData.duplex = new byte[portNum];
    ledData.razor = new byte[2 * links];
    ledData.rps = new byte[1];
    ledData.module = new byte[modules];
  }
  
  /**
   * A read-only device matches nothing. A few entries are decided by their own rules below; any
   * other entry matches only when it is listed and the device is up.
   */
  public boolean matches(String menuItem)
  {
    boolean match;
    if (!this.writable) {
      return false;
    }
    if (menuItem == ">Cluster>Delete Cluster...")
    {
      return isCommandSwitch();
    }
    if (menuItem == ">Cluster>Add To Cluster...")
    {
      // Add To Cluster and the two entries above it depend only on the cluster and role, not on
      // whether the device is up.
      return this.cluster.isCommandSwitchFixed();
    }
    if (menuItem == ">Cluster>Remove From Cluster...") {
      return (this.cluster.isCommandSwitchFixed()) && (!isCommandSwitch());
    }
    if (menuItem == ">Device>Device Manager...")
    {
      match = this.menuItems.contains(menuItem);
      if (match) {
        match = canLaunchDeviceManager();
      }
      return match;
    }
    if (menuItem == ">Device>Properties...") {
      return isUp();
    }
    // Trunking and Protected Port match when listed or when the device supports them, even if the
    // device is down.
    if (menuItem == "trunking")
    {
      match = this.menuItems.contains(menuItem);
      if (!match) {
        match = isTrunkCapable();
      }
      return match;
    }
    if (menuItem == ">Port>Protected Port...")
    {
      match = this.menuItems.contains(menuItem);
      if (!match) {
        match = isProtectedPortSupported();
      }
      return match;
    }
  if (this.menuItems.contains(menuItem)) {
      return isUp();
    }
    return false;
  }
  
  /**
   * True when the feature, tag or menu entry is listed for this device, whatever its state.
   */
  public boolean hasFeature(String feature)
  {
    return this.menuItems.contains(feature);
  }
  
  /**
   * Reads the major version from the first two characters. Example: "12.1(11)EA1" gives 12,
   * contains neither "XP" nor "SA", and is supported. "11.2(8)" is not supported, and "1.0" fails
   * to parse and is not supported. "12.0(5)XP" is refused by the suffix test.
   */
  private boolean isProtectedPortSupported()
  {
    String version = getIosVersion();
    if ((version == null) || (version.length() < 2)) {
      return false;
    }
    String subVersion = version.substring(0, 2);
    try
    {
      int major = Integer.parseInt(subVersion);
      if (major > 12) {
        return true;
      }
      if (major < 12) {
        return false;
      }
    }
    catch (NumberFormatException e)
    {
      return false;
    }
    if ((version.indexOf("XP") != -1) || (version.indexOf("SA") != -1)) {
      return false;
    }
    return true;
  }
  
  /**
   * One line of name, model, switch id, key, role and status, followed by each slot's own text on
   * separate lines.
   */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append(new StringBuffer().append(getName()).append(", ").toString());
    buffer.append(new StringBuffer().append(getModelName()).append(", ").toString());
    buffer.append(new StringBuffer().append(getSwitchId()).append(", ").toString());
    buffer.append(new StringBuffer().append(getKey()).append(", ").toString());
    buffer.append(new StringBuffer().append(getClusterRole()).append(", ").toString());
    buffer.append(new StringBuffer().append(getStatus()).append("\n").toString());
    buffer.append("Slots:\n");
    Iterator i = this.slots.iterator();
    while (i.hasNext())
    {
      buffer.append(((Slot)i.next()).toString());
      if (i.hasNext()) {
        buffer.append("\n");
      }
    }
    return buffer.toString();
  }
  
  static
  {
    // Runs when the class loads, so the static log is ready before createSwitch or any constructor
    // uses it.
    log = Logger.forLevel(2);
  }
}
