package unnamed;

import java.util.Iterator;
import java.util.Vector;

/**
* A panel for selecting a single device.
<br><br>
* @see        WizardPanel
*/
public class DeviceSelectorPanel 
   extends WizardPanel
{
   
   protected ComboBoxField hostNameField;
   protected DeviceItem selectedDevice;
/** True if all switches are listed instead of only the members.*/
   protected boolean allDevices = false;
/** The filter used to search for selectable devices.*/
   private DeviceFilter deviceFilter;
/** The text shown in the host name field.*/
   private String hostName;
/** The filtered list of all devices*/
   private NodeCollection deviceSource = null;

   /**
    * Shared by every selector instance.
    */
   protected static Logger log = 
      Logger.forLevel(1);
               
/**
   Constructor
   @param context is the applet context.
*/
   public DeviceSelectorPanel(CmsApplet context)
   {
      this(context, null, null);
   }
/**
   Constructor
   @param context is the applet context.
   @param dev The device item.
   @param listener The section listener.
*/
   public DeviceSelectorPanel(CmsApplet context, DeviceItem dev, SectionListener listener)
   {
      super(context, 2);
      selectedDevice = dev;
      addListener(listener);
   }
/**
   Constructor
   @param context is the applet context.
   @param dev The device item.
   @param listener The section listener.
   @param all True if all devices should be shown.
*/
   public DeviceSelectorPanel(CmsApplet context, DeviceItem dev, SectionListener listener, boolean all)
   {
      this(context, dev, listener);
      allDevices = all;
   }
/**
   Builds the content by creating the various section objects,
setting their attributes, and adding them to the wizard panel.
*/
   public void buildContent() {

      setTitle("Device Selector");
      super.setTitle("Devices");
      setDatePart(new LayoutConstraints(10, 2, 2));

      hostNameField = new ComboBoxField("Host Name:");
      hostNameField.setPriority(1);
      hostNameField.addListener((Visitor) this);
      hostNameField.addListener((SectionListener) this);
      hostNameField.setEditable(false);


      addVisitor(hostNameField);

      //  Create the filtered collection of all devices
      deviceSource = new NodeCollection(context.getFirstPageItems());
   }
/**
   Loads the list of available devices.
   @return A List containing the device list.
*/
   protected Vector loadDevices()
   {
      Vector list = new Vector();
      Cluster cluster = null;
      
      try
      {
         cluster = 
            (Cluster)(context.getHelper().getData("clusterdata"));
      }
      catch (ConfigException e)
      {
         log.error(
         "DeviceSingleSelectTask: Unable to determine devices - " + e.getMessage());
         // On lookup failure an empty list is returned, and apply then leaves no device selected.
         return list;
      }

      Iterator it;
      // allDevices lists every switch; otherwise only cluster members are listed. Unavailable or
      // filtered-out devices are always skipped.
      if (allDevices)
         it = cluster.getSwitches().iterator();
      else
         it = cluster.getMembers().iterator();

      Device d;
      
      while (it.hasNext())
      {
         d = (Device)it.next();
         if (d.isUp() && (deviceFilter == null || deviceFilter.accept(d)))
            list.add(new DeviceItem(d));
      }
      return list;
   }
/**
   Gets the selected device.
   @return A Device object.
*/
   public Device getSelectedDevice()
   {
      return selectedDevice.device;
   }

   public void setColumns(int size)
   {
      hostNameField.setPriority(size);
   }
/**
   Sets the filter used to find devices
   @param d The filter.
*/
   public void setDeviceFilter(DeviceFilter d)
   {
      deviceFilter = d;
   }
/**
   Sets the filter used to find devices
   @param filterProperties Filter properties.
*/
   public void setDeviceFilterPattern(String filterProperties)
   {
      deviceFilter = new FeatureFilter(filterProperties);
   }

   public void setHostName (String lvName)
   {
      hostName = lvName;
   }

   protected void onBeforeShow()
   {
      hostNameField.setHelpId (hostName);
   }

   public boolean matches (Action source)
   throws ApplyException
   {
      return true;
   }

   public void apply (Action source)
   throws ApplyException
   {
      Vector ve = loadDevices();
      // Keeps the current choice only while it is still listed. Otherwise it prefers the first
      // source node matching the filter, and falls back to the first listed device.
      if (selectedDevice == null || !ve.contains(selectedDevice))
      {
         // Initialize the selected device
         Device dev = null;
         dev = deviceSource.getFirstNodeMatching(deviceFilter);
         if (dev != null && ve.contains(new DeviceItem(dev)))
            selectedDevice = new DeviceItem(dev);
         else
            selectedDevice = ve.isEmpty() ? null : (DeviceItem)ve.get(0);
      }

      hostNameField.setItems(ve);
      hostNameField.setValue(selectedDevice);
   }

   public void onSectionChanged(Action source)
   {
      DeviceItem item = (DeviceItem)hostNameField.getSelectedItem();
      // A reset while the devices load (the dialog discards edits as its frame opens) empties the
      // choice; the device stays selected.
      if (item == null)
      {
         if (selectedDevice != null)
            hostNameField.setValue(selectedDevice);
      }
      // The listener is notified only on an actual change of device. The choice is no edit to
      // apply: it becomes the field's saved value, which a reset (Refresh) keeps.
      else if (! selectedDevice.equals(item))
      {
         selectedDevice = item;
         hostNameField.markLoaded();
         listener.onSectionChanged(this);
      }
   }
}
