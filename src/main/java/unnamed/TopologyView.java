/*
 * Presents a cluster's network topology in its own document frame and keeps it in step with cached
 * cluster data. The applet constructor builds the frame with a loading label, submits an update
 * task to the helper's push timer and registers this object with ViewManager. Each later onEvent
 * or apply call fetches cluster, address and link-speed data and hands it to renderTopology, which
 * rebuilds the whole node tree and link set under the current filter flags. onAttach and onDetach
 * compute link styles and port labels, and every node and link gets a context menu whose commands
 * are each constructed with this view. The launch and show methods turn selected names back into
 * nodes, links or devices through NodeCache, ActiveLinkRegistry and the cluster data, then invoke
 * application menu items or open panels; renderTopology and fetchActualSpeedData are synchronized
 * on the instance.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyVetoException;
import java.net.URL;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * One instance serves every role it implements: it is passed as printable document and listener to
 * its frame, as model to ViewManager, as layout listener to the applet and as owner to every menu
 * command, so all of these reach the same fields and the same filter.
 */
public final class TopologyView implements ValueCacheListener, MenuItemHandler, NodeListener, PrintableDocument, Displayable, Refreshable, SelectionProvider, LayoutListener {

    /**
     * Helper from the applet; data is fetched from it by key ("clusterdata", "ipaddresses",
     * "ActualSpeedAdapter"), sometimes with an extra 0 argument, as in onEvent and
     * fetchActualSpeedData.
     */
    protected AdapterRegistry networkData;

    /**
     * Stays null when the no-argument constructor is used; the rendering, menu and launch methods
     * all dereference it, so such an instance can only use the static printing accessors.
     */
    protected CmsApplet app = null;

    /**
     * Created in buildView; it is the parent for info dialogs, it is closed by setArgument, and
     * its visibility is what hasItem reports.
     */
    protected DocumentFrame window;

    /**
     * Push timer of the applet helper; it must be assigned before buildView, because initResources
     * submits the update task to it.
     */
    protected ThreadPool dispatcher;

    /**
     * Capability flags read by name during rendering (HName, IPAddr, MACAddr, Candidate, AP,
     * IPPhone, CPE, Neighbor) and link styling (IName, LinkSpeed); it must be non-null before
     * onEvent, apply, fetchActualSpeedData or onDetach run.
     */
    protected CapabilityConfig filter;

    /**
     * Alignment 0 is SwingConstants.CENTER; buildView places this label in the centre of the frame
     * while data loads.
     */
    public final JLabel loadingLabel = new JLabel("Loading Network Data...", 0);

    protected boolean loaded = false;

    /**
     * Level tested by isClusterEnabled against the applet's level; it gates the Add To Cluster,
     * Remove From Cluster and Host Name commands and the Save Topology Layout overlay.
     */
    public PriorityLevel clusterAccess = PriorityLevel.fromValue(4);

    protected static Logger log = Logger.forLevel(1);

    /**
     * Print flag, read and written only through the static isPrinting and setPrinting accessors.
     */
    private boolean printing;

    /**
     * Leaves app, window and dispatcher null and builds no frame.
     */
    public TopologyView() {
    }

    /**
     * Static accessor that takes the view explicitly; top must be non-null.
     */
    public static boolean isPrinting(TopologyView top) {
        return top.printing;
    }

    public static void setPrinting(TopologyView top, boolean flag) {
        top.printing = flag;
    }

    /**
     * Order matters: networkData and dispatcher are set before buildView, which shows the frame
     * and then schedules the update task on dispatcher. The app must be a ClusterApplet, or the
     * cast below throws ClassCastException before any frame is built.
     */
    public TopologyView(CmsApplet app) {
        this.app = app;
        networkData = app.getHelper();
        dispatcher = app.getHelper().getPushTimer();
        ((ClusterApplet) app).setLayoutListener(this);
        buildView();
    }

    /**
     * Static bridge that lets code holding a view call the private fetchActualSpeedData, including
     * its ConfigException.
     */
    public static LinkCache getActualSpeedData(TopologyView top, boolean flag) throws ConfigException {
        return top.fetchActualSpeedData(flag);
    }

    /**
     * Static bridge to the private, synchronized renderTopology.
     */
    public static void renderTopology(TopologyView top, Cluster cluster, IpAddressMap addrmap, LinkCache cache) {
        top.renderTopology(cluster, addrmap, cache);
    }

    /**
     * Menu for a foreign-cluster composite node: collapse/expand of that node plus a Cluster
     * Manager command. The node's items are cleared first so that only these entries remain.
     */
    protected void addClusterCommands(MapNode node) {
        node.clearItems(null);
        try {
            // If the node cannot be found, the error is logged and the menu is built without the
            // collapse/expand entry.
            CollapseExpandAction action = new CollapseExpandAction("Cluster", node, null, null);
            node.addItem(action);
        } catch (NodeNotFoundException nodenotfoundexception) {
            log.error((new StringBuffer("TopologyView: Unable to add expand and collapse command to cluster - ")).append(nodenotfoundexception.getMessage()).toString());
        }
        ClusterManagerCommand accept = new ClusterManagerCommand(this);
        CommandAction clusterManager = new CommandAction(accept, "Cluster Manager...");
        node.addItem(clusterManager);
    }

    /**
     * Menu for a device grouped under a foreign-cluster composite. The collapse/expand entry is
     * built on the composite passed as cluster, not on the device node, so using it from the
     * device folds or unfolds the whole group.
     */
    protected void addDeviceMenu(MapNode cluster, MapNode node, Device dev) {
        node.clearItems(null);
        try {
            CollapseExpandAction action = new CollapseExpandAction("Cluster", cluster, null, null);
            node.addItem(action);
        } catch (NodeNotFoundException nodenotfoundexception) {
            log.error((new StringBuffer("TopologyView: Unable to add expand and collapse command to cluster - ")).append(nodenotfoundexception.getMessage()).toString());
        }
        ActionItem disqualificationCommand = new ActionItem(this);
        CommandAction disqualification = new CommandAction(disqualificationCommand, "Disqualification...");
        if (dev.getDisqualReason() == "") disqualification.setEnabled(false);
        node.addItem(disqualification);
        // Device Manager appears only for devices with that feature, and here it is always added
        // disabled.
        if (dev.hasFeature(">Device>Device Manager...")) {
            DeviceManagerCommand deviceManagerCommand = new DeviceManagerCommand(this);
            CommandAction deviceManager = new CommandAction(deviceManagerCommand, "Device Manager...");
            deviceManager.setEnabled(false);
            node.addItem(deviceManager);
        }
        DevicePropertiesCommand property = new DevicePropertiesCommand(this);
        CommandAction properties = new CommandAction(property, "Properties...");
        node.addItem(properties);
    }

    /**
     * Menu for a cluster candidate: Add To Cluster when the user level allows cluster commands,
     * Device Manager when the feature is present, and Properties in every case.
     */
    protected void addCandidateMenu(MapNode node, Device dev) {
        node.clearItems(null);
        MapNode snode = null, comp = null;
        if (isClusterEnabled()) {
            AddToClusterCommand addTo = new AddToClusterCommand(this);
            CommandAction addToClusterItem = new CommandAction(addTo, "Add To Cluster");
            // Carries the same setWindowBound and setSingleSelectOnly settings as the Remove From
            // Cluster item.
            addToClusterItem.setWindowBound(true);
            addToClusterItem.setSingleSelectOnly(true);
            node.addItem(addToClusterItem);
        }
        if (dev.hasFeature(">Device>Device Manager...")) {
            DeviceManagerCommand deviceManagerCommand = new DeviceManagerCommand(this);
            CommandAction deviceManager = new CommandAction(deviceManagerCommand, "Device Manager...");
            node.addItem(deviceManager);
        }
        DevicePropertiesCommand propertiesCommand = new DevicePropertiesCommand(this);
        CommandAction propertiesItem = new CommandAction(propertiesCommand, "Properties...");
        node.addItem(propertiesItem);
    }

    /**
     * Menu for this cluster's own node: collapse/expand of that node and cluster Properties.
     */
    protected void addClusterMenu(MapNode node) {
        node.clearItems(null);
        try {
            CollapseExpandAction action = new CollapseExpandAction("Cluster", node, null, null);
            node.addItem(action);
        } catch (NodeNotFoundException nodenotfoundexception) {
            log.error((new StringBuffer("TopologyView: Unable to add expand and collapse command to cluster - ")).append(nodenotfoundexception.getMessage()).toString());
        }
        ClusterPropertiesCommand property = new ClusterPropertiesCommand(this);
        CommandAction properties = new CommandAction(property, "Properties...");
        node.addItem(properties);
    }

