package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;

/** Gathers information from a device to populate the layout data objects that 
  * correspond to a cluster.
  *
  * The following information is gathered from the command device:
  *
  * - Cluster information: cluster name, command switch type
  * - Enumeration of cluster members
  * - Version, serial number, model type, etc.
  * - Enumeration of discovered neighbors
  * - Enumeration of candidates
  * - Enumeration of individual links between devices
  */
public final class ClusterAdapter implements DataAdapter
{
    /** Cluster name - not used. */
    String name = null;
    
    /** Cluster label - not used. */
    String label = null;
    
    /** Initial command IP address. */
    String host;
    
    /** Initial command port. */
    int port;
    
    /** Location on the remote HTTP server at which to find pages for the 
      * device used for the initial query.
      */
    String file;
    
    /** Reference to the Device data object used to query the initial device
      * about the cluster.
      */
    Device commonSwitch = null;
    
    /** ClusterCommand object used for device queries. */
    ClusterCommands commandSession = null;
    
    /** Reference to a CLI device object used to detect 1900 series models. */
    CiscoCatalyst1900Device connection;
 
 /** Indicates whether initialization was complete. */
 private boolean initialized = false;

    // Output data structure(s)
    protected Cluster clusterData;

    /** Indicates if the modeler couldn't connect or otherwise had a problem
      * with the remote device.
      */
    boolean connectionDown = false;
    
    /** Determines whether an error dialog will be displayed if
      * connectionDown is true. 
      */
    boolean notifyOnError = true;
    
    /** Descriptive text describing the problem if connectionDown to true. */
    String errorMessage = null;

    /** Invoking applet. */
    CmsApplet environment;
    
    /** Logger for this adapter. */ 
    protected static Logger logger = Logger.forLevel(2);

    /** As needed, ClusterAdapter will use the reference to DesktopPanel
      * to display dialog boxes in the event that errors occur during
      * polling.
      */
    protected DesktopPanel dialogs = null;
    
    /** ClusterAdapter uses the reference to ProgressPanel to display
      * modeling progress to the user.
      */
    protected ProgressPanel progress = null;
  
    /** Creates a new instance of ClusterAdapter */
    public ClusterAdapter(CmsApplet environment) 
    {
        // The other constructor runs first and builds the CLI connection from the applet's code
        // base host, port and file, so environment is still null there and is only set afterwards.
        this(environment.getCodeBase().getHost(),
             environment.getCodeBase().getPort(), 
             environment.getCodeBase().getFile());
        this.environment = environment;
    }

    /**
     * Used directly, this constructor leaves environment null, while build2, addMembers and the
     * Device.create calls all read it.
     */
    public ClusterAdapter(String host, int port, String file) 
    {
        this.host = host;
        this.port = port;
        this.file = file;
        // The CLI connection is made up front because init() may need detectModel before any build
        // takes place.
        connection = new CiscoCatalyst1900Device(host, port, file);
    }
    
    /** Returns the next comma-delimited field from the CSV string
      * associated with the provided tokenizer. If the next token is
      * a comma, it is consumed and "NA" is returned. Otherwise the
      * next token is returned and the delimiter after it, if any,
      * is discarded. If no more tokens are available, then "NA" is
      * returned.
      */
    String nextField(StringTokenizer tokenizer)
    {
        // The tokenizer is expected to return delimiters as tokens, so every real value is
        // followed by a "," token. For "5,,up" the calls give "5", "NA" and "up", in that order.
        String result = "";
        
        if (tokenizer.hasMoreTokens())
        {
            // A lone "," here means the field between two commas was empty. It is reported as "NA"
            // rather than "".
            result = tokenizer.nextToken();
            if (result.compareTo(",") == 0)
            {
                result = "NA";
            }
            else
            {
                // Consume the comma after a real value so the next call begins at the next field.
                // The last field has no comma after it, so nothing is consumed there.
                if (tokenizer.hasMoreTokens())
                {
                    tokenizer.nextToken(); // throw away
                }
            }
        }
        else 
        {
            // Running past the end of the entry also gives "NA". Short entries therefore fill
            // every field after the end with "NA" instead of throwing.
            result = "NA";
        }
        
        return (result);
    }
    
    /** Inserts a relay device between a device and the links of one of its
      * ports.
      * @param cluster Reference to the cluster that will be updated.
      * @param original Reference to the Device that already exists in the new
      *     Cluster data object.
      * @param port SwitchPort whose links are moved to the relay
      */
    void createRelay(Cluster cluster, Device original, SwitchPort port)
    {
        LinkEndpoint link = null;
        Device relay = null;
        
        // First the new RelaySwitch device is created and added to the
        // cluster data object.
        link = new LinkEndpoint();
        // The relay is a new placeholder device standing between the original device and
        // everything reached through one of its ports.
        relay = new RelaySwitch(cluster, environment);
        // Increment the revision before naming the relay so that every relay in this cluster gets
        // a distinct number. A revision of 4 becomes 5, and the relay is named "Unknown 5" with
        // identifier "5".
        cluster.revision++;
        relay.name = new StringBuffer("Unknown ")
                        .append(String.valueOf(cluster.revision)).toString();
        relay.hostname = String.valueOf(cluster.revision);
        // A failure to add the relay is ignored, and the relay is still wired into the links
        // below.
        try { cluster.addSwitch(relay); } catch(DataFormatException e) {}
        link.localDevice = relay;
        link.remoteDevice = original;
        // The relay side has no port name. The original keeps the name of the port whose links are
        // being moved.
        link.localPortName = null;
        link.remotePortName = port.getName();
        link.localDeviceName = relay.getKey();
        link.remoteDeviceName = original.getKey();
        
        // Now find each link connection and change the existing reference from
        // "original" to relay.
        java.util.List linkList = new ArrayList(port.getChildren());
        LinkEndpoint linkToFix;
        Iterator allLinks = linkList.iterator();
        while (allLinks.hasNext())
        {
            linkToFix = (LinkEndpoint) allLinks.next();
            
            // The link is removed before its endpoints change and added back afterwards, so the
            // cluster sees it with its new endpoints.
            cluster.removeLink(linkToFix); // We are about to change the link...
            
            // Only the end that pointed at the original device is moved to the relay. Its port
            // name is cleared because the relay has no real ports.
            if (linkToFix.remoteDevice == original)
            {
                linkToFix.remoteDevice = relay;
                linkToFix.remoteDeviceName = relay.getKey();
                linkToFix.remotePortName = "";
            }
            else if (linkToFix.localDevice == original)
            {
                linkToFix.localDevice = relay;
                linkToFix.localDeviceName = relay.getKey();
                linkToFix.localPortName = "";
            }
            else
            {
                // A link under the port that touches neither end of the original is logged and
                // re-added unchanged.
                logger.error(new StringBuffer("ClusterAdapter: Error creating ")
                    .append("a relay - a link [").append(linkToFix.toString())
                    .append("] to [").append(original.getName())
                    .append("] could not be modified to account for the ")
                    .append("relay.").toString());
            }
         // Now add the updated link back to the Cluster data object.
            try { cluster.addLink(linkToFix); } catch(DataFormatException e) {}
        }
        
        // Now add in the LinkEndpoint that links the relay and the original
        // node.
        try { cluster.addLink(link); } catch(DataFormatException e) 
        {
            // Only this final add reports its failure. The earlier adds in this method drop theirs
            // silently.
            logger.error(new StringBuffer("ClusterAdapter: Error in adding ") 
                .append("link between relay ").append(relay.getName()) 
                .append(" and ").append(original.getName()).toString());
        }
    }

