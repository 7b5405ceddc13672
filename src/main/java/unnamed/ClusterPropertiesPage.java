/*
 * Builds a read-only properties page from the first device in the page's selection, with cluster
 * details fetched from shared helper data. With nothing selected, it shows only a Cluster
 * Information section titled "Cluster Properties". A supported device gets that section plus a
 * Device Information section. Any other device gets only Device Information. Lookups that fail
 * fall back to blanks or simpler device values rather than aborting the page.
 */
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
            // If this lookup throws, cluster stays null and its fields are shown blank.
            cluster = (Cluster) super.context.getHelper().getData("clusterdata");
        } catch (ConfigException ignored) {

        }

        // The first node of the page's initial items decides which of the layouts above is built.
        selector = new NodeCollection(super.context.getFirstPageItems());

        Device firstNode = selector.getFirstNode();

        String commandIp = cluster != null ? cluster.getCommandIp() : "";
        // The field is created before the branch so the later cluster-info lookup can change the
        // message of a field already placed in the section.
        MessageField commandIpField = new MessageField("Command Switch IP Address:", commandIp);

        // Unsupported devices skip the cluster section entirely, so their command IP field is
        // never shown.
        if (firstNode == null || firstNode.isSupportedType()) {
            FormSection section = new FormSection(2);
            section.setTitle("Cluster Information");
            String clusterName = cluster != null ? cluster.getName() : "";
            commandIpField.setMessage(commandIp);
            section.addVisitor(commandIpField);
            section.addVisitor(new MessageField("Cluster Name:", clusterName));
            addVisitor(section);

            if (firstNode == null) {
                setTitle("Cluster Properties");
                return;
            }
        }
        // firstNode is non-null from here on, because the null case returned just above.
        if (firstNode.isSupportedType()) {
            firstNode.getCluster();

            try {
                String str = "";

                // The separators are returned as tokens, so the last token is the final field, or
                // a "," if that field is empty. An empty field gives a blank; "Cluster" is
                // replaced with the cluster name.
                StringTokenizer portTokens = new StringTokenizer(firstNode.getConnection().getClusterInfo(firstNode.getSwitchId()), ",", true);

                while (portTokens.hasMoreTokens()) {
                    str = portTokens.nextToken();
                }

                if (str.equals(",")) {
                    str = "";
                } else if (str.equals("Cluster")) {
                    str = firstNode.getHost();
                }

                // If anything in this block throws, the field keeps the command IP taken from the
                // cluster data.
                commandIpField.setMessage(str);
            } catch (java.lang.Exception e) {

            }
        }

        if (firstNode.isSupportedType()) {
            try {
                // For supported devices, the address list comes from the shared "ipaddresses"
                // data; if that lookup fails, the device's own IP address is shown instead.
                localIp = IpAddressMap.formatAddresses(((IpAddressMap) super.context.getHelper().getData("ipaddresses")).getAddresses(firstNode));
            } catch (ConfigException e) {
                localIp = firstNode.getIpAddress();
            }
        } else if (firstNode.getSwitchType() == 8) {
            // Switch type 8 shows its host value in place of an IP address.
            localIp = firstNode.getHost();
        } else {
            localIp = firstNode.getIpAddress();
        }

        setTitle("Device Properties");

        FormSection infoSection = new FormSection(2);
        infoSection.setTitle("Device Information");
        addVisitor(infoSection);

        infoSection.addVisitor(new MessageField("Host Name:", firstNode.getName()));
        infoSection.addVisitor(new MessageField("Device Type:", firstNode.getModelName()));
        infoSection.addVisitor(new MessageField("Device IP Address:", localIp));

        // Software version and environment rows are added only for supported devices, and the
        // environment row is also skipped when its text is null or empty.
        if (firstNode.isSupportedType()) {
            infoSection.addVisitor(new MessageField("Software Version:", firstNode.getSoftwareVersion()));
        }

        infoSection.addVisitor(new MessageField("MAC Address:", firstNode.getHostname()));

        if (firstNode.isSupportedType()) {
            envInfo = firstNode.getExtraStatus();

            if (envInfo != null && envInfo.length() > 0) {
                infoSection.addVisitor(new MessageField("Environment Info:", envInfo));
            }
        }
    }

    protected ManagedFrame createProps() {
        return super.context.getCurrentDocument();
    }

    protected boolean usesSeparateThread() {
        return true;
    }
}
