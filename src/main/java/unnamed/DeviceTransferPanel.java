package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
* Member Transfer panel.
*/
public class DeviceTransferPanel
   extends DualListPanel
   implements Visitor
{
   /** The owner of this panel.*/
   protected CmsApplet host;
   /** The filter used to search for available devices.*/
   private DeviceFilter deviceFilter;
   /** The filtered list of all devices*/
   private NodeCollection deviceDataSource = null;

   /**
   Constructor
   @param context The applet context.
*/
   public DeviceTransferPanel(CmsApplet context)
   {
      super("Available Devices", "Selected Devices", null, null);
      setLayoutMode(1);
      addListener((Visitor) this);
      host = context;
      deviceDataSource = new NodeCollection(host.getFirstPageItems());
   }
/**
   Builds the list of available devices for the source list.
   @return A list of available devices.
*/
   protected List moveToSource()
   {
      List devices = new ArrayList();
      Device[] dev = ((ClusterApplet)host).getDevices(); 
      for (int i = 0; i < ((ClusterApplet)host).getDevices().length; i++)
      {
         Device d = dev[i];
         if (d.isUp())
            if (deviceFilter == null || deviceFilter.accept(d))
               devices.add(new DeviceItem(d));
      }
         
      return devices;
   }
/**
   Wraps the supplied devices in DeviceItems.
   @param deviceList The list of devices to be wrapped.
   @return A list of device items.
*/
   protected List wrapDevices(List deviceList)
   {
      List list = new ArrayList();
      Iterator it = deviceList.iterator();
      while (it.hasNext())
      {
         list.add(new DeviceItem((Device)it.next()));
      }
      return list;
   }
/**
   Returns list of selected devices.
   @return List of selected devices.
*/
   public List getSelectedDevices()
   {
      return getSourceValues();
   }
/**
   Sets the filter for the list of all devices.
   @param filterProps The feature filter.
*/
   public void setFilter(String filterProps)
   {
      deviceFilter = new FeatureFilter(filterProps);
   }
   
   public boolean matches(Action source)
   throws ApplyException
   {
      return true;
   }

   public void apply(Action source)
   throws ApplyException
   {
      // All available devices become the items; those matching the filter from the first-page
      // nodes are then selected.
      List devices = moveToSource();
      List selDevices = 
         wrapDevices(deviceDataSource.getMatchingNodes(deviceFilter));

      setItems(devices);
      setTargetValues(null);
      selectItems(selDevices);
   }
}