    /**
     * Menu for the command switch; unlike addClusterMemberMenu it offers no Remove From Cluster
     * entry. Collapse/expand targets the cluster node, Host Name needs cluster access, and
     * Bandwidth Graphs needs the device feature.
     */
    protected void addMemberMenu(MapNode cluster, MapNode node, Device dev) {
        node.clearItems(null);
        try {
            CollapseExpandAction action = new CollapseExpandAction("Cluster", cluster, null, null);
            node.addItem(action);
        } catch (NodeNotFoundException nodenotfoundexception) {
            log.error((new StringBuffer("TopologyView: Unable to add expand and collapse command to cluster - ")).append(nodenotfoundexception.getMessage()).toString());
        }
        MapNode compModel = null, compView = null;
        if (isClusterEnabled()) {
            HostNameCommand hostName = new HostNameCommand(this);
            CommandAction hostNameItem = new CommandAction(hostName, "Host Name...");
            node.addItem(hostNameItem);
        }
        if (dev.hasFeature(">Reports>Bandwidth Graphs...")) {
            BandwidthGraphsCommand bandwidthCommand = new BandwidthGraphsCommand(this);
            CommandAction bandwidthItem = new CommandAction(bandwidthCommand, "Bandwidth Graphs...");
            node.addItem(bandwidthItem);
        }
        DevicePropertiesCommand propertiesCommand = new DevicePropertiesCommand(this);
        CommandAction property = new CommandAction(propertiesCommand, "Properties...");
        node.addItem(property);
    }

    /**
     * Rebuilds a link's menu. Link Report and Link Graph are attached only when at least one end
     * has the Link Reports or Link Graphs feature, and they are withheld when both ends are of
     * unsupported type or both are unwritable. Example: a local end that is supported, writable
     * and has Link Graphs, with an unsupported remote end, sets reports to true, and neither later
     * test clears it, so both entries are attached. Properties is attached in every case.
     */
    protected void buildLinkMenu(NamedLink link) {
        link.clearElements(null);
        MapNode model = null;
        // The "link" property is set by renderTopology; a link without it makes endpoint null, and
        // the next line throws NullPointerException.
        LinkEndpoint endpoint = (LinkEndpoint) link.getProperty("link");
        Device local = endpoint.getLocalDevice();
        Device remote = endpoint.getRemoteDevice();
        boolean reports = false;
        if (remote.hasFeature(">Reports>Link Reports...") || local.hasFeature(">Reports>Link Reports...") || local.hasFeature(">Reports>Link Graphs...") || remote.hasFeature(">Reports>Link Graphs...")) reports = true;
        if (remote.isSupportedType() == false && local.isSupportedType() == false) reports = false;
        if (remote.isWritable() == false && local.isWritable() == false) reports = false;
        ShowLinkReportCommand ein = new ShowLinkReportCommand(this);
        CommandAction linkReport = new CommandAction(ein, "Link Report...");
        if (reports) link.attach(linkReport);
        LinkGraphCommand linkGraphCommand = new LinkGraphCommand(this);
        CommandAction linkGraph = new CommandAction(linkGraphCommand, "Link Graph...");
        if (reports) link.attach(linkGraph);
        LinkPropertiesCommand linkPropertiesCommand = new LinkPropertiesCommand(this);
        CommandAction linkProperties = new CommandAction(linkPropertiesCommand, "Properties...");
        link.attach(linkProperties);
    }

    /**
     * Menu for a writable member of supported type that is not the command switch. Remove From
     * Cluster and Host Name each need cluster access, Device Manager and Bandwidth Graphs each
     * need the matching device feature, and Properties always comes last.
     */
    protected void addClusterMemberMenu(MapNode node, Device dev) {
        node.clearItems(null);
        MapNode comp = null, snode = null;
        if (isClusterEnabled()) {
            RemoveFromClusterCommand removeCommand = new RemoveFromClusterCommand(this);
            CommandAction edookCommand = new CommandAction(removeCommand, "Remove From Cluster");
            edookCommand.setWindowBound(true);
            edookCommand.setSingleSelectOnly(true);
            node.addItem(edookCommand);
        }
        if (isClusterEnabled()) {
            HostNameCommand hostNameCommand = new HostNameCommand(this);
            CommandAction hostNameItem = new CommandAction(hostNameCommand, "Host Name...");
            node.addItem(hostNameItem);
        }
        if (dev.hasFeature(">Device>Device Manager...")) {
            DeviceManagerCommand deviceManagerCommand = new DeviceManagerCommand(this);
            CommandAction deviceManager = new CommandAction(deviceManagerCommand, "Device Manager...");
            node.addItem(deviceManager);
        }
        if (dev.hasFeature(">Reports>Bandwidth Graphs...")) {
            BandwidthGraphsCommand bandwidthCommand = new BandwidthGraphsCommand(this);
            CommandAction m = new CommandAction(bandwidthCommand, "Bandwidth Graphs...");
            node.addItem(m);
        }
        DevicePropertiesCommand propertiesCommand = new DevicePropertiesCommand(this);
        CommandAction property = new CommandAction(propertiesCommand, "Properties...");
        node.addItem(property);
    }

    /**
     * Menu for a plain neighbor node. Device Manager, when the feature is present, is added
     * disabled.
     */
    protected void addNodeMenu(MapNode node, Device dev) {
        node.clearItems(null);
        DisqualificationCommand disqualificationCommand = new DisqualificationCommand(this);
        CommandAction disqualification = new CommandAction(disqualificationCommand, "Disqualification...");
        if (dev.getDisqualReason() == "") disqualification.setEnabled(false);
        node.addItem(disqualification);
        if (dev.hasFeature(">Device>Device Manager...")) {
            DeviceManagerCommand deviceManagerCommand = new DeviceManagerCommand(this);
            CommandAction deviceManager = new CommandAction(deviceManagerCommand, "Device Manager...");
            deviceManager.setEnabled(false);
            node.addItem(deviceManager);
        }
        ClearCommand propertiesCommand = new ClearCommand(this);
        CommandAction property = new CommandAction(propertiesCommand, "Properties...");
        node.addItem(property);
    }

    /**
     * Counts only selected names that resolve in the cluster data to switch type 3. If at least
     * one does, the application item Add To Cluster is invoked; otherwise an error is logged.
     * Example: names sw1 (type 3) and sw2 (type 2) give one match, so the item is invoked.
     */
    public void addToCluster(ChoiceSource choiceEvent) {
        String names[] = choiceEvent.getNames();
        // A null name array makes this a no-op; an empty one skips the loop and reaches the final
        // else, which logs.
        if (names == null) return;
        List selection = new ArrayList();
        Cluster cluster = null;
        try {
            // Any failure while fetching the cluster data, including a failed cast, is logged and
            // ends the method.
            cluster = (Cluster) app.getHelper().getData("clusterdata");
        } catch (Exception ex) {
            log.error((new StringBuffer("TopologyView: addToCluster failed - ")).append(ex.getMessage()).toString());
            return;
        }
        for (int i = 0; i < names.length; i++) {
            Device dev = cluster.findSwitchByName(names[i]);
            if (dev != null && dev.getSwitchType() == 3) {
                log.write((new StringBuffer("TopologyView: Launching AddToCluster with [")).append(dev.getName()).append("]").toString());
                selection.add(dev);
            }
        }
        if (selection.size() > 0) app.getHandler().invokeItem(">Cluster>Add To Cluster..."); else log.error("TopologyView: Unable to launch AddToCluster task because the topology selection(s) could not be determined");
    }

    /**
     * When s1 has non-blank text, it is shown in an info dialog titled with the frame's title; the
     * frame is then closed. A veto of the close is swallowed, which leaves the frame open.
     */
    public void setArgument(String s, String s1) {
        if (s1 != null && !s1.trim().equals("")) CmsMessageDialog.showInfoForFrame(window, window.getFrameTitle(), s1);
        try {
            window.closeFrame();
        } catch (PropertyVetoException propertyvetoexception) {
        }
    }

    public void launchClusterManager(ChoiceSource choiceEvent) {
        MapNode nodes[] = getSelectedNodes(choiceEvent);
        MapNode node = nodes[nodes.length - 1];
        try {
            URL newTarget = new URL((new StringBuffer("http://")).append(node.getLabel()).append("/homepage.htm").toString());
            log.write((new StringBuffer("CMS : Launching Cluster Manager via URL : ")).append(newTarget).toString());
            app.getAppletContext().showDocument(newTarget, "Cluster Manager");
        } catch (Exception e) {
            String message = (new StringBuffer("CMS : Invocation of Cluster Manager failed - ")).append(e.getMessage()).toString();
            log.error(message);
        }
    }

    /**
     * Ignores the event and opens the device properties page, exactly as showDeviceProperties
     * does.
     */
    public void showDeviceDetails(ChoiceSource choiceevent) {
        ClusterPropertiesPage cpp = new ClusterPropertiesPage(app);
        cpp.invoke(">Device>Properties...");
    }

