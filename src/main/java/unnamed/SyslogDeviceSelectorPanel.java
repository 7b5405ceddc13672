/*
 * Wizard panel offering running cluster devices in a non-editable combo box, headed by an "All
 * Devices" entry. apply refills the list, preselects the first node of the panel's node collection
 * and then calls the viewer's updater. A change of selection either clears it, for the dummy
 * entry, or stores a new device and passes the change on. It then switches the viewer between one
 * device's entries and the main list and disables the viewer's details button.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class SyslogDeviceSelectorPanel extends WizardPanel {
  private ComboBoxField hostNameField;
  private final SyslogViewer owner;
  private DeviceItem selectedItem;
  private NodeCollection deviceSource;
  private DeviceFilter deviceFilter;

  public SyslogDeviceSelectorPanel(SyslogViewer owner,CmsApplet helper) {
    super(helper, 2);
    this.owner=owner;
    this.deviceSource=null;
    this.deviceFilter=null;
  }

  public void buildContent() {
    LayoutConstraints ph;

    setTitle("Device Selector");
    super.setTitle("Devices");

    ph=new LayoutConstraints(10,2,2);

    setDatePart(ph);

    hostNameField=new ComboBoxField("Host Name: ");

    hostNameField.setEditable(false);
    addListener((Visitor) this);
    hostNameField.addListener((SectionListener) this);
    addVisitor(hostNameField);

    // Built from the wizard context's first-page items; apply takes its first node as the default
    // selection.
    deviceSource=new NodeCollection(super.context.getFirstPageItems());

    setPriority(1);
  }

  private List loadDevices() {
    Cluster mc;
    List results;

    results = new ArrayList();
    mc = null;

    try {
      mc=(Cluster) (super.context.getHelper()).getData("clusterdata");
    } catch (ConfigException e) {
      SyslogViewer.logger.error(new StringBuffer()
                                 .append("DeviceSingleSelectTask: Unable to " +
                                         "determine devices - ")
                                 .append(e.getMessage()).toString());

      // When cluster data cannot be read, the returned list is empty, without even the All Devices
      // entry.
      return results;
    }

    List<Device> devices = mc.getMembers();

    // add a dummy entry
    results.add(new NamedItem("All Devices"));


    // Only devices reported up are listed, and the optional filter can drop more.
    for (Device dev: devices) {
      if (dev.isUp()) {
        if (deviceFilter != null) {
          if (!deviceFilter.accept(dev)) continue;
        }

        DeviceItem item = new DeviceItem(dev);

        results.add(item);
      }
    }

    return results;
  }

  public Device getSelectedDevice() {
    if (selectedItem == null) {
      return null;
    } else {
      return selectedItem.device;
    }
  }

  public boolean isDeviceSelected() {
    // True only when something other than the All Devices entry is chosen, judged by its displayed
    // text.
    return hostNameField.getSelectedItem() != null && !(hostNameField.getSelectedItem().toString()
             .equals("All Devices"));
  }

  public void setDeviceFilter(DeviceFilter filter) {
    this.deviceFilter = filter;
  }

  public void apply(Action a) throws ApplyException {
    // devices need loading

    List devList = loadDevices();

    hostNameField.setItems(devList);

    Device dev = deviceSource.getFirstNode();

    if (dev == null) {
      selectedItem = null;
    } else {
      selectedItem = new DeviceItem(dev);
    }

    // A null selection is set when the collection has no first node.
    hostNameField.setValue(selectedItem);
    owner.updater
      .onCallback(this);
  }

  public void onSectionChanged(Action a) {
    // Choosing the device that is already selected changes nothing here and does not notify the
    // listener.
    Copyable c = (Copyable)hostNameField.getSelectedItem();

    // dummy entry, reset to null

    if (c == null || c.toString().equals("All Devices")) {
      selectedItem = null;
    } else if (!c.equals(selectedItem)){
      // new device, replace selected one with it

      selectedItem = (DeviceItem)c;
      // Only a different device notifies the listener; going back to All Devices clears the
      // selection without notifying.
      listener.onSectionChanged(this);
    }

    // update list as appropriate
    if (this.owner.logTable.isDeviceSelected()) {
      // Which list is shown depends on the viewer's log table, not on this panel's own
      // isDeviceSelected.
      owner.showEntryList(getSelectedDevice());
    } else {
      owner.showMainList();
    }

    // Details is disabled after every selection change, whichever list is shown.
    owner.detailsButton.setEnabled(false);
  }
  }
