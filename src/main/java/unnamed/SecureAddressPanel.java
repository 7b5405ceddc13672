/*
 * Lists the switch's secure MAC addresses and stages edits to them in a table before they are
 * written to the device. apply reads the table from the switch. The Create and Modify buttons open
 * SecureAddressEditor dialogs that change the table locally, and Remove and Clear All mark rows
 * locally. matches then replays the staged work on the switch: either one clear of the whole
 * secure table, or removals, then changes, then additions, each row confirmed in the table as it
 * goes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SecureAddressPanel extends WizardPanel {

  /**
   * This selector supplies the device on each apply and matches; the editors opened below get the
   * inherited application context instead.
   */
  protected DeviceSelectorPanel context;
  protected Device device;

  private ItemTablePanel addressTable;
  private LabeledButton createButton;
  private LabeledButton modifyButton;
  private LabeledButton removeButton;
  private LabeledButton clearButton;
  private boolean readOnly; /* Set by Clear All; the next commit clears the whole secure table */


  public SecureAddressPanel(CmsApplet appContext, DeviceSelectorPanel menuEntry) {
    super(appContext);
    context = menuEntry;
  }

  public void createEntries(Iterator it) {
    // Each added row is sent with its MAC address, interfaces and VLAN. A DeviceException shows
    // its message and stops the loop, leaving later rows uncommitted, while a non-empty status
    // text is shown and the row is still committed.
    CliDevice cliDevObj = device.getCli();
    String devName = device.getSwitchId();
    
    while (it.hasNext()) {
      ConfigRecord record = (ConfigRecord) it.next();
      String status = "";
      try  {
         status = cliDevObj.addSecureMacAddress(devName, 
                                                record.getName(), 
                                                record.getItems(), 
                                                record.getKind());
      }
      catch (DeviceException cliException) {
         showError(cliException.getMessage());
         return;
      }
      if (!status.equals("")) {
         showError(status);
      }
      addressTable.commitAdd(record, true,"");
    }
  }

  public void buildContent() {
    setTitle("Secure Address");
    setDescription("macaddr");
    FormSection mainSection = new FormSection();
    addVisitor(mainSection);
    addressTable = new ItemTablePanel(new String[]{"MAC Address", "VLAN ID", "Output Interface"});
    addressTable.setPreferredSize(400,200);
    mainSection.addVisitor(addressTable);
    addressTable.setSelectionMode(2);
    addressTable.addListener((Visitor) this);
    addressTable.addListener((SectionListener) this);

    FormSection buttonSection = new FormSection(false);
    mainSection.addVisitor(buttonSection);

    // Create is always available, while Modify and Remove wait for a selection; see
    // onSectionDeactivated.
    createButton = new LabeledButton("Create");
    createButton.setEnabled(true);

    modifyButton = new LabeledButton("Modify");
    modifyButton.setEnabled(false);

    removeButton = new LabeledButton("Remove");
    removeButton.setEnabled(false);

    clearButton = new LabeledButton("Clear All");

    buttonSection.addVisitor(createButton);
    buttonSection.addVisitor(modifyButton);
    buttonSection.addVisitor(removeButton);
    buttonSection.addVisitor(clearButton);

    addressTable.addListener((Visitor) this);
    addressTable.addListener((SectionListener) this);
    createButton.addListener((SectionListener) this);
    modifyButton.addListener((SectionListener) this);
    removeButton.addListener((SectionListener) this);
    clearButton.addListener((SectionListener) this);
  }

  /**
   * Handles removed rows: each is deleted on the device, then its local
   * removal is finalized with undoAdd.
   */
  public void removeEntries(Iterator it) {
    CliDevice cliDevObj = device.getCli();
    String devName = device.getSwitchId();
    
    while (it.hasNext()) {
      ConfigRecord record = (ConfigRecord) it.next();
      String status = "";
      try {
          status = cliDevObj.removeSecureMacAddress(devName,
                                                    record.getName(),
                                                    record.getKind(),
                                                    record.getItems());
      }
      catch (DeviceException cliException) {
         // An exception stops the loop and leaves the remaining rows staged; a status text is
         // reported without stopping.
         showError(cliException.getMessage());
         return;
      }
      if(!status.equals("")) {
         showError(status);
      }
      addressTable.undoAdd(record,true,"");
    }
  }

  public boolean isValid() {
    return true;
  }

  /**
   * Handles changed rows. Each change is a ValuePair of old record (first)
   * and new record (second), applied as a device remove followed by an add.
   */
  public void modifyEntries(Iterator it) {

    CliDevice cliDevObj = device.getCli();
    String devName = device.getSwitchId();
    while (it.hasNext()) {

      ValuePair changes = (ValuePair) it.next();
      ConfigRecord deletion = (ConfigRecord) changes.first;
      ConfigRecord creation = (ConfigRecord) changes.second;

      String status = "";
      String status1 = "";

      // Both calls share one try, so if the removal throws the new record is not sent, and if only
      // the add throws the old address has already been removed from the switch.
      try {
          status = cliDevObj.removeSecureMacAddress(devName,
                                                    deletion.getName(), 
                                                    deletion.getKind(), 
                                                    deletion.getItems());
          status1 = cliDevObj.addSecureMacAddress(devName, 
                                                  creation.getName(), 
                                                  creation.getItems(), 
                                                  creation.getKind());
      }
      catch (DeviceException cliException) {
         showError(cliException.getMessage());
         return;
      }
      if (!status.equals("")) {
         showError(status);
      }
      if (!status1.equals("")) {
         showError(status1);
      }
      addressTable.commitReplace(changes, true,"");
    }
  }

  public void onSectionDeactivated(Action event) {
    if (event == addressTable) {
      List selected = addressTable.getSelectedItems();
      // Modify needs exactly one selected row and Remove needs at least one, so with two rows
      // selected only Remove is enabled.
      modifyButton.setEnabled(selected.size() == 1);
      removeButton.setEnabled(selected.size() > 0);
    }
  }

  public boolean matches(Action event) {
    device = context.getSelectedDevice();
    CliDevice cliDevObj = device.getCli();
    String devName = device.getSwitchId();

    if (event == addressTable) {
      // After Clear All, one command empties the switch's secure table and the table accepts every
      // staged change at once.
      if (readOnly) {
        cliDevObj.clearMacAddressTable(devName, "secure");
        addressTable.commitAll(true, null);
        readOnly = false;
      }
      else {
        // Removals run first, so an address that is removed and then added in the same session is
        // deleted on the switch before it is added again. Each helper returns only from itself on
        // an exception, so the later helpers still run.
        removeEntries(addressTable.getRemovedItems().iterator()); 
        modifyEntries(addressTable.getChangedItems().iterator()); 
        createEntries(addressTable.getAddedItems().iterator());

        addressTable.finishEdit(true, null);
      }
    }
    return true;
  }

  public void apply(Action ev) {
    List curtable;
    device = context.getSelectedDevice();
    CliDevice cliDevObj = device.getCli();
    String devName = device.getSwitchId();


    if (ev == addressTable) {
      try {
        // Clear All is enabled only when the switch reports at least one secure address, and a
        // Clear All that was not committed is forgotten.
        curtable = cliDevObj.getMacTable(devName, "secure", (HashMap) null);
        clearButton.setEnabled(curtable.size() > 0);
        readOnly = false;
      }
      catch (DeviceException cliException) {
         showError(cliException.getMessage());
         return;
      }
      // A result holding just one record whose address equals this literal is shown as empty with
      // the read-write access message; any other result, an empty one included, is shown as read.
      if (curtable.size() == 1) {
        ConfigRecord firstRecord = (ConfigRecord)curtable.get(0);
        if (firstRecord.getName().equals("0000.0000.0000")) {
          addressTable.setItems(new ArrayList());
          showError("The software version of the selected switch does not support some of the CLI commands in read-only mode for this window.\n You must have read-write access to this switch to display complete information in this window.");
        }
        else {
          addressTable.setItems(curtable);
        }
      }
      else {
        addressTable.setItems(curtable);
      }



    }
  }

  public void onSectionChanged(Action event) {
    // Both editors share this table and get clearButton as their apply button, so a newly created
    // row can enable Clear All. device is the one stored by the last apply or matches.
    if(event == createButton)
      addChildPanel(new SecureAddressEditor(super.context, device, addressTable, clearButton, false));
    else if(event == modifyButton)
      addChildPanel(new SecureAddressEditor(super.context, device, addressTable, clearButton, true));
    else if(event == removeButton) {
      addressTable.removeSelected();
      // Clear All stays enabled while any row remains after the removal.
      clearButton.setEnabled(addressTable.getCount() > 0);
    } else if (event == clearButton) {
      addressTable.clearAll();
      clearButton.setEnabled(false);
      readOnly = true;
    }
  }
}