    /**
     * Styles a group of parallel links as one shape. It folds per-link facts into shared
     * variables: speed comes from port names, forwarding and blocked are ORed across links, and
     * ether stays true only while every examined link has valid addresses that agree with the
     * first. initResources is where the root class checked below is set.
     */
    public void onAttach(LinkGroup line) {
        LinkView view = line.getLayout();
        // Links are styled only while StripedLinkShape is the view's root class.
        if (ViewManager.getRootClass() == StripedLinkShape.class) {
            // The pattern is applied to the view on every exit path, including the early return
            // for missing link data.
            AbstractPropertyShape pattern = new StripedLinkShape(view);
            NamedLink links[] = line.properties();
            // A group of several links is marked multi here; the mark is reset to false at the end
            // if the group turns out to be an etherchannel.
            if (links.length > 1) pattern.setProperty(AbstractPropertyShape.KEY_MULTI, AbstractPropertyShape.VALUE_TRUE);
            pattern.setProperty(AbstractPropertyShape.KEY_LINK_STATE, AbstractPropertyShape.VALUE_LINK_STATE_BLK);
            int speed = 0;
            boolean forwarding = false;
            boolean blocked = false;
            // ether starts true and can only be cleared, so an etherchannel needs every supported
            // link to pass the address test.
            boolean ether = true;
            String local = null;
            Device localDevice = null;
            for (int i = 0; i < links.length; i++) {
                LinkEndpoint phys = (LinkEndpoint) links[i].getProperty("link");
                // A link without data aborts styling: the pattern built so far is applied, and the
                // remaining links are not examined.
                if (phys == null) {
                    log.error("TopologyView: Unable to configure a link because the link data could not be found.");
                    view.setStyle(pattern);
                    return;
                }
                Device dev1 = phys.getLocalDevice();
                Device dev2 = phys.getRemoteDevice();
                // An unsupported device on either end makes the group an edge link and counts as
                // blocked; that link skips the forwarding, address and speed checks.
                if (!dev1.isSupportedType() || !dev2.isSupportedType()) {
                    pattern.setProperty(AbstractPropertyShape.KEY_EDGE_LINK, AbstractPropertyShape.VALUE_TRUE);
                    blocked = true;
                } else {
                    forwarding |= phys.isForwarding();
                    blocked |= !phys.isForwarding();
                    // The first link with valid addresses fixes a reference address and device.
                    // Each later link must show the same address on that device, whether the
                    // device is its local or its remote end. A link between two other devices, or
                    // any supported link without valid addresses, clears ether. Example: link1 has
                    // local device A with address X, and link2 has A as its remote end with remote
                    // address X, so ether stays true.
                    if (ether) if (phys.hasValidAddresses()) {
                        if (local == null) {
                            local = phys.getLocalAddress();
                            localDevice = dev1;
                        } else {
                            boolean valid = true;
                            if (localDevice == dev1) {
                                if (!local.equals(phys.getLocalAddress())) valid = false;
                            } else if (localDevice == dev2) {
                                if (!local.equals(phys.getRemoteAddress())) valid = false;
                            } else {
                                valid = false;
                            }
                            if (!valid) {
                                log.write((new StringBuffer("TopologyView: Link has multiple etherchannels - [")).append(local).append("], [").append(phys.getLocalAddress()).append("]").toString());
                                ether = false;
                            }
                        }
                    } else {
                        log.write("TopologyView: Link is not an etherchannel.");
                        ether = false;
                    }
                    // Speed comes from port-name prefixes tested in order: Et or a leading digit
                    // gives 10; Fa, A or B gives 100; Gi gives 1000; ATM gives 155 with the 100
                    // style; FDDI gives 100. The first branch whose condition holds wins for this
                    // link, and each match overwrites speed, so the logged value comes from the
                    // last matching link. Port names must be non-empty, because charAt(0) on an
                    // empty name throws StringIndexOutOfBoundsException.
                    if ((speed < 10 && phys.getLocalPortName().startsWith("Et")) || Character.isDigit(phys.getLocalPortName().charAt(0)) || phys.getRemotePortName().startsWith("Et") || Character.isDigit(phys.getRemotePortName().charAt(0))) {
                        pattern.setProperty(AbstractPropertyShape.KEY_SPEED, AbstractPropertyShape.VALUE_SPEED_10);
                        speed = 10;
                    } else if ((speed < 100 && phys.getLocalPortName().startsWith("Fa")) || phys.getLocalPortName().equals("A") || phys.getLocalPortName().equals("B") || phys.getRemotePortName().startsWith("Fa") || phys.getRemotePortName().equals("A") || phys.getRemotePortName().equals("B")) {
                        pattern.setProperty(AbstractPropertyShape.KEY_SPEED, AbstractPropertyShape.VALUE_SPEED_100);
                        speed = 100;
                    } else if ((speed < 1000 && phys.getLocalPortName().startsWith("Gi")) || phys.getRemotePortName().startsWith("Gi")) {
                        pattern.setProperty(AbstractPropertyShape.KEY_SPEED, AbstractPropertyShape.VALUE_SPEED_1000);
                        speed = 1000;
                    } else if ((speed < 155 && phys.getLocalPortName().startsWith("ATM")) || phys.getRemotePortName().startsWith("ATM")) {
                        pattern.setProperty(AbstractPropertyShape.KEY_SPEED, AbstractPropertyShape.VALUE_SPEED_100);
                        speed = 155;
                    } else if ((speed < 100 && phys.getLocalPortName().startsWith("FDDI")) || phys.getRemotePortName().startsWith("FDDI")) {
                        pattern.setProperty(AbstractPropertyShape.KEY_SPEED, AbstractPropertyShape.VALUE_SPEED_100);
                        speed = 100;
                    }
                }
            }
            // Mixed states across the group get the combined forwarding-and-blocking style.
            if (blocked && forwarding) {
                pattern.setProperty(AbstractPropertyShape.KEY_LINK_STATE, AbstractPropertyShape.VALUE_LINK_STATE_FWD_BLK);
                log.write("TopologyView: Logical link has been marked forwarding and blocking.");
            } else if (blocked) {
                pattern.setProperty(AbstractPropertyShape.KEY_LINK_STATE, AbstractPropertyShape.VALUE_LINK_STATE_FWD);
                log.write("TopologyView: Logical link has been marked forwarding.");
            } else {
                pattern.setProperty(AbstractPropertyShape.KEY_LINK_STATE, AbstractPropertyShape.VALUE_LINK_STATE_BLK);
                log.write("TopologyView: Logical link has been marked blocking.");
            }
            // This is also true when no supported link was seen, since ether was never cleared;
            // the earlier MULTI mark is replaced, so the group is drawn as one bundle.
            if (ether == true) {
                log.write("TopologyView: Port group has been marked.");
                pattern.setProperty(AbstractPropertyShape.KEY_ETHER_CHANNEL, AbstractPropertyShape.VALUE_TRUE);
                pattern.setProperty(AbstractPropertyShape.KEY_MULTI, AbstractPropertyShape.VALUE_FALSE);
            }
            log.write((new StringBuffer("TopologyView: Marked multilink speed - ")).append(speed).toString());
            view.setStyle(pattern);
        }
    }