    /**
     * This returns null when init() has not succeeded. It also returns null when a
     * DataFormatException ends the build, and in that case clusterData is overwritten with null.
     */
    public CachedValue createEvent()
    {
        // This method instantiates all of the Device and LinkEndpoint objects
        // necessary to populate the ClusterData object.
        
        // Exit immediately if this adapter has not been initialized.
        if (!initialized)
        {
            // init() sets initialized only after a Device was created for the command device, so
            // commonSwitch and commandSession are in place past this point.
            logger.error("ClusterAdapter: build() was called before the " +
            "adapter was initialized.");
            return null;
        }
        
        Date rightNow = new Date();
        
        Cluster cluster = new Cluster();
        // The host given to the constructor is recorded as the command address of the new cluster.
        cluster.commandIp = host;
        try
        {
            if (progress != null)
            {
                progress.setCount(0, null);
                progress.setBusy((Object) null);
                progress.setMessage("Determining network information...", null);
            }
            
         // Use a temporary collection to save the link endpoints until a 
         // later time when they can be added.
            java.util.List links = new ArrayList();
            
         // First step is to acquire information about the cluster itself.
            readClusterInfo(cluster);
            
            // If the cluster has a fixed command switch, the members,
            // neighbors, candidates and CPE nodes are gathered. Otherwise
            // only the command switch itself is added.
            if (cluster.isCommandSwitchFixed())
            {
             // Only refresh the module status when running locally.
                try
                {
                    // environment must be non-null here, so an adapter built with the
                    // host/port/file constructor cannot take this branch.
                    if (environment.isLocal())
                    {
                        // A DeviceException while refreshing the module status is only logged, and
                        // the build goes on with whatever status is already held.
                        commandSession.gatherStats();
                    }
                }
                catch(DeviceException e) 
                {
                    logger.error(new StringBuffer("ClusterAdapter: Failed to ")
                        .append("gather new module status - ")
                        .append(e.getMessage()).toString());
                }
                
                // Members are added first. Neighbors and candidates look up their upstream device
                // by name, so those devices need to be in the cluster already to get a hop count.
                addMembers(cluster, links);
                if (progress != null) progress.incrementCount(null);
                
                // Neighbors come after members, so a neighbor's hop count can build on its
                // upstream member's hop count.
                addCdpNeighbors(cluster, links);
                if (progress != null) progress.incrementCount(null);
                
                // Candidates come after neighbors, because a non-"E" candidate entry reclassifies
                // a device that the neighbor pass already added.
                addCandidates(cluster, links);
                if (progress != null) progress.incrementCount(null);
                
             // Add the CPE nodes attached to VDSL switches in the cluster.
                addCpeNodes(cluster, links);
                if (progress != null) progress.incrementCount(null);
            }
            else
            {
                // Reset the progress panel range.
                if (progress != null)
                {
                    // Without a fixed command switch the only work is the single-device query, so
                    // the progress range is reset to 0..2.
                    progress.setMaximum(0, null);
                    progress.setValue(2, null);
                }
                
                // Create a Device data object for the command switch and
                // fill it from direct queries.
                Device newSwitch = null;
                // The command switch is recreated for this cluster from the type string that
                // init() determined, which may be the refined 1900 model.
                newSwitch = Device.createSwitch(cluster, environment,
                    commonSwitch.modelName);
                newSwitch.cluster = cluster;
                fillSwitchInfo(newSwitch); 
                if (progress != null) progress.incrementCount(null);
                
             // Perform data integrity checking on the Device data object.
                newSwitch.normalize();                
                try { cluster.addSwitch(newSwitch); }
                catch(DataFormatException e) 
                {
                    logger.write(new StringBuffer("ClusterAdapter: Exception")
                    .append(" while adding command switch [")
                    .append(newSwitch.name).append("] to cluster data - ")
                    .append(e).toString());
                }
            }
            
            // We can now add the LinkEndpoint objects that were generated 
            // from the aggregation of all the neighbor information.
            Iterator allLinks = links.iterator();
            while (allLinks.hasNext())
            {
                LinkEndpoint link = (LinkEndpoint) allLinks.next();
                // A link the cluster rejects is logged and skipped. The rest are still added.
                try { cluster.addLink(link); }
                catch(DataFormatException e) 
                {
                    logger.write(new StringBuffer("ClusterAdapter: Exception")
                        .append(" while adding link [").append(link.toString())
                        .append("] to cluster data - ").append(e).toString());
                }
            }
            
         // Determine the links between the member switches when the cluster
         // has a fixed command switch.
            if (progress != null) progress.incrementCount(null);
            // Port-level links between members exist only in a cluster with a fixed command
            // switch. addLinks also relies on the member IDs that addMembers assigned.
            if (cluster.commandSwitchFixed) 
            {   
                addLinks(cluster);
                if (progress != null) progress.incrementCount(null);
            }
            
            // Add relays between each device and the links of its ports.
            createRelays(cluster);
            
         // Building succeeded; clear the error state.
            connectionDown = false;
            // Re-enabling the notice here allows one dialog per run of failures.
            notifyOnError = true;
            errorMessage = null;
        }
        catch (DataFormatException e) 
        {
            // Only DataFormatException is caught here. Any runtime exception leaves build2
            // without resetting the progress panel.
            logger.write("ClusterAdapter: An exception occurred while building" +
                " an instance of ClusterData - " + e.toString());
            // On failure the cluster is discarded and never partly returned.
            cluster = null;
            connectionDown = true;
            errorMessage = e.getMessage();
        }
        
        Date readyPlease = new Date();
        
        // clusterData always holds the result of the last completed build, which is null after a
        // failure.
        clusterData = cluster;
        
        // Reset the progress panel and report the connection state.
        if (progress != null)
        {
            progress.setCount(0, null);
            progress.clearBusy(null);
            // The progress message tells the user whether the device could be reached.
            if (connectionDown)
            {
                progress.setMessage("Connectivity to the device is down.", null);
            }
            else
            {
                progress.setMessage("", null);
            }
        }
        
        // If the build failed, the user is informed once.
        if (connectionDown && notifyOnError)
        {
            // dialogs must have been supplied through setListeners before a failing build. Only
            // progress is null-checked in this method.
            dialogs.showNotice("Network Layout Error", new StringBuffer(
                "<html><CENTER>Unable to update the network layout.<P>").append(
                errorMessage).append("</CENTER></html>").toString());
            // Suppress the dialog for repeated failures until the next success.
            notifyOnError = false;
        }
        
        return (clusterData);
    }
    
