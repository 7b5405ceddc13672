package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * CLI of the switches that run the enhanced (EA) IOS images: besides the commands of the other
 * IOS switches, the DSCP maps of the QoS commands.
 */
public abstract class BaseCliDriver extends SwitchCommandClient
{
    public BaseCliDriver(String host, int port, String basePath)
    {
        super(host, port, basePath);
    }

    /**
     * Replies of "show" commands kept between prepareSwitch and finishSwitch, by device and
     * command; null while nothing is kept.
     */
    private java.util.Map replies;

    public String[] executeCommand(String dev, String cmd)
    {
        java.util.Map kept = replies;
        // Only commands whose path holds /show/ are kept. Configuration commands always go to the
        // switch and are never answered from the map.
        if (kept == null || cmd.indexOf("/show/") == -1)
            return super.executeCommand(dev, cmd);
        // Device and command form the key: dev "sw1" with "/exec/show/vlan/CR" gives
        // "sw1/exec/show/vlan/CR".
        String key = dev + cmd;
        String[] response = (String[]) kept.get(key);
        if (response == null)
        {
            response = super.executeCommand(dev, cmd);
            // Whatever the switch answered is kept, error text included, and repeated until
            // finishSwitch.
            kept.put(key, response);
        }
        return response;
    }

    /**
     * From now on each "show" command is sent once; later readers get the same reply.
     */
    public void prepareSwitch()
    {
        // Calling this again drops every reply kept so far.
        replies = new java.util.Hashtable();
    }

    /**
     * Forgets the kept replies, so readers ask the switch again.
     */
    public void finishSwitch()
    {
        replies = null;
    }

    /**
     * The VLANs as their interface names, Vlan1, Vlan10, ...; element 0 is the switch's refusal
     * when it refuses the command.
     */
    public String[] getVlanIds(String dev)
    {
        String[] ids = super.getVlanIds(dev);
        // A refusal in element 0 is returned untouched. Otherwise every entry gets the prefix, for
        // example "10" becomes "Vlan10".
        if (ids.length > 0 && ids[0] != null && ids[0].indexOf("Invalid input") != -1)
            return ids;
        for (int i = 0; i < ids.length; i++)
            ids[i] = "Vlan" + ids[i];
        return ids;
    }

    private static String encapsulationName(byte encapsulation)
    {
        // Codes 0 to 3 give the four names; any other code gives "".
        return encapsulation == 0 ? "ISL" : encapsulation == 1 ? "802.1Q" : encapsulation == 2 ? "Negotiate" : encapsulation == 3 ? "Native" : "";
    }

    /**
     * The administrative trunk encapsulation of every port in the order of getPortNameArray:
     * "ISL", "802.1Q" or "Negotiate".
     */
    public String[] getTrunkEncapsulations(String dev)
    {
        java.util.Map ports = getSwitchports(dev);
        String[] names = getPortNameArray(dev);
        String[] encapsulations = new String[names.length];
        for (int i = 0; i < names.length; i++)
        {
            SwitchportInfo info = (SwitchportInfo) ports.get(names[i]);
            // A port with no switchport entry gives "" and still keeps its place in the array.
            encapsulations[i] = info == null ? "" : encapsulationName(info.adminEncapsulation);
        }
        return encapsulations;
    }

    /**
     * The administrative trunk encapsulation of one port, for example
     * getAdminEncapsulation(dev, "FastEthernet", 0, 1).
     */
    public String getAdminEncapsulation(String dev, String type, int slot, int port)
    {
        SwitchportInfo info = getSwitchport(dev, type, slot, port);
        return info == null ? "" : encapsulationName(info.adminEncapsulation);
    }

    /**
     * The encapsulation a trunk runs with: "ISL", "802.1Q", or "Native" while it does not trunk.
     */
    public String getOperEncapsulation(String dev, String type, int slot, int port)
    {
        SwitchportInfo info = getSwitchport(dev, type, slot, port);
        return info == null ? "" : encapsulationName(info.operEncapsulation);
    }

    /**
     * Groups the entries of a map by their value: list v holds every index whose entry is v.
     */
    protected ArrayList[] toValueLists(Integer[] map, int values)
    {
        ArrayList[] lists = new ArrayList[values];
        for (int v = 0; v < values; v++)
            lists[v] = new ArrayList();
        for (int i = 0; i < map.length; i++)
        {
            // Null entries and values outside 0 to values-1 are skipped. With values 8, the map
            // {3, null, 3, 9} gives list 3 = [0, 2] and drops index 3.
            if (map[i] != null && map[i].intValue() >= 0 && map[i].intValue() < values)
                lists[map[i].intValue()].add(new Integer(i));
        }
        return lists;
    }