    /**
     * Styles a single link and sets its port and speed labels.
     */
    public void onDetach(NamedLink line) {
        LinkView view = line.getLayout();
        // Speed 100 is preset so that even the missing-data path below applies a styled link.
        StripedLinkShape pattern = new StripedLinkShape(view);
        LinkEndpoint phys = (LinkEndpoint) line.getProperty("link");
        // Per-link speed cache set by renderTopology; it is null when LinkSpeed is off or the
        // fetch failed.
        LinkCache actual = (LinkCache) line.getProperty("ActualSpeedData");
        pattern.setProperty(AbstractPropertyShape.KEY_SPEED, AbstractPropertyShape.VALUE_SPEED_100);
        if (phys == null) {
            log.error("TopologyView: Unable to configure a link because the link data could not be found.");
            view.setStyle(pattern);
            return;
        }
        Device local = phys.getLocalDevice();
        Device remote = phys.getRemoteDevice();
        // Marker names are reset here, so markers appended below (ATM_LINK, RAZOR_LINK and so on)
        // never accumulate across calls.
        line.setLabelNames(new String[0]);
        log.write((new StringBuffer("TopologyView: configureLinkWidget(TSingleLink) - ")).append(local.getName()).append(" ").append(phys.getLocalPortName()).append(", ").append(remote.getName()).append(phys.getRemotePortName()).toString());
        try {
            String remoteSpeed = null;
            String localSpeed = null;
            String remoteLabel = phys.getRemotePortName();
            String localLabel = phys.getLocalPortName();
            // Speed text is read only when a cache exists and reports isEnabled false. The record
            // for this endpoint supplies the remote and local strings, and a missing record leaves
            // both null.
            if (actual != null && !actual.isEnabled()) {
                LinkRecord item = actual.get(phys);
                if (item != null) {
                    remoteSpeed = item.getRemoteName();
                    localSpeed = item.getLocalName();
                }
            }
            // With valid addresses, each port label gains an address: the remote label gets the
            // local address and the local label gets the remote address. So remote port Gi0/2 with
            // local address a becomes "Gi0/2, a".
            if (phys.hasValidAddresses()) {
                remoteLabel = (new StringBuffer(String.valueOf(remoteLabel))).append(", ").append(phys.getLocalAddress()).toString();
                localLabel = (new StringBuffer(String.valueOf(localLabel))).append(", ").append(phys.getRemoteAddress()).toString();
            }
            // On CPE or long-reach links, one side is blanked. The cases are tried in order and
            // only the first that holds applies: remote is a CPE device, local is a CPE device,
            // the local label starts with Lo, the remote label starts with Lo. The CPE_LINK text
            // comes from link labels built in renderTopology.
            if (line.getLabel().indexOf("CPE_LINK") != -1 || phys.isLongReach()) {
                if (remote.hasFeature("cpe device")) {
                    remoteSpeed = null;
                    remoteLabel = null;
                } else if (local.hasFeature("cpe device")) {
                    localSpeed = null;
                    localLabel = null;
                } else if (localLabel.startsWith("Lo")) {
                    localLabel = null;
                    localSpeed = null;
                } else if (remoteLabel.startsWith("Lo")) {
                    remoteLabel = null;
                    remoteSpeed = null;
                }
            }
            // A relay end shows neither port nor speed; the remote end is checked first, so at
            // most one side is blanked here.
            if (remote instanceof RelaySwitch) {
                remoteLabel = null;
                remoteSpeed = null;
            } else if (local instanceof RelaySwitch) {
                localLabel = null;
                localSpeed = null;
            }
            // Both branches pass [port, speed] pairs, whose indices match the mask bits set below.
            // The first branch puts the remote pair on getFirst() and the local pair on
            // getSecond(); the else branch does the reverse.
            if (local.getHostname() != line.getFirst().getLabel() && remote.getHostname() != line.getSecond().getLabel()) line.setLabels(line.getFirst(), new String[] { InterfaceParser.normalizePortName(remoteLabel, false), remoteSpeed }, line.getSecond(), new String[] { InterfaceParser.normalizePortName(localLabel, false), localSpeed }); else line.setLabels(line.getFirst(), new String[] { InterfaceParser.normalizePortName(localLabel, false), localSpeed }, line.getSecond(), new String[] { InterfaceParser.normalizePortName(remoteLabel, false), remoteSpeed });
        } catch (InvalidLinkException kwl) {
            log.error((new StringBuffer("TopologyView: Unable to set labels on a link - ")).append(kwl.getMessage()).toString());
        } catch (Exception llex) {
            log.error((new StringBuffer("TopologyView: Unable to set labels on a link - ")).append(llex.getClass()).toString());
        }
        // Bit 0 shows the port label when IName is on, and bit 1 shows the speed text when
        // LinkSpeed is on.
        BitSet linkMask = new BitSet();
        if (filter.isEnabledFlag("IName")) linkMask.set(0);
        if (filter.isEnabledFlag("LinkSpeed")) linkMask.set(1);
        line.setSelectedIndices(linkMask);
        line.setFlag(true);
        // Links with an unsupported end are drawn as edge links with no speed classification;
        // long-reach ones get the LRE_LINK marker.
        if (!local.isSupportedType() || !remote.isSupportedType()) {
            if (phys.isLongReach()) {
                line.setLabelNames(new String[] { "LRE_LINK" });
                // Each marker image is loaded once and kept in ImageCache under its marker name,
                // and later links reuse it.
                if (ImageCache.getImage("LRE_LINK") == null) ImageCache.putImage("LRE_LINK", app.getHook().getImage("/images/dsl.gif"));
            }
            pattern.setProperty(AbstractPropertyShape.KEY_EDGE_LINK, AbstractPropertyShape.VALUE_TRUE);
        } else {
            boolean configure = false;
            // Uses the same prefix order as onAttach, and speed 0 leaves every local-name test
            // open. Example: with local ATM1/0 and remote Gi0/1, the Gi branch comes before ATM
            // and matches first, giving 1000.
            int speed = 0;
            if ((speed < 10 && phys.getLocalPortName().startsWith("Et")) || Character.isDigit(phys.getLocalPortName().charAt(0)) || phys.getRemotePortName().startsWith("Et") || Character.isDigit(phys.getRemotePortName().charAt(0))) {
                pattern.setProperty(AbstractPropertyShape.KEY_SPEED, AbstractPropertyShape.VALUE_SPEED_10);
                speed = 10;
                configure = true;
            } else if ((speed < 100 && phys.getLocalPortName().startsWith("Fa")) || phys.getLocalPortName().equals("A") || phys.getLocalPortName().equals("B") || phys.getRemotePortName().startsWith("Fa") || phys.getRemotePortName().equals("A") || phys.getRemotePortName().equals("B")) {
                pattern.setProperty(AbstractPropertyShape.KEY_SPEED, AbstractPropertyShape.VALUE_SPEED_100);
                speed = 100;
                configure = true;
            } else if ((speed < 1000 && phys.getLocalPortName().startsWith("Gi")) || phys.getRemotePortName().startsWith("Gi")) {
                pattern.setProperty(AbstractPropertyShape.KEY_SPEED, AbstractPropertyShape.VALUE_SPEED_1000);
                speed = 1000;
                configure = true;
            } else if ((speed < 155 && phys.getLocalPortName().startsWith("ATM")) || phys.getRemotePortName().startsWith("ATM")) {
                pattern.setProperty(AbstractPropertyShape.KEY_SPEED, AbstractPropertyShape.VALUE_SPEED_100);
                speed = 155;
                configure = true;
                // ATM and FDDI replace the label names with a single marker; later markers are
                // appended after it.
                line.setLabelNames(new String[] { "ATM_LINK" });
                if (ImageCache.getImage("ATM_LINK") == null) ImageCache.putImage("ATM_LINK", app.getHook().getImage("/images/atm1.gif"));
            } else if ((speed < 100 && phys.getLocalPortName().startsWith("FDDI")) || phys.getRemotePortName().startsWith("FDDI")) {
                pattern.setProperty(AbstractPropertyShape.KEY_SPEED, AbstractPropertyShape.VALUE_SPEED_100);
                speed = 100;
                configure = true;
                line.setLabelNames(new String[] { "FDDI_LINK" });
                if (ImageCache.getImage("FDDI_LINK") == null) ImageCache.putImage("FDDI_LINK", app.getHook().getImage("/images/fddi_new16x16.gif"));
            }
            // Cross-device links append RAZOR_LINK by copying the names into an array one element
            // longer. Example: [ATM_LINK] becomes [ATM_LINK, RAZOR_LINK].
            if (phys.isCrossDevice()) {
                log.write((new StringBuffer("TopologyView: Razor link has been marked from ")).append(phys.getLocalDevice().getName()).append(" to ").append(phys.getRemoteDevice().getName()).toString());
                String labels[] = line.getLabelNames();
                String newLabels[] = new String[labels.length + 1];
                int i;
                for (i = 0; i < labels.length; i++) newLabels[i] = labels[i];
                newLabels[i] = "RAZOR_LINK";
                line.setLabelNames(newLabels);
                if (ImageCache.getImage("RAZOR_LINK") == null) ImageCache.putImage("RAZOR_LINK", app.getHook().getImage("/images/gigastack.gif"));
            }
            if (phys.isForwarding()) {
                log.write((new StringBuffer("TopologyView: Link has been marked blocked from ")).append(phys.getLocalDevice().getName()).append(" to ").append(phys.getRemoteDevice().getName()).toString());
                pattern.setProperty(AbstractPropertyShape.KEY_LINK_STATE, AbstractPropertyShape.VALUE_LINK_STATE_BLK);
            } else {
                log.write((new StringBuffer("TopologyView: Link has been marked forwarding from ")).append(phys.getLocalDevice().getName()).append(" to ").append(phys.getRemoteDevice().getName()).toString());
                pattern.setProperty(AbstractPropertyShape.KEY_LINK_STATE, AbstractPropertyShape.VALUE_LINK_STATE_FWD);
            }
            // Valid addresses alone mark a single link as an etherchannel.
            if (phys.hasValidAddresses()) {
                log.write((new StringBuffer("TopologyView: Port group has been marked from ")).append(phys.getLocalDevice().getName()).append(" to ").append(phys.getRemoteDevice().getName()).toString());
                pattern.setProperty(AbstractPropertyShape.KEY_ETHER_CHANNEL, AbstractPropertyShape.VALUE_TRUE);
            }
        }
        // Routed and trunk markers are checked after both branches, so edge links can carry them
        // too. For a cross-device routed trunk, the list ends RAZOR_LINK, ROUTED_LINK, TRUNK_LINK.
        if (phys.isMarked()) {
            log.write((new StringBuffer("TopologyView: Routed link has been marked from ")).append(phys.getLocalDevice().getName()).append(" to ").append(phys.getRemoteDevice().getName()).toString());
            String labels[] = line.getLabelNames();
            String newLabels[] = new String[labels.length + 1];
            int i;
            for (i = 0; i < labels.length; i++) newLabels[i] = labels[i];
            newLabels[i] = "ROUTED_LINK";
            line.setLabelNames(newLabels);
            if (ImageCache.getImage("ROUTED_LINK") == null) ImageCache.putImage("ROUTED_LINK", app.getHook().getImage("/images/routed.gif"));
        }
        if (phys.isHighlighted()) {
            log.write((new StringBuffer("TopologyView: Trunk link has been marked from ")).append(phys.getLocalDevice().getName()).append(" to ").append(phys.getRemoteDevice().getName()).toString());
            String labels[] = line.getLabelNames();
            String newLabels[] = new String[labels.length + 1];
            int i;
            for (i = 0; i < labels.length; i++) newLabels[i] = labels[i];
            newLabels[i] = "TRUNK_LINK";
            line.setLabelNames(newLabels);
            if (ImageCache.getImage("TRUNK_LINK") == null) ImageCache.putImage("TRUNK_LINK", app.getHook().getImage("/images/trunk.gif"));
        }
        // The style is applied before the menu is rebuilt; both rely on the same "link" property.
        view.setStyle(pattern);
        buildLinkMenu(line);
    }