    /** Initializes this appliance adapter for operation. */
    public void init() throws DataFormatException
    {
        // Starts our internal commandSession object.
        commandSession = new ClusterCommands(host, port, file);
        
        // Query the version information of the command device.
        String versionInfoLine = commandSession.getVersionInfo(null);
        // The version line is comma-separated with these fields: 0 type, 1 name, 2 (empty), 3 image
        // file, 4 serial (also the path prefix), 5 IOS version, 6 cluster flag (Y/N), 7 enterprise
        // edition (Y/N) and 8 identifier.
        CommaList versionInfo = new CommaList(versionInfoLine);
        
        // Create a Device data object based on the model information.
        commonSwitch = Device.createSwitch(null, environment,
            versionInfo.getItem(0));
        commonSwitch.modelName = versionInfo.getItem(0);
        // A reported type containing "1900" is replaced with the exact model that the CLI
        // connection detects.
        if (commonSwitch.modelName.indexOf("1900") != -1)
        {
            commonSwitch.modelName = connection.detectModel(null);
        }
        if (commonSwitch == null)
        {
            logger.error(new StringBuffer("ClusterAdapter: Unable to create ")
                .append("a CommonSwitch instance for [")
                .append(versionInfo.getItem(0))
                .append("] at IP address [").append(host)
                .append("]. Network data cannot be gathered.").toString());
            throw new DataFormatException(new StringBuffer("ClusterAdapter: ")
                .append("Unable to create a CommonSwitch instance for [")
                .append(versionInfo.getItem(0))
                .append("] at IP address [").append(host)
                .append("]. Network data cannot be gathered.").toString());
        }
        else // commonSwitch != null
        {
            // All later queries in build2 go through the session of the command switch Device.
            commandSession = commonSwitch.getConnection();
            
            commonSwitch.name = versionInfo.getItem(1);
            commonSwitch.softwareVersion = versionInfo.getItem(5);
            commonSwitch.serialNumber = versionInfo.getItem(4);
            commonSwitch.pathPrefix = versionInfo.getItem(4);
            commonSwitch.iosVersion = versionInfo.getItem(5);
            // Only an exact "Y" sets the flag. Any other value leaves the default.
            if (versionInfo.getItem(6).equals("Y"))
                commonSwitch.flagged = true;
            if (versionInfo.getItem(7).equals("Y"))
                commonSwitch.trunkCapable = true;
            commonSwitch.hostname = versionInfo.getItem(8);
            
            logger.write(new StringBuffer("ClusterAdapter: The command switch ")
                .append("being used to gather network data is a [")
                .append(commonSwitch.getModelName()).append("] at IP address [")
                .append(host).append("].").toString());
            // build2 refuses to run until this line has been reached.
            initialized = true;
        }
    }

    /** After all Device objects are entered, add nodes for every LRE CPEs
      * connected to VDSL devices. They are connected using a LinkEndPoint, 
      * each one acting as a port off the VDSL switch.
      */
    void addCpeNodes(Cluster cluster, java.util.List links) 
        throws DataFormatException
    {
        String rawEntry = null;
        CommaList tokens = null;
        String cpePort = null;
        String cpeAddress = null;
        String cpeStatus = null;
        Device cpeNode = null;
        Iterator allDevices = cluster.getMembers().iterator();
        while (allDevices.hasNext())
        {
            Device device = (Device) allDevices.next();
            // Only members with the "is_vdsl_switch" feature have CPE entries.
            if (device.hasFeature("is_vdsl_switch"))
            {
                String cpeEntry[] = device.getCpeEntries();
                // A VDSL switch that reports no CPE entries adds nothing.
                if (cpeEntry != null)
                {
                    for (int i = 0; i < cpeEntry.length; i++)
                    {
                        // Each CPE entry is "port,address,status". The address also selects the
                        // Device type that is created.
                        tokens = new CommaList(cpeEntry[i]);
                        cpePort = tokens.getItem(0);
                        cpeAddress = tokens.getItem(1); 
                        
                        cpeNode = Device.createSwitch(cluster, environment, cpeAddress);
                        cpeNode.status = tokens.getItem(2);
                        // A CPE is always one hop beyond the switch it hangs from.
                        cpeNode.hopCount = device.getHopCount() + 1;
                        cpeNode.hostname = new StringBuffer(String.valueOf(device.getKey())).append(cpePort).append("CPE_NODE").toString();
                        // The CPE inherits the member ID of its VDSL switch.
                        cpeNode.memberId = device.getMemberId();
                        cpeNode.upstreamName = device.getKey();
                        
                        try { cluster.addSwitch(cpeNode); }
                        catch(DataFormatException e) 
                        {
                            logger.write(new StringBuffer("ClusterAdapter: ")
                                .append("Exception while adding member switch [")
                                .append(cpeNode.getKey())
                                .append("] to cluster data - ").append(e)
                                .toString());
                        }
                        
                        // The CPE node hangs off the port of the VDSL switch.
                        LinkEndpoint link = new LinkEndpoint();
                        // The link points back to the VDSL switch through the CPE's port name. The
                        // CPE side has no port name.
                        link.remoteDevice = device;
                        link.localDevice = cpeNode;
                        link.remotePortName = cpePort;
                        link.localPortName = null;
                        link.remoteDeviceName = device.getKey();
                        link.localDeviceName = cpeNode.getKey();
                        link.remoteTypeRaw = "LRE";
                        link.localType = "LRE";
                        // The link is only collected here. build2 adds it once all devices are
                        // present.
                        links.add(link);
                    }
                }
            }
        }
    }

