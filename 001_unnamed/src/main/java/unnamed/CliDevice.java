package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The command-line interface of one switch family, reached through the command switch's web
 * server; the first argument of every query names the device ("es" plus its member number, or
 * null for the command switch itself). The bodies here send the IOS commands; the drivers of the
 * other families override what they do differently.
 */
public abstract class CliDevice extends CliEngine
{
    public CliDevice(String host, int port, String basePath)
    {
        super(host, port, basePath);
    }

    /**
     * The RPS LED colour.
     */
    public abstract String getUnusedText(String dev);

    /**
     * The RPS LED colour as the front panel of a switch with a redundant power supply shows it.
     */
    public abstract String getUnusedInfo(String dev);

    /**
     * The two LED colours of a GigaStack GBIC.
     */
    public abstract String[] getDisabledOutput(String dev, int slot, int port);

    /**
     * The names of the ports whose link is up, each followed by a space.
     */
    public abstract String getDeviceName(String dev);

    /**
     * The MAC address kinds listEntriesDetailed takes ("Dynamic", "Static", "Secure").
     */
    public abstract ArrayList listEntries();

    /**
     * The MAC addresses of the given kind learnt on one port in one VLAN.
     */
    public abstract ArrayList listEntriesDetailed(String dev, String type, String portType, int module, int port, String vlanId);

    /**
     * The actual duplex and speed and the VLANs of one port.
     */
    public abstract PortStatus getPortInfo(String dev, String interfaceType, int module, int interfaceId);

    /**
     * The spanning tree state of one port in one VLAN, for example "forwarding"; "no spanning
     * tree info available" when the port has none.
     */
    public String getSpanningTreeState(String dev, String vlanId, String interfaceType, int module, int port)
    {
        String[] response = executeCommand(dev, "/exec/show/spanning-tree/vlan/" + vlanId + "/interface/" + interfaceType + module + "%5c/" + port + "/state/CR");
        if (response[0] == null)
            return "no spanning tree info available";
        return response[0].trim();
    }

    /**
     * With type null or "all", the lines of "show hardware led" (system, RPS, any module LEDs,
     * status, utilization, duplex and speed, each "LABEL: colours"); otherwise one colour per port
     * for that LED mode ("status", "speed", "duplex" or "inline-power"). model is not used here.
     */
    public String[] getPortLedStatus(String dev, String type, String model)
    {
        String[] response;
        StringTokenizer tokens;
        if (type == null || type.equals("all"))
        {
            response = executeCommand(dev, "/exec/show/hardware/led/CR");
            if (response[0] == null)
                return response;
            tokens = new StringTokenizer(response[0], "\n");
        }
        else
        {
            response = executeCommand(dev, "/exec/show/hardware/led/port/" + type + "/CR");
            if (response[0] == null)
                return response;
            tokens = new StringTokenizer(response[0]);
        }
        String[] leds = new String[tokens.countTokens()];
        for (int i = 0; i < leds.length; i++)
            leds[i] = tokens.nextToken();
        return leds;
    }

    /**
     * The LED colour of the module in the given slot.
     */
    public String parseResults(String dev, int slot)
    {
        String[] response = executeCommand(dev, "/exec/show/hardware/led/module/" + slot + "/CR");
        if (response[0] == null)
            return "BLACK";
        return response[0].trim();
    }

    /**
     * Element 0 describes the slot and element k the connector of port k: GBIC-CX_GIGASTACK,
     * GBIC-LX, GBIC-SX, GBIC-ZX, GBIC-T or anything else for an empty GBIC slot.
     */
    public String[] getSlotConnectorTypes(String dev, int slot)
    {
        return executeCommand(dev, "/exec/show/slot/" + slot + "/connector-type/CR");
    }