    /**
     * Wires the frame to this view as printable document and listener, sets a 500 by 500 preferred
     * size and a close handler, shows the loading label and makes the frame visible. Only then
     * does initResources start loading.
     */
    private void buildView() {
        window = new DocumentFrame(this, app, "Topology View");
        window.setPrintableDocument(this);
        window.setListener(this);
        window.setPreferredFrameSize(new Dimension(500, 500));
        window.setFrameState(new TopologyCloseHandler(this));
        // "Center" is the BorderLayout.CENTER constraint.
        window.getContentPane().add(loadingLabel, "Center");
        window.setFrameVisible(true);
        initResources();
    }

    /**
     * Called with cached data that must be a Cluster. Speed data is fetched without clearing the
     * table, and addresses only when IPAddr is on, both through the two-argument getData with 0. A
     * failed fetch is logged and null is passed on, so the topology still renders without that
     * data.
     */
    public void onEvent(CachedValue command) {
        IpAddressMap map = null;
        LinkCache actual = null;
        try {
            actual = fetchActualSpeedData(false);
        } catch (ConfigException cex) {
            log.error((new StringBuffer("TopologyView: Error while getting [actualSpeedData] - ")).append(cex).toString());
        }
        if (filter.isEnabledFlag("IPAddr")) try {
            map = (IpAddressMap) networkData.getData("ipaddresses", 0);
        } catch (ConfigException cex) {
            log.error((new StringBuffer("TopologyView: Error while getting [ipaddresses] - ")).append(cex.getMessage()).toString());
        }
        renderTopology((Cluster) command, map, actual);
    }

    /**
     * Needs at least one selected name and checks only the last; it then invokes the Device
     * Manager application item by path.
     */
    public void launchDeviceManager(ChoiceSource command) {
        MapNode nodes[] = getSelectedNodes(command);
        if (nodes[nodes.length - 1] == null) {
            log.error("TopologyView: Unable to launch DeviceManager task because the topology selection could not be determined");
            return;
        } else {
            app.getHandler().invokeItem(">Device>Device Manager...");
            return;
        }
    }

    /**
     * Same as showDeviceDetails.
     */
    public void showDeviceProperties(ChoiceSource choiceEvent) {
        ClusterPropertiesPage cpp = new ClusterPropertiesPage(app);
        cpp.invoke(">Device>Properties...");
    }

    /**
     * Re-renders after filter settings change. Cluster data comes from the one-argument getData,
     * speed data comes with the table cleared, and addresses are fetched only if the passed
     * configuration has IPAddr. A failed cluster fetch leaves cluster null, so renderTopology logs
     * and returns.
     */
    public void apply(CapabilityConfig command) {
        Cluster cluster = null;
        IpAddressMap map = null;
        LinkCache actual = null;
        try {
            cluster = (Cluster) networkData.getData("clusterdata");
        } catch (ConfigException cex) {
            log.error((new StringBuffer("TopologyView: Error while getting [clusterdata], Unable to apply filter settings - ")).append(cex).toString());
        }
        try {
            actual = fetchActualSpeedData(true);
        } catch (ConfigException cex) {
            log.error((new StringBuffer("TopologyView: Error while getting [actualSpeedData], Unable to apply filter settings - ")).append(cex).toString());
        }
        if (command.isEnabledFlag("IPAddr")) try {
            map = (IpAddressMap) networkData.getData("ipaddresses");
        } catch (ConfigException cex) {
            log.error((new StringBuffer("TopologyView: Error while getting [ipaddresses] - ")).append(cex.getMessage()).toString());
        }
        renderTopology(cluster, map, actual);
    }

    /**
     * returns the actual speeds data
     */
    private synchronized LinkCache fetchActualSpeedData(boolean clearTable) throws ConfigException {
        // The result is null whenever LinkSpeed is off. With clearTable, the one-argument fetch is
        // tried first, and the two-argument fetch with 0 replaces it when it returns null or an
        // enabled cache. Without clearTable, only the two-argument fetch is used.
        LinkCache map = null;
        if (filter.isEnabledFlag("LinkSpeed")) {
            if (clearTable) map = (LinkCache) networkData.getData("ActualSpeedAdapter");
            if (map == null || map.isEnabled()) map = (LinkCache) networkData.getData("ActualSpeedAdapter", 0);
        }
        return map;
    }

    /**
     * Looks the name up with findSwitchByName in freshly fetched cluster data and returns null on
     * a fetch failure or when nothing matches. Callers pass a node label.
     */
    protected Device getDeviceByGuid(String node_id) {
        Cluster cluster = null;
        try {
            cluster = (Cluster) app.getHelper().getData("clusterdata");
        } catch (ConfigException ex) {
            log.error((new StringBuffer("TopologyView: getDeviceFromGUID(")).append(node_id).append(") failed - ").append(ex.getMessage()).toString());
            return null;
        }
        return cluster.findSwitchByName(node_id);
    }

    /**
     * Returns ViewManager's shared canvas.
     */
    public JComponent getComponent() {
        return ViewManager.getCanvas();
    }

    /**
     * Ignores refname and always returns the one frame.
     */
    public ManagedFrame getFrame(String refname) {
        return window;
    }

    /**
     * Returns the bounds of the canvas content, not of the frame.
     */
    public Rectangle2D getBounds() {
        return ViewManager.getCanvas().getContentBounds();
    }

    /**
     * The result has one slot per selected name, null where ActiveLinkRegistry has no link; the
     * names array must be non-null.
     */
    protected NamedLink[] getSelectedLinks(ChoiceSource choiceEvent) {
        String names[] = choiceEvent.getNames();
        NamedLink nodes[] = new NamedLink[names.length];
        for (int i = 0; i < nodes.length; i++) nodes[i] = ActiveLinkRegistry.get(names[i]);
        return nodes;
    }

    /**
     * Same as getSelectedLinks, but resolves names through NodeCache.
     */
    protected MapNode[] getSelectedNodes(ChoiceSource choiceEvent) {
        String names[] = choiceEvent.getNames();
        MapNode nodes[] = new MapNode[names.length];
        for (int i = 0; i < nodes.length; i++) nodes[i] = NodeCache.find(names[i]);
        return nodes;
    }

    /**
     * Builds the current selection as domain objects, in selection order. A title that names a
     * node yields its Device; otherwise a title that names a link yields its endpoint. A node
     * whose device is not found adds nothing, and the continue skips the link lookup for it.
     */
    public List getItems() {
        List myItems = new ArrayList();
        MapElement selections[] = Selection.getSelectedArray();
        for (MapElement element : selections) {
            String title = element.getTitle();
            MapNode tnode = NodeCache.find(title);
            if (tnode != null) {
                Device dev = getDeviceByGuid(tnode.getLabel());
                if (dev != null) myItems.add(dev);
                continue;
            }
            NamedLink link = ActiveLinkRegistry.get(title);
            if (link != null) {
                LinkEndpoint phys = (LinkEndpoint) link.getProperty("link");
                if (phys != null) myItems.add(phys);
            }
        }
        return myItems;
    }

    /**
     * Uses the last selected node; the Host Name item is invoked only if the node's label resolves
     * to a device.
     */
    public void launchHostName(ChoiceSource command) {
        MapNode nodes[] = getSelectedNodes(command);
        MapNode node = nodes[nodes.length - 1];
        if (node == null) {
            log.error("TopologyView: Unable to launch HostName task because the topology selection could not be determined");
            return;
        } else {
            Device dev = getDeviceByGuid(node.getLabel());
            if (dev != null) app.getHandler().invokeItem(">Device>Host Name...");
            return;
        }
    }

    /**
     * The update task is submitted before ViewManager is configured; setting StripedLinkShape as
     * root class is what enables onAttach styling.
     */
    public void initResources() {
        dispatcher.execute(new TopologyUpdateTask(this));
        ViewManager.setResourcePrefix("/images/");
        ViewManager.setModel(this);
        ViewManager.setRootClass(StripedLinkShape.class);
    }