    /** Acquires information about all cluster candidates visible from the
      * command switch. Entries marked "E" are added as candidates; for the
      * other entries an existing node of the same name is reassigned as a
      * candidate.
      * @param cluster Cluster object that will be updated.
      * @param links Collection that receives the new LinkEndpoint objects.
      */
    void addCandidates(Cluster cluster, java.util.List links) 
        throws DataFormatException
    {
        Device discoveredNode = null;
        // A null or timed-out first line aborts the whole build through the DataFormatException.
        // An empty list does not.
        String candidatesList[] = commandSession.getCandidates();
        if ((candidatesList[0] == null) || 
            (candidatesList[0].indexOf("Operation timed out") != -1))
        {
            String message = "Failed to gather the list of cluster candidates";
            if (candidatesList[0] != null)
                message = new StringBuffer(message).append(" - ")
                    .append(candidatesList[0]).toString();
            throw new DataFormatException(message);
        }
        else
        {
            TokenList candidatesTL = new TokenList(candidatesList);
            logger.write("ClusterAdapter: process candidates");
            while (candidatesTL.hasMore())
            {
                CommaList tokens = candidatesTL.next();
                // Blank lines in the candidate output are skipped.
                if (tokens.getSource().trim().equals(""))
                    continue;

                logger.write(new StringBuffer("ClusterAdapter: candidate - ")
                    .append(tokens.toString()).toString());
                // Field 8 holds "E" for a new candidate. Any other value means the entry names a
                // device that may already be in the cluster.
                if (tokens.getItem(8).compareTo("E") == 0)
                {
                    String candidateType = tokens.getItem(1);
                    discoveredNode = Device.createSwitch(cluster, environment, candidateType);
                    discoveredNode.modelName = candidateType;
                    discoveredNode.status = "Up";
                    
                    // Neighbor-related information goes into the LinkEndpoint
                    // data object.
                    LinkEndpoint link = new LinkEndpoint();
                    
                    /**************** Stored into ClusterData ****************/
                    discoveredNode.clusterRole = "CA";
                    // The "CA" discovery type decides the device type through Device.deviceTypeOf.
                    discoveredNode.switchType =
                        Device.translateMemberType(discoveredNode.clusterRole);
                    discoveredNode.name = tokens.getItem(0);
                    discoveredNode.capabilityCodes = tokens.getItem(2);
                    // The candidate line has these fields: 0 name, 1 type, 2 capabilities, 3 local
                    // address, 4 identifier, 5 local port, 6 local type, 8 member ID, 9 upstream
                    // name, 10 remote port, 11 remote type, 12 description, 13 host IP and 14
                    // extra info.
                    link.localAddress =      tokens.getItem(3);
                    discoveredNode.hostname = tokens.getItem(4);
                    link.localPortName =        InterfaceParser.normalizePortName(tokens.getItem(5), true);
                    link.localType = tokens.getItem(6);
                    discoveredNode.memberId = tokens.getItem(8);
                    discoveredNode.upstreamName = tokens.getItem(9);
                  /*****************************************************/

                    /**************** Stored into LinkEndpoint ****************/
                    link.remotePortName = InterfaceParser.normalizePortName(tokens.getItem(10), true);
                    link.remoteTypeRaw = tokens.getItem(11);
                    discoveredNode.description = tokens.getItem(12);  // description
                    discoveredNode.ipAddress = tokens.getItem(13);
                    discoveredNode.extraInfo = tokens.getItem(14);
                 /*****************************************************/

                    // Build up the URL to the homepage.
                    boolean is1900 = false;
                    if (candidateType.indexOf("1900") == -1 && 
                        candidateType.indexOf("2820") == -1)
                        is1900 = false;
                    else
                        is1900 = true;
                    if (!is1900 && !discoveredNode.hasFeature("is_vegas_switch"))
                    {
                        discoveredNode.webUrl = new StringBuffer("http://").append(discoveredNode.getIpAddress()).append("/homepage.htm").toString();
                    }
                    else
                    {
                        discoveredNode.webUrl = new StringBuffer("http://").append(discoveredNode.getIpAddress()).append("/homepage.htm").toString();
                    }
                    
                    if (discoveredNode.getIpAddress().length()==0) { discoveredNode.key = new StringBuffer("0.0.0.0_").append(discoveredNode.name).toString(); }
                    else { discoveredNode.key = new StringBuffer(String.valueOf(discoveredNode.getIpAddress())).append("_").append(discoveredNode.name).toString(); }

                    // The upstream device has to be in the cluster already to link to it and
                    // derive the hop count.
                    Device onupstream = cluster.findSwitchByName(discoveredNode.upstreamName);
                    if (onupstream != null)
                    {
                        link.remoteType = onupstream.key;
                        link.remoteDevice = onupstream;
                        discoveredNode.hopCount = onupstream.hopCount + 1;
                    }
                    else
                    {
                        link.remoteType = "";
                        // A hop count of -1 marks a candidate whose upstream device could not be
                        // found. The link then has no remote device.
                        discoveredNode.hopCount = -1;
                    }
                    
                    link.localPortId = discoveredNode.key;
                    link.localDeviceName = discoveredNode.hostname;
                    link.remoteDeviceName = discoveredNode.upstreamName;
                    
                    if (link.hasValidAddresses())
                    {
                        // The local address is treated as a port-group number. A non-numeric value
                        // is logged, and the candidate is still added.
                        try {
                            discoveredNode.addSlotNumber(new Integer(link.localAddress).intValue());
                        }
                        catch(NumberFormatException e)
                        {
                            logger.write(new StringBuffer("ClusterAdapter: Exception while ")
                                .append("adding portgroup for FEC [")
                                .append(link.localAddress).append("] to cluster data - ")
                                .append(e).toString());
                        }
                    }
                    discoveredNode.normalize();
                    try { cluster.addSwitch(discoveredNode); }
                    catch(DataFormatException e) 
                    {
                        logger.write(new StringBuffer("ClusterAdapter: ")
                             .append("Exception while adding candidate switch [")
                             .append(discoveredNode.name).append("] to cluster data - ")
                             .append(e).toString());
                    }
                    
                    // The link is collected even when addSwitch failed above.
                    links.add(link);
                }
                else
                {
                    // Field 4 is used as a name to find an existing device here. In the "E" branch
                    // the same field is read as the identifier.
                    Device neighborNode = cluster.findSwitchByName(tokens.getItem(4));
                    if (neighborNode != null)
                    {
                        logger.write(new StringBuffer("ClusterAdapter: Candidate [")
                            .append(neighborNode.getName())
                            .append("] was already discovered as a neighbor.")
                            .toString());
                        
                        // This switch already exists in the cluster. Therefore,
                        // it is re-added as a cluster candidate.
                        cluster.removeSwitch(neighborNode); 
                        neighborNode.disqualCode = "0";
                        neighborNode.clusterRole = "CA";
                        neighborNode.switchType = 3;
                        cluster.addSwitch(neighborNode); 
                    }
                }
            }
        }
    }

    /** Gathers cluster basics.
      * @param cluster Cluster object to which to add the cluster data.
      * @throws DataFormatException Thrown when errors occur in the
      *    parsing or assignment procedures.
      */
    public void readClusterInfo(Cluster cluster) throws DataFormatException
    {
      StringBuffer command = null;
      String basicInfo = null;
      try
      {
          // A DeviceException is turned into a DataFormatException so that build2 reports it as a
          // connection failure.
          basicInfo = commandSession.getClusterInfo(null);
      }
      catch(DeviceException e)
      {
          throw new DataFormatException(e.getMessage());
      }
      
      // Field 0 is the cluster name. Field 1 is the command switch role, and "CC" or "AC" means
      // the command switch is fixed.
      CommaList fields = new CommaList(basicInfo);
      
      cluster.name = fields.getItem(0);
      
      if (fields.getItem(1).equals("CC") || fields.getItem(1).equals("AC"))
         cluster.commandSwitchFixed = true;
      else
         cluster.commandSwitchFixed = false;
      
    }
    
