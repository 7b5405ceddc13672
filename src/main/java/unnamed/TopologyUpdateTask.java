/*
 * Background task that refreshes the topology view. It fetches cluster data, link speeds and, when
 * the IPAddr layout option is on, IP addresses, logging each failed fetch and carrying on. It then
 * builds the panel on the Swing event thread, renders the fetched data and registers the view for
 * cluster data pushes.
 */
package unnamed;

import javax.swing.SwingUtilities;

public final class TopologyUpdateTask implements Runnable {

    private final TopologyView topologyView;

    public TopologyUpdateTask(TopologyView topologyView) {
        this.topologyView = topologyView;
    }

    public void run() {
        Cluster newData = null;
        IpAddressMap ipaddrs = null;
        LinkCache actualspeeds = null;
        try {
            newData = (Cluster) topologyView.networkData.getData("clusterdata");
        } catch (ConfigException ce) {
            TopologyView.log.error("TopologyView: Error while getting [clusterdata] - " + ce.getMessage());
        }

        topologyView.filter = ((ClusterApplet) topologyView.app).getLayoutOptions();
        try {
            actualspeeds = TopologyView.getActualSpeedData(topologyView, true);
        } catch (ConfigException ce) {
            TopologyView.log.error("TopologyView: Error while getting [actualspeeddata] - " + ce);
        }

        if (topologyView.filter.isEnabledFlag("IPAddr")) {
            try {
                ipaddrs = (IpAddressMap) topologyView.networkData.getData("ipaddresses");
            } catch (ConfigException ce) {
                TopologyView.log.error("TopologyView: Error while getting [ipaddresses] - " + ce.getMessage());
            }
        }

        try {
            // invokeAndWait blocks this worker until the panel has been built, so the render below
            // never runs before it.
            SwingUtilities.invokeAndWait(new TopologyPanelBuilder(topologyView));
        } catch (Exception e) {
            TopologyView.log.error("TopologyView: Failed to update the topology scroll pane - " + e.getMessage());
        }

        // Any value whose fetch failed is passed here as null.
        TopologyView.renderTopology(topologyView, newData, ipaddrs, actualspeeds);
        
        try {
            // Because registration comes after the first render, pushed cluster updates reach the
            // view only after it has been drawn once.
            topologyView.networkData.addListener("clusterdata", topologyView);
            topologyView.networkData.startPush("clusterdata");
        } catch (ConfigException ce) {
            TopologyView.log.error("TopologyView: Exception occured calling startPush(\"clusterdata\")");
        }
    }
}
