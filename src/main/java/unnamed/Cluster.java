package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 *  This is the container object for all switches in a cluster.  This object
 *  provides link and member level information.
 */
public final class Cluster
        extends CachedValue {
    /**
     * The cluster name, empty until a value is assigned; sameAs does not compare it.
     */
    String name = "";

    /**
     *  The command IP address.
     */
    String commandIp = "";

    /**
     *  The command switch.
     */
    Device commandSwitch;

    /**
     *  Whether the command switch setting is fixed.
     */
    boolean commandSwitchFixed = false;

    /**
     *  All switches in the cluster.
     */
    List switches = new ArrayList();

    /**
     *  Members of the cluster.
     */
    List members = new ArrayList();

    /**
     *  Candidates.
     */
    List candidates = new ArrayList();

    /**
     *  Neighbors of the cluster.
     */
    List neighbors = new ArrayList();

    /**
     *  The known endpoints of links whose other endpoint is not recognized.
     */
    List orphanSwitches = new ArrayList();

    /**
     *  The relay switches.
     */
    List relays = new ArrayList();

    /**
     *  String representation of the cluster device order.
     */
    String clusterOrder = "";

    /**
     *  Collection of member IDs in this cluster.
     */
    int[] memberIds;

    /**
     *  The list of links.
     */
    List links = new ArrayList();

    /**
     *  The revision number.
     */
    int revision = 0;

    /**
     *  Trace Log to write debug info into.
     */
    private static Logger log = Logger.forLevel(2);


    /**
     *  Adds a link, resolving its endpoints from the switch list.
     *
     * @param  link  The link to add.
     */
    void addLink(LinkEndpoint link)
            throws DataFormatException {
        // Try resolving the endpoints from the local switch list
        if (link.localDevice == null) {
            link.localDevice = findSwitchByName(link.localDeviceName);
        }
        if (link.remoteDevice == null) {
            // Endpoints that already carry a device are kept as given; only null endpoints are
            // looked up by hostname.
            link.remoteDevice = findSwitchByName(link.remoteDeviceName);
        }

        // If link has any invalid switches drop the link.
        if ((link.localDevice == null) && (link.remoteDevice == null)) {
            // Neither endpoint is recognized.
            log.write("ClusterAdapter: Eliminated link ["
                    + link.toString()
                    + "].  "
                    + "Link has no valid endpoints."
                    );
            // A link with no recognized endpoint is dropped without touching orphanSwitches or the
            // links list.
            return;
        }

        // With exactly one endpoint known, the known device is recorded once in orphanSwitches;
        // the contains checks keep the list free of duplicates.
        if ((link.localDevice == null) || (link.remoteDevice == null)) {
            // One endpoint is not recognized.  Note the known endpoint in another list.
            if ((link.localDevice == null)
                    && ((link.remoteDevice != null) && !orphanSwitches.contains(link.remoteDevice))) {
                orphanSwitches.add(link.remoteDevice);
            }
            if ((link.remoteDevice == null)
                    && ((link.localDevice != null) && !orphanSwitches.contains(link.localDevice))) {
                orphanSwitches.add(link.localDevice);
            }
        }

        // Filter out the links that are invalid (e.g. connected to the same device)
        if (!link.isInterDeviceLink()) {
            // A half-resolved link still reaches this check, so its known endpoint stays in
            // orphanSwitches even when the link itself is eliminated here.
            log.write("ClusterAdapter: Eliminated link ["
                    + link.toString()
                    + "].  "
                    + "Link doesn't has an invalid endpoint or is to the same switch."
                    );
            return;
        }

        // If the link has valid addresses add the portgroup info to the cluster data
        if (link.hasValidAddresses()) {
            // localAddress must parse as a decimal integer; a non-numeric value is logged and the
            // link is still added without a port group.
            try {
                link.localDevice.addSlotNumber(new Integer(link.localAddress).intValue());
            } catch (NumberFormatException e) {
                log.write("ClusterAdapter: Exception while adding portgroup for FEC ["
                        + link.localAddress
                        + "] to cluster data - "
                        + e);
            }
        }

        // Set the local and remote MAC address based on the device type
        switch (link.localDevice.switchType) {
            // From here on both endpoints are dereferenced, so isInterDeviceLink is relied on to
            // reject links with a null endpoint.
            case 1:
            case 6:
                link.localMacAddress = link.localDevice.getHostname();
                break;
            // For types 2 and 7 the MAC field takes the command switch's name, and
            // getCommandSwitch returns null until addSwitch has set one.
            case 2:
            case 7:
                link.localMacAddress = getCommandSwitch().getName();
                break;
            default:
                break;
        }

        // Types other than 1, 2, 6 and 7 leave the MAC address fields as they were.
        switch (link.remoteDevice.switchType) {
            case 1:
            case 6:
                link.remoteMacAddress = link.remoteDevice.getHostname();
                break;
            case 2:
            case 7:
                // A remote device of type 2 or 7 only gets the command switch name when its MAC
                // address contains an underscore; otherwise remoteMacAddress is unchanged.
                int idx = -1;
                if (link.remoteDevice != null) {
                    idx = link.remoteDevice.getHostname().indexOf("_");
                }
                if (idx != -1) {
                    link.remoteMacAddress = getCommandSwitch().getName();
                }
                break;
            default:
                break;
        }

        // Add the link and endpoints
        links.add(link);
        // The link is registered on both devices as well as in the cluster list; removeLink undoes
        // all three.
        link.localDevice.addLink(link);
        link.remoteDevice.addLink(link);
    }


    /**
     *  Process and add a device to the common switch list for the cluster.
     *
     * @param  device               The device instance to add to the list.
     */
    void addSwitch(Device device)
            throws DataFormatException {
        // Every device goes into switches first, so findSwitchByName can resolve it regardless of
        // its category.
        log.write("ClusterData: Added [" + device.getName() + "] as a switch.");
        switches.add(device);

        if (device.switchType == 2) {

            log.write("ClusterData: Added ["
                    + device.getName()
                    + "] as "
                    + "a member."
                    );
            // A type 2 device becomes the command switch only while commandSwitchFixed is false;
            // with several such devices the last one added wins.
            members.add(device);
            if (!commandSwitchFixed) {
                commandSwitch = device;
            }
        } else if (
                (device.switchType == 1)
                || (device.switchType == 8)) {

            log.write("ClusterData: Added ["
                    + device.getName()
                    + "] as "
                    + "a command switch."
                    );
            // Types 1 and 8 always become the command switch, even when commandSwitchFixed is
            // true, and they replace any earlier type 2 choice.
            members.add(device);
            commandSwitch = device;
        } else if (device.switchType == 3) {
            log.write("ClusterData: Added ["
                    + device.getName()
                    + "] as "
                    + "a candidate."
                    );
            candidates.add(device);
        } else if (device.switchType == 9) {
            log.write("ClusterData: Added ["
                    + device.getName()
                    + "] as "
                    + "a relay."
                    );
            relays.add(device);
        } else {
            log.write("ClusterData: Added ["
                    + device.getName()
                    + "] as "
                    + "a neighbor."
                    );
            // Any type not handled above, including unknown values, is filed as a neighbor.
            neighbors.add(device);
        }
    }


    /**
     *  Compares two clusters to detect changes.
     *
     * @param  cluster  The cluster to compare with.
     * @return          True if the members and the cluster order match.
     */
    public boolean sameAs(Cluster cluster) {
        // Returns true only when both clusters have the same member count, every member is found
        // by hostname with equal support, discovery, name and role, and clusterOrder matches.
        if (cluster == null) {
            return false;
        }
        Device match;
        Device dev;
        List oldmembers = cluster.getMembers();

        // Equal sizes plus each of our members being found in the other cluster is taken as
        // equality of the member sets; duplicate hostnames could make this check pass on different
        // sets.
        if (members.size() != oldmembers.size()) {
            return false;
        }

        // See first if the list of members match.
        for (Iterator it = members.iterator(); it.hasNext(); ) {
            dev = (Device) it.next();
            // The lookup searches the other cluster's full switch list, not only its members.
            match = cluster.findSwitchByName(dev.getHostname());
            if (match == null) {
                return false;
            }

            if (!match.sameModulesAs(dev)) {
                return false;
            }
            
            if (dev.isSupportedType() != match.isSupportedType()) {
                return false;
            }
            
            if (dev.isUp() != match.isUp()) {
                return false;
            }
            if (!dev.getName().equals(match.getName())) {
                return false;
            }
            // Roles are compared with ==, so this relies on getRole returning a primitive or a
            // shared instance.
            if (
                    !(dev.getSwitchType() == match.getSwitchType())
                    ) {
                return false;
            }
        }

        if (!clusterOrder.equals(cluster.clusterOrder)) {
            return false;
        }

        return true;
    }


    /**
     *  Returns the candidates.
     *
     * @return    The candidates, an unmodifiable List.
     */
    public List getCandidates() {
        return Collections.unmodifiableList(candidates);
    }


    /**
     *  Returns the name of the cluster.
     *
     * @return    A String containing the cluster name.
     */
    public String getName() {
        return name;
    }


    /**
     *  Returns a String representation of the cluster order.
     *
     * @return    A String containing the raw members list
     */
    public String getClusterOrder() {
        return clusterOrder;
    }


    /**
     *  Returns a copy of the memberIds.
     *
     * @return    The memberIds, null if not set.
     */
    public int[] getMemberIds() {
        // A defensive copy, so callers cannot modify the stored array; a null field is returned as
        // null.
        int[] copy = null;
        if (memberIds != null) {
            copy = new int[memberIds.length];
            System.arraycopy(memberIds, 0, copy, 0, memberIds.length);
        }
        return copy;
    }


    /**
     *  Returns an unmodifiable list of all members of the cluster, including the
     *  command switch.
     *
     * @return    The members as a List.
     */
    public List getMembers() {
        return Collections.unmodifiableList(members);
    }


    /**
     *  Returns the command IP address of the cluster.
     *
     * @return    A String containing the command IP address.
     */
    public String getCommandIp() {
        return commandIp;
    }


    /**
     *  Returns the command switch or null if none exists.
     *
     * @return    The Device instance of the command switch.
     */
    public Device getCommandSwitch() {
        return commandSwitch;
    }


    /**
     *  Finds a specified link from the list.  The devices are matched by
     *  identity and the port names by String comparison.
     *
     * @param  ld  The device instance of the local endpoint.
     * @param  lp  The local port name.
     * @param  rd  The device instance of the remote endpoint.
     * @param  rp  The remote port name.
     * @return     A LinkEndpoint that matches all four parameters specified,
     *      null otherwise.
     */
    public LinkEndpoint findLink(Device ld, String lp, Device rd, String rp) {
        // Invalid search
        if ((ld == null) || (lp == null) || (rd == null) || (rp == null)) {
            // A null argument yields null instead of matching links with null fields.
            return null;
        }
        LinkEndpoint link;

        for (Iterator it = links.iterator(); it.hasNext(); ) {
            link = (LinkEndpoint) it.next();
            // Devices are compared by identity, ports by equals; links with a null port name never
            // match.
            if (
                    (link.localDevice == ld)
                    && (link.remoteDevice == rd)
                    && (link.localPortName != null)
                    && (link.remotePortName != null)
                    && link.localPortName.equals(lp)
                    && link.remotePortName.equals(rp)
                    ) {
                return link;
            }
        }

        return null;
    }


    /**
     *  Returns the link endpoints.
     *
     * @return    The links, an unmodifiable List.
     */
    public List getLinks() {
        return Collections.unmodifiableList(links);
    }


    /**
     *  Returns the list of neighbors for the cluster.
     *
     * @return    The neighbors as a List.
     */
    public List getNeighbors() {
        return Collections.unmodifiableList(neighbors);
    }


    /**
     *  Returns the list of relays for the cluster.
     *
     * @return    The relays as a List.
     */
    public List getRelays() {
        return Collections.unmodifiableList(relays);
    }


    /**
     *  Finds a given switch in the list by its hostname.
     *
     * @param  name  String representation of the hostname for search
     * @return       The reference to the Device object if found, null otherwise.
     */
    public Device findSwitchByName(String name) {
        Device search;
        for (Iterator it = switches.iterator(); it.hasNext(); ) {
            search = (Device) it.next();
            // A switch with a null hostname throws a NullPointerException here; a null name
            // argument simply matches nothing.
            if (search.hostname.equals(name)) {
                return search;
            }
        }
        return null;
    }


    /**
     * Linear search by switchId; returns the first match, or null when none is found.
     */
    public Device findSwitchById(int id) {
        Device search;
        for (Iterator it = switches.iterator(); it.hasNext(); ) {
            search = (Device) it.next();
            if (search.memberCount == id) {
                return search;
            }
        }
        return null;
    }


    /**
     *  Returns all switches of the cluster.
     *
     * @return    The switches, an unmodifiable List.
     */
    public List getSwitches() {
        return Collections.unmodifiableList(switches);
    }


    /**
     *  Returns whether the command switch setting is fixed.
     *
     * @return    True if the command switch is fixed, false otherwise.
     */
    public boolean isCommandSwitchFixed() {
        return commandSwitchFixed;
    }


    /**
     *  Removes the specified link from the links list if found.
     *
     * @param  link  The link to remove.
     */
    void removeLink(LinkEndpoint link) {
        if (link.localDevice != null) {
            link.localDevice.removeLink(link);
        }
        if (link.remoteDevice != null) {
            link.remoteDevice.removeLink(link);
        }
        // After removing the link itself, links with the same endpoints and ports in either
        // direction are removed too, so a mirrored duplicate cannot remain.
        links.remove(link);

        // check for any reflecting links

        LinkEndpoint reflectLink = null;

        // Finds another entry with the same direction; findLink returns null when any device or
        // port of the link is null.
        reflectLink = findLink(link.localDevice, link.localPortName, link.remoteDevice, link.remotePortName);

        if (reflectLink != null) {
            if (reflectLink.localDevice != null) {
                reflectLink.localDevice.removeLink(reflectLink);
            }
            if (reflectLink.remoteDevice != null) {
                reflectLink.remoteDevice.removeLink(reflectLink);
            }

            links.remove(reflectLink);
        }


        reflectLink = null;

        // Finds the reverse-direction entry with local and remote swapped.
        reflectLink = findLink(link.remoteDevice, link.remotePortName, link.localDevice, link.localPortName);

        if (reflectLink != null) {
            if (reflectLink.localDevice != null) {
                reflectLink.localDevice.removeLink(reflectLink);
            }
            if (reflectLink.remoteDevice != null) {
                reflectLink.remoteDevice.removeLink(reflectLink);
            }
            links.remove(reflectLink);
        }

        reflectLink = null;
    }


    /**
     * Remove the specified switch from the switch list and the sublist it
     * exists in.
     *
     * @param  sw  The Device object to remove.
     */
    void removeSwitch(Device sw) {
        log.write("ClusterData: Removed device ["
                + sw.getName()
                + "].");
        // The device is removed from every category list, since addSwitch may have placed it in
        // any one of them.
        switches.remove(sw);
        members.remove(sw);
        candidates.remove(sw);
        neighbors.remove(sw);
        orphanSwitches.remove(sw);
        relays.remove(sw);
    }


    /**
     *  Returns a string representation of the object.
     *
     * @return    The string representation of the object.
     */
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("\nCluster Name:        ");
        result.append(name);
        result.append("\n");
        result.append("Command IP Address:  ");
        result.append(commandIp);
        result.append("\n");
        result.append("Number of switches:  ");
        result.append(switches.size());
        result.append("\n");
        result.append("Switches:\n");
        Device search;

        for (Iterator it = switches.iterator(); it.hasNext(); ) {
            search = (Device) it.next();
            result.append(search.toString());
            result.append("\n\n");
        }

        result.append("\n");
        result.append("Cluster Order:       ");
        result.append(clusterOrder);
        result.append("\n");
        result.append("Number of Links:  ");
        result.append(links.size());
        result.append("\n");
        result.append("Links:\n");

        LinkEndpoint link;
        for (Iterator it = links.iterator(); it.hasNext(); ) {
            link = (LinkEndpoint) it.next();
            result.append(link.toString());
            result.append("\n");
        }

        return result.toString();
    }

}