    /**
     * True when clusterAccess permits the applet's current level, tested through canPrint.
     */
    public boolean isClusterEnabled() {
        return clusterAccess.canPrint(app.getLevel());
    }

    /**
     * Ignores command and reports whether the frame is visible.
     */
    public boolean hasItem(String command) {
        return window.isFrameVisible();
    }

    /**
     * Dispatches on the menu path. The Topology path shows the frame, registers this view as
     * handler for the three other paths, and for users without cluster access removes the first
     * canvas overlay named Save Topology Layout. The automatic layout path refreshes ViewManager's
     * layout, the save path refreshes TopologyStore, and Link Reports needs exactly one selected
     * link.
     */
    public void invoke(String command) {
        if (command == ">View>Topology...") {
            window.showFrame();
            app.getHandler().setItemHandler(">View>Automatic Topology Layout", this);
            app.getHandler().setItemHandler(">View>Save Topology Layout", this);
            app.getHandler().setItemHandler(">Reports>Link Reports...", this);
            if (!isClusterEnabled()) {
                CommandAction actions[] = ViewManager.getCanvas().getOverlays();
                for (int i = 0; i < actions.length; i++) if (actions[i].getValue("Name").equals("Save Topology Layout")) {
                    ViewManager.getCanvas().removeOverlay(actions[i]);
                    break;
                }
            }
        } else if (command == ">View>Automatic Topology Layout") ViewManager.refreshLayout(); else if (command == ">View>Save Topology Layout")
        TopologyStore.refresh();
        else if (command == ">Reports>Link Reports...") {
            // A link report is shown only when exactly one element is selected and its node is a
            // NamedLink; otherwise the user gets an info dialog.
            NamedLink line = null;
            MapElement elements[] = Selection.getSelectedArray();
            if (elements.length == 1 && (elements[0].getNode() instanceof NamedLink)) line = (NamedLink) elements[0].getNode();
            if (line != null) showLinkReport(null, line); else CmsMessageDialog.showInfoForFrame(window, "", "Please select a link from Topology View to see Link Report.");
        }
    }

    /**
     * Opens the link properties panel built with this view and the applet; the event is not read.
     */
    public void showLinkProperties(ChoiceSource choiceEvent) {
        LinkPropertiesPanel lpp = new LinkPropertiesPanel(this, app);
        lpp.invoke(">Link>Properties...");
    }

    /**
     * Prints the topology view.
     */
    public void print() {
        // A missing printer is logged and ignored; otherwise this view is set as the component to
        // print before printing starts.
        log.write("TopologyView.print():");
        CmsPrinter printerUtil = app.getPrinter();
        if (printerUtil == null) {
            log.write("TopologyView.print(): no printer");
            return;
        }
        printerUtil.setComponentToPrint(this);
        printerUtil.print();
    }

    /**
     * Shows a print preview of the topology view.
     */
    public void printPreview() {
        // Same flow as print, ending in a preview.
        log.write("TopologyView.printPreview():");
        CmsPrinter printerUtil = app.getPrinter();
        if (printerUtil == null) {
            log.write("TopologyView.printPreview(): no printer");
            return;
        }
        printerUtil.setComponentToPrint(this);
        printerUtil.printPreview();
    }

    /**
     * Mirror of addToCluster for switch type 2: it invokes Remove From Cluster when at least one
     * selected name matches.
     */
    public void removeFromCluster(ChoiceSource choiceEvent) {
        String names[] = choiceEvent.getNames();
        if (names == null) return;
        List selection = new ArrayList();
        Cluster cluster = null;
        try {
            cluster = (Cluster) app.getHelper().getData("clusterdata");
        } catch (Exception ex) {
            log.error((new StringBuffer("TopologyView: RemoveFromCluster failed - ")).append(ex.getMessage()).toString());
            return;
        }
        for (int i = 0; i < names.length; i++) {
            Device dev = cluster.findSwitchByName(names[i]);
            if (dev != null && dev.getSwitchType() == 2) {
                log.write((new StringBuffer("TopologyView: Launching RemoveFromCluster with [")).append(dev.getName()).append("]").toString());
                selection.add(dev);
            }
        }
        if (selection.size() > 0) app.getHandler().invokeItem(">Cluster>Remove From Cluster..."); else log.error("TopologyView: Unable to launch RemoveFromCluster task because the topology selection(s) could not be determined");
    }