    /** Acquires information about all discovered neighbor visible from the
      * command switch.
      */
    void addCdpNeighbors(Cluster cluster, java.util.List links) 
        throws DataFormatException
    {
        Device discoveredNode = null;
        String neighborsList[] = commandSession.getDiscoveryNeighbors();
        // A null or timed-out first line aborts the whole build.
        if ((neighborsList[0] == null) || 
            (neighborsList[0].indexOf("Operation timed out") != -1))
        {
            String message = "Failed to gather the list of neighbor devices";
            if (neighborsList[0] != null)
                message = new StringBuffer(message).append(" - ")
                    .append(neighborsList[0]).toString();
            throw new DataFormatException(message);
        }
        else
        {
            TokenList neighborsTL = new TokenList(neighborsList);
            logger.write("ClusterAdapter: process cdp-neighbors");
            while (neighborsTL.hasMore())
            {
                CommaList tokens = neighborsTL.next();
                if (tokens.getSource().trim().equals(""))
                    continue;
                
                // The neighbor line has these fields: 0 discovery type, 1 name, 2 type, 3
                // capabilities, 4 local address, 5 identifier, 6 local port, 7 local type, 8
                // member ID, 9 upstream name, 10 remote port, 11 remote type, 12 neighbor state
                // and 13 address.
                String neighborType = tokens.getItem(2);
                discoveredNode = Device.createSwitch(cluster, environment, neighborType);
                discoveredNode.modelName = neighborType;
                discoveredNode.status = "Up";
                
                // Neighbor-related information goes into the LinkEndpoint
                // data object.
                LinkEndpoint link = new LinkEndpoint();
                
                /*************** Stored into ClusterData ***************/
                discoveredNode.clusterRole = tokens.getItem(0);
                discoveredNode.switchType =
                    Device.translateMemberType(discoveredNode.clusterRole);
                discoveredNode.name = tokens.getItem(1);
                discoveredNode.capabilityCodes = tokens.getItem(3);
                
                // This only logs. A device without "H" in its capabilities is still added like any
                // other neighbor.
                if (discoveredNode.capabilityCodes.indexOf("H") == -1) {
                	logger.write("ClusterAdapater: Discovered an IP phone");
                }
                link.localAddress =      tokens.getItem(4);
                discoveredNode.hostname = tokens.getItem(5);
                link.localPortName =         InterfaceParser.normalizePortName(tokens.getItem(6), true);
                link.localType = tokens.getItem(7);
                discoveredNode.memberId = tokens.getItem(8);
                discoveredNode.upstreamName = tokens.getItem(9);
                /******************************************************/ 
                Device onupstream;
                // Neighbors whose upstream device is not in the cluster default to one hop.
                if ((onupstream = cluster.findSwitchByName(discoveredNode.upstreamName)) != null) {
                    discoveredNode.hopCount = onupstream.hopCount + 1;
                }
                else { discoveredNode.hopCount = 1; }
                
                /*************** Stored into LinkEndpoint ***************/
                link.remotePortName =        tokens.getItem(10);
                // A remote port name that ends in "/" carries no port number and is stored as
                // null.
                if (link.remotePortName.endsWith("/"))
                {
                    link.remotePortName = null;
                }
                else
                {
                    link.remotePortName = InterfaceParser.normalizePortName(link.remotePortName, true);
                }
                link.remoteTypeRaw = tokens.getItem(11);
                /******************************************************/
                discoveredNode.disqualCode = tokens.getItem(12);
                // An empty neighbor state counts as "0".
                if (discoveredNode.disqualCode.compareTo("") == 0)
                    discoveredNode.disqualCode = "0";

                // Candidates and queued neighbors keep the address as host IP.
                if (discoveredNode.clusterRole.equals("CA") || discoveredNode.clusterRole.equals("NQ")) {
                	logger.write(new StringBuffer("ClusterAdapter: Candidate or Neighbor [")
                        .append(discoveredNode.getName()).append("] has a host IP - ")
                        .append(tokens.getItem(13)).toString());
                    discoveredNode.ipAddress = tokens.getItem(13);
                }
                else {
                    discoveredNode.ipAddress =          tokens.getItem(13);
                }
				
                link.localPortId = discoveredNode.key;
                link.localDeviceName = discoveredNode.hostname;
                link.remoteType = new StringBuffer(String.valueOf(discoveredNode.ipAddress)).append("_es")
                    .append(discoveredNode.memberId).toString();
                link.remoteDeviceName = discoveredNode.upstreamName;
                
                // Build up the URL to the homepage.
                boolean is1900 = false;
                if (discoveredNode.modelName.indexOf("1900") == -1 && 
                    discoveredNode.modelName.indexOf("2820") == -1)
                    is1900 = false;
                else
                    is1900 = true;
                // A non-zero state gets a root URL. A state of "0" gets the homepage page and is
                // then changed to "-1".
                if (discoveredNode.disqualCode.compareTo("0") != 0)
                {
                    // "XC" and "XM" entries use the host address. All other entries use the device
                    // IP.
                    if (discoveredNode.clusterRole.equals("XC") || discoveredNode.clusterRole.equals("XM"))
                        discoveredNode.webUrl = new StringBuffer("http://").append(discoveredNode.getHost()).append("/").toString();
                    else
                        discoveredNode.webUrl = new StringBuffer("http://").append(discoveredNode.getIpAddress()).append("/").toString();
                }
                else
                {
                    if (!is1900 && !discoveredNode.hasFeature("is_vegas_switch"))
                    {
                        discoveredNode.webUrl = new StringBuffer("http://").append(discoveredNode.getIpAddress()).append("/homepage.htm").toString();
                    }
                    else
                        discoveredNode.webUrl = new StringBuffer("http://").append(discoveredNode.getIpAddress()).append("/homepage.htm").toString();
                    // The neighbor state is changed only after the homepage URL has been chosen.
                    discoveredNode.disqualCode = "-1";
                }
                
                if (link.hasValidAddresses())
                {
                    try {
                        // A non-numeric local address is logged, and the neighbor is still added.
                        discoveredNode.addSlotNumber(new Integer(link.localAddress).intValue());
                    }
                    catch(NumberFormatException e)
                    {
                        logger.write(new StringBuffer("ClusterAdapter: Exception while ")
                            .append("adding portgroup for FEC [")
                            .append(link.localAddress).append("] to cluster data - ")
                            .append(e).toString());
                    }
                }
                discoveredNode.normalize();
                try { cluster.addSwitch(discoveredNode); }
                catch(DataFormatException e) 
                {
                    logger.write(new StringBuffer("ClusterAdapter: Exception while adding candidate switch [")
                         .append(discoveredNode.name).append("] to cluster data - ")
                         .append(e).toString());
                }
                links.add(link);
            }
        }
    }

