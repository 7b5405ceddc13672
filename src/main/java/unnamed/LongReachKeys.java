package unnamed;

/**
 * unnamed.LongReachKeys builds the additional cache key used for Long Reach Ethernet links.
 *
 */
public class LongReachKeys extends Object
{

    /**
     * Returns the Long Reach key of the given link, or null if it is no Long Reach link.
     */
    public static synchronized String buildLongReachKey(LinkEndpoint endpoint)

    {
        // Returns null unless one port name contains "longreachethernet", case ignored; either
        // name being null throws.
        String key = null;
        String remote1 = null;
        String remote2 = null;
        String local1 = null;
        String local2 = null;

        // the local port name contains LongReachEthernet
        if (((endpoint.localPortName.toLowerCase()).indexOf("longreachethernet")) != -1)
        {

            // Each value appears twice, e.g. id "A" and port "P" give "A|P|A|P".
            remote1 = endpoint.localDeviceName;
            remote2 = endpoint.localDeviceName;
            local1 = endpoint.localPortName;
            local2 = endpoint.localPortName;
            key = new StringBuffer().append(remote1).append('|').append(local1).append('|').
                    append(remote2).append('|').append(local2).toString();
        }
        // the remote port name contains LongReachEthernet
        else if (((endpoint.remotePortName.toLowerCase()).indexOf("longreachethernet")) != -1)
        {
            // For a remote match the remote raw name and remote port name are used instead.
            remote1 = endpoint.remoteDeviceName;
            remote2 = endpoint.remoteDeviceName;
            local1 = endpoint.remotePortName;
            local2 = endpoint.remotePortName;
            key = new StringBuffer().append(remote1).append('|').append(local1).append('|').
                    append(remote2).append('|').append(local2).toString();
        }
        return key;
    }

} // end unnamed.LongReachKeys
