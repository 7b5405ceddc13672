package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A collection of entries (devices, switch ports and links) from which
 * devices can be selected.
 * The individual elements inherit from "StringMatcher".
 */

public class NodeCollection
{
    private List entries;

    public NodeCollection(List nodes)
    {
        entries = null;
        if (nodes != null) 
        {
            // The list is copied, so later changes to the caller's list do not show here.
            entries = new ArrayList(nodes);
        } 
    }

    /*
     * Adds the devices of one entry to "targets", skipping duplicates.
     */
    private List collectNode(List targets, StringMatcher currentNode, DeviceFilter filter, boolean matchCriteria)
    {
        Device owner;
        Device other = null;
        owner = null;

        // Entries of other types add nothing.
        if (currentNode instanceof Device) 
        {
            owner = selectNode((Device)currentNode, filter, matchCriteria);
        } 
        else if (currentNode instanceof SwitchPort) 
        {
            owner = selectNode(((SwitchPort)currentNode).getOwner(), filter, matchCriteria);
        } 
        else if (currentNode instanceof LinkEndpoint) 
        {
            // A link contributes both its local and remote device, each checked separately against
            // the filter.
            owner = selectNode(((LinkEndpoint)currentNode).getLocalDevice(), filter, matchCriteria);
            other = selectNode(((LinkEndpoint)currentNode).getRemoteDevice(), filter, matchCriteria);
        }

        if (owner != null) 
        {
            // indexOf relies on Device.equals, so equal devices are added once, keeping first-seen
            // order.
            if (targets.indexOf((Object)owner) == -1) 
            {
                targets.add((Object)owner);
            }
        }

        if (other != null) 
        {
            if (targets.indexOf((Object)other) == -1) 
            {
                targets.add((Object)other);
            }
        }
        return targets;
    }

    /*
     * Returns the first selected device of one entry; for a link the local
     * device is tried before the remote one.
     */
    private Device resolveNode(
        StringMatcher element,
        DeviceFilter filter,
        boolean canConsiderInactive
    )
    {
        Device response = null;

        // The third argument is passed as selectNode's includeInactive, so true here means
        // inactive devices are skipped.
        if (element instanceof Device)
            response = selectNode((Device)element, filter, canConsiderInactive);
        else if (element instanceof SwitchPort)
            response = selectNode(((SwitchPort)element).getOwner(), filter, canConsiderInactive);
        else if (element instanceof LinkEndpoint)
        {
            response = selectNode(((LinkEndpoint)element).getLocalDevice(), filter, canConsiderInactive);
            if (response == null)
                response = selectNode(((LinkEndpoint)element).getRemoteDevice(), filter, canConsiderInactive);
        }

        return response;
    }

    /**
     * Using the supplied <code>filter</code>, return a <code>List</code>
     * of matching nodes, whether they are active or not.
     *
     * @param filter Collects nodes that meet the criteria represented
     *               by this filter.
     * @return A list of matching nodes.
     * @see Device
     * @see #getMatchingNodes
     * @see #getAllNodes
     */
    public List getNodes(DeviceFilter filter)
    {
        // Passing false keeps inactive devices; a null filter accepts every device.
        return collectNodes(filter, false);
    }

    public Device getFirstNode()
    {
        // Considers active devices only, since findFirstNode asks resolveNode to drop inactive
        // ones.
        return findFirstNode(null);
    }

    public Device getFirstNodeMatching(DeviceFilter filter)
    {
        return findFirstNode(filter);
    }

    /*
     * Returns the first active device that passes the filter.
     */
    private Device findFirstNode(
        DeviceFilter filter
    )
    {
        Device response = null;

        if (entries != null) 
        {
            Iterator entries_i = entries.iterator();

            while (entries_i.hasNext() == true)
            {
                StringMatcher currentNode = (StringMatcher)entries_i.next();

                // Entries are tried in list order and the first one yielding a device wins.
                response = resolveNode(currentNode, filter, true);

                if (response != null)
                    break;
            }
        }
        return response;
    }

    /**
     * Return a <code>List</code> of all the active devices represented
     * by this collection.
     *
     * @return A new list of the active devices of this collection.
     * @see Device
     * @see #getNodes
     * @see #collectNodes
     */
    public List getAllNodes()
    {
        return collectNodes(null, true);
    }

    /**
     * Using the supplied <code>filter</code>, return a <code>List</code>
     * of those active nodes who meet this criteria.
     *
     * @param filter Collects only those nodes that meet the criteria
     *               represented by this filter.
     * @return A list of matching nodes.
     * @see Device
     * @see #getAllNodes
     * @see #getNodes
     * @see #collectNodes
     */
    public List getMatchingNodes(
        DeviceFilter filter
    )
    {
        return collectNodes(filter, true);
    }

    private List collectNodes(
        DeviceFilter filter,
        boolean includeInactive
    )
    {
        List response = new ArrayList();
        StringMatcher currentNode = null;
        Iterator entries_i;

        if (entries == null) 
        {
            return response;
        }

        for (entries_i = entries.iterator();entries_i.hasNext() == true;)
        {
            currentNode = (StringMatcher)entries_i.next();
            response = collectNode(response, currentNode, filter, includeInactive);
        }
        return response;
    }

    /**
     * Returns a list of port names for the given <code>device</code>.
     * Only the switch ports of this collection that belong
     * to the <code>device</code> will be considered.
     *
     * @param device Returns all the port names for this switch that
     *               are in this collection.
     * @return A <code>List</code> of port names (<code>String</code>
     *         objects) for the ports on this device contained within
     *         the collection.
     */
    public List getPortsFor(
        Device device
    )
    {
        Iterator i;
        Object view;


        List response = new ArrayList();

        if (entries == null) 
        {
            return response;
        }

        for (i = entries.iterator();i.hasNext() == true;)
        {
            view = i.next();

            // Keep only switch ports owned by the device...
            if (view instanceof SwitchPort && device.equals(((SwitchPort)view).getOwner()) == true) 
            {
                response.add(((SwitchPort)view).getName());
            }
        }

        return response;
    }

    public boolean isEmpty()
    {
        boolean response = false;

        if (entries == null) 
        {
            response = true;
        } 
        else if (entries.isEmpty() == true) 
        {
            response = true;
        }

        return response;
    }

    /*
     * Returns the device if it passes the filter; when "includeInactive" is
     * set, inactive devices are rejected.
     */
    private Device selectNode(
        Device device,
        DeviceFilter filter,
        boolean includeInactive
    )
    {
        Device response = null;


        if (device == null) 
        {
            return null;
        }

        // The activity check runs before the filter, so the filter never sees rejected inactive
        // devices.
        if (includeInactive == true && device.isUp() == false) 
        {
            return null;
        }

        if (filter == null) 
        {
            response = device;
        } 
        else if (filter.accept(device) == true) 
        {
            response = device;
        }

        return response;
    }
}