    /** Gathers host-level information about all of the devices known to be
      * members of a local device cluster.
      */
    void addMembers(Cluster cluster, java.util.List links) throws DataFormatException
    {
        // Unlike neighbors and candidates, an empty first line is also treated as a failure here.
        String membersList[] = commandSession.getMembers();
        if ((membersList[0] == null) || 
        	(membersList[0].equals("")) ||
            (membersList[0].indexOf("Operation timed out") != -1))
        {
            String message = "Failed to gather the list of cluster members";
            if (membersList[0] != null)
                message = new StringBuffer(message).append(" - ")
                    .append(membersList[0]).toString();
            throw new DataFormatException(message);
        }
        else
        {
            Device memberNode = null;
            // Every line of the member list is taken as one member. There is no skip for blank
            // lines as in the other lists.
            int deviceCount = membersList.length;
            
            if (progress != null)
            {
                progress.setMaximum(0, null);
                // The progress range allows one step per member plus four more. With 3 members the
                // range is 0..7.
                progress.setValue(4 + deviceCount, null);
            }
            
            // The cluster order lists the member IDs in membership order.
            cluster.clusterOrder = commandSession.getClusterOrder();

            int memberIndex = 0;
            while (memberIndex < deviceCount)
            {
                int memberId = 0;
                LinkEndpoint link = null;
         // Parse the comma-separated member entry.
                StringTokenizer entryTokenizer =
                    new StringTokenizer(membersList[memberIndex], ",", true);
                link = new LinkEndpoint();
                
             // Convert the member ID to a numerical form.
                try { memberId = new Integer(nextField(entryTokenizer)).intValue(); }
                catch(NumberFormatException e)
                {
                    logger.write("ClusterAdapter: Unable to parse value for VBN - "
                        + e.getMessage());
                    memberId = 0;
                }
                
                /*********** Stored into ClusterData ***********/
                String mgmtAddress = nextField(entryTokenizer);
                String memberStatus = nextField(entryTokenizer);
                String memberName = nextField(entryTokenizer); // member name 
                String modelType = nextField(entryTokenizer); // model type
                
                // Set up a boolean that indicates whether this is a 1900 or
                // 2820 series device.
                boolean is1900 = false;
                if (modelType.indexOf("1900") == -1 && 
                    modelType.indexOf("2820") == -1)
                    is1900 = false;
                else
                    is1900 = true;

                // The exact model of a 1900 series switch has to be queried
                // from the switch itself.
                if (modelType.indexOf("1900") != -1)
                {
                    // The exact model can only be queried from a member that is up. A member that
                    // is down keeps the reported type.
                    if (memberStatus.equalsIgnoreCase("up"))
                    {
		                // CLI commands reach a member through the name "es" followed by its ID, so
		                // ID 3 is "es3".
		                modelType = connection.detectModel(new StringBuffer("es").append(memberId).toString());
                    }
                    else
                    {
                    logger.error(new StringBuffer("ClusterAdapter: Unable to ")
                        .append("determine exact model type of a 1900 series ")
                        .append("switch (ESN ").append(memberId)
                        .append(") because it is down").toString());
                    }
                }
                
                // Use the appropriate class constructor now that we know we 
                // have the right model.
                memberNode = Device.createSwitch(cluster, environment, modelType);

                memberNode.memberCount = memberId;
                memberNode.switchId = mgmtAddress;
                memberNode.status = memberStatus;
                memberNode.name = memberName;
                memberNode.modelName = modelType;
                String versionInfo = commandSession
                    .getVersionInfo(memberNode.switchId);
                CommaList vFields = new CommaList(versionInfo);
                memberNode.pathPrefix = vFields.getItem(4);
                memberNode.serialNumber = vFields.getItem(4);
                memberNode.iosVersion = vFields.getItem(5);
                memberNode.softwareVersion = memberNode.iosVersion;
                // Text from "written from" onward is cut off the model, so "X written from Y"
                // becomes "X".
                int versionIndex = memberNode.iosVersion.indexOf("written from");
                if (versionIndex != -1)
                {
                    memberNode.iosVersion = memberNode.iosVersion.substring(0,versionIndex).trim();
                }
                memberNode.capabilityCodes = nextField(entryTokenizer);
                link.localAddress =      nextField(entryTokenizer);
                memberNode.hostname =   nextField(entryTokenizer);
                link.localPortName =        InterfaceParser.normalizePortName(nextField(entryTokenizer), true);
                link.localType = nextField(entryTokenizer);
                
                // An empty hop count means zero hops.
                String hopCountValue = nextField(entryTokenizer); // hopcount
                // An empty hop count means zero hops. An unparsable one is logged and leaves the
                // current value.
                if (hopCountValue.compareTo("") != 0)
                {
                    try { memberNode.hopCount = new Integer(hopCountValue); }
                    catch(NumberFormatException e) 
                    {
                        logger.write("ClusterAdapter: Unable to parse value " +
                            "for hopcount - " + hopCountValue + ", "
                            + e.getMessage());
                    }
                }
                else
                {
                    memberNode.hopCount = 0;
                }

                memberNode.memberId = nextField(entryTokenizer);
                memberNode.upstreamName = nextField(entryTokenizer);
                link.remotePortName =        InterfaceParser.normalizePortName(nextField(entryTokenizer), true);
                link.remoteTypeRaw = nextField(entryTokenizer);
                String numberSlots = nextField(entryTokenizer);
                // An unparsable slot count becomes 0.
                try { memberNode.slotCount = new Integer(numberSlots); }
                catch(NumberFormatException e) 
                {
                    logger.write(new StringBuffer("ClusterAdapter: The number ")
                        .append("of slots [").append(numberSlots)
                        .append("] was invalid for switch [")
                        .append(memberNode.name).append("] - ").append(e)
                        .toString());
                    memberNode.slotCount = 0;
                }
              /***************************************************/
              
              /*********** Stored into Device ***************/
              // Add the module types of the two slots.
              
              String slot = null;
              try {
                  // Each slot field is read even when setSlot throws, so the fields that follow
                  // keep their positions.
                  slot = nextField(entryTokenizer);
				  if (memberNode.slotCount > 0 && slot.equals("NA")) {
					memberNode.addSlot(1, "Empty");
				  } 
                  memberNode.addSlot(1, slot);
              }
              catch(SlotTypeException e)
              {
                logger.write(new StringBuffer("ClusterAdapter: ")
                    .append("Exception while determining slot 1 for [")
                    .append(memberNode.name).append("] - ").append(e)
                    .toString());
              }
              try {
                  slot = nextField(entryTokenizer);
				  if (memberNode.slotCount > 0 && slot.equals("NA")) {
					memberNode.addSlot(2, "Empty");
				  } 
                  memberNode.addSlot(2, slot);
              }
              catch(SlotTypeException e)
              {
                logger.write(new StringBuffer("ClusterAdapter: ")
                    .append(("Exception while determining slot 2 for ["))
                    .append(memberNode.name).append("] - ").append(e)
                    .toString());
              }

              // Determine the environmental status of reachable devices.
              if (memberNode.hasFeature("Tel"))
              {
                  if (memberNode.isUp() == true)
                      memberNode.powerStatus =
                          memberNode.getCli().getEnvironmentStatus(
                              new StringBuffer("es").append(memberNode.memberCount)
                              .toString());
                  else
                  {
                      logger.error(new StringBuffer("ClusterAdapter: Unable to")
                         .append(" determine environment information for a ")
                         .append("switch (ESN ").append(memberId)
                         .append(") because it is down").toString());
                  }
              }
              
              memberNode.clusterRole = nextField(entryTokenizer);
              memberNode.switchType =
                  Device.translateMemberType(memberNode.clusterRole);
                 	
              // An unparsable HSRP priority becomes 0.
              String hsrpPriority = nextField(entryTokenizer);
              try { memberNode.hsrpPriority = new Integer(hsrpPriority); }
              catch(NumberFormatException e) 
              {
                  logger.write(new StringBuffer("ClusterAdapter: The HSRP ")
                      .append("priority [").append(hsrpPriority)
                      .append("] was invalid for switch [")
                      .append(memberNode.name).append("] - ").append(e)
                      .toString());
                  memberNode.hsrpPriority = 0;
              }
              
              // Determine the enterprise status of the switch and any memory
              // information that might be available.
              if (memberNode.isUp() == true)
              {
                  memberNode.trunkCapable = memberNode.getCli().isEnterpriseEdition(new StringBuffer("es").append(memberId).toString());      
                  
                  if (memberNode.legacyModel)
                      try {
                          memberNode.memorySize = 
                              memberNode.getCli().getMemorySize(new StringBuffer("es").append(memberId).toString());
                      } catch(DeviceException e) {
                          logger.error(new StringBuffer("Memory size for ")
                              .append("switch [").append(memberNode.name)
                              .append("] could not be determined - ")
                              .append(e.toString()).toString());
                      }
              }
              
              // Build up the URL to the homepage.
              if (environment.isLocal())
              {
                  if (!is1900 && !memberNode.hasFeature("is_vegas_switch"))
                  {
                      String homepage = "/homepage.htm";
                      if (memberNode.iosVersion.indexOf("XP") != -1 ||
                          memberNode.iosVersion.indexOf("XU") != -1 ||
                          memberNode.iosVersion.indexOf("XW") != -1 ||
                          memberNode.iosVersion.equals("WC(1)"))
                          homepage = "/basiccfg.html";
                      memberNode.webUrl = new StringBuffer("http://")
                          .append(memberNode.getHost())
                          .append(memberNode.getHostPort()).append("/")
                          .append(memberNode.getMemberId()).append(homepage)
                          .toString();
                  }
                  else
                      memberNode.webUrl = new StringBuffer("http://")
                          .append(memberNode.getHost())
                          .append(memberNode.getHostPort()).append("/")
                          .append(memberNode.getMemberId()).append("/homepage.htm")
                          .toString();
              }
              else
              {
                  if (is1900) memberNode.webUrl = "";
                  
                  if (memberNode.hasFeature("is_vegas_switch"))
                      memberNode.webUrl = new StringBuffer("http://")
                          .append(memberNode.getHost())
                          .append(memberNode.getHostPort()).append("/")
                          .append(memberNode.getMemberId()).append("/level/")
                          .append(environment.getLevel())
                          .append("/homepage.htm").toString();
                  else
                      memberNode.webUrl = new StringBuffer("http://")
                          .append(memberNode.getHost())
                          .append(memberNode.getHostPort()).append("/")
                          .append(memberNode.getMemberId()).append("/level/")
                          .append(environment.getLevel()).append("/homepage.htm")
                          .toString();
              }
              /***************************************************/

                // Neighbor-related information goes into the LinkEndpoint
                // data object.

              if ((memberNode.upstreamName.compareTo("") == 0 || memberNode.upstreamName.equals("NA")) && 
                memberNode.clusterRole.compareTo("CC") == 0)
              {
                  memberNode.upstreamName = memberNode.hostname;
                  memberNode.memberId = "0";
              }

              // This is "host_name", built from the adapter host and the member name.
              link.localPortId = new StringBuffer(String.valueOf(host)).append("_").append(memberName).toString();
              link.localDeviceName = memberNode.hostname;
              link.remoteType = new StringBuffer(String.valueOf(memberNode.ipAddress)).append("_es").append(memberNode.memberId).toString();
              link.remoteDeviceName = memberNode.upstreamName;

              // A derived key without an explicit key becomes the display key.
              if (memberNode.isKeyDerived() && !memberNode.hasExplicitKey())
                  memberNode.label = memberNode.key;

                // The member status is set again from the list entry after all the CLI queries.
                memberNode.status = memberStatus;
                memberNode.normalize();

                // A member the cluster rejects is skipped silently, but its link is still
                // collected.
                try { cluster.addSwitch(memberNode); }
                catch(DataFormatException e) {}
                links.add(link);

                if (progress != null)
                    progress.incrementCount(null);
                
                memberIndex++;
            }

         // The cluster order is only used when it names every member.
            StringTokenizer clusterOrderTokens = 
                new StringTokenizer(cluster.clusterOrder, ",");
            
            // Count the entries in the cluster order. "1,3,2" counts 3.
            int clusterCountTmp = 0;
            while (clusterOrderTokens.hasMoreTokens())
            {
                clusterOrderTokens.nextToken();
                clusterCountTmp++;
            }
            
            // The order is kept only when it names exactly as many entries as there are members.
            // Otherwise it is cleared.
            if (clusterCountTmp == cluster.members.size())
                cluster.clusterOrder = cluster.clusterOrder;
            else
                cluster.clusterOrder = "";
                  
            if (!cluster.clusterOrder.equals(""))
            {
                clusterOrderTokens = 
                    new StringTokenizer(cluster.clusterOrder, ",");
                cluster.memberIds = new int[cluster.members.size()];
                int idIndex = 0;
                int memberId = 0;
                
                while (clusterOrderTokens.hasMoreTokens())
                {
                    try
                    {
                        memberId = 
                            new Integer(clusterOrderTokens.nextToken()).intValue();
                        cluster.memberIds[idIndex] = memberId; 
                        idIndex++;
                    }
                    catch(NumberFormatException e) { break; }
                }
                
             // Verify that all of the member IDs were found and retrieved
             // from the original list.
                idIndex = 0;
                // Every member ID in the order must resolve to a device in the cluster. Otherwise
                // both the IDs and the order are dropped to null.
                for (int i=0; i < deviceCount; i++)
                {
                    if (cluster.findSwitchById(cluster.memberIds[i]) != null)
                        idIndex++;
                }
                
                if (idIndex != deviceCount)
                {
                    cluster.memberIds = null;
                    cluster.clusterOrder = null;
                }
            }
        }
    }
    
