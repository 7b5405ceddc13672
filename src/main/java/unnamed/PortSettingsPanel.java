/*
 * Builds the Port Settings page from a device selector and a SwitchInfoPanel, and refreshes that
 * panel whenever the selector reports a change. Two static helpers serve other code. fetchSettings
 * turns a setting index into one CLI query on the chosen device and rewrites the admin-status and
 * PortFast answers as words. expandLongReachValues spreads values that exist only for LongReach
 * ports across the full port list.
 */
package unnamed;

import java.util.HashMap;

/* This panel is used by the Port Settings window 
 * The basic task is to fetch and display the
 * port settings. */
public class PortSettingsPanel extends WizardPanel {

  /**
   * Set in buildContent, so this field and getMenuEntry's result stay null until the page content
   * has been built.
   */
  private DeviceSelectorPanel menuEntry;
  private SwitchInfoPanel portSettingsPanel = null;
  private HashMap settingsByIndex = null;
  static private Logger DEFAULT_STATE =
      Logger.forLevel(1);

  public PortSettingsPanel(CmsApplet context) {
    super(context);
  }

  static DeviceSelectorPanel getMenuEntry(PortSettingsPanel panel) {
	return panel.menuEntry;
  }

  /**
   * vals holds values only for ports whose name contains LongReach, in port order; each value goes
   * to its port's slot and every other port gets NA. Example: ports Fa0/1, LongReach0/2,
   * LongReach0/3 with vals a, b give NA, a, b. vals needs at least as many entries as there are
   * LongReach ports, or indexing past its end throws.
   */
  public static String[] expandLongReachValues(String vals[], 
                                               String portNames[]) {
        int values_index = 0; 
	String newvalues[] = new String[portNames.length];
	for (int i = 0; i < portNames.length; i++) {
                if(portNames[i].indexOf("LongReach") == -1) {
			/* not an LRE port */
                        newvalues[i] = "NA";
                } else {
			/* LRE port */
                        newvalues[i] = vals[values_index++];
                }

        }
	return newvalues;
  }

  public void buildContent() {
    setTitle("Port Settings");
    setDescription("portwin");


    menuEntry = new DeviceSelectorPanel(context, null, this);
    portSettingsPanel = new SwitchInfoPanel(this, context);
    
    menuEntry.setDeviceFilterPattern(">Port>Port Settings...");
    addItemField(menuEntry);
    addItemField(portSettingsPanel);
    // This SectionListener registration is what routes selector changes to onSectionChanged.
    menuEntry.addListener((SectionListener) this);

  }

  
  /* This method fetches the requested
   * settings from the device. */

  public static String[] fetchSettings(int settingIndex, Device dev) {
    // Indexes 0 to 15 each select one CLI query against the device's switch id, and any other
    // index falls to the default case and returns null. The array comes straight from the query
    // except for indexes 2 and 11, whose entries are rewritten in place.
    String newCachedSetting[] = null;
    CliDevice cliDevObj = null;
    String devName = null;

    cliDevObj = dev.getCli();
    devName = dev.getSwitchId();

    switch (settingIndex) {
      case 0 : /* Port Name */
        newCachedSetting = cliDevObj.getPortNameArray(devName);
      break;
      case 1 : /* Port Description */
        newCachedSetting = cliDevObj.getPortDescription(devName);
      break;
      case 2 : /* Admin Status */
        newCachedSetting = cliDevObj.getInterfaceEnabled(devName);

 	// Checked in any letter case becomes enabled; every other answer, NA included, becomes
 	// disabled.
 	for (int i = 0; i < newCachedSetting.length; i++) {
           newCachedSetting[i] = (newCachedSetting[i].equalsIgnoreCase("checked"))?"enabled" : "disabled";
        }
      break;
      case 3 : /* Link Status */
        newCachedSetting = cliDevObj.getLinkStatus(devName);
      break;
      case 4 : /* Operational Status */
        newCachedSetting = cliDevObj.getInterfaceState(devName);
      break;
      case 5 : /* Upstream Rate */
        newCachedSetting = cliDevObj.getAdminUsRate(devName);
      break;
      case 6 : /* Downstream Rate */
        newCachedSetting = cliDevObj.getAdminDsrRate(devName);
      break;
      case 7 : /*  Admin Duplex */
        newCachedSetting = cliDevObj.getPortDuplexAdmin(devName);
      break;
      case 8 : /* Actual Duplex */
        newCachedSetting = cliDevObj.getPortDuplexActual(devName);
      break;
      case 9 : /* Admin Speed */
        newCachedSetting = cliDevObj.getSpeed(devName);
      break;
      case 10 : /* Actual Speed */
        newCachedSetting = cliDevObj.getActualSpeed(devName);
      break;
      case 11 : /* PortFast */
        newCachedSetting = cliDevObj.getPortfast(devName); 
        // Unlike admin status, NA survives here: checked becomes enabled, NA in any letter case
        // becomes upper-case NA, and anything else becomes disabled.
        for (int i = 0; i < newCachedSetting.length; i++) {
	   if (newCachedSetting[i].equalsIgnoreCase("checked")) {
           newCachedSetting[i] = "enabled";

	   }
	   else if (newCachedSetting[i].equalsIgnoreCase("NA")) {
	   newCachedSetting[i] = "NA";
	   }
	   else 
	   newCachedSetting[i] = "disabled";
        }  
      break;
      case 12 : /* Flow Control */
        newCachedSetting = cliDevObj.getFlowControl(devName);
      break;
      case 13 : /* Priority */
        newCachedSetting = cliDevObj.getPortPriorityDefault(devName);
      break;
      case 14 : /* Admin Power Inline */
        newCachedSetting = cliDevObj.getPowerInlineConfigured(devName);
      break;
      case 15 : /* Actual Power Inline */
        newCachedSetting = cliDevObj.getPowerInlineActual(devName);
      break;
      default: break;
    }
      return newCachedSetting;
  }




  public void apply(Action ev) {
  CliDevice cliDevObj = null;
  String devName = null;
  Device dev = menuEntry.getSelectedDevice();

  cliDevObj = dev.getCli();
  devName = dev.getSwitchId();

  }

  /**
   * Only the selector's events refresh the info panel; events from other sources are ignored.
   */
  public void onSectionChanged(Action source) {
    if (source.equals(menuEntry)) {
      portSettingsPanel.refresh();
    }
  }
}
