/*
 * Changes the VLAN mode and VLAN IDs of the ports selected in an ItemTablePanel on one device.
 * buildContent lays out a mode combo box and a VLAN ID field, and attaches one of two mode
 * listeners depending on device features. Port data lives in four parallel string arrays that only
 * the static setters fill, so they must be set before any port check runs. Static bridge methods
 * expose the private fields and checks to other classes in the package. Each check shows its own
 * error dialog and returns a boolean.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class VlanAssignDialog extends WizardPanel {

  private ComboBoxField modeBox;
  private StringField vlanIdField;
  private Device device;
  private ItemTablePanel selection;
  /**
   * findPortIndex returns a 1-based position in portNames, and the checks read the matching entry
   * of portTypes or portModes at that position minus one.
   */
  private String[] portNames;
  /**
   * Holds one short type code per port. The checks treat "s", "m", "n", "ng" and "g" as types that
   * block a change.
   */
  private String[] portTypes;
  private String[] portModes;
  /**
   * Each string holds one character per position. checkMonitored tests the character at the port's
   * 1-based index for "1".
   */
  private String[] monitorMask;



  public VlanAssignDialog(CmsApplet appContext, Device device,
                          ItemTablePanel selection){
    super(appContext);
    this.device = device;
    this.selection = selection;
  }

  private ComboBoxField getModeBox(){
    return modeBox;
  }

  private StringField getVlanIdField(){
    return vlanIdField;
  }

  /**
   * Static bridges let package code reach this dialog's private state and checks through an
   * instance argument. They add no logic of their own.
   */
  static ComboBoxField getModeBox(VlanAssignDialog dialog){
    return dialog.modeBox;
  }

  static StringField getVlanIdField(VlanAssignDialog dialog){
    return dialog.vlanIdField;
  }

  static Device getDevice(VlanAssignDialog dialog){
    return dialog.device;
  }

  static ItemTablePanel getSelection(VlanAssignDialog dialog){
    return dialog.selection;
  }

  /**
   * No other code in this class assigns the port arrays, so these setters must run before any
   * check that calls findPortIndex.
   */
  static void setPortNames(VlanAssignDialog dialog, String[] names){
    dialog.portNames = names;
  }

  static void setPortTypes(VlanAssignDialog dialog, String[] types){
    dialog.portTypes = types;
  }

  static void setPortModes(VlanAssignDialog dialog, String[] modes){
    dialog.portModes = modes;
  }

  static void setMonitorMask(VlanAssignDialog dialog, String[] mask){
    dialog.monitorMask = mask;
  }

  static String getCommonName(VlanAssignDialog dialog){
    return dialog.getCommonName();
  }

  static String getCommonValue(VlanAssignDialog dialog){
    return dialog.getCommonValue();
  }

  static boolean validateVlanId(VlanAssignDialog dialog, String id, int min, int max){
    return dialog.validateVlanId(id, min, max);
  }

  static boolean validateVlanRange(VlanAssignDialog dialog, String id, int min, int max){
    return dialog.validateVlanRange(id, min, max);
  }

  static boolean checkMultiVlanPort(VlanAssignDialog dialog, String port){
    return dialog.checkMultiVlanPort(port);
  }

  static boolean checkConcurrentMulti(VlanAssignDialog dialog){
    return dialog.checkConcurrentMulti();
  }

  static boolean checkConcurrentTrunk(VlanAssignDialog dialog){
    return dialog.checkConcurrentTrunk();
  }

  static boolean checkTrunkPort(VlanAssignDialog dialog, String port){
    return dialog.checkTrunkPort(port);
  }

  static boolean checkSecuredPort(VlanAssignDialog dialog, String port){
    return dialog.checkSecuredPort(port);
  }

  static boolean checkMonitorPort(VlanAssignDialog dialog, String port){
    return dialog.checkMonitorPort(port);
  }

  static boolean checkMonitored(VlanAssignDialog dialog, String port){
    return dialog.checkMonitored(port);
  }

  static boolean checkNetworkPort(VlanAssignDialog dialog, String port){
    return dialog.checkNetworkPort(port);
  }

  static boolean checkGroupPort(VlanAssignDialog dialog, String port){
    return dialog.checkGroupPort(port);
  }

  static boolean checkAtmVlan(VlanAssignDialog dialog, String port){
    return dialog.checkAtmVlan(port);
  }

  static boolean checkDynamicSupport(VlanAssignDialog dialog, String port){
    return dialog.checkDynamicSupport(port);
  }

  static boolean checkTrunkModule(VlanAssignDialog dialog, String port, boolean showError){
    return dialog.checkTrunkModule(port, showError);
  }

  /**
   * Returns true after showing an error when the port's mode is exactly "Multi-VLAN". The port
   * must name an entry of portNames, because findPortIndex gives -1 otherwise and the array read
   * at index -2 throws.
   */
  private boolean checkMultiVlanPort(String port){
    int portIndex = findPortIndex(port);
    if(portModes[portIndex - 1].equals("Multi-VLAN")){
      String msg = "Port " + port + " on Device \'" + device.getName() +
                   "\',  has Multi-VLAN mode.\n" +
                   "Can not change a port from Mutli-VLAN mode to Trunk mode.\n"
                   + "Change the port to access mode first and then\n"
                   + "change it to Trunk mode.";
      showError(msg);
      return true;
    }
    return false;
  }

  /**
   * Scans every port mode for the substring "Multi" and stops at the first hit, so one multi-VLAN
   * port anywhere on the device is enough. A result of true means blocked.
   */
  private boolean checkConcurrentMulti(){
    for(int i = 0; i < portModes.length; i++){
      if(portModes[i].indexOf("Multi") != -1){
        String msg = "One or more ports on Device \'" + device.getName() +
                     "\', are\nconfigured as multi-VLAN.\n" +
                     "There can not be concurrent Multi-VLAN and Trunks configured\n"
                     + "on the same device.";
        showError(msg);
        return true;
      }
    }
    return false;
  }

  /**
   * Non-numeric text (including null) and values outside min..max both show the same message. The
   * bounds are inclusive, so with min 1 and max 1001 both 1 and 1001 pass.
   */
  private boolean validateVlanId(String id, int min, int max){
    String msg = "Invalid VLAN ID. Enter an integer from " + min + " to " +
                 max + ".";
    try{
      int vlanId = (new Integer(id)).intValue();
      if(vlanId < min || vlanId > max){
        showError(msg);
        return false;
      }
      return true;
    }
    catch(NumberFormatException fe){
      showError(msg);
      return false;
    }
  }

  /**
   * checks if port is secured port, 's' in port type.
   * @param port String
   * @return boolean
   */
  private boolean checkSecuredPort(String port){
    int portIndex = findPortIndex(port);
    if(portTypes[portIndex - 1].equals("s")){
      String msg = "Port " + port + " on Device \'" + device.getName() +
                   "\',  is a secured port.\n" +
                   "It can only be a static access port.";
      showError(msg);
      return true;
    }
    return false;
  }

  /**
   * checks if port is a monitor port, then vlan mode can not be changed.
   * @param port String
   * @return boolean
   */
  private boolean checkMonitorPort(String port){
    int portIndex = findPortIndex(port);
    if(portTypes[portIndex - 1].equals("m")){
      String msg = "Port " + port + " on Device \'" + device.getName() +
                   "\',  is a monitor port.\n" +
                   "VLAN mode can not be changed for monitor ports.";
      showError(msg);
      return true;
    }
    return false;
  }

  /**
   * check if a port is being monitored or not.
   * @param port String
   * @return boolean
   */
  private boolean checkMonitored(String port){
    int portIndex = findPortIndex(port);
    for(int i = 0; i < monitorMask.length; i++){
      // The mask offset is the 1-based port index, so the first port reads character 1, not
      // character 0. A "1" at that offset in any one mask string marks the port as monitored.
      if(monitorMask[i].substring(portIndex, portIndex + 1).equals("1")){
        String msg = "Selected port, " + port + " on \'" + device.getName() +
                     "\' device\n" +
                     "is being monitored." +
                     " VLAN for a monitored port can not be modified.\n";
        showError(msg);
        return true;
      }
    }
    return false;
  }

  private boolean checkNetworkPort(String port){
    int portIndex = findPortIndex(port);
    // Both the "n" and "ng" codes count as network ports.
    if(portTypes[portIndex - 1].equals("n") ||
       portTypes[portIndex - 1].equals("ng")){
      String msg = "Port " + port + " on Device \'" + device.getName() +
                   "\',  is a network port.\n" +
                   "Network Port can not be a dynamic access port.";
      showError(msg);
      return true;
    }
    return false;
  }

  /**
   * check if the port is a group port. Return false if port is not a group port.
   * @param port String
   * @return boolean
   */
  private boolean checkGroupPort(String port){
    int portIndex = findPortIndex(port);
    if(portTypes[portIndex - 1].equals("g")){
      String msg = "Port " + port + " on Device \'" + device.getName() +
                   "\',  is a group port.\n" +
                   "Group Port can not be a dynamic access port.";
      showError(msg);
      return true;
    }
    return false;
  }

  public void buildContent(){
    this.setTitle("Modify VLAN Assignment");
    this.setDescription("vmemassn");

    FormSection modeSection = new FormSection(2);
    modeSection.setTitle("VLAN Mode");

    FormSection vlanIdSection = new FormSection(2);
    vlanIdSection.setTitle("Assigned VLAN(s)");

    addVisitor(modeSection);
    addVisitor(vlanIdSection);

    modeBox = new ComboBoxField("Mode:");
    modeBox.setSelectedItem((byte) 2);
    vlanIdField = new StringField("VLAN ID (1-1001):", 8);
    // Digits, comma and hyphen are allowed so the field can hold a list or range such as 2,3,6-10,
    // which validateVlanRange parses.
    vlanIdField.setAllowedChars("0123456789,-");

    modeSection.addVisitor(modeBox);
    vlanIdSection.addVisitor(vlanIdField);

    // Devices with neither feature get VlanModeHandler, and a device with either feature gets
    // AccessModeListener. In both cases one listener object is registered under all three listener
    // interfaces.
    if(!device.hasFeature("is_vegas_switch") &&
       !device.hasFeature("is_calhounII_running")){
      VlanModeHandler listener = new VlanModeHandler(this);
      modeBox.addListener((SectionListener) listener);
      modeBox.addListener((Acceptor) listener);
      modeBox.addListener((Visitor) listener);
    }
    else{
      AccessModeListener listener = new AccessModeListener(this);
      modeBox.addListener((SectionListener) listener);
      modeBox.addListener((Acceptor) listener);
      modeBox.addListener((Visitor) listener);
    }
  }

  /**
   * iterates through the selected interfaces to determine if they share a
   * common type, and returns null if they don't
   */
  private String getCommonName(){
    // Returns null when the selection is empty or when any item's type differs from the first one.
    // The loop stops at the first mismatch.
    Iterator itr = selection.getSelectedItems().iterator();
    String type = null;
    while(itr.hasNext()){
      if(type == null){
        type = ( (SwitchSetting) (itr.next())).getType();
      }
      else if(!type.
              equals( ( (SwitchSetting) (itr.next())).getType())){
        type = null;
        break;
      }
    }
    return type;
  }

  /**
   * iterates through the selected interfaces to determine if they share a
   * common value, and returns null if they don't
   */
  private String getCommonValue(){
    // Uses the same scan as getCommonName but compares getValue. For example, values "10", "10"
    // and "20" give null at the third item.
    Iterator itr = selection.getSelectedItems().iterator();
    String val = null;
    while(itr.hasNext()){
      if(val == null){
        val = ( (SwitchSetting) (itr.next())).getValue();
      }
      else if(!val.
              equals( ( (SwitchSetting) (itr.next())).getValue())){
        val = null;
        break;
      }
    }
    return val;
  }

  /**
   * Runs a case-insensitive linear search. The result is 1-based, so a match at portNames[0] gives
   * 1 and no match gives -1.
   */
  private int findPortIndex(String port){
    int portIndex = -1;
    for(int i = 0; i < portNames.length; i++){
      if(portNames[i].equalsIgnoreCase(port)){
        portIndex = i + 1;
        break;
      }
    }
    return portIndex;
  }

  /**
   * Mirrors checkConcurrentMulti for any mode containing "Trunk". A result of true means a trunk
   * exists and the error was shown.
   */
  private boolean checkConcurrentTrunk(){
    for(int i = 0; i < portModes.length; i++){
      if(portModes[i].indexOf("Trunk") != -1){
        String msg = "One or more ports on Device \'" + device.getName() +
                     "\', are\n" +
                     "configured as Trunk.\n" +
                     "There can not be concurrent Multi-VLAN and Trunks configured\n"
                     + "on the same device.";
        showError(msg);
        return true;
      }
    }
    return false;
  }

  /**
   * check if the selected port is a trunk.
   */
  private boolean checkTrunkPort(String port){
    int portIndex = findPortIndex(port);
    // Uses a substring test, so any mode text containing "Trunk" counts as a trunk.
    if(portModes[portIndex - 1].indexOf("Trunk") != -1){
      String msg = "Port " + port + " on Device \'" + device.getName() +
                   "\',  is a Trunk.\n" +
                   "Can not change a port from Trunk mode to Multi-VLAN mode.\n"
                   + "Change the port to access mode first and then\n"
                   + "change it to Trunk mode.";
      showError(msg);
      return true;
    }
    return false;
  }

  protected void showError(String errorMsg){
    super.showError(errorMsg);
  }

  /**
   * Assigns component names just before display. modeBox and vlanIdField must already exist, so
   * buildContent has to run first.
   */
  protected void onBeforeShow() {
    modeBox.setName("vln4");
    vlanIdField.setName("vln5");
  }

  /**
   * return true if every VLAN ID in the list or range is valid,
   * false otherwise.
   * @param vlanId String
   * @return boolean
   */
  private boolean validateVlanRange(String vlanId, int min, int max){
    int vlanIdVal = -1;
    String delimiterStr = ",-";
    // Delimiters are returned as tokens, so "2,3,6-10" yields the seven tokens 2 , 3 , 6 - 10. A
    // single token means a plain ID, which goes to validateVlanId.
    StringTokenizer stok = new StringTokenizer(vlanId, delimiterStr, true);
    int tokenNum = stok.countTokens();
    if(tokenNum == 1){
      return validateVlanId(vlanId, min, max);
    }
    else{
      try{
        // Each pass parses a number and then skips the delimiter after it, so each end of a range
        // is checked on its own against min..max. A doubled delimiter such as "2,,3" puts "," in a
        // number slot and ends in the NumberFormatException branch. An empty string yields no
        // tokens and returns true.
        while(stok.hasMoreTokens()){
          vlanIdVal = (new Integer(stok.nextToken())).intValue();
          if(vlanIdVal < min || vlanIdVal > max){
            String msg = "Invalid VLAN ID. Enter an integer from " + min +
                         " to " + max + ".";
            showError(msg);
            return false;
          }
          if(stok.hasMoreTokens()){
            stok.nextToken();
          }
        }
        return true;
      }
      catch(NumberFormatException e){
        String msg = "Invalid VLAN range.\n" +
                     "Example: 2,3,6-10\n" +
                     "VLAN ID must be an integer from " + min + " to " + max +
                     ".";
        showError(msg);
        return false;
      }
    }
  }

  private boolean checkTrunkModule(String port, boolean showError){
    boolean isTrunkPort = false;
    // Position 1 of the slot list is read as the base module and position 2 as the expander. With
    // too few slots the name is "NA", which matches none of the module names below.
    List aSlotsList = device.getSlots(); //get all slots
    String aBaseModuleName = "" ;  // module on slot no. 1
    String aExpanderModuleName = "" ; // module on slot no. 2

    if(aSlotsList.size() >1)
    aBaseModuleName = ( (Slot) aSlotsList.get(1)).getTypeName();
    else
    aBaseModuleName = "NA" ;

     if(aSlotsList.size()>2)
     aExpanderModuleName = ( (Slot) aSlotsList.get(2)).getTypeName();
    else
     aExpanderModuleName = "NA" ;

    // Port names containing "1/" are tied to the base module and names containing "2/" to the
    // expander. For example, three slots with slot 1 of type "100BTX" and port "1/4" give true.
    // The result is true when the port sits on one of the listed module types, and passing
    // showError as false lets a caller test without a dialog.
    if((aBaseModuleName.equals("WS-2914-XL") ||
        aBaseModuleName.equals("100BTX")) &&
       (port.indexOf("1/") != -1)){
      isTrunkPort = true;
      if(showError){
        String msg = "Port " + port + " on Device \'" +
                     device.getName() + "\',  is located \n" +
                     "on a 100BTX module, which can not support " +
                     "trunk mode.";
        showError(msg);
      }
    }

    else if((aExpanderModuleName.equals("WS-2914-XL") ||
        aExpanderModuleName.equals("100BTX")) &&
       (port.indexOf("2/") != -1)){
      isTrunkPort = true;
      if(showError){
        String msg = "Port " + port + " on Device \'" +
                     device.getName() + "\',  is located" +
                     "\non a 100BTX module, which can not support " +
                     "trunk mode.";
        showError(msg);
      }
    }

    else if((aBaseModuleName.equals("WS-X2922-XL") ||
         aBaseModuleName.equals("100BFX")) &&
        (port.indexOf("1/") != -1)){
       isTrunkPort = true;
       if(showError){
         String msg = "Port " + port + " on Device \'" +
                      device.getName() + "\',  is located." +
                      "\non 100BFX module, which can not support " +
                      "trunk mode.";
         showError(msg);
       }
     }
     else if((aExpanderModuleName.equals("WS-X2922-XL") ||
         aExpanderModuleName.equals("100BFX")) &&
        (port.indexOf("2/") != -1)){
       isTrunkPort = true;
       if(showError){
         String msg = "Port " + port + " on Device \'" +
                      device.getName() + "\',  is located." +
                      "\non 100BFX module, which can not support " +
                      "trunk mode.";
         showError(msg);
       }
     }
     return isTrunkPort;
   }

  private boolean checkAtmVlan(String port){
    boolean isAtmPort = false;
    // Uses a case-insensitive substring match, so any port name containing "atm" is blocked.
    if(port.toLowerCase().indexOf("atm") != -1){
      String msg = "VLAN mode for the ATM port, " + port + "\n" +
                   "on '" + device.getName() + "' " +
                   "device can not be modified." + "\n";
      showError(msg);
      isAtmPort = true;
    }
    return isAtmPort;
  }

  /**
   * returns true if the port may be set to dynamic or trunk mode,
   * otherwise shows an error and returns false.
   * @param port String
   * @return boolean
   */
  private boolean checkDynamicSupport(String port){
    // Unlike the other checks, true here means allowed. The first test reduces to a trunk-capable
    // device whose DRAM size is not 4. With DRAM size 4, a port is still allowed if its name lacks
    // "0/" and checkTrunkModule, called without a dialog, reports false. For example, a
    // trunk-capable device with DRAM 4 and port "1/3" on a base 100BTX module fails both tests and
    // shows the error. A device that is not trunk-capable always fails.
    boolean rc = false;
    if( device.isTrunkCapable() &&
        (!device.isTrunkCapable() || device.getDramSize() != 4)){
      rc = true;
    }
    else if(device.isTrunkCapable() &&
            (port.indexOf("0/") == -1) &&
            !checkTrunkModule(port, false)){
      rc = true;
    }

    else {
      rc = false;
        String msg = port + " is on a Device(" + device.getName() +
                     ") \n" +
                     "that does not support Dynamic or Trunk mode.";
        showError(msg);
    }
    return rc;
  }


}