    /** Populates the supplied Device instance from direct queries to the 
      * target device.
      */
    protected void fillSwitchInfo(Device object)
    {
        // The same version line layout as in init() is read, here from the command device.
        String versionInfo = commandSession.getVersionInfo(null);
        CommaList vFields = new CommaList(versionInfo);
        
        object.name = vFields.getItem(1); 
        object.softwareVersion = vFields.getItem(5);
        object.serialNumber = vFields.getItem(4);
        object.pathPrefix = vFields.getItem(4);
        object.iosVersion = vFields.getItem(5);

        if (vFields.getItem(6).equals("Y")) object.flagged = true;
        if (vFields.getItem(7).equals("Y")) object.trunkCapable = true;
        object.hostname = vFields.getItem(8);

        // Members of a management cluster get device type 2. Other devices get type 8.
        if (connection.isManagementClusterMember())
            object.switchType = 2;
        else
            object.switchType = 8;
        object.status = "Up";
        // A directly queried switch has no management address.
        object.switchId = null;
        try {
            // The slots are queried only when fewer than three are listed. The slot count is the
            // list size less one.
            if (object.slots.size() < 3)
            {
                object.addSlot(1, object.getCli().getSlotType(null, 1));
                object.addSlot(2, object.getCli().getSlotType(null, 2));
                object.slotCount = object.slots.size()-1;
            }
        } catch(SlotTypeException e) {
                logger.write(new StringBuffer("ClusterAdapter: Exception while determining slots [")
                    .append(object.name).append("] - ").append(e).toString());
        }
        
		// The memory size is read only from devices that support the query. A failure is logged
		// and the device is kept.
		if (object.legacyModel)
		{
	        try {
	            object.memorySize = 
	                    object.getCli().getMemorySize(null);
	        } catch(DeviceException e) {
	            logger.error(new StringBuffer("Memory size for ")
	                .append("switch [").append(object.name)
	                .append("] could not be determined - ")
	                .append(e.toString()).toString());
	        }
        }
    }
    
