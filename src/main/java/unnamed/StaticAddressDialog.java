/*
 * Backs a wizard page that creates or edits one static MAC entry. apply fills the fields when
 * triggered from the MAC field, and onSectionChanged reloads the port lists whenever the VLAN ID
 * changes. accept validates the input-port and output-port selections, and matches writes the
 * result back into the selection table as a ConfigRecord. The port choices depend on feature flags
 * the device reports through hasFeature, so the same dialog shows different controls per device.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Creates or edits one static MAC entry: MAC, VLAN, an optional input port and the output ports.
 * The updating flag stops VLAN-change events while apply fills the fields.
 */
public class StaticAddressDialog extends WizardPanel {

  /**
   * Its hasFeature flags decide which controls appear and whether port lists are queried per VLAN
   * through its CLI or taken from its full port list.
   */
  protected Device device;
  private MacAddressField macField;
  private LongField vlanIdField;
  private ComboBoxField inPortBox;
  private DualListPanel outPortSelector;
  /**
   * In edit mode the first selected item of this table is the entry being edited, so at least one
   * row must be selected before apply or matches runs.
   */
  private ItemTablePanel selection;
  /**
   * Marked modified only when a create adds an entry the table did not already hold.
   */
  private LabeledButton addressTable;
  private boolean editMode = false;
  /**
   * Starts true so VLAN changes rebuild the port lists; only apply's edit branch clears it, for
   * the span of filling the fields.
   */
  private boolean updating = true;

  public StaticAddressDialog(CmsApplet appContext, Device device,
                             ItemTablePanel selection, LabeledButton s,
                             boolean edit) {
    super(appContext);
    this.device = device;
    this.selection = selection;
    addressTable = s;
    editMode = edit;
  }

  /**
   * creates the gui object elements
   */
  public void buildContent() {
    if(!editMode){
      setTitle("Create Static Address");
      setDescription("newstcdg");
    }
    else{
      setTitle("Modify Static Address");
      setDescription("modstcdg");
    }

    FormSection mainSection = new FormSection();
    addVisitor(mainSection);

    FormSection addrInfoSection = new FormSection(2);
    mainSection.addVisitor(addrInfoSection);

    macField = new MacAddressField("MAC Address:");
    addrInfoSection.addVisitor(macField);

    // The field accepts values from 1 to 1005 inclusive.
    vlanIdField = new LongField("VLAN ID (1-1005):",
                                     (long) 1,
                                     (long) 1005);

    addrInfoSection.addVisitor(vlanIdField);

    FormSection inPortSection = new FormSection(false);
    inPortBox = new ComboBoxField("Input Interface: ");
    inPortSection.addVisitor(inPortBox);
    mainSection.addVisitor(inPortSection);

    // if the device does not support selecting input ports, hide the list
    if(device.hasFeature("MAC_Inport_Port")) {
      // The input box gets an accept callback only on devices that support an input port; accept
      // also checks the same feature.
      inPortBox.addListener((Acceptor) this);
    }
    else{
      inPortBox.setVisible(false);
    }

    FormSection outPortSection = new FormSection(false);
    outPortSection.setTitle("Output Interfaces");
    outPortSelector = new DualListPanel("Available Intefaces",
                                        "Selected Interfaces",
                                        null, null);
    outPortSection.addVisitor(outPortSelector);
    mainSection.addVisitor(outPortSection);

    // apply and matches act only when the source is macField, so registering the MAC field as the
    // Visitor is what drives filling and saving.
    macField.addListener((Visitor) this);
    vlanIdField.addListener((SectionListener) this);
    outPortSelector.addListener((Acceptor) this);
    // When creating, Next is enabled from the start; edit mode leaves the inherited state.
    if(!editMode)setNextEnabled(true);
  }

