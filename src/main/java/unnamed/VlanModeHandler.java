/*
 * Drives the VLAN mode and VLAN ID fields of a VlanAssignDialog for the ports selected in its
 * table, calling the dialog's static helpers on the one dialog it holds. apply fills the mode list
 * for the selection and offers trunk modes only where the device and ports allow them.
 * onSectionChanged enables the VLAN field unless the mode is a trunk or dynamic one. isValid runs
 * the per-mode port checks, and matches writes the chosen mode and VLAN into the selected rows.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import static unnamed.VlanAssignDialog.*;

class VlanModeHandler
    implements Visitor, SectionListener, Acceptor {

  VlanModeHandler(VlanAssignDialog dialog) {
    this.dialog = dialog;
  }

  public void onSectionActivated(Action action) {}

  public boolean isValid() {
    // The labels of the selected rows are the port names checked below.
    List curPort = new ArrayList();
    Iterator iter = getSelection(dialog).getSelectedItems().iterator();
    while(iter.hasNext()) {
      SwitchSetting record = (SwitchSetting)iter.next();
      String name = record.getLabel();
      curPort.add(name);
    }

    String vlan;
    String mode;
    // The mode text picks the branch: any name containing Trunk first, then the three access modes
    // by exact name; an empty or other mode passes without checks.
    mode = (String)getModeBox(dialog).getOriginalValue();
    vlan = getVlanIdField(dialog).getText();

    if(mode.indexOf("Trunk") != -1) {
      for (int i = 0;i < curPort.size();i++) {
        String curName = (String) curPort.get(i);

        // Each port must pass these checks in order, and the first one that reports a problem
        // rejects the whole selection.
        if(checkAtmVlan(dialog,curName)) {
          return false;
        }
        else if(!checkDynamicSupport(dialog,curName)) {
          return false;
        }
        // The dialog's port names, types, VLAN modes and monitor mask are read from the switch
        // again on every pass, before the checks that follow.
        setPortNames(dialog,getDevice(dialog).getCli().getPortNameArray(
            getDevice(dialog).getSwitchId()));
        setPortTypes(dialog,getDevice(dialog).getCli().getPortApplication(
            getDevice(dialog).getSwitchId()));
        setPortModes(dialog,getDevice(dialog).getCli().getVlanMode(getDevice(dialog).
                                                            getSwitchId()));
        setMonitorMask(dialog,getDevice(dialog).getCli().getSpanPorts(
                         getDevice(dialog).getSwitchId()));
        if(checkMultiVlanPort(dialog,curName)) {
          return false;
        }
        else if(checkConcurrentMulti(dialog)) {
          return false;
        }

        else if(checkSecuredPort(dialog,curName)) {
          return false;
        }
        else if(checkMonitorPort(dialog,curName)) {
          return false;
        }
        else if(checkMonitored(dialog,curName)) {
          return false;
        }
        else if(checkTrunkModule(dialog,curName,true)) {
          return false;
        }
      }
      return true;
    }
    else if(mode.equals("Static Access")) {
      // Static Access validates the VLAN text against bounds 1 and 1001 before any port check.
      if(!validateVlanId(dialog,vlan,1,1001)) {
        return false;
      }
      else {
        for (int i = 0;i < curPort.size();i++) {
          String curName = (String) curPort.get(i);
          if(checkAtmVlan(dialog,curName)) {
            return false;
          }
        }
      }
      return true;
    }
    else if(mode.equals("Multi-VLAN")) {
      // Multi-VLAN may leave the VLAN text empty; only non-empty text is checked as a range within
      // 1 to 1001.
      if(vlan.length() != 0) {
        if(!validateVlanRange(dialog,vlan,1,1001)) {
          return false;
        }
      }
      for (int i = 0;i < curPort.size();i++) {
        String curName = (String) curPort.get(i);
        if(checkAtmVlan(dialog,curName)) {
          return false;
        }
        setPortNames(dialog,getDevice(dialog).getCli().getPortNameArray(
            getDevice(dialog).getSwitchId()));
        setPortTypes(dialog,getDevice(dialog).getCli().getPortApplication(
            getDevice(dialog).getSwitchId()));
        setPortModes(dialog,getDevice(dialog).getCli().getVlanMode(getDevice(dialog).
                                                            getSwitchId()));
        setMonitorMask(dialog,getDevice(dialog).getCli().getSpanPorts(
                         getDevice(dialog).getSwitchId()));
        if(checkTrunkPort(dialog,curName)) {
          return false;
        }
        else if(checkConcurrentTrunk(dialog)) {
          return false;
        }
        else if(checkSecuredPort(dialog,curName)) {
          return false;
        }
        else if(checkMonitorPort(dialog,curName)) {
          return false;
        }
        else if(checkMonitored(dialog,curName)) {
          return false;
        }
      }
      return true;

    }
    else if(mode.equals("Dynamic Access")) {
      for (int i = 0;i < curPort.size();i++) {
        String curName = (String) curPort.get(i);
        if(checkAtmVlan(dialog,curName)) {
          return false;
        }
        else if(!getDevice(dialog).isTrunkCapable()) {
          return false;
        }
        setPortNames(dialog,getDevice(dialog).getCli().getPortNameArray(
            getDevice(dialog).getSwitchId()));
        setPortTypes(dialog,getDevice(dialog).getCli().getPortApplication(
            getDevice(dialog).getSwitchId()));
        setPortModes(dialog,getDevice(dialog).getCli().getVlanMode(getDevice(dialog).
                                                            getSwitchId()));
        setMonitorMask(dialog,getDevice(dialog).getCli().getSpanPorts(
                         getDevice(dialog).getSwitchId()));
        if(checkNetworkPort(dialog,curName)) {
          return false;
        }
        else if(checkGroupPort(dialog,curName)) {
          return false;
        }
        else if(checkSecuredPort(dialog,curName)) {
          return false;
        }
        else if(checkMonitorPort(dialog,curName)) {
          return false;
        }
        else if(checkMonitored(dialog,curName)) {
          return false;
        }
      }
      return true;
    }
    return true;

  }

  public void onSectionDeactivated(Action action) {}

  // Process the Visit action.

  public boolean matches(Action action)
      throws ApplyException {
    // Returns true even when nothing changed; status only decides whether the rows are redrawn.
    String mode;
    String vlan;
    boolean status = false;
    mode = (String)getModeBox(dialog).getOriginalValue();
    vlan = getVlanIdField(dialog).getText();

    List selectedPorts = getSelection(dialog).getSelectedItems();
    Iterator iter = selectedPorts.iterator();

    while(iter.hasNext()) {
      SwitchSetting anItem = (SwitchSetting)iter.next();

      // Empty mode or VLAN text means that each row keeps its current value.
      if(!mode.equals("")) {
        if(!mode.equals(anItem.getType())) {
          anItem.setType(mode);
          status = true;
        }
      }
      // vlan is reassigned inside the loop, so later rows are compared with the cleaned text.
      // Typing 010 over rows holding 5 and 10 sets the first row to 10; the second row then
      // matches and is left alone.
      if(!vlan.equals("")) {
        if(!vlan.equals(anItem.getValue())) {
          // Parsing and re-formatting strips leading zeros, so "010" is stored as "10". The
          // comparison above uses the raw text, so "010" and "10" count as different.
          try {
            vlan = String.valueOf(Integer.parseInt(vlan)); //removes beginning zeros
          } catch (NumberFormatException ex) {
            // A list or range such as "2,3,6-10" is kept as typed.
          }
          anItem.setValue(vlan.trim());
          status = true;
        }
      }
    }
    // The changed rows are redrawn (as the access-mode listener does); a refresh would read the
    // ports from the switch again and drop the change before it is applied.
    if(status) {
      getSelection(dialog).deleteSelectedRows();
    }
    return true;
  }

  public void apply(Action action)
      throws ApplyException {

    // true while only access modes are offered
    boolean limitedModes = true;

    // LRE models always get the full list; other trunk-capable devices outside the 2950 family get
    // it only if some selected port qualifies below.
    if(getDevice(dialog).getModelName().indexOf("LRE") != -1) {
      limitedModes = false;
    }
    else if(!(getDevice(dialog) instanceof AbstractCatalyst2950Switch)
        && getDevice(dialog).isTrunkCapable()) {
      Iterator iter = getSelection(dialog).getSelectedItems().iterator();
      while(iter.hasNext()) {
        SwitchSetting curElement = (SwitchSetting)iter.next();
        String curName = curElement.getLabel();
        // A port qualifies when the DRAM size is 8 and its name contains 0/, or, at any DRAM size,
        // when its name lacks 0/ and checkTrunkModule with false returns false; one qualifying
        // port ends the search.
        if( ( (getDevice(dialog).getDramSize() == 8)
             && (curName.indexOf("0/") != -1))
           || ( (getDevice(dialog).getDramSize() == 4)
             && (curName.indexOf("0/") == -1)
             && (!checkTrunkModule(dialog,curName,false)))
           || ( (curName.indexOf("0/") == -1)
             && (!checkTrunkModule(dialog,curName,false)))) {
          limitedModes = false;
          break;
        }
      }
    }
    // A non-null getCommonValue result prefills the VLAN field; null leaves the field as it is.
    String vlan = getCommonValue(dialog);
    if(vlan != null) {
      getVlanIdField(dialog).setValue(vlan);
    }
    String mode = getCommonName(dialog);
    if(mode != null) {
      // An ATM Trunk selection gets a list holding only that mode, set as the value with
      // setSelectedItem(false).
      if(mode.equals("ATM Trunk")) {
        getModeBox(dialog).setItems(Arrays.asList(new String[]
                                                   {
                                                   mode}));
        getModeBox(dialog).setValue(mode);
        getModeBox(dialog).setSelectedItem(false);
      }
      else if((getDevice(dialog) instanceof AbstractCatalyst2950Switch)) {
        // The 2950 family is offered Static Access and 802.1Q Trunk whatever limitedModes says.
        getModeBox(dialog).setItems(Arrays.asList(new String[]
                                                   {
                                                   "Static Access",
                                                   "802.1Q Trunk"}));
      }
      else if(limitedModes) {
        getModeBox(dialog).setItems(Arrays.asList(new String[]
                                                   {

                                                   "Static Access",
                                                   "Multi-VLAN",
                                                   "Dynamic Access"}));
      }
      else {
        getModeBox(dialog).setItems(Arrays.asList(new String[]
                                                   {

                                                   "Static Access",
                                                   "Multi-VLAN",
                                                   "Dynamic Access", "ISL Trunk",
                                                   "802.1Q Trunk"}));
      }
      // A common mode of 1Q Trunk is shown as the list entry 802.1Q Trunk; any other mode is
      // selected by its own name.
      if(mode.equals("1Q Trunk")) {
        getModeBox(dialog).setValue("802.1Q Trunk");
      }
      else {
        getModeBox(dialog).setValue(mode);
      }
    }
    else {
      // With no common mode, each list starts with an empty entry, selected below, which matches
      // treats as keeping each row's mode; the limited list here leaves out Dynamic Access.
      if((getDevice(dialog) instanceof AbstractCatalyst2950Switch)) {
        getModeBox(dialog).setItems(Arrays.asList(new String[]
                                                   {
                                                   "",
                                                   "Static Access",
                                                   "802.1Q Trunk"}));
      }
      else if(limitedModes) {
        getModeBox(dialog).setItems(Arrays.asList(new String[]
                                                   {
                                                   "",
                                                   "Static Access",
                                                   "Multi-VLAN"}));
      }
      else {
        getModeBox(dialog).setItems(Arrays.asList(new String[]
                                                   {
                                                   "",
                                                   "Static Access",
                                                   "Multi-VLAN",
                                                   "Dynamic Access", "ISL Trunk",
                                                   "802.1Q Trunk"}));
      }
      getModeBox(dialog).setValue("");
    }
  }

  public void accept(Action action) {}

  public void onSectionChanged(Action action) {
    // Example: Static Access or the empty entry enables the VLAN field, while ISL Trunk, 802.1Q
    // Trunk, ATM Trunk and Dynamic Access disable it.
    String mode1 = (String)getModeBox(dialog).getSelectedItem();

    getVlanIdField(dialog).setEnabled( (mode1.indexOf("Trunk") == -1) &&
                      (mode1.indexOf("Dynamic") == -1));

  }

  /**
   * The dialog passed to every static helper called here, fixed at construction.
   */
  private final VlanAssignDialog dialog;

}
