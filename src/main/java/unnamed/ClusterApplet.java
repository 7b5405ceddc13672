package unnamed;

import java.net.URL;
import java.util.List;

import javax.swing.JApplet;

/**
 * The context of the applet for a cluster of switches, reached through the command switch at the
 * code base. Besides the CmsApplet state it holds the icons, the topology options and the view
 * that is told when those options change.
 */
public class ClusterApplet extends CmsApplet {

    private CapabilityConfig layoutOptions;

    private LayoutListener layoutListener;

    public ClusterApplet(JApplet applet) {
        super(applet);
        setHook(new IconCache("images/"));
        layoutOptions = new CapabilityConfig(this);
    }

    /**
     * Whether the command switch answers at the code base: one "show version" is sent to it.
     */
    public boolean isConnected() {
        // Each call sends a command to the switch, and so does isOffline.
        URL codeBase = getCodeBase();
        ClusterCommands session = new ClusterCommands(codeBase.getHost(), codeBase.getPort(), codeBase.getFile());
        String[] reply = session.runCommand("/exec/show/version/CR");
        // A null reply means no answer. Any reply without " uptime is" counts as not connected,
        // even if the switch answered.
        return reply[0] != null && reply[0].indexOf(" uptime is") != -1;
    }

    public boolean isOffline() {
        return !isConnected();
    }

    /**
     * The command switch and members of the cluster, from the current cluster data. Before
     * polling has started no device is known, so the list is empty; it is null when the cluster
     * data cannot be had.
     */
    public Device[] getDevices() {
        // An empty array here lets callers tell "nothing known yet" apart from null, which means
        // the data failed.
        if (getHelper() == null) {
            return new Device[0];
        }
        try {
            Cluster cluster = (Cluster) getHelper().getData("clusterdata");
            if (cluster == null) {
                return null;
            }
            List members = cluster.getMembers();
            // The raw List needs the cast. The array is sized exactly, so it holds members only.
            return (Device[]) members.toArray(new Device[members.size()]);
        } catch (ConfigException e) {
            log.error("ClusterApplet: Unable to get [clusterdata] - " + e.getMessage());
            return null;
        }
    }

    public CapabilityConfig getLayoutOptions() {
        return layoutOptions;
    }

    public LayoutListener getLayoutListener() {
        return layoutListener;
    }

    public void setLayoutListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }
}