    /** Reads the port neighbor list and creates or updates the links between
      * the cluster members.
      */
    void addLinks(Cluster cluster) throws DataFormatException 
    { 
        LinkEndpoint link;
        // A null or timed-out first line aborts the whole build.
        String linksList[] = commandSession.getPortNeighbors();
        if ((linksList[0] == null) || 
            (linksList[0].indexOf("Operation timed out") != -1))
        {
            String message = 
                "Failed to gather the complete list of device links";
            if (linksList[0] != null)
                message = new StringBuffer(message).append(" - ")
                    .append(linksList[0]).toString();
            throw new DataFormatException(message);
        }
        else
        {
            TokenList linksTL = new TokenList(linksList);
            while (linksTL.hasMore())
            {
                CommaList tokens = linksTL.next();

                if (tokens.getSource().trim().equals(""))
                    continue;
                
                int localDeviceId  = 0;
                int remoteDeviceId = 0;
                
                // The link line has these fields: 0 local ID, 1 local port, 2 local type, 3 local
                // address, 4 remote ID, 5 remote port, 6 remote type, 7 remote address, 8 port
                // state and 9 mode. An unparsable ID stays 0.
                try { localDeviceId  = Integer.parseInt(tokens.getItem(0));}
                catch(NumberFormatException e) {} 
                
                try { remoteDeviceId = Integer.parseInt(tokens.getItem(4)); } 
                catch(NumberFormatException e) {}
                
                Device localDevice = 
                    cluster.findSwitchById(localDeviceId);
                Device remoteDevice = 
                    cluster.findSwitchById(remoteDeviceId);
                    
                // Lines whose IDs do not match two members of the cluster are skipped.
                if (localDevice == null || remoteDevice == null)
                    continue;
                    
             // Normalize our local and remote port names.
                String localPortName = 
                    InterfaceParser.normalizePortName(tokens.getItem(1), true);
                String remotePortName = 
                    InterfaceParser.normalizePortName(tokens.getItem(5), true);

             // The link may already exist in either direction.
                link = cluster.findLink(localDevice, localPortName, 
                    remoteDevice, remotePortName);

                // A link reported from the other end already exists reversed. Looking it up both
                // ways keeps one link per cable.
                if (link == null)
                {
                    link = cluster.findLink(remoteDevice, remotePortName, 
                    localDevice, localPortName);
                }
                
             // If the link is still not found, create a new one and add it to
             // the cluster.
                if (link == null)
                {
                    link = new LinkEndpoint();
                    link.localDevice = localDevice;
                    link.remoteDevice = remoteDevice;
                    link.localPortName = localPortName;
                    link.remotePortName = remotePortName;
                    link.localDeviceName = localDevice.getKey();
                    link.remoteDeviceName = remoteDevice.getKey();
                    // New links are added right away so that a reverse report later in the list
                    // finds them.
                    cluster.addLink(link);
                }
                 
                // When the link was found in the opposite direction, the
                // order-sensitive fields are swapped.
                if (link.localDevice.getKey() == localDevice.getKey())
                {
                    link.localType = tokens.getItem(2);
                    link.remoteTypeRaw = tokens.getItem(6);
                    link.localAddress = tokens.getItem(3);
                    link.remoteAddress = tokens.getItem(7);
                } 
                else
                {
                    link.localType = tokens.getItem(6);
                    link.remoteTypeRaw = tokens.getItem(2);
                    link.localAddress = tokens.getItem(7);
                    link.remoteAddress = tokens.getItem(3);
                }
                
                link.portState = tokens.getItem(8);
                
                // A mode containing "trunk" highlights the link. A mode containing "route" marks
                // it. Both checks ignore case.
                if (tokens.getItem(9).toLowerCase().indexOf("trunk") != - 1)
                    link.setHighlighted(true);
                
                if (tokens.getItem(9).toLowerCase().indexOf("route") != -1)
                    link.setMarked(true);
                    
                try {
                    localDevice.addSlotNumber(new Integer(link.localAddress).intValue());
                }
                catch(NumberFormatException e)
                {
                    logger.write(new StringBuffer("ClusterAdapter: Exception while ")
                         .append("adding portgroup for FEC [").append(link.localAddress)
                         .append("] to cluster data - ").append(e).toString());
                    // A non-numeric port-group address ends the build as a DataFormatException.
                    throw new DataFormatException(e.getMessage());
                }
                
                try {
                    remoteDevice.addSlotNumber(new Integer(link.remoteAddress).intValue());
                }
                catch(NumberFormatException e)
                {
                    logger.write(new StringBuffer("ClusterAdapter: Exception while ")
                        .append("adding portgroup for FEC [")
                        .append(link.remoteAddress).append("] to cluster data - ")
                        .append(e).toString());
                    throw new DataFormatException(e.getMessage());
                }
            }
        }
    }
    
    /** Runs through all of the SwitchPort objects and creates a relay for
      * each of them.
      */
    void createRelays(Cluster cluster)
    {
        SwitchPort port = null;
        // Work from a copy of the members, because createRelay adds relay devices to the cluster
        // while the loop runs.
        java.util.List clusterDevices = new ArrayList(cluster.getMembers());
        Iterator allDevices = clusterDevices.iterator();
        while (allDevices.hasNext())
        {
            Device device = (Device) allDevices.next();
            Iterator allPorts = device.getConnectedPorts().iterator();
            while (allPorts.hasNext())
            {
                port = (SwitchPort) allPorts.next();
             // No relays are created for loopback "ports".
                if (port.getName().startsWith("Lo")) continue;
                createRelay(cluster, device, port);
            }
        }
    }
    
    /** Accepts the DesktopPanel used for error dialogs and the ProgressPanel
      * used to report the progress of each build() pass.
      */
    public void setListeners(DesktopPanel desktop, ProgressPanel progressPanel) 
    {
        // Both references are used by build2. progress may be null, but dialogs is needed whenever
        // a build fails.
        dialogs = desktop;
        progress = progressPanel;
    }
}
