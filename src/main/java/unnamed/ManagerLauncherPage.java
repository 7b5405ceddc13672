/*
 * Opens a manager web page for a device through the applet context. The constructor picks a
 * device, first from the applet's first-page items and otherwise from the first switch in the
 * cluster data. buildContent builds a cluster-manager page if that device can create a cluster,
 * and a device selector otherwise. matches repeats the same test, derives a URL either from the
 * device's cluster info or from the selected device, and returns false after showing an error when
 * no URL can be used. buildContent must run before matches, because the device branch reads
 * deviceSelector.
 */
package unnamed;

import java.net.URL;
import java.util.StringTokenizer;

/**
* A Wizard panel that launches the Cluster Manager or the Device Manager of a device.
*/
public final class ManagerLauncherPage extends WizardPanel
{
   /** The selector for device selection.*/
   protected DeviceSelectorPanel deviceSelector;
   /** The main section.*/
   protected FormSection mainPanel; 
   protected Device device = null;
   private static Logger log =
      Logger.forLevel(1);
/**
   Constructor
   @param context The applet context.
*/
   public ManagerLauncherPage(CmsApplet context)
   {
      super(context);
      
      device = new NodeCollection( context.getFirstPageItems()).getFirstNode();
      // Any exception in the fallback lookup, including an empty switch list, is swallowed and
      // leaves device null, which buildContent treats as the device-manager case.
      try{
         if (device == null)
            device = (Device) 
               ((Cluster)context.getHelper().getData("clusterdata")).
                                                getSwitches().get(0);
      }
      catch (Exception e) {}   
   }
/**
   Builds the content by creating the various section objects, setting their
attributes, and adding them to the wizard panel.
   @see WizardPanel#buildContent
 */
   public void buildContent()
   {
      
     
      if (device != null && device.canCreateCluster())
      {
         setTitle("Cluster Manager");
         setDescription("lnchsmgr");
         super.setPanelIndex(49);
         addVisitor( new MessageField("This will launch the Cluster Manager of this device."));
      }
      else
      {
         setTitle("Device Manager");
         setDescription("lnchsmgr");
         // The true argument makes the selector list all switches instead of only members.
         if (device != null) 
            deviceSelector = new DeviceSelectorPanel( super.context, new DeviceItem(device), this, true);
         else
            deviceSelector = new DeviceSelectorPanel( super.context, null, this, true);
         deviceSelector.setDeviceFilterPattern(">Device>Device Manager...");
         addItemField(deviceSelector);
      }
      setNextEnabled(true);
      mainPanel = new FormSection();
      addVisitor(mainPanel);
      mainPanel.addListener((Visitor) this);
      
   }

   public boolean matches(Action source)
   throws ApplyException
   {
     Device d = null;
     String mess = "";
     String swName = null;
     URL u;
     boolean clusterManager = device != null && device.canCreateCluster();
     
     String launch;
     String noLaunch;
     String swIP = null;
     
     if (clusterManager)
     {
        launch = "Cluster Manager";
        noLaunch = "Device Manager";
     }
     else
     {
        launch = "Device Manager";
        noLaunch = "Cluster Manager";
     }
     
     if (device != null && clusterManager)
     {
        // The switch address is the last comma-separated token.
        try
        {
           swName = device.getConnection().getClusterInfo("");
           // Because delimiters are returned as tokens, the loop keeps the last token. For x,y
           // that is y, but for x, it is the comma, which is then replaced by an empty string. An
           // empty info string yields no tokens, so swIP stays null and the equals call throws
           // inside this try; the catch prints the exception and the null check below reports the
           // failure.
           StringTokenizer t = new StringTokenizer(swName, ",", true);
           while (t.hasMoreTokens())
             swIP = t.nextToken();
           if (swIP.equals(","))
             swIP = "";
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
     }
     else
     {
        d = deviceSelector.getSelectedDevice();
     }
     
     log.write(launch + " - " + source.toString());

     // The cluster branch leaves d null and the device branch leaves swIP null, so only one of
     // them decides whether a launch is tried.
     if (d == null && swIP == null)
     {
        mess = "Unable to launch " + launch + " for this device.";
        log.error(noLaunch + ": - " + mess);
     }
     else
     {
        try
        {
           if (device != null && device.canCreateCluster())
           {   
              if (super.context.isLocal())
                 u = new URL("http://" + swIP + device.getHostPort() + "/homepage.htm");
              else
                 u = new URL("http://" + swIP + device.getHostPort() + "/level/" + super.context.getLevel() + "/homepage.htm");
           }
           else
              u = d.getWebUrl();
           log.write(noLaunch + ": Launching " + launch + " via URL : " + u);
           super.context.getAppletContext().showDocument(u, launch);
        }
        catch (Exception e)
        {
           mess = "Invocation of " + launch + " failed - " + e.getMessage();
           log.error(noLaunch + ": - " + mess);
        }
     }
     // mess keeps its initial literal unless a failure path assigns a new message, so this
     // reference comparison tells success from failure.
     if (mess != "")
     {  
        showError(mess);
        return false;
     }
     return true;
   }

}
