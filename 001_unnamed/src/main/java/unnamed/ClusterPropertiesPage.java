package unnamed;

import java.util.StringTokenizer;

/**
 * Shows cluster information when nothing or a cluster member is selected first, then details for
 * the first selected device.
 */
public class ClusterPropertiesPage extends WizardPanel {
    private NodeCollection selector;

    public ClusterPropertiesPage(CmsApplet applet) {
        super(applet);
    }

    public void buildContent() {
        setPanelIndex(1);

        String localIp;
        String envInfo;

        Cluster cluster = null;

        try {
            // If this lookup throws, cluster stays null and the next use of it throws a
            // NullPointerException.
            cluster = (Cluster) super.context.getSettings().getValue("clusterdata");
        } catch (ConfigException ignored) {

        }

        selector = new NodeCollection(super.context.getFirstPageItems());

        Device firstNode = selector.getFirstNode();

        MessageField commandIpField = new MessageField("Command Switch IP Address:", cluster.getCommandIp());

        if (firstNode == null || firstNode.isCluster()) {
            FormSection section = new FormSection(2);
            section.setTitle("Cluster Information");
            String clusterName = cluster.getName();
            commandIpField.setMessage(cluster.getCommandIp());
            section.addVisitor(commandIpField);
            section.addVisitor(new MessageField("Cluster Name:", clusterName));
            addSection(section);

            if (firstNode == null) {
                setPageTitle("Cluster Properties");
                return;
            }
        }
        if (firstNode.isCluster()) {
            firstNode.getCluster();

            try {
                String str = "";

                // The separators are returned as tokens, so the last token is the final field, or
                // a "," if that field is empty. An empty field gives a blank; "Cluster" is
                // replaced with the cluster name.
                StringTokenizer portTokens = new StringTokenizer(firstNode.getPortInfo().getValue(firstNode.getId()), ",", true);

                while (portTokens.hasMoreTokens()) {
                    str = portTokens.nextToken();
                }

                if (str.equals(",")) {
                    str = "";
                } else if (str.equals("Cluster")) {
                    str = firstNode.getClusterName();
                }

                commandIpField.setMessage(str);
            } catch (java.lang.Exception e) {

            }
        }

        if (firstNode.isCluster()) {
            localIp = firstNode.getCluster().getLocalIp(firstNode.getId());
        } else if (firstNode.getDeviceType() == 8) {
            localIp = firstNode.getClusterName();
        } else {
            localIp = firstNode.getIpAddress();
        }

        setPageTitle("Device Properties");

        FormSection infoSection = new FormSection(2);
        infoSection.setTitle("Device Information");
        addSection(infoSection);

        infoSection.addVisitor(new MessageField("Host Name:", firstNode.getHostName()));
        infoSection.addVisitor(new MessageField("Device Type:", firstNode.getModel()));
        infoSection.addVisitor(new MessageField("Device IP Address:", localIp));

        if (firstNode.isCluster()) {
            infoSection.addVisitor(new MessageField("Software Version:", firstNode.getSoftwareVersion()));
        }

        infoSection.addVisitor(new MessageField("MAC Address:", firstNode.getMacAddress()));

        if (firstNode.isCluster()) {
            envInfo = firstNode.getEnvironmentInfo();

            if (envInfo != null && envInfo.length() > 0) {
                infoSection.addVisitor(new MessageField("Environment Info:", envInfo));
            }
        }
    }

    protected ManagedFrame createProps() {
        return super.context.getHook();
    }

    protected boolean usesSeparateThread() {
        return true;
    }
}