    /**
     * Rebuilds the whole graph from cluster data. The order is: registries cleared; a fixed-ID
     * root set on ViewManager; the cluster node with its members under it; candidates, relays and
     * neighbors under the root; links last, since link ends are looked up in ComponentRegistry by
     * hostname. A null cluster is logged and nothing changes. Failures building the root, the
     * cluster node or a member's node ID end the pass early without rebuildView, while a failed
     * candidate, relay or neighbor skips just that device.
     */
    private synchronized void renderTopology(Cluster cluster, IpAddressMap addressMap, LinkCache actual) {
        MapNode hashtable = null;
        if (cluster == null) {
            log.error("TopologyView: failed to render the topology because no data was provided");
            return;
        }
        // Both registries are emptied before any node of this pass is built.
        ComponentRegistry.clear();
        InactiveLinkRegistry.clear();
        try {
            hashtable = new MapNode("__network_root_node__");
        } catch (DuplicateIdException tidnotuniqueexception) {
            log.error((new StringBuffer("TopologyView: TIDNotUniqueException - ID used [")).append("__network_root_node__").append("] - ").append(tidnotuniqueexception.getMessage()).toString());
            return;
        }
        // The root starts selected with order 0; the cluster node uses order 2, devices 6 or 7,
        // and foreign composites 8.
        hashtable.setSelected(true);
        hashtable.setOrder(0);
        ViewManager.setRootNode(hashtable);
        MapNode node2 = null;
        try {
            node2 = new MapNode(cluster.getName());
            node2.setProperty("clusterdata", cluster);
        } catch (DuplicateIdException tidnotuniqueexception) {
            log.error((new StringBuffer("TopologyView: TIDNotUniqueException - ID used [")).append(cluster.getName()).append("] - ").append(tidnotuniqueexception.getMessage()).toString());
            return;
        }
        node2.setImage(app.getHook().getImage("/images/32x32-ClusterGreen.gif"), Color.red);
        // Bit 0 shows the cluster name when HName is on, and bit 1 shows its command IP when
        // IPAddr is on, matching the label array order.
        BitSet maske = new BitSet();
        if (filter.isEnabledFlag("HName")) maske.set(0);
        if (filter.isEnabledFlag("IPAddr")) maske.set(1);
        node2.setLabels(new String[] { cluster.getName(), cluster.getCommandIp() });
        node2.setLabelMask(maske, false);
        node2.setHighlightColor(Color.green);
        node2.setOrder(2);
        addClusterMenu(node2);
        try {
            hashtable.addChild(node2);
        } catch (CyclicContainmentError tcyclicontainmentexception) {
            log.error((new StringBuffer("TopologyView: TCyclicContainmentException - Unable to add [")).append(cluster.getName()).append("] - ").append(tcyclicontainmentexception.getMessage()).toString());
            return;
        }
        log.write("TopologyView: Adding cluster members");
        MapNode node4 = null;
        // A duplicate member hostname returns from the whole render, unlike candidates, relays and
        // neighbors, which skip the device and continue.
        Iterator memberIterator = cluster.getMembers().iterator();
        while (memberIterator.hasNext()) {
            Device dev = (Device) memberIterator.next();
            try {
                node4 = new MapNode(dev.getHostname());
            } catch (DuplicateIdException tidnotuniqueexception) {
                log.error((new StringBuffer("TopologyView: TIDNotUniqueException for device - ID [")).append(dev.getHostname()).append("] used for [").append(dev.getName()).append("].").toString());
                return;
            }
            node4.setImage(dev.getDefaultIcon().getImage(), Color.red);
            node4.setProperty("ToolTip", dev.getStatusMessage());
            node4.setOrder(6);
            BitSet devmask = new BitSet();
            if (filter.isEnabledFlag("HName")) devmask.set(0);
            // The placeholder stays when IPAddr is off or no address map was fetched.
            String address = "No IP Address";
            if (filter.isEnabledFlag("IPAddr")) {
                devmask.set(1);
                if (addressMap != null) address = IpAddressMap.formatAddresses(addressMap.getAddresses(dev));
            }
            // Labels are [name, address, hostname], so bit 2 shows the hostname when MACAddr is
            // on.
            if (filter.isEnabledFlag("MACAddr")) devmask.set(2);
            node4.setLabels(new String[] { dev.getName(), address, dev.getHostname() });
            node4.setLabelMask(devmask, false);
            node4.setHighlightColor(Color.green);
            // The command switch gets the member menu (it cannot be removed). Other members get the
            // cluster-member menu only when they are writable switches of a supported type. Any
            // other device gets no menu.
            if (dev.isCommandSwitch()) addMemberMenu(node2, node4, dev); else if (dev.isWritable() && dev.isSupportedType()) addClusterMemberMenu(node4, dev);
            // This check runs once per member: when NodeCache has no entry under the cluster name,
            // the registry's cluster node is marked selected.
            if (NodeCache.find(cluster.getName()) == null) {
                ComponentRegistry.find(cluster.getName()).setSelected(true);
            }
            // Members start unselected and expanded.
            node4.setSelected(false);
            node4.setCollapsed(false);
            try {
                node2.addChild(node4);
            } catch (CyclicContainmentError tcyclicontainmentexception) {
                log.error((new StringBuffer("TCyclicContainmentException - Unable to add [")).append(dev.getName()).append("] - ").append(tcyclicontainmentexception.getMessage()).toString());
            }
            if (dev.hasFeature("is_vdsl_switch")) filter.isEnabledFlag("CPE");
        }
        log.write("TopologyView: Adding cluster candidates");
        // Candidates need the Candidate flag and sit under the root, not under the cluster node.
        // They get a cyan highlight and labels [name, hostname], with MACAddr controlling bit 1.
        if (filter.isEnabledFlag("Candidate")) {
            Iterator candidateIterator = cluster.getCandidates().iterator();
            while (candidateIterator.hasNext()) {
                Device dev = (Device) candidateIterator.next();
                try {
                    node4 = new MapNode(dev.getHostname());
                } catch (DuplicateIdException tidnotuniqueexception) {
                    log.error((new StringBuffer("TopologyView: TIDNotUniqueException for candidate - ID [")).append(dev.getHostname()).append("] used for [").append(dev.getName()).append("].").toString());
                    continue;
                }
                node4.setImage(dev.getDefaultIcon().getImage(), Color.red);
                node4.setOrder(6);
                node4.setSelected(false);
                BitSet mask = new BitSet();
                if (filter.isEnabledFlag("HName")) mask.set(0);
                if (filter.isEnabledFlag("MACAddr")) mask.set(1);
                node4.setLabels(new String[] { dev.getName(), dev.getHostname() });
                node4.setLabelMask(mask, false);
                node4.setHighlightColor(Color.cyan);
                addCandidateMenu(node4, dev);
                try {
                    hashtable.addChild(node4);
                } catch (CyclicContainmentError tcyclicontainmentexception) {
                    log.error((new StringBuffer("TopologyView: TCyclicContainmentException - Unable to add [")).append(dev.getName()).append("]").toString());
                }
            }
        }
        log.write("TopologyView: Adding relays");
        // Relays are always shown, under the root, with only a name label and no menu.
        Iterator relayIterator = cluster.getRelays().iterator();
        while (relayIterator.hasNext()) {
            Device dev = (Device) relayIterator.next();
            try {
                node4 = new MapNode(dev.getHostname());
            } catch (DuplicateIdException tidnotuniqueexception) {
                log.error((new StringBuffer("TopologyView: TIDNotUniqueException for relay - ID [")).append(dev.getHostname()).append("] used for [").append(dev.getName()).append("].").toString());
                continue;
            }
            node4.setImage(dev.getDefaultIcon().getImage(), Color.blue);
            node4.setSelected(false);
            BitSet mask = new BitSet();
            if (filter.isEnabledFlag("HName")) mask.set(0);
            node4.setLabels(new String[] { dev.getName() });
            node4.setLabelMask(mask, false);
            node4.setHighlightColor(Color.yellow);
            node4.setOrder(6);
            try {
                hashtable.addChild(node4);
            } catch (CyclicContainmentError tcyclicontainmentexception) {
                log.error((new StringBuffer("TopologyView: TCyclicContainmentException - Unable to add [")).append(dev.getName()).append("]").toString());
            }
        }
        log.write("TopologyView: Adding neighbors");
        // Each special kind needs its own flag: access points need AP, IP phones need IPPhone and
        // CPE devices need CPE, while a device with none of these features needs Neighbor. A
        // device with several features must pass each matching flag, so an access point with AP on
        // is kept even if Neighbor is off.
        Iterator neighborEnum = cluster.getNeighbors().iterator();
        while (neighborEnum.hasNext()) {
            Device dev = (Device) neighborEnum.next();
            if (dev.hasFeature("IS_ACCESS_POINT") && filter.isEnabledFlag("AP") == false) {
                log.write((new StringBuffer("Filtered AP neighbor [")).append(dev.getName()).append("].").toString());
                continue;
            }
            if (dev.hasFeature("IS_IP_PHONE") && filter.isEnabledFlag("IPPhone") == false) {
                log.write((new StringBuffer("Filtered IP_Phone [")).append(dev.getName()).append("].").toString());
                continue;
            }
            if (dev.hasFeature("cpe device") && filter.isEnabledFlag("CPE") == false) {
                log.write((new StringBuffer("Filtered CPE [")).append(dev.getName()).append("].").toString());
                continue;
            }
            if (!dev.hasFeature("IS_ACCESS_POINT") && !dev.hasFeature("IS_IP_PHONE") && !dev.hasFeature("cpe device") && filter.isEnabledFlag("Neighbor") == false) {
                log.write((new StringBuffer("Filtered Neighbor [")).append(dev.getName()).append("].").toString());
                continue;
            }
            try {
                node4 = new MapNode(dev.getHostname());
            } catch (DuplicateIdException tidnotuniqueexception) {
                log.error((new StringBuffer("TopologyView: TIDNotUniqueException for neighbor - ID [")).append(dev.getHostname()).append("] used for [").append(dev.getName()).append("].").toString());
                continue;
            }
            // Neighbors that are neither hubs nor switch type 7 go straight under the root; a CPE
            // neighbor gets a null second label and no menu.
            if (!dev.isHub() && dev.getSwitchType() != 7) {
                node4.setImage(dev.getDefaultIcon().getImage(), Color.blue);
                node4.setOrder(7);
                node4.setHighlightColor(Color.yellow);
                node4.setSelected(false);
                BitSet nmask = new BitSet();
                if (filter.isEnabledFlag("HName")) nmask.set(0);
                if (filter.isEnabledFlag("MACAddr")) nmask.set(1);
                if (dev.hasFeature("cpe device") == false) {
                    node4.setLabels(new String[] { dev.getName(), dev.getHostname() });
                    node4.setLabelMask(nmask, false);
                    addNodeMenu(node4, dev);
                } else {
                    node4.setLabels(new String[] { dev.getName(), null });
                    node4.setLabelMask(nmask, false);
                }
                try {
                    hashtable.addChild(node4);
                } catch (CyclicContainmentError tcyclicontainmentexception) {
                    log.error((new StringBuffer("TopologyView: TCyclicContainmentException - Unable to add [")).append(dev.getName()).append("]").toString());
                }
                continue;
            }
            // Devices of a foreign cluster are grouped under a composite node for that cluster
            MapNode alienComposite = null;
            // Only hubs and switch type 7 reach this point. The composite is created and added to
            // the root on the first device with a given member ID, and later devices with that ID
            // find it in ComponentRegistry.
            if ((alienComposite = ComponentRegistry.find(dev.getMemberId())) == null) {
                log.write((new StringBuffer("Creating a new alien cluster TNodeComposite for ")).append(dev.getMemberId()).toString());
                try {
                    alienComposite = new MapNode(dev.getMemberId());
                } catch (DuplicateIdException tidnotuniqueexception) {
                    log.error((new StringBuffer("TopologyView: TIDNotUniqueException - ID used [")).append(dev.getMemberId()).append("].").toString());
                    continue;
                }
                alienComposite.setImage(app.getHook().getImage("/images/32x32-ClusterGreen.gif"), Color.blue);
                alienComposite.setOrder(8);
                alienComposite.setHighlightColor(Color.yellow);
                BitSet amask = new BitSet();
                // The composite's single label, the member ID, is shown only when IPAddr is on.
                if (filter.isEnabledFlag("IPAddr")) amask.set(0);
                alienComposite.setLabels(new String[] { dev.getMemberId() });
                alienComposite.setLabelMask(amask, false);
                addClusterCommands(alienComposite);
                try {
                    hashtable.addChild(alienComposite);
                } catch (CyclicContainmentError tcyclicontainmentexception) {
                    log.error((new StringBuffer("TopologyView: TCyclicContainmentException - Unable to add alien cluster [")).append(dev.getMemberId()).append("]").toString());
                }
            }
            log.write((new StringBuffer("Adding alien member device ")).append(dev.getName()).append(" to alien cluster ").append(dev.getMemberId()).toString());
            node4.setImage(dev.getDefaultIcon().getImage(), Color.blue);
            node4.setOrder(7);
            node4.setHighlightColor(Color.yellow);
            // Mirrors the cluster check above, but marks the composite unselected.
            if (NodeCache.find(dev.getMemberId()) == null) {
                ComponentRegistry.find(dev.getMemberId()).setSelected(false);
            }
            BitSet mask = new BitSet();
            if (filter.isEnabledFlag("HName")) mask.set(0);
            if (filter.isEnabledFlag("MACAddr")) mask.set(1);
            node4.setLabels(new String[] { dev.getName(), dev.getHostname() });
            node4.setLabelMask(mask, false);
            // The collapse/expand entry in this menu acts on the composite, not on the device.
            addDeviceMenu(alienComposite, node4, dev);
            try {
                alienComposite.addChild(node4);
            } catch (CyclicContainmentError tcyclicontainmentexception) {
                log.error((new StringBuffer("TopologyView: TCyclicContainmentException - Unable to add [")).append(dev.getName()).append("]").toString());
            }
        }
        log.write("TopologyView: Adding links");
        MapNode sourceShape = null;
        MapNode destShape = null;
        // A link is added only when both hostnames resolve in ComponentRegistry; otherwise it is
        // logged and skipped. DuplicateIdException and AppException from one link are logged, and
        // the loop moves on.
        for (Iterator linkIterator = cluster.getLinks().iterator(); linkIterator.hasNext(); ) {
            LinkEndpoint phys = (LinkEndpoint) linkIterator.next();
            try {
                String label = "";
                String toId = phys.getRemoteDevice().getHostname();
                String fromId = phys.getLocalDevice().getHostname();
                destShape = ComponentRegistry.find(toId);
                sourceShape = ComponentRegistry.find(fromId);
                if (destShape == null || sourceShape == null) {
                    log.write((new StringBuffer("TopologyView: Unable to add link [")).append(phys.toString()).append("] because a TNodeComposite could not be found.").toString());
                } else {
                    // A loopback port on a non-LRE link is attached to its CPE node instead of the switch
                    if (phys.getLocalPortName().startsWith("Lo") && phys.isLongReach() == false) {
                        // Only remoteCPEID is used for the lookup; the CPE_LINK ID is only logged.
                        // Example: with fromId sw1, local port Lo0/1 and remote port Fa0/3, the
                        // node sought is sw1Lo0/1CPE_NODE, and if it is found the link label is
                        // sw1Fa0/3CPE_LINK. If it is not found, the switch ends and the default
                        // label remain.
                        String remoteCPELID = (new StringBuffer(String.valueOf(toId))).append(phys.getLocalPortName()).append("CPE_LINK").toString();
                        String remoteCPEID = (new StringBuffer(String.valueOf(fromId))).append(phys.getLocalPortName()).append("CPE_NODE").toString();
                        log.write((new StringBuffer("TopologyView: FromSwitch on VDSL link - ")).append(remoteCPELID).append(" ").append(remoteCPEID).toString());
                        MapNode cpeNode = null;
                        if ((cpeNode = ComponentRegistry.find(remoteCPEID)) != null) {
                            sourceShape = cpeNode;
                            label = (new StringBuffer(String.valueOf(fromId))).append(phys.getRemotePortName()).append("CPE_LINK").toString();
                        } else log.error((new StringBuffer("TopologyView: Unable to find CPE [ ")).append(remoteCPEID).append("] for a link addition").toString());
                    } else if (phys.getRemotePortName().startsWith("Lo") && phys.isLongReach() == false) {
                        // Mirror case for a Lo remote port: the CPE node replaces the destination
                        // end.
                        String remoteCPELID = (new StringBuffer(String.valueOf(fromId))).append(phys.getRemotePortName()).append("CPE_LINK").toString();
                        String remoteCPEID = (new StringBuffer(String.valueOf(toId))).append(phys.getRemotePortName()).append("CPE_NODE").toString();
                        log.write((new StringBuffer("TopologyView: FromSwitch on VDSL link - ")).append(remoteCPELID).append(" ").append(remoteCPEID).toString());
                        MapNode cpeNode = null;
                        if ((cpeNode = ComponentRegistry.find(remoteCPEID)) != null) {
                            destShape = cpeNode;
                            label = (new StringBuffer(String.valueOf(toId))).append(phys.getLocalPortName()).append("CPE_LINK").toString();
                        } else log.error((new StringBuffer("TopologyView: Unable to find CPE [ ")).append(remoteCPEID).append("] for a link addition").toString());
                    }
                    // The default label concatenates local port, local hostname, remote port and
                    // remote hostname, so Fa0/1, sw1, Gi0/2 and sw2 give Fa0/1sw1Gi0/2sw2. CPE
                    // labels contain CPE_LINK, which onDetach tests for.
                    if (label.equals("")) label = (new StringBuffer(String.valueOf(phys.getLocalPortName()))).append(phys.getLocalDevice().getHostname()).append(phys.getRemotePortName()).append(phys.getRemoteDevice().getHostname()).toString();
                    // The destination comes before the source in the constructor.
                    NamedLink link = new NamedLink(label, destShape, sourceShape);
                    // onDetach, buildLinkMenu, getItems and the link report and graph methods read
                    // these properties back.
                    link.setProperty("link", phys);
                    link.setProperty("ActualSpeedData", actual);
                    if (phys.isForwarding()) link.setModified(true);
                    ViewManager.addSecondaryLink(link);
                }
            } catch (DuplicateIdException tidnotuniqueexception) {
                log.error(tidnotuniqueexception.toString());
            } catch (AppException llex) {
                log.error(llex.toString());
            }
        }
        // One rebuild runs after all nodes and links are in place.
        ViewManager.rebuildView();
    }

