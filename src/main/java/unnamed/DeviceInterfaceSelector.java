/*
 * Wizard panel with two read-only combo boxes, one for a writable device and one for an interface
 * on it. apply rebuilds the device list through the optional filter and keeps the current device
 * if it is still listed. Otherwise it picks the first lookup node that matches the filter, or else
 * the first listed device. It then fills the interface list according to listMode and keeps or
 * chooses an interface. onSectionChanged follows the user's picks and notifies the registered
 * listener.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DeviceInterfaceSelector extends WizardPanel
{
   protected ComboBoxField hostNameField;
   protected DeviceItem selectedDevice;
   protected ComboBoxField interfaceField;
   protected String selectedInterface;
   private DeviceFilter deviceFilter;
   /**
    * Selects the interface source: 1 gives VLANs, 3 gives the port list, and any other value gives
    * port names.
    */
   private int listMode = 0;
   private NodeCollection interfaceLookup = null;
   
   public DeviceInterfaceSelector(CmsApplet applet) {
      this(applet, null, null, null);
   }
   
   public DeviceInterfaceSelector(CmsApplet applet, DeviceItem selectedDevice, String selectedInterface, SectionListener l) {
      super(applet, 4);
      this.selectedDevice = selectedDevice;
      this.selectedInterface = selectedInterface;
      addListener(l);
   }

   public void buildContent() {
      this.setTitle("Device Selector");
      super.setTitle("Interfaces");

      hostNameField = new ComboBoxField("Host Name:");
      hostNameField.setPriority(1);
      hostNameField.addListener((Visitor)this);
      hostNameField.addListener((SectionListener)this);
      hostNameField.setEditable(false);
      this.addVisitor((Action)hostNameField);
      interfaceField = new ComboBoxField("Interface:");
      interfaceField.setPriority(1);
      interfaceField.addListener((Visitor)this);
      interfaceField.addListener((SectionListener)this);
      interfaceField.setEditable(false);
      this.addVisitor((Action)interfaceField);
      // interfaceLookup is created only here, and apply and chooseInterface dereference it, so
      // buildContent must run before apply.
      interfaceLookup = new NodeCollection(super.context.getFirstPageItems());
   }
   
   /**
    * A device is kept only if it is writable and passes deviceFilter; a null filter accepts every
    * writable device.
    */
   protected Vector buildDeviceList()
   {
      Vector items = new Vector();
      Device[] devices = ((ClusterApplet)super.context).getDevices();
      for (int i = 0; i < devices.length; ++i) {
         Device device = devices[i];
         if (device.isWritable() && (deviceFilter == null || deviceFilter.accept(device))) {
            items.add(new DeviceItem(device));
         }
      }
      return items;
   }
   
   /**
    * Needs selectedDevice to be set. Modes 0, 2 and any unlisted value all return port names.
    */
   protected List getInterfaceList(){
      List retlist = null;
      switch (listMode) {
         case 0:
            retlist = selectedDevice.device.getPortNameList();
            break;
         case 1:
            retlist = selectedDevice.device.getVlanList();
            break;
         case 2:
            retlist = selectedDevice.device.getPortNameList();
            break;
         case 3:
            retlist = selectedDevice.device.getPortList();
            break;
         default:
            retlist = selectedDevice.device.getPortNameList();
            break;
      }
      
      return retlist;
   }
   
   public Device getSelectedDevice() {
      return selectedDevice.device;
   }
   
   public String getSelectedInterface() {
      return selectedInterface;
   }
   
   // Prefers the first port from the lookup that is among the given names.
   private String chooseInterface(Device device, List names) {
      // Example: lookup ports [x, y] and names [w, y] give y; with no lookup match, or an empty
      // lookup, the first name is used. An empty names list makes get(0) throw.
      if (!interfaceLookup.isEmpty()) {
         List possibles = interfaceLookup.getPortsFor(device);
         String position = null;
         for (Iterator it = possibles.iterator(); it.hasNext();) {
            String possible = (String)it.next();      
            if (names.contains(possible)) {
               position = possible;
               break;
            }
         }
         if (position == null)
            position = (String)names.get(0);
         return position;
      }
      
      return (String)names.get(0);

   }
   
   /*
    * Sets a filter for the devices displayed in the drop-down list.
    */
   public void setDeviceFilter(String feature) {
      // Replaces any earlier filter; the new one applies from the next apply.
      this.deviceFilter = new FeatureFilter(feature);
   }   
   
   /*
    * Sets which kind of names the interface list shows.
    */
   public void setListMode(int mode) {
      // Read by getInterfaceList on the next apply or host change, not immediately.
      this.listMode = mode;
   }

   public boolean matches(Action a) throws ApplyException {
      // Do nothing.
      return true;
   }

   public void apply(Action a) throws ApplyException {
      Vector devices = buildDeviceList();
      
      // Verify that selected device is still listed
      if( (selectedDevice == null)
       || (selectedDevice.device == null)
       || !devices.contains(selectedDevice))
      {
         // Otherwise, take the first node matching the deviceFilter
         // or, if it is not listed, the first device in the list.
         Device dev = null;
         Device device = interfaceLookup.getFirstNodeMatching(deviceFilter);
         // The lookup's device is used only if it also passed the writable and filter checks;
         // otherwise the first list entry is taken, which throws on an empty list.
         if (device != null && devices.contains(new DeviceItem(device)))
            selectedDevice = new DeviceItem(device);
         else 
            selectedDevice = (DeviceItem)devices.get(0);
      }
   
      hostNameField.setItems(devices);
      hostNameField.setValue(selectedDevice);

      List names = getInterfaceList();
      // An interface kept from an earlier call survives only if the current device still lists it.
      if( (selectedInterface == null)
       || !names.contains(selectedInterface))
      {       
         selectedInterface = chooseInterface(selectedDevice.device, names);
      }

      interfaceField.setItems(names);
      interfaceField.setValue(selectedInterface);
   }
   
   public void onSectionChanged(Action a) {
      if( a == hostNameField ) {
         DeviceItem item = (DeviceItem)hostNameField.getSelectedItem();
         // Re-selecting the same device does nothing. A new device resets the interface to its
         // first name, and the listener is told before the interface box is refilled.
         if( !selectedDevice.equals(item) ) {
            selectedDevice = item;

            // preselect first available port
            List names = getInterfaceList();
            selectedInterface = (String) names.get(0);
            listener.onSectionChanged(this);

            interfaceField.setItems(names);
            interfaceField.setValue(selectedInterface);
         }
      }
      else if( a == interfaceField ) {
         String item = (String)interfaceField.getSelectedItem();
         // The listener fires only when the interface actually changes.
         if ( !selectedInterface.equals(item) ) {
            selectedInterface = item;
            listener.onSectionChanged(this);
         }
      }
   }
}
