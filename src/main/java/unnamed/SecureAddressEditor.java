/*
 * Child dialog of the secure-address page that edits one entry in the shared address table: a MAC
 * address, a VLAN ID and one output interface. Each VLAN change reloads the interface list from
 * the switch, and in modify mode apply first fills the fields from the selected row. matches
 * writes the result into the parent's table only; the switch is changed when the parent commits
 * that table.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SecureAddressEditor extends WizardPanel {

  protected Device device;

  private MacAddressField macField;
  private LongField vlanField;
  private ComboBoxField interfaceChooser;
  private ItemTablePanel addressTable;
  private LabeledButton applyButton;
  /**
   * True for Modify, where the table's selected row is the record being replaced; false for
   * Create.
   */
  private boolean modifyMode = false;
  /**
   * onSectionChanged skips VLAN events while this is false; apply clears it while it writes the
   * VLAN field and rebuilds the interface list.
   */
  private boolean acceptEvents = true;

  public SecureAddressEditor(CmsApplet appContext, Device currentDevice, ItemTablePanel addrTable, LabeledButton clrButton, boolean mode) {
    super(appContext);
    device = currentDevice;
    addressTable = addrTable;
    applyButton = clrButton;
    modifyMode = mode;

  }

  public void buildContent() {
    if(!modifyMode) {
      setTitle("Create Secure Address");
      setDescription("newsecdg");
    } else {
      setTitle("Modify Secure Address");
      setDescription("modsecdg");
    }
    FormSection editSection = new FormSection();
    addVisitor(editSection);

    macField = new MacAddressField("MAC Address:");
    editSection.addVisitor(macField);

    vlanField = new LongField("VLAN ID (1-1005):", 1L, 1005L);
    editSection.addVisitor(vlanField);

    MessageField messageField = new MessageField("Output Interface:");
    editSection.addVisitor(messageField);

    interfaceChooser = new ComboBoxField();
    editSection.addVisitor(interfaceChooser);

    macField.addListener((Visitor) this);
    macField.addListener((SectionListener) this);
    vlanField.addListener((SectionListener) this);
    interfaceChooser.addListener((Acceptor) this);
    if (!modifyMode) {
    setNextEnabled(true);
    }
  }

  public boolean isValid() {
    return true;
  }

  public boolean matches(Action action) {
    // Only the MAC field's event carries the edit, and the stored item list holds just the chosen
    // interface.
    if(action == macField) {
      String record = macField.getText();
      String vlan = vlanField.getEditValue().toString();
      List items = new ArrayList();
      items.add(interfaceChooser.getOriginalValue());
      if(modifyMode) {
        ConfigRecord oldRecord = (ConfigRecord) addressTable.getSelectedItems().get(0);
        // An unchanged MAC and VLAN keep the row and only replace its interface; changing either
        // of them removes the old row and adds a new one.
        if(oldRecord.getName().equals(record) && oldRecord.getKind().equals(vlan)) {
          oldRecord.setItems(items);
          addressTable.refresh();
        } else {
          addressTable.removeItem(oldRecord); 	
          ConfigRecord newRecord = new ConfigRecord(record, vlan, items);
          addressTable.addOrUpdateItem(newRecord);
        }
      } else {
        ConfigRecord newRecord = new ConfigRecord(record, vlan, items);
        // In create mode, a row that findItem matches is replaced, and only a row with no match
        // enables the parent's Clear All button, which was passed in as applyButton.
        ConfigRecord oldRecord = (ConfigRecord) addressTable.findItem(newRecord);
        if(oldRecord == null) {
          addressTable.addOrUpdateItem(newRecord);
          applyButton.setEnabled(true);
        } else {
          addressTable.removeItem(oldRecord); 
          addressTable.addOrUpdateItem(newRecord);
        }
      }
    }
    return true;
  }

  public void apply(Action action) {
    Iterator it;
    if (action == macField) {
      if (modifyMode) {
        acceptEvents = false;
        ConfigRecord addr = (ConfigRecord)addressTable.getSelectedItems().get(0);
        macField.setValue(addr.getName());
        // The VLAN is stored as text in the record's kind and is parsed back for the numeric
        // field.
        vlanField.setValue(Integer.parseInt(addr.getKind()));
        CliDevice cliDev = device.getCli();
        String devName = device.getSwitchId();
        List interfaces = new ArrayList();
	// With the MAC_Vlan_Filtering feature, the ports are asked from the switch for this VLAN;
	// otherwise every port name of the device is offered.
	if (device.hasFeature("MAC_Vlan_Filtering")) {
        try {
      interfaces = cliDev.getPortsByMode(devName, addr.getKind(), device.hasFeature("Mac_Preserve_Dynamic"));
        } catch (DeviceException cliException) {
	  showError(cliException.getMessage());
	  return;
        }
        }
	else {
	  interfaces = device.getPortNameList();
	}
        // The record's own interfaces are added if they are missing, and the last one is selected,
        // so a port the switch no longer lists can still be kept; with no items the value is empty
        // text.
        it = addr.getItems().iterator();
        String curInterface = "";
        while(it.hasNext()) {
           curInterface = (String)it.next();
	  if (!interfaces.contains(curInterface)) {
		 interfaces.add(curInterface);
           }
        }
        interfaceChooser.setItems(interfaces);
        interfaceChooser.setValue(curInterface);
        acceptEvents = true;
        return;
      }
      List empty = new ArrayList();
      interfaceChooser.setItems(empty);
      interfaceChooser.setValue(null);
      interfaceChooser.setSelectedItem(false);
    }
  }

  public void accept(Action action) {
    if(action == interfaceChooser) {
      // There are three cases: choices exist but none is picked, no choices exist for this VLAN,
      // or a valid pick, which clears the error.
      if((interfaceChooser.getItemCount() > 0) && interfaceChooser.getOriginalValue() == null) {
        interfaceChooser.setError(true, "Please choose a destination interface");
      } else if(!(interfaceChooser.getItemCount() > 0)) {
        interfaceChooser.setError(true, "Cannot apply configurations since no destination interface is selected. Please provide a new VLAN ID or click CANCEL to exit");
      } else {
        interfaceChooser.setError(false, "");
      }
    }
  }

  public void onSectionChanged(Action action) {
    List interfaces;
    if(action == vlanField && acceptEvents) {
	if (vlanField.getEditValue() != null) {
      CliDevice cliDev = device.getCli();
      String devName = device.getSwitchId();
      interfaces = new ArrayList();
        if (device.hasFeature("MAC_Vlan_Filtering")) {
        try {
      	interfaces = cliDev.getPortsByMode(devName, vlanField.getEditValue().toString(), device.hasFeature("Mac_Preserve_Dynamic"));
        } catch (DeviceException cliException) {
		showError(cliException.getMessage());
		return;
        }
        }
        else  {
	  interfaces = device.getPortNameList();
        }

      interfaceChooser.setItems(interfaces);
      interfaceChooser.setValue(null);
      // The chooser can be selected only when the VLAN offers at least one port; an empty VLAN
      // field empties the chooser and makes it unselectable.
      interfaceChooser.setSelectedItem(interfaces.size() > 0);
	}
	else {
      interfaces = new ArrayList();
      interfaceChooser.setItems(interfaces);
      interfaceChooser.setValue(null);
      interfaceChooser.setSelectedItem(false);
	}
    }
  }
}