    /**
     * The module in slot 1 or 2: "NA", "Fixed", "Empty" or a module id such as WS-X2931-XL.
     */
    public String getSlotType(String dev, int slot)
    {
        String[] response = executeCommand(dev, "/exec/show/slot/" + slot + "/type/CR");
        if (response[0] == null || response[0].trim().equals(""))
            return "NA";
        return response[0].trim();
    }

    /**
     * The states of the fans and the temperature from "show env", comma separated, for example
     * "OK,OK"; a component is "OK" or "FAULTY".
     */
    public String getEnvironmentStatus(String dev)
    {
        String[] response = executeCommand(dev, "/exec/show/env/CR");
        if (response[0] == null)
            return null;
        StringBuffer states = new StringBuffer();
        StringTokenizer lines = new StringTokenizer(response[0], "\n");
        while (lines.hasMoreTokens())
        {
            String line = lines.nextToken();
            int ix = line.lastIndexOf(" is ");
            if (ix == -1)
                continue;
            if (states.length() > 0)
                states.append(",");
            states.append(line.substring(ix + 4).trim());
        }
        return states.toString();
    }

    public String getRawVersion(String dev)
    {
        return executeCommand(dev, "/exec/show/version/CR")[0];
    }

    /**
     * The IOS version, for example "12.0(5)WC3".
     */
    public String getSoftwareVersion(String dev)
    {
        String version = extractFirstMatch(getRawVersion(dev), "Version ", ",");
        if (version == null)
            return "unknown";
        return version.trim();
    }

    public boolean isEnterpriseEdition(String dev)
    {
        String version = getRawVersion(dev);
        return version != null && version.indexOf("Enterprise Edition") != -1;
    }

    /**
     * The DRAM in megabytes, from "with 7168K/1024K bytes of memory" in "show version".
     */
    public int getMemorySize(String dev) throws DeviceException
    {
        String memory = extractFirstMatch(getRawVersion(dev), " with ", " bytes of memory");
        if (memory == null)
            throw new DeviceException("Unable to determine the memory size.");
        int kbytes = 0;
        StringTokenizer parts = new StringTokenizer(memory, "/");
        try
        {
            while (parts.hasMoreTokens())
            {
                String part = parts.nextToken().trim();
                if (part.endsWith("K"))
                    part = part.substring(0, part.length() - 1);
                kbytes += Integer.parseInt(part);
            }
        }
        catch (NumberFormatException e)
        {
            throw new DeviceException("Unable to determine the memory size - " + memory);
        }
        return kbytes / 1024;
    }

    /**
     * True when the switch serving the code base is a member of a management cluster.
     */
    public boolean isManagementClusterMember()
    {
        String[] response = executeCommand(null, "/exec/show/cluster/CR");
        return response[0] != null && response[0].indexOf("Member switch for cluster") != -1;
    }

