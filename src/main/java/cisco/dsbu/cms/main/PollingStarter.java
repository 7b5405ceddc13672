/*
 * Runs on the adapter registry's push timer, queued by CMS.startPolling after that registry has
 * been stored in the app context. It registers the cluster adapters, refreshes the menu bar and
 * toolbar, then reads the command switch's stored preferences to set the history limits for
 * clusterdata, clusterLED and ipaddresses. Finally it opens the startup views those preferences
 * ask for.
 */
package cisco.dsbu.cms.main;

import unnamed.ConfigException;
import unnamed.Cluster;
import unnamed.Device;
import unnamed.ClusterProperties;
import unnamed.CmsMenuSystem;
import unnamed.PollingConfigurator;

public class PollingStarter implements Runnable
{
    private final CMS cms;
    
    public PollingStarter(CMS cms)
    {
	this.cms = cms;
    }

    public void run()
    {
        // This registers the clusterdata adapter and starts its push, which the getData call below
        // relies on.
        cms.registerClusterTasks();
	CMS.getMenuManager(cms).updateState(cms,null);
	CMS.getToolBar(cms).updateState(cms,null);
	try {
                // get cluster information as of this instant ...
                Cluster cl=(Cluster)CMS.getAppContext(cms).getHelper().getData("clusterdata");

		// Initialize clusterdata polling
		Device cs = cl.getCommandSwitch();
                ClusterProperties props=new ClusterProperties(cs.getName(),cs,"configfile");
		// the topology options are kept with the other preferences
		CMS.getAppContext(cms).getLayoutOptions().load(props);
		// Preferences are in minutes and default to "5"; the history limit is in seconds, so 5
		// becomes 300.
		int discovpoll=Integer.parseInt(props.getOrSetProperty("clusterdatapolling","5"));
		CMS.log.write("CMS: cluster data polling interval preference is "+discovpoll+" minutes");
		CMS.getAppContext(cms).getHelper().setHistoryLimit("clusterdata",discovpoll*60);

		// Initialize LED polling
		int ledpoll=Integer.parseInt(props.getOrSetProperty("leddatapolling","5"));
		CMS.log.write("CMS: led data polling interval preference is "+ledpoll+" minutes");
		CMS.getAppContext(cms).getHelper().setHistoryLimit("clusterLED",ledpoll*60);

		// Initialize IP addresses polling, using the LED polling preference
		CMS.log.write("CMS: ip addresses polling interval preference is "+ledpoll+" minutes");
		// IP addresses reuse the LED interval rather than a preference of their own.
		CMS.getAppContext(cms).getHelper().setHistoryLimit("ipaddresses",ledpoll*60);

                PollingConfigurator.init(CMS.getAppContext(cms));

		// Only the text "true", in any letter case, yields true; any other stored value turns the
		// option off.
		boolean startupFP=(new Boolean(props.getOrSetProperty("StartupFP","true"))).booleanValue();
		boolean startupTopo=(new Boolean(props.getOrSetProperty("StartupTopo","false"))).booleanValue();
		CmsMenuSystem cmsMenu=CMS.getAppContext(cms).getHandler();
		if (startupFP) cmsMenu.invokeItem(">View>Front Panel...");

		// topology is only opened when the command switch is fixed
		if (startupTopo && cl.isCommandSwitchFixed()) cmsMenu.invokeItem(">View>Topology...");

            } catch (ConfigException e) {
		// Any step after the one that threw is skipped, including opening the startup views.
		CMS.log.write("CMS: Unable to read or set polling interval preferences - "+e.toString());
	}
    }
}