  /**
   * stores the entered address as a new or modified entry of the table.
   */
  public boolean matches(Action source) {
    // Every other source is ignored, and the method always returns true.
    if(source == macField) {
      String mac = macField.getText();
      String vlanID = vlanIdField.getEditValue().toString();
      String inPort = (String) inPortBox.getOriginalValue();
      List outPort = outPortSelector.getSourceValues();
      if(editMode){
        ConfigRecord entry =
            (ConfigRecord) selection.getSelectedItems().get(0);
        // When MAC and VLAN are unchanged and the stored input port is null or equal, the existing
        // record is updated in place. Any other change removes the old record and adds a new one
        // built from the fields.
        if(entry.getName().equals(mac) &&
            entry.getKind().equals(vlanID) &&
            (entry.getExtra() == null || entry.getExtra().equals(inPort))){
          entry.setItems(outPort);
          selection.deleteSelectedRows();
        }
        else{
          selection.removeItem(entry);
          entry = new ConfigRecord(mac, vlanID, inPort, outPort);
          selection.addOrUpdateItem(entry);
        }
      }
      else{
        ConfigRecord entry = new ConfigRecord(mac, vlanID,
                                                    inPort, outPort);
        // If an equal entry already exists it is replaced without marking the table modified; only
        // a truly new entry sets the modified flag.
        ConfigRecord e = (ConfigRecord) selection.findItem(entry);
        if(e == null){
          selection.addOrUpdateItem(entry);
          addressTable.setModified(true);
        }
        else{
          selection.removeItem(e);
          selection.addOrUpdateItem(entry);
        }
      }
    }
    return true;
  }

  /**
   * fills the fields, from the selected entry when editing
   */
  public void apply(Action source) {

    // The connection and switch id are only used in the edit branch below.
    CliDevice connection = device.getCli();
    String address = device.getSwitchId();
    if(source == macField) {
      if(editMode){
        // Setting the VLAN below would fire onSectionChanged, which rebuilds the lists and clears
        // the selected ports. The flag suppresses that until the end.
        updating = false;
        ConfigRecord entry = (ConfigRecord)
                                selection.getSelectedItems().get(0);
        macField.setValue(entry.getName());
        // The stored VLAN is kept as a string, so a non-numeric value throws NumberFormatException
        // here.
        vlanIdField.setValue(Integer.parseInt(entry.getKind()));
        List options = new ArrayList();
        // With VLAN filtering the choices are the ports the device reports for this VLAN; a
        // DeviceException shows its message and stops filling.
        if(device.hasFeature("MAC_Vlan_Filtering")) {
          try {
            options = connection.getPortsByMode(address,
                entry.getKind(),
                device.hasFeature("Mac_Preserve_Dynamic"));
          } catch(DeviceException de) {
            showError(de.getMessage());
            return;
          }
        }
        else {
          options = device.getPortNameList();
        }
        if(device.hasFeature("MAC_Inport_Port")) {
          String inPort = entry.getExtra();
          // Devices with this feature offer only "ALL" as an input port, whatever the VLAN's ports
          // are.
          if(device.hasFeature("Mac_All_Input_Port")){
            List all = new ArrayList();
            all.add("ALL");
            inPortBox.setItems(all);
          }
          else{
            // The stored ports are added to the options so an entry still shows ports the device
            // no longer lists for this VLAN.
            if(!options.contains(inPort))options.add(inPort);
            inPortBox.setItems(options);
          }
          inPortBox.setValue(inPort);
        }
        else {
          inPortBox.setItems(new ArrayList());
          inPortBox.setValue(null);
        }
        List selected = entry.getItems();
        String port;
        for(Iterator it = selected.iterator();it.hasNext();){
          port = (String) it.next();
          // Example: options [Fa0/1, Fa0/2] and stored ports [Fa0/3] give options [Fa0/1, Fa0/2,
          // Fa0/3], with Fa0/3 shown as selected.
          if(!options.contains(port))options.add(port);
        }
        outPortSelector.setItems(options);
        outPortSelector.setTargetValues(selected);
        updating = true;
      }
      else{
        // In create mode both lists start empty and disabled; onSectionChanged fills and enables
        // them once a VLAN ID is entered.
        ArrayList dummy = new ArrayList();
        inPortBox.setItems(dummy);
        inPortBox.setValue(null);
        outPortSelector.setItems(dummy);
        outPortSelector.setTargetValues(dummy);
        inPortBox.setEnabled(false);
        outPortSelector.setAllEnabled(false);
      }
    }
  }

