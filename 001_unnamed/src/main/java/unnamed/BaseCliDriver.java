package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * CLI of the switches that run the enhanced (EA) IOS images: besides the commands of the other
 * IOS switches, switchport modes and the DSCP maps of the QoS commands.
 */
public abstract class BaseCliDriver extends SwitchCommandClient
{
    public BaseCliDriver(String host, int port, String basePath)
    {
        super(host, port, basePath);
    }

    /**
     * Sets the VLAN mode of a port: 1 static access to vlan, 2 dynamic access, 6 multi-VLAN on
     * the vlan list, 7 802.1Q trunk, 9 ISL trunk, 11 leaves dynamic access, 13 leaves a trunk.
     * The output of the failing command is thrown; "" is returned on success.
     */
    public String setSwitchportMode(String dev, String ifcId, byte ifcType, String vlan) throws DeviceException
    {
        String stmt = "/interface/" + CliEngine.encodeUrl(ifcId);
        String[] commands;
        switch (ifcType)
        {
            case 1:
                commands = new String[] {"/switchport/mode/access/CR", "/switchport/access/vlan/" + vlan + "/CR"};
                break;
            case 2:
                commands = new String[] {"/switchport/mode/access/CR", "/switchport/access/vlan/dynamic/CR"};
                break;
            case 6:
                commands = new String[] {"/switchport/mode/multi/CR", "/switchport/multi/vlan/" + vlan + "/CR"};
                break;
            case 7:
                commands = new String[] {"/switchport/trunk/encapsulation/dot1q/CR", "/switchport/mode/trunk/CR"};
                break;
            case 9:
                commands = new String[] {"/switchport/trunk/encapsulation/isl/CR", "/switchport/mode/trunk/CR"};
                break;
            case 11:
                commands = new String[] {"/no/switchport/access/vlan/CR"};
                break;
            case 13:
                commands = new String[] {"/no/switchport/trunk/encapsulation/CR"};
                break;
            default:
                throw new DeviceException("Unknown switchport mode " + ifcType);
        }
        for (int i = 0; i < commands.length; i++)
        {
            String[] response = executeCommand(dev, stmt + commands[i]);
            if (!response[0].equals(""))
                throw new DeviceException(response[0]);
        }
        return "";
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
            for (int from = 0; from < lists[v].size(); from += 8)
            {
                StringBuffer cmd = new StringBuffer(path);
                for (int i = from; i < lists[v].size() && i < from + 8; i++)
                    cmd.append(lists[v].get(i)).append("/");
                cmd.append("to/").append(v).append("/CR");
                result &= executeCommand(dev, cmd.toString())[0].equals("");
            }
        }
        return result;
    }

    /**
     * Sends path + "t/dscp1/.../CR" for every threshold t (numbered from 1) that has DSCP values,
     * at most eight values per command; kind names the map in the log.
     */
    protected boolean applyWrrDscpMap(String dev, ArrayList[] lists, String kind, String path)
    {
        boolean result = true;
        for (int t = 0; t < lists.length; t++)
        {
            for (int from = 0; from < lists[t].size(); from += 8)
            {
                StringBuffer cmd = new StringBuffer(path).append(t + 1).append("/");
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
        return executeCommand(dev, cmd.toString())[0].equals("");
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
}
