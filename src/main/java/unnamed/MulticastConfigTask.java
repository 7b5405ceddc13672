package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ListSelectionModel;

/**
 * Configure page for "IP Multicast Settings"
 */
public final class MulticastConfigTask extends WizardPanel{
  protected DeviceSelectorPanel multicastMenu;
  protected SectionTabs tabbedPane;

  protected FormSection routingPanel;
  protected CheckBoxCellEditor enableCheckBox;
  protected IpAddressField staticRpField;

  protected ItemTablePanel settingsTable;
  protected LabeledButton modifyButton;
  protected ItemTablePanel pimNeighborsTable;
  protected ItemTablePanel activeRpsTable;

  protected final static String[] settingsColumns = { "Interface", "Description", "IP Address", "PIM Mode", "CGMP" };
  protected final static String[] pimNeighborColumns = { "IP Address", "Interface", "Uptime", "Expires", "PIM Mode" };
  protected final static String[] activeRpColumns = { "Group IP", "RP IP", "PIM Version", "Uptime", "Expires" };

  protected static Logger log = Logger.forLevel(2);
/**
 * Creates an editor page for "Multicast Settings"
 * 
 * @param context  The CMS context in which this application is running.
 */
public MulticastConfigTask(CmsApplet context){
  super(context);
}
/**
 * The static RP field is turned off only when every interface is in Dense mode; with an empty
 * table, every interface counts as Dense, so the field is turned off.
 */
protected void updateStaticRpEnabled(){
  boolean allDense = true;
  List entries = settingsTable.getItems();

  Iterator iterator = entries.iterator();
  while(iterator.hasNext()){
    MulticastInterfaceEntry entry = (MulticastInterfaceEntry)iterator.next();
    // The comparison is by reference, so it relies on the mode being the exact "Dense" constant
    // that parseMode returns.
    if(entry.getPimMode() != "Dense"){
      allDense = false;
      break;
    }
  }
  staticRpField.setEnabled(!allDense);
}
// Builds the user interface.
protected void buildContent(){
  setTitle("IP Multicast Routing");
  setDescription("mcastcfg");

  // Select device to configure:
  (multicastMenu = new DeviceSelectorPanel(super.context, null, this))
   .setDeviceFilterPattern(">Device>IP Multicast Routing...");
  addItemField(multicastMenu);

  // Set up the top-level item:
  (routingPanel = new FormSection(3)).setTitle("Multicast Routing");
  routingPanel.setDatePart(new LayoutConstraints(10, 2, 2));

  // Accept multicast routing changes to the enable/disable state.
  enableCheckBox = new CheckBoxCellEditor("Enable Multicast");
  routingPanel.addVisitor(enableCheckBox);
  enableCheckBox.addListener((Visitor)this);
  enableCheckBox.addListener((SectionListener)this);

  // Accept multicast routing changes to the static RP address.
  (staticRpField = new IpAddressField("Static RP IP Address"))
   .setIgnoreChanges(true);
  routingPanel.addVisitor(staticRpField);
  staticRpField.addListener((Visitor)this);

  addVisitor(routingPanel);

  // Setup the tabbed pane. It is actually a section, since this allows
  // modification to multiple sub-sections.
  (tabbedPane = new SectionTabs())
   .setIndependent(false);
  addVisitor(tabbedPane);

  // Multicast Settings tab:
  // This part allows the administrator to configure the multicast setting.
  settingsTable = new ItemTablePanel(settingsColumns);
  settingsTable.setPreferredSize(550, 150);
  settingsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  FormSection settings = new FormSection();
  settings.setTitled(true);
  tabbedPane.addSection(settings, "Multicast Setting");
  settings.addVisitor(settingsTable);
  settingsTable.addListener((SectionListener)this);
  settingsTable.addListener((Visitor)this);
  // The modify button:
  (modifyButton = new LabeledButton("Modify..."))
   .setEnabled(false);
  settings.addVisitor(modifyButton);
  modifyButton.addListener((Visitor)this);
  modifyButton.addListener((SectionListener)this);
  modifyButton.setPriority(3);

  // PIM Neighbors tab:
  pimNeighborsTable = new ItemTablePanel(pimNeighborColumns);
  pimNeighborsTable.setPreferredSize(550, 150);
  pimNeighborsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  FormSection pimSection = new FormSection();
  pimSection.setPriority((byte)3);
  tabbedPane.addSection(pimSection, "PIM Neighbors");
  pimSection.addVisitor(pimNeighborsTable);
  pimNeighborsTable.addListener((SectionListener)this);
  pimNeighborsTable.addListener((Visitor)this);

  // Active RP tab::
  activeRpsTable = new ItemTablePanel(activeRpColumns);
  activeRpsTable.setPreferredSize(550, 150);
  activeRpsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  FormSection rpSection = new FormSection();
  rpSection.setPriority((byte)3);
  tabbedPane.addSection(rpSection, "Active RPs");
  rpSection.addVisitor(activeRpsTable);
  activeRpsTable.addListener((SectionListener)this);
  activeRpsTable.addListener((Visitor)this);
}
/**
 * Normalize an interface PIM mode between various devices. Known values
 * are: dense, sparse and sparse-dense.
 * 
 * @param mode The input PIM mode.
 * @return     A normalized result.
 */
public static String parseMode(String mode){
  log.write(new StringBuffer("MultiConfigTask: input mode - ").append(mode).toString());

  // Sparse-dense is tested first because its text also contains both "sparse" and "dense"; for
  // example, "sparse-dense-mode" gives "Sparse-Dense", not "Dense".
  if((mode.indexOf("sparse-dense") != -1) || (mode.indexOf("Sparse-Dense") != -1)){
    return "Sparse-Dense";
  }else if((mode.indexOf("dense") != -1) || (mode.indexOf("Dense") != -1)){
    return "Dense";
  }else if((mode.indexOf("sparse") != -1) || (mode.indexOf("Sparse") != -1)){
    return "Sparse";
  }
  // Text with no known mode, including an empty string, gives "None".
  return "None";
}
/**
 * Returns a CLI string for a particular mode.
 *
 * @param mode The mode for which a string is required.
 * @return     A CLI string for <i>mode</i>.
 */
public static String toCliMode(String mode){
  // Reference comparison only works with the constants returned by parseMode; an equal string
  // built some other way gives "None".
  if(mode == "Sparse-Dense"){
    return "sparse-dense-mode";
  }else if(mode == "Sparse"){
    return "sparse-mode";
  }else if(mode == "Dense"){
    return "dense-mode";
  }
  return "None";
}
// Sub-section loaders:

protected boolean loadActiveRps(){
  RpInfoParser rpParser = new RpInfoParser();
  Device device = multicastMenu.getSelectedDevice();

  // Use a single command to get all the required settings.
  try{
    // If the command fails, the error is shown and false is returned, leaving the table and static
    // RP field unchanged.
    rpParser = ((VegasCliCommands) device.getCli()).getPimRpMapping(device.getSwitchId());
  }catch(DeviceException ex){
    log.write(ex.toString());
    showError(ex.toString());
    return false;
  }
  // Only need to parse and fill in the table with this data.
  Iterator iterator = rpParser.getEntries().iterator();
  List table = new ArrayList();
  while(iterator.hasNext()){
    RpEntry entry = (RpEntry)iterator.next();
    table.add(new ValueArray(new Object[]{
      entry.group, entry.rp, entry.info, entry.uptime, entry.expires
    }));
  }
  activeRpsTable.setItems(table);

  // Static RP field is also a part of this command.
  RpEntry entry;
  // With no static RP in the reply, the field is cleared so a value from a previously selected
  // device is not left showing.
  if((entry = rpParser.getStaticRp()) != null){
    staticRpField.setValue(entry.rp);
  }else{
    staticRpField.setValue("");
  }
  return true;
}
protected boolean loadPimNeighbors(){
  PimNeighborTable pimTable = new PimNeighborTable();
  Device device = multicastMenu.getSelectedDevice();

  // A single command returns the neighbor table.
  try{
    pimTable = ((VegasCliCommands) device.getCli()).getPimNeighbors(device.getSwitchId());
  }catch(DeviceException ex){
    log.write(ex.toString());
    showError(ex.toString());
    return false;
  }
  // Parse and fill out the table.
  Iterator iterator = pimTable.getNeighbors().iterator();
  List table = new ArrayList();
  while(iterator.hasNext()){
    TextRowAlt textRow = (TextRowAlt)iterator.next();
    // Column 5 of the neighbor row is skipped; the fifth table column comes from column 6.
    table.add(new ValueArray(new Object[]{
      textRow.column1, textRow.column2, textRow.column3, textRow.column4, textRow.column6
    }));
  }
  pimNeighborsTable.setItems(table);
  return true;
}
protected boolean loadSettings(){
  InterfaceParser intParser = new InterfaceParser();
  PimInterfaceTable pimTable = new PimInterfaceTable();
  IgmpIntParser cgmpParser = new IgmpIntParser();
  Device device = multicastMenu.getSelectedDevice();

  // Three different commands give the total settings
  // for the interfaces.
  try{
    // All three commands must succeed before the table is rebuilt; a failure in any of them leaves
    // the previous rows in place.
    intParser = device.getCli().getInterfaceInfo(device.getSwitchId());
    pimTable = ((VegasCliCommands) device.getCli()).getPimInterface(device.getSwitchId());
    cgmpParser = ((VegasCliCommands) device.getCli()).getIgmpInterface(device.getSwitchId());
  }catch(DeviceException ex){
    log.write(ex.toString());
    showError(ex.getMessage());
    return false;
  }
  // Now get the data from the parse results and fill the table.
  Iterator iterator = intParser.getEntries().iterator();
  List table = new ArrayList();
  while(iterator.hasNext()){
    InfoRecord entry = (InfoRecord)iterator.next();
    // Interfaces are matched by label across the three replies, so every interface from the first
    // reply gets a row even if the other replies have no entry for it.
    TextRow pimEntry = pimTable.findByName(entry.label);
    NameFlagPair cgmpEntry = cgmpParser.findEntry(entry.label);
    table.add(new MulticastInterfaceEntry(entry, pimEntry, cgmpEntry));
    log.write(new StringBuffer("MulticastConfigTask: Added table entry [").append(entry.toString()).append("]").toString());
  }
  log.write(new StringBuffer("MulticastConfigTask: ").append(table.size()).toString());
  settingsTable.setItems(table);
  return true;
}
// Action processing
/**
 * Enables the modify button while a settings row is selected.
 * 
 * @param action  The action object which has been activated.
 */
public void onSectionDeactivated(Action action){
  if(action == settingsTable){
    modifyButton.setEnabled(!settingsTable.isSelectionEmpty());
  }
}
/**
 * Action handler parses an action object and performs work if the action
 * is known.
 * 
 * @param action  The action to parse for meaning.
 * @return        Always "true".
 * @throws ApplyException  Thrown if action fails (i.e., the config is rejected).
 */
public boolean matches(Action action)
  throws ApplyException{
  Device sel = null;
  VegasCliCommands session = null;
  String id = null;

  // Multicasting enable/disable state.
  if((action == enableCheckBox) && enableCheckBox.isChanged()){
    sel = multicastMenu.getSelectedDevice();
    session = (VegasCliCommands) sel.getCli();
    id = sel.getSwitchId();
    try{
      session.setMulticastRouting(id, enableCheckBox.isCommittedChecked());
      enableCheckBox.finishEdit(true, null);
    }catch(DeviceException ex){
      log.error(new StringBuffer("MulticastConfigTask: Unable to set multicast routing - ").append(ex.getMessage()).toString());
      throw ex;
    }
    // Static RP IP address.
  }else if((action == staticRpField) && staticRpField.isChanged()){
    sel = multicastMenu.getSelectedDevice();
    session = (VegasCliCommands) sel.getCli();
    id = sel.getSwitchId();

    String value = staticRpField.getDefaultValue();
    if(value == null){ value = ""; }

    try{
      // An empty or blank value removes the static RP, passing the address the field was loaded
      // with to the remove command.
      if(value.trim().equals("")){
        log.write("MulticastConfigTask: removing static RP IP");
        session.removeMulticastRp(id, (String) staticRpField.getValueObject());
      }else{
        log.write(new StringBuffer("MulticastConfigTask: setting static RP IP to ").append(value).toString());
        session.setMulticastRp(id, value);
      }
      staticRpField.finishEdit(true, "");
    }catch(DeviceException ex){
      log.error(new StringBuffer("MulticastConfigTask: Unable to set static RP - ").append(ex.getMessage()).toString());
      throw ex;
    }
    // Multicast settings change:
  }else if((action == settingsTable) && settingsTable.isChanged()){
    if(!settingsTable.isChanged()){ return true; }

    sel = multicastMenu.getSelectedDevice();
    session = (VegasCliCommands) sel.getCli();
    id = sel.getSwitchId();
    List changes = settingsTable.getChangedItems();
    Iterator iterator = changes.iterator();
    boolean pimChanged = false;
    boolean cgmpChanged = false;

    // Each changed row is a pair of old and new entries; only the PIM mode and CGMP state that
    // differ are sent. A failure partway through rethrows, leaving earlier rows already applied on
    // the device.
    while(iterator.hasNext()){
      ValuePair entries = (ValuePair)iterator.next();
      MulticastInterfaceEntry oldEntry = (MulticastInterfaceEntry)entries.first;
      MulticastInterfaceEntry newEntry = (MulticastInterfaceEntry)entries.second;
      String intName = newEntry.getInterfaceName();

      if(!newEntry.getPimMode().equals(oldEntry.getPimMode())){
        try{
          session.setMulticastPim(id, intName, toCliMode(newEntry.getPimMode()));
          pimChanged = true;
        }catch(DeviceException ex){
          log.error(new StringBuffer("MulticastConfigTask: error setting PIM mode for interface [").append(intName).append("] - ").append(ex.toString()).toString());
          throw ex;
        }
      }
      String newCgmp = newEntry.getCgmpState();
      if(!newCgmp.equals(oldEntry.getCgmpState())){
        try{
          if(newCgmp.equals("Enabled")){
            session.setMulticastCgmp(id, intName, true);
          }else{
            session.setMulticastCgmp(id, intName, false);
          }
          cgmpChanged = true;
        }catch(DeviceException ex){
          log.error(new StringBuffer("MulticastConfigTask: error setting CGMP for interface [").append(intName).append("] - ").append(ex.toString()).toString());
          throw ex;
        }
      }
      // Each row is committed right after its commands succeed, so rows that were already applied
      // stay committed if a later row fails.
      settingsTable.commitReplace(entries, true, null);
    }
    boolean tmp = false;

    // Column 3 is PIM Mode and column 4 is CGMP; after either changes, every row is marked changed
    // so the table redraws.
    if(pimChanged){ settingsTable.updateRange(3, 3); tmp = true; }
    if(cgmpChanged){ settingsTable.updateRange(4, 4); tmp = true; }
    if(tmp == true){ settingsTable.markRangeChanged(0, settingsTable.getCount() - 1); } 
  }else{
    return true;
  }
  return true;
}
/**
 * Loads the data shown by the given section.
 * 
 * @param action  The section whose data is to be loaded.
 */
public void apply(Action action){
  Device sel = null;

  // Multicast Settings state loading:
  if(action == enableCheckBox){
    try{
      MulticastRouteParser parser = new MulticastRouteParser();
      sel = multicastMenu.getSelectedDevice();

      parser = ((VegasCliCommands) sel.getCli()).getMrouteTable(sel.getSwitchId());
      enableCheckBox.setChecked(parser.isForwarding());
    }catch(DeviceException ex){
      log.error(new StringBuffer("MulticastConfigTask: Unable to determine if multicast routing is enabled - ").append(ex.getMessage()).toString());
    }
  }else if(action == staticRpField){ // loaded together with the active RPs
  }else if(action == settingsTable){
    loadSettings();
  }else if(action == pimNeighborsTable){
    loadPimNeighbors();
  }else if(action == activeRpsTable){
    loadActiveRps();
  }
}
/**
 * Reacts to a change in the given section.
 * 
 * @param action  The section which has changed.
 */
public void onSectionChanged(Action action){
  // Reload the content after user has changed the active device.
  if(action == multicastMenu){
    refresh();
  }else if(action == modifyButton){
    // The editor works on the settings table, and the row to edit is taken from the table's
    // single-row selection.
    addChildPanel(new MulticastConfigEditor(super.context, settingsTable));
  }else if(action == settingsTable){
    // Any settings change may affect whether all interfaces are Dense, so the static RP field is
    // checked again.
    updateStaticRpEnabled();
  }
}
}