    /**
     * Sends path + "in1/in2/.../to/v/CR" for every value v that has entries, at most eight
     * entries per command; true when the switch accepted all of them.
     */
    protected boolean applyDscpLists(String dev, ArrayList[] lists, String path)
    {
        boolean result = true;
        for (int v = 0; v < lists.length; v++)
        {
            // Entries go in chunks of eight. Twelve entries for value 5 send two commands, one
            // with 8 entries and one with 4.
            for (int from = 0; from < lists[v].size(); from += 8)
            {
                StringBuffer cmd = new StringBuffer(path);
                for (int i = from; i < lists[v].size() && i < from + 8; i++)
                    cmd.append(lists[v].get(i)).append("/");
                cmd.append("to/").append(v).append("/CR");
                // An empty first reply line counts as accepted. A rejected chunk does not stop the
                // remaining commands.
                result &= executeCommand(dev, cmd.toString())[0].equals("");
            }
        }
        return result;
    }

    /**
     * Sends path + "t/dscp1/.../CR" for every threshold t (list t holds its values) that has DSCP values,
     * at most eight values per command; kind names the map in the log.
     */
    protected boolean applyWrrDscpMap(String dev, ArrayList[] lists, String kind, String path)
    {
        boolean result = true;
        for (int t = 0; t < lists.length; t++)
        {
            for (int from = 0; from < lists[t].size(); from += 8)
            {
                // The threshold number comes first: threshold 2 starts the command with path +
                // "2/".
                StringBuffer cmd = new StringBuffer(path).append(t).append("/");
                for (int i = from; i < lists[t].size() && i < from + 8; i++)
                    cmd.append(lists[t].get(i)).append("/");
                cmd.append("CR");
                String response = executeCommand(dev, cmd.toString())[0];
                if (!response.equals(""))
                {
                    log.error("BaseCliDriver: " + kind + " map rejected - " + response);
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Sends path + "d0/d1/.../CR" with every value of the map in order.
     */
    protected boolean applyDscpMap(String dev, int[] map, String path)
    {
        StringBuffer cmd = new StringBuffer(path);
        for (int i = 0; i < map.length; i++)
            cmd.append(map[i]).append("/");
        cmd.append("CR");
        // Unlike the list methods, the map is sent in one command and not split into chunks of
        // eight.
        return executeCommand(dev, cmd.toString())[0].equals("");
    }

    /**
     * Sets the DSCP-CoS map entries that are not null (mls qos map dscp-cos ... to cos).
     */
    public boolean setDscpCosMap(String dev, Integer[] map) throws DeviceException
    {
        // Eight lists, one per CoS value 0 to 7. Map entries outside that range are not sent.
        return applyDscpLists(dev, toValueLists(map, 8), "/configure/mls/qos/map/dscp-cos/");
    }

    /**
     * Every number after "dscp:" (or in the whole text when it has none), in order.
     */
    protected int[] parseDscpValues(String text)
    {
        int ix = text.indexOf("dscp:");
        if (ix != -1)
            text = text.substring(ix + 5);
        List values = new ArrayList();
        StringTokenizer tokens = new StringTokenizer(text, " \t\n\r:,");
        while (tokens.hasMoreTokens())
        {
            try
            {
                values.add(new Integer(Integer.parseInt(tokens.nextToken())));
            }
            catch (NumberFormatException e) {}
        }
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = ((Integer) values.get(i)).intValue();
        return result;
    }

    /**
     * The range of parallel paths a routing protocol may be given; IOS accepts 1 to 8.
     */
    protected Range getRoutingConfig(String dev)
    {
        return new Range(1, 8);
    }

    /**
     * The long form of a port name, for example FastEthernet0/1 for Fa0/1.
     */
    protected String formatPortName(String name)
    {
        return InterfaceParser.normalizePortName(name, true);
    }

    /**
     * Turns PortFast BPDU guard on or off for the switch; the output is returned.
     */
    public String setBpduGuard(String dev, boolean enable)
    {
        return executeCommand(dev, "/configure/" + noUnless(enable) + "spanning-tree/portfast/bpduguard/CR")[0];
    }

    public boolean isBpduGuardEnabled(String dev)
    {
        String output = executeCommand(dev, "/exec/show/spanning-tree/summary/CR")[0];
        // Only this exact phrase counts as enabled. A null reply or any other wording reads as
        // disabled.
        return output != null && output.indexOf("BPDU Guard is enabled") != -1;
    }

    /**
     * Makes ready for the time commands. The web CLI opens no session (each command is one
     * request), so there is nothing to set up.
     */
    public void prepareSession()
    {
    }

    /**
     * The NTP authentication keys, parsed from the configuration.
     */
    public List getKeys(String dev) throws DeviceException
    {
        return NtpKey.parseKeys(getNtpKeyLines(dev));
    }

    /**
     * Ends what prepareSession began; with the web CLI there is nothing to end.
     */
    public void close()
    {
    }
}