    /**
     * Switches the canvas in or out of print mode.
     */
    public void setPrintMode(boolean mode) {
        // Entering print mode turns on a transparent background and selection; leaving it only
        // turns selection off.
        log.write((new StringBuffer("TopologyView.setPrintMode(")).append(mode).append("):").toString());
        if (mode) {
            ViewManager.setTransparentBackground(true);
            ViewManager.setSelectionActive(true);
        } else {
            ViewManager.setSelectionActive(false);
        }
    }

    /**
     * Uses the last selected node; the Bandwidth Graphs item is invoked only if the node's label
     * resolves to a device.
     */
    public void showBandwidthGraphs(ChoiceSource choiceEvent) {
        MapNode nodes[] = getSelectedNodes(choiceEvent);
        MapNode node = nodes[nodes.length - 1];
        if (node == null) {
            log.error("TopologyView: Unable to launch Bandwidth Graph because the topology selection could not be determined");
            return;
        } else {
            Device dev = getDeviceByGuid(node.getLabel());
            if (dev != null) app.getHandler().invokeItem(">Reports>Bandwidth Graphs...");
            return;
        }
    }

    /**
     * Shows the device's disqualification text in a dialog; an unresolved label shows nothing.
     */
    public void showDisqualification(ChoiceSource choiceEvent) {
        MapNode nodes[] = getSelectedNodes(choiceEvent);
        MapNode node = nodes[nodes.length - 1];
        if (node == null) {
            log.error("TopologyView: Unable to display disqualification because the topology selection could not be determined");
            return;
        } else {
            Device dev = getDeviceByGuid(node.getLabel());
            if (dev != null) {
                CmsMessageDialog.showInfoForFrame(window, "Disqualification Reason", dev.getDisqualReason());
            }
            return;
        }
    }

    /**
     * Shows the "topology" topic through the applet's device info.
     */
    public void refresh() {
        app.getDeviceInfo().showTopic("topology");
    }

    /**
     * Graphs the local end unless it is of unsupported type, is unwritable, or has a model name
     * starting with either listed prefix. In those cases the remote end is used, without the same
     * checks. Example: a writable, supported local device whose model starts with the first prefix
     * sends the graph to the remote port.
     */
    public void showLinkGraph(ChoiceSource ev) {
        NamedLink links[] = getSelectedLinks(ev);
        NamedLink linkWidgets = links[links.length - 1];
        LinkEndpoint phys = (LinkEndpoint) linkWidgets.getProperty("link");
        Device local = phys.getLocalDevice();
        String localPort = phys.getLocalPortName();
        Device remote = phys.getRemoteDevice();
        String remotePort = phys.getRemotePortName();
        boolean ok = true;
        if (local.isSupportedType() == false) ok = false;
        if (local.isWritable() == false) ok = false;
        if (local.getModelName().startsWith("WS-C19")) ok = false;
        if (local.getModelName().startsWith("cisco 28")) ok = false;
        if (ok) {
            LinkGraphPanel graphs = new LinkGraphPanel(app, local, localPort);
            graphs.invoke(">Reports>Link Graphs...");
        } else {
            LinkGraphPanel graphs = new LinkGraphPanel(app, remote, remotePort);
            graphs.invoke(">Reports>Link Graphs...");
        }
    }

    /**
     * A non-null event takes precedence, and its last selected link is used; invoke passes a null
     * event together with the single selected link. A null link does nothing.
     */
    public void showLinkReport(ChoiceSource ev, NamedLink edookLink) {
        if (ev != null) {
            NamedLink links[] = getSelectedLinks(ev);
            edookLink = links[links.length - 1];
        }
        if (edookLink != null) {
            LinkEndpoint phys = (LinkEndpoint) edookLink.getProperty("link");
            LinkReportsPanel reports = new LinkReportsPanel(app, phys);
            reports.invoke(">Reports>Link Reports...");
        }
    }
}