    /**
     * The long names of all ports, in port order, for example FastEthernet0/1.
     */
    public String[] getPortNames3(String dev)
    {
        List rows = getInterfaceStatusRows(dev);
        String[] names = new String[rows.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = InterfaceParser.normalizePortName(((InterfaceStatus) rows.get(i)).name, true);
        return names;
    }

    /**
     * The rows of "show interfaces status", in port order.
     */
    private List getInterfaceStatusRows(String dev)
    {
        String[] response = executeCommand(dev, "/exec/show/interfaces/status/CR");
        List rows = new ArrayList();
        try
        {
            if (response[0] != null)
            {
                Iterator i = InterfaceStatus.parse(response[0]).iterator();
                while (i.hasNext())
                {
                    Object row = i.next();
                    if (row instanceof InterfaceStatus)
                        rows.add(row);
                }
            }
        }
        catch (DeviceException e)
        {
            log.error("CliDevice: show interfaces status could not be read - " + e.getMessage());
        }
        return rows;
    }

    /**
     * "UP" or "DOWN" for every port.
     */
    public String[] getInterfaceState(String dev)
    {
        List rows = getInterfaceStatusRows(dev);
        String[] states = new String[rows.size()];
        for (int i = 0; i < states.length; i++)
            states[i] = ((InterfaceStatus) rows.get(i)).linkState == 1 ? "UP" : "DOWN";
        return states;
    }

    /**
     * "UP" or "DOWN" for the port with the given long name.
     */
    public String getPortState(String dev, String portName)
    {
        List rows = getInterfaceStatusRows(dev);
        for (int i = 0; i < rows.size(); i++)
        {
            InterfaceStatus row = (InterfaceStatus) rows.get(i);
            if (portName.equals(InterfaceParser.normalizePortName(row.name, true)))
                return row.linkState == 1 ? "UP" : "DOWN";
        }
        return "DOWN";
    }

    /**
     * "checked" for every port that is not shut down, "" for the others.
     */
    public String[] getInterfaceEnabled(String dev)
    {
        List rows = getInterfaceStatusRows(dev);
        String[] enabled = new String[rows.size()];
        for (int i = 0; i < enabled.length; i++)
            enabled[i] = ((InterfaceStatus) rows.get(i)).linkState == 0 ? "" : "checked";
        return enabled;
    }

    /**
     * The speed every port runs at, in Mb/s ("10", "100" or "1000"), or "0" when not known.
     */
    public String[] getActualSpeed(String dev)
    {
        List rows = getInterfaceStatusRows(dev);
        String[] speeds = new String[rows.size()];
        for (int i = 0; i < speeds.length; i++)
        {
            int speed = ((InterfaceStatus) rows.get(i)).speed;
            speeds[i] = speed == 4 ? "10" : speed == 5 ? "100" : speed == 6 ? "1000" : "0";
        }
        return speeds;
    }

    /**
     * The actual duplex of one port, for example getActualDuplex(dev, "FastEthernet", 0, 1).
     */
    public String getActualDuplex(String dev, String type, int slot, int port)
    {
        return executeCommand(dev, "/exec/show/interface/" + type + slot + "%5c/" + port + "/duplex/actual/CR")[0];
    }

    public String getActualSpeed(String dev, String type, int slot, int port)
    {
        return executeCommand(dev, "/exec/show/interface/" + type + slot + "%5c/" + port + "/speed/actual/CR")[0];
    }

    /**
     * The link state of every long reach port ("UP" or "DOWN").
     */
    public String[] getLinkStatus(String dev)
    {
        return executeCommand(dev, "/exec/show/html/lre/link-status/CR");
    }

    /**
     * The downstream rate set on every long reach port.
     */
    public String[] getAdminDsrRate(String dev)
    {
        return executeCommand(dev, "/exec/show/html/lre/admin-ds-rate/CR");
    }

    /**
     * The upstream rate set on every long reach port.
     */
    public String[] getAdminUsRate(String dev)
    {
        return executeCommand(dev, "/exec/show/html/lre/admin-us-rate/CR");
    }

    /**
     * One "port,address,status" entry for every CPE device on a long reach port.
     */
    public String[] getCpeEntries(String dev)
    {
        String[] entries = executeCommand(dev, "/exec/show/html/lre/cpe/CR");
        if (entries[0] == null || (entries.length == 1 && entries[0].equals("")))
            return null;
        return entries;
    }

    /**
     * The addresses of all interfaces, from "show ip alias".
     */
    public List getIpAddresses(String dev) throws DeviceException
    {
        String[] response = executeCommand(dev, "/exec/show/ip/alias/CR");
        if (response[0] == null)
            throw new DeviceException("Unable to determine ip addresses.");
        IpAddressList list = new IpAddressList();
        list.parseAliasOutput(response[0]);
        return list.getAddresses();
    }

    /**
     * The VLAN ids, from "show vlan brief".
     */
    public String[] getVlanIds(String dev)
    {
        String[] response = executeCommand(dev, "/exec/show/vlan/brief/CR");
        if (response[0] == null || response[0].indexOf("Invalid input") != -1)
            return response;
        List ids = new ArrayList();
        StringTokenizer lines = new StringTokenizer(response[0], "\n");
        while (lines.hasMoreTokens())
        {
            StringTokenizer cells = new StringTokenizer(lines.nextToken());
            if (!cells.hasMoreTokens())
                continue;
            String id = cells.nextToken();
            try
            {
                Integer.parseInt(id);
                ids.add(id);
            }
            catch (NumberFormatException e) {}
        }
        return (String[]) ids.toArray(new String[0]);
    }

    /**
     * The interfaces of "show interfaces".
     */
    public InterfaceParser getInterfaceInfo(String dev) throws DeviceException
    {
        String[] response = executeCommand(dev, "/exec/show/interfaces/CR");
        if (response[0] == null)
            throw new DeviceException("Unable to read the interfaces.");
        InterfaceParser parser = new InterfaceParser();
        parser.parseShowInterfaces(response[0]);
        return parser;
    }

    /**
     * The long name of an interface given in its short form, for example Vlan1 for Vl1.
     */
    public String resolveInterfaceName(String dev, String name)
    {
        return InterfaceParser.normalizePortName(name, true);
    }

    public String getLoggingInfo(String dev)
    {
        return executeCommand(dev, "/exec/show/logging/CR")[0];
    }

    /**
     * The log from the entry with the given sequence number on.
     */
    public String getLoggingBegin(String dev, String sequence)
    {
        return executeCommand(dev, "/exec/show/logging/|/begin/" + sequence + "/CR")[0];
    }

    public String enableSequenceNumbers(String dev)
    {
        return executeCommand(dev, "/configure/service/sequence-numbers/CR")[0];
    }

    public String enableServiceTimestamps(String dev)
    {
        return executeCommand(dev, "/configure/service/timestamps/log/datetime/CR")[0];
    }

    /**
     * Saves the running configuration; the output is returned, empty on success.
     */
    public String writeMemory(String dev)
    {
        return executeCommand(dev, "/exec/write/memory/CR")[0];
    }

    /**
     * The topology layout kept in flash on the command switch, null when there is none.
     */
    public String getFlashLayoutFile()
    {
        String text = executeCommand(null, "/exec/more/flash:cmstopo.txt/CR")[0];
        if (text == null || text.startsWith("%"))
            return null;
        return text;
    }

    /**
     * Replaces the stored topology layout with text.
     */
    public String getLayoutText(String text)
    {
        return executeCommand(null, "/exec/topology-layout/write/" + encodeUrl(text) + "/CR")[0];
    }

    /**
     * Appends text to the stored topology layout.
     */
    public String appendClusterFile(String text)
    {
        return executeCommand(null, "/exec/topology-layout/append/" + encodeUrl(text) + "/CR")[0];
    }

    /**
     * Empties element 0 when it does not hold an address (an error text or 0.0.0.0).
     */
    protected void clearInvalidAddress(String[] address)
    {
        if (address[0] == null || address[0].indexOf("Invalid input") != -1 || address[0].trim().equals("0.0.0.0"))
            address[0] = "";
    }

    // Administration windows: IP addresses, SNMP, system time, HTTP port, console, MAC addresses, ARP, saving, upgrade and reload

    // Cluster windows: create, delete, add and remove members, standby command switches, hop count, host name

    // Spanning tree, CGMP, IGMP snooping, 802.1X and LRE profile windows

    // Access lists, security wizard and resource monitor

    // QoS windows and the AVVID wizards

    // IP routing, multicast, router redundancy and fallback bridging

    // Port windows: settings, search, security, EtherChannels, SPAN, protected ports, flooding control

    // VLAN windows: VLANs, trunks, VTP, management VLAN, VMPS, VLAN maps, voice VLAN

    // Reports: inventory, port statistics, bandwidth graphs, system messages
}