  /**
   * validates the input and output interface selections
   */
  public void accept(Action source) {
    if(source == inPortBox) {
      if(device.hasFeature("MAC_Inport_Port")) {
        // With the "ALL"-only input list there is always a selection, so the missing-selection
        // error is skipped for those devices.
        if((inPortBox.getSelectedItem() != null) && inPortBox.getOriginalValue() == null) {
          inPortBox.setError(true, "Please choose a receiving interface");
        }
        else if(!device.hasFeature("Mac_All_Input_Port") &&
                !(inPortBox.getSelectedItem() != null)){
          inPortBox.setError(true,
          "Cannot apply configurations since no receiving interface "
          + "is selected. Please provide a new VLAN ID or click CANCEL to exit");
        }
        else{
          inPortBox.setError(false, "");
        }
      }
    }
    else if(source == outPortSelector) {
      // An empty target list means no ports are offered at all, which is reported before checking
      // the chosen ports.
      if(!(!outPortSelector.getTargetValues().isEmpty())) {
        outPortSelector.setError(true,
        "Cannot apply configurations since no destination interface "
        + "is selected. Please provide a new VLAN ID or click CANCEL to exit");
      }
      else if((!outPortSelector.getTargetValues().isEmpty()) &&
              outPortSelector.getSourceValues().size() == 0) {
        outPortSelector.setError(true,
                                        "Please select at least one destination interface");
      }
      else if(device.hasFeature("Mac_Single_Outport") && outPortSelector.getSourceValues().size() > 1){
        outPortSelector.setError(true,
                                         "Please select exactly one destination interface");
      }
      else if(outPortSelector.getSourceValues().contains(inPortBox.getOriginalValue())){
        outPortSelector.setError(true, inPortBox.getOriginalValue()
        + " cannot be both a receiving port and a destination port "
        + "at the same time");
      }
      else{
        outPortSelector.setError(false, "");
      }
    }
  }

  /**
   * called when vlan field value is changed
   * @param source Action
   */
  public void onSectionChanged(Action source){
    // Ignored while updating is false, so apply's own setValue on the VLAN field does not wipe the
    // ports it is restoring.
    if(source == vlanIdField && updating){
      // A null edit value, as when the VLAN field holds no valid number, empties and disables both
      // selectors.
      if(vlanIdField.getEditValue() != null){
        CliDevice connection = device.getCli();
        String address = device.getSwitchId();
        List portNames = new ArrayList();
        if(device.hasFeature("MAC_Vlan_Filtering")) {
          try {
            portNames = connection.getPortsByMode(address,
                vlanIdField.getEditValue().toString(),
                device.hasFeature("Mac_Preserve_Dynamic"));
          } catch(DeviceException de) {
            showError(de.getMessage());
            return;
          }
        }
        else {
          portNames = device.getPortNameList();
        }
        if(device.hasFeature("MAC_Inport_Port")) {
          if(device.hasFeature("Mac_All_Input_Port")){
            List all = new ArrayList();
            all.add("ALL");
            inPortBox.setItems(all);
            inPortBox.setValue("ALL");
          }
          else{
            inPortBox.setItems(portNames);
            // The input port is reset so a new choice must be made for the new VLAN; only the
            // "ALL" case is preselected.
            inPortBox.setValue(null);
          }
        }
        else{
          inPortBox.setValue(null);
        }
        outPortSelector.setItems(portNames);
        // Every VLAN change drops the previously chosen output ports, since they may not exist in
        // the new VLAN.
        outPortSelector.setTargetValues(new ArrayList());
        // With no ports for the VLAN, both selectors are disabled. The input box also stays
        // disabled when its only choice is "ALL".
        boolean enableState = (portNames.size() > 0) ? true : false;
        inPortBox.setEnabled(enableState && !device.hasFeature("Mac_All_Input_Port"));
        outPortSelector.setAllEnabled(enableState);
      }
      else{
        ArrayList dummy = new ArrayList();
        inPortBox.setItems(dummy);
        inPortBox.setValue(null);
        outPortSelector.setItems(dummy);
        outPortSelector.setTargetValues(dummy);
        inPortBox.setEnabled(false);
        outPortSelector.setAllEnabled(false);
      }
    }
  }
}
