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
    public abstract String getRpsLedColor(String dev);

    /**
     * The RPS LED colour as the front panel of a switch with a redundant power supply shows it.
     */
    public abstract String getPwrRpsLedColor(String dev);

    /**
     * The two LED colours of a GigaStack GBIC.
     */
    public abstract String[] getGigaStackLedColors(String dev, int slot, int port);

    /**
     * The names of the ports whose link is up, each followed by a space.
     */
    public abstract String getLinkUpPortNames(String dev);

    /**
     * The MAC address kinds listEntriesDetailed takes ("Dynamic", "Static", "Secure").
     */
    public abstract ArrayList getMacAddressTypes();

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
        // A slash inside a port name is sent as %5c/, a percent-encoded backslash before it. Bare
        // slashes separate the command words. The port commands below build their paths the same
        // way. Null in element 0 means the device gave no output.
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
        // Null and "all" both ask for the whole LED report.
        if (type == null || type.equals("all"))
        {
            response = executeCommand(dev, "/exec/show/hardware/led/CR");
            if (response[0] == null)
                return response;
            // Split at line breaks only, so each "LABEL: colours" line stays one element.
            tokens = new StringTokenizer(response[0], "\n");
        }
        else
        {
            response = executeCommand(dev, "/exec/show/hardware/led/port/" + type + "/CR");
            if (response[0] == null)
                return response;
            // Split at whitespace, so each colour becomes its own element.
            tokens = new StringTokenizer(response[0]);
        }
        // countTokens is read before any token is taken, so the array holds every token.
        String[] leds = new String[tokens.countTokens()];
        for (int i = 0; i < leds.length; i++)
            leds[i] = tokens.nextToken();
        return leds;
    }

    /**
     * The LED colour of the module in the given slot.
     */
    public String getModuleLedColor(String dev, int slot)
    {
        String[] response = executeCommand(dev, "/exec/show/hardware/led/module/" + slot + "/CR");
        // "BLACK" stands in for no output, so callers always get a colour.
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
        // Returned as read. Catalyst3524XLSwitch and Catalyst3550_12TSwitch check its length
        // before reading port entries.
        return executeCommand(dev, "/exec/show/slot/" + slot + "/connector-type/CR");
    }

    /**
     * The module in slot 1 or 2: "NA", "Fixed", "Empty" or a module id such as WS-X2931-XL.
     */
    public String getSlotType(String dev, int slot)
    {
        String[] response = executeCommand(dev, "/exec/show/slot/" + slot + "/type/CR");
        // A blank reply counts as no reply, so "NA" covers both.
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
            // Takes the text after the last " is " on a line, so "FAN is OK" gives "OK". Lines
            // without " is " are skipped.
            int ix = line.lastIndexOf(" is ");
            if (ix == -1)
                continue;
            // A comma goes only between entries; two matching lines give, for example,
            // "OK,FAULTY".
            if (states.length() > 0)
                states.append(",");
            states.append(line.substring(ix + 4).trim());
        }
        // Output with no " is " line gives "", while no output at all gives null above.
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
        // The text between "Version " and the next comma: "Version 12.0(5)WC3, ..." gives
        // "12.0(5)WC3".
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
        // Every part between slashes is added up. "7168K/1024K" gives 7168 + 1024 = 8192 KB,
        // returned as 8192 / 1024 = 8 MB.
        int kbytes = 0;
        StringTokenizer parts = new StringTokenizer(memory, "/");
        try
        {
            while (parts.hasMoreTokens())
            {
                String part = parts.nextToken().trim();
                // A trailing K is dropped before parsing. Any other text in a part makes parseInt
                // fail and becomes the DeviceException below.
                if (part.endsWith("K"))
                    part = part.substring(0, part.length() - 1);
                kbytes += Integer.parseInt(part);
            }
        }
        catch (NumberFormatException e)
        {
            throw new DeviceException("Unable to determine the memory size - " + memory);
        }
        // Integer division rounds down, so 8000 KB gives 7 MB.
        return kbytes / 1024;
    }

    /**
     * True when the switch serving the code base is a member of a management cluster.
     */
    public boolean isManagementClusterMember()
    {
        // Null as the device addresses the switch serving the code base itself.
        String[] response = executeCommand(null, "/exec/show/cluster/CR");
        return response[0] != null && response[0].indexOf("Member switch for cluster") != -1;
    }

    /**
     * The long names of all ports, in port order, for example FastEthernet0/1.
     */
    public String[] getPortNameArray(String dev)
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
        // Nothing is cached. Every caller sends the command again, so a method that combines
        // several of these helpers reads the switch several times.
        String[] response = executeCommand(dev, "/exec/show/interfaces/status/CR");
        List rows = new ArrayList();
        try
        {
            if (response[0] != null)
            {
                // A DeviceException from parse leaves rows empty, since nothing is added before
                // parse returns.
                Iterator i = InterfaceStatus.parse(response[0]).iterator();
                while (i.hasNext())
                {
                    Object row = i.next();
                    // Only InterfaceStatus objects are kept; anything else parse returns is
                    // dropped.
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
            // Speed codes 4, 5 and 6 map to 10, 100 and 1000, and any other code gives "0".
            // getPortStatusValues uses the same codes as indexes.
            speeds[i] = speed == 4 ? "10" : speed == 5 ? "100" : speed == 6 ? "1000" : "0";
        }
        return speeds;
    }

    /**
     * The actual duplex of one port, for example getActualDuplex(dev, "FastEthernet", 0, 1).
     */
    public String getActualDuplex(String dev, String type, int slot, int port)
    {
        // Element 0 as it came, null when the device gave no output.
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
        // A reply of one empty line counts as no entries, the same as no output.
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
        // A refusal or missing output comes back unchanged, so element 0 then holds the refusal
        // text or null instead of an id.
        if (isRefused(response[0]))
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
                // Only lines whose first word is a number count. This drops the header, the dashed
                // line and the continued port lists.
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
        // Changes the caller's array in place.
        if (address[0] == null || address[0].indexOf("Invalid input") != -1 || address[0].trim().equals("0.0.0.0"))
            address[0] = "";
    }

    // Administration windows: IP addresses, SNMP, system time, HTTP port, console, MAC addresses, ARP, saving, upgrade and reload

    /**
     * The lines of the running configuration that match pattern (words separated by spaces);
     * the device's reply as it is, so an error text reaches the caller.
     */
    protected String getConfigLines(String dev, String pattern)
    {
        // Spaces in pattern become word breaks of the path. pattern is not encoded, so a slash in
        // it would also act as a word break. Null output becomes "", so the parsers below always
        // get a string.
        String text = executeCommand(dev, "/exec/show/running-config/|/include/" + pattern.replace(' ', '/') + "/CR")[0];
        return text == null ? "" : text;
    }

    /**
     * The text after key on the first of lines that starts with it, "" when none does.
     */
    protected static String getValueAfter(String lines, String key)
    {
        StringTokenizer st = new StringTokenizer(lines, "\n");
        while (st.hasMoreTokens())
        {
            String line = st.nextToken().trim();
            if (line.equals(key) || line.startsWith(key + " "))
                return line.substring(key.length()).trim();
        }
        return "";
    }

    /**
     * Sends a global configuration command, with "no" in front when set is false; the reply is
     * empty on success.
     */
    protected String configure(String dev, boolean set, String command)
    {
        String reply = executeCommand(dev, "/configure/" + (set ? "" : "no/") + command + "/CR")[0];
        // No reply becomes a message rather than "", so callers that test for an empty reply treat
        // it as a failure.
        return reply == null ? "No reply from the device." : reply;
    }

    public String getDefaultGateway(String dev)
    {
        return getValueAfter(getConfigLines(dev, "ip default-gateway"), "ip default-gateway");
    }

    public String setDefaultGateway(String dev, boolean set, String address)
    {
        return configure(dev, set, "ip/default-gateway/" + address);
    }

    public String getDomainName(String dev)
    {
        return getValueAfter(getConfigLines(dev, "ip domain-name"), "ip domain-name");
    }

    public String setDomainName(String dev, boolean set, String name)
    {
        return configure(dev, set, "ip/domain-name/" + encodeUrl(name));
    }

    /**
     * The DNS servers, in the order of the "ip name-server" line.
     */
    public String[] getNameServers(String dev)
    {
        // No "ip name-server" line gives an empty array.
        StringTokenizer st = new StringTokenizer(getValueAfter(getConfigLines(dev, "ip name-server"), "ip name-server"));
        String[] servers = new String[st.countTokens()];
        for (int i = 0; i < servers.length; i++)
            servers[i] = st.nextToken();
        return servers;
    }

    /**
     * Adds a DNS server to the list, or removes it when add is false.
     */
    public String setNameServer(String dev, boolean add, String address)
    {
        return configure(dev, add, "ip/name-server/" + address);
    }

    /**
     * Interface, address and mask of the first interface "show ip alias" lists, the one the
     * switch is managed through; empty strings when it lists none.
     */
    public String[] getManagementIpAddress(String dev)
    {
        String[] result = {"", "", ""};
        String text = executeCommand(dev, "/exec/show/ip/alias/CR")[0];
        if (text == null)
            return result;
        StringTokenizer lines = new StringTokenizer(text, "\n");
        // The first line of "show ip alias" is skipped as the header; only the line after it is
        // read.
        if (lines.hasMoreTokens())
            lines.nextToken();
        if (lines.hasMoreTokens())
        {
            StringTokenizer cells = new StringTokenizer(lines.nextToken());
            // Cells past the third are ignored, and missing ones stay "".
            for (int i = 0; i < 3 && cells.hasMoreTokens(); i++)
                result[i] = cells.nextToken();
        }
        return result;
    }

    public String setIpAddress(String dev, String iface, String address, String mask)
    {
        // Sent as an interface command rather than through configure. No reply becomes the same
        // message configure uses.
        String reply = executeCommand(dev, "/interface/" + encodeUrl(iface) + "/ip/address/" + address + "/" + mask + "/CR")[0];
        return reply == null ? "No reply from the device." : reply;
    }

    /**
     * Sets the host name; the reply is empty on success.
     */
    public String setHostname(String dev, String name)
    {
        return configure(dev, true, "hostname/" + encodeUrl(name));
    }

    /**
     * True when the SNMP agent runs ("show snmp").
     */
    public boolean isSnmpRunning(String dev)
    {
        String text = executeCommand(dev, "/exec/show/snmp/CR")[0];
        return text != null && text.indexOf("SNMP agent enabled") != -1;
    }

    /**
     * Starts the SNMP agent with community ("name/RO"), or stops it and drops its settings.
     */
    public String setSnmpCommunity(String dev, boolean enable, String community)
    {
        if (enable)
            return configure(dev, true, "snmp-server/community/" + community);
        // Disabling sends "no snmp-server" without a community, so community is not used then.
        return configure(dev, false, "snmp-server");
    }

    /**
     * One "name RO" or "name RW" string per community.
     */
    public String[] getSnmpCommunities(String dev)
    {
        String lines = getConfigLines(dev, "snmp-server community");
        // A refusal comes back as the only element, so callers must check it before treating the
        // elements as communities.
        if (lines.indexOf("Invalid input") != -1)
            return new String[] {lines};
        List communities = new ArrayList();
        StringTokenizer st = new StringTokenizer(lines, "\n");
        while (st.hasMoreTokens())
        {
            String community = getValueAfter(st.nextToken(), "snmp-server community");
            if (!community.equals(""))
                communities.add(community);
        }
        return (String[]) communities.toArray(new String[0]);
    }

    /**
     * action "add" adds the community with its mode, "delete" removes it.
     */
    public String updateSnmpCommunity(String dev, String name, String mode, String action)
    {
        if (action.equals("delete"))
            return configure(dev, false, "snmp-server/community/" + encodeUrl(name));
        return configure(dev, true, "snmp-server/community/" + encodeUrl(name) + "/" + mode);
    }

    /**
     * {contact, location} from "show snmp".
     */
    public String[] getSnmpContactLocation(String dev)
    {
        String text = executeCommand(dev, "/exec/show/snmp/CR")[0];
        String contact = extractFirstMatch(text, "Contact:", null);
        String location = extractFirstMatch(text, "Location:", null);
        // Each value is trimmed, and a missing label gives "".
        return new String[] {contact == null ? "" : contact.trim(), location == null ? "" : location.trim()};
    }

    public String setSnmpContact(String dev, String contact)
    {
        // An empty contact sends "no snmp-server contact" instead of setting an empty one;
        // setSnmpLocation does the same.
        return configure(dev, !contact.equals(""), "snmp-server/contact" + (contact.equals("") ? "" : "/" + encodeUrl(contact)));
    }

    public String setSnmpLocation(String dev, String location)
    {
        return configure(dev, !location.equals(""), "snmp-server/location" + (location.equals("") ? "" : "/" + encodeUrl(location)));
    }

    public boolean isSnmpTrapEnabled(String dev)
    {
        return getConfigLines(dev, "snmp-server enable traps").indexOf("snmp-server enable traps") != -1;
    }

    public void enableSnmpTraps(String dev) throws DeviceException
    {
        String reply = configure(dev, true, "snmp-server/enable/traps");
        // Any non-blank reply is thrown, including configure's no-reply message.
        if (!reply.trim().equals(""))
            throw new DeviceException(reply);
    }

    public void disableSnmpTraps(String dev) throws DeviceException
    {
        String reply = configure(dev, false, "snmp-server/enable/traps");
        if (!reply.trim().equals(""))
            throw new DeviceException(reply);
    }

    /**
     * Enables or disables sending one type of trap.
     */
    public void setSnmpTrap(String dev, String type, boolean enable)
    {
        // The reply is dropped, so a refused trap type goes unreported.
        configure(dev, enable, "snmp-server/enable/traps/" + type);
    }

    /**
     * Which of the traps authentication, link-up-down, address-violation, bsc and vtp are
     * enabled, in that order.
     */
    public boolean[] getSnmpTrapFlags(String dev)
    {
        String lines = getConfigLines(dev, "snmp-server enable traps");
        String[] types = {"authentication", "link-up-down", "address-violation", "bsc", "vtp"};
        boolean[] flags = new boolean[types.length];
        // A substring test, so a type counts whether its line ends there or carries more words.
        for (int i = 0; i < types.length; i++)
            flags[i] = lines.indexOf("snmp-server enable traps " + types[i]) != -1;
        return flags;
    }

    /**
     * The trap types a trap manager can be given.
     */
    public java.util.Vector getSnmpTrapTypes(String dev)
    {
        java.util.Vector types = new java.util.Vector();
        // A fixed list; dev is not read and the switch is not asked.
        String[] names = {"cluster", "config", "entity", "hsrp", "snmp", "tty", "vtp"};
        for (int i = 0; i < names.length; i++)
            types.add(names[i]);
        return types;
    }

    /**
     * The trap managers, as TrapManager(host, community).
     */
    public java.util.Vector getSnmpHosts(String dev)
    {
        java.util.Vector hosts = new java.util.Vector();
        String lines = getConfigLines(dev, "snmp-server host");
        if (lines.indexOf("Invalid input") != -1)
        {
            hosts.add(lines);
            return hosts;
        }
        StringTokenizer st = new StringTokenizer(lines, "\n");
        while (st.hasMoreTokens())
        {
            StringTokenizer words = new StringTokenizer(getValueAfter(st.nextToken(), "snmp-server host"));
            // Only the host and the next word, the community, are kept. Lines with fewer than two
            // words after the key are skipped, and trap types after the community are dropped.
            if (words.countTokens() >= 2)
                hosts.add(new TrapManager(words.nextToken(), words.nextToken()));
        }
        return hosts;
    }

    /**
     * Adds a trap manager that gets the given trap types, or removes it when add is false.
     */
    public String setSnmpHost(String dev, String host, String community, String[] types, boolean add)
    {
        StringBuffer command = new StringBuffer("snmp-server/host/").append(host).append("/").append(encodeUrl(community));
        // Trap types are appended only when adding; removal names just the host and the community.
        for (int i = 0; add && i < types.length; i++)
            command.append("/").append(types[i]);
        return configure(dev, add, command.toString());
    }

    /**
     * "show clock", e.g. "*10:20:30.123 UTC Mon Mar 1 1993".
     */
    public String getClock(String dev)
    {
        String text = executeCommand(dev, "/exec/show/clock/CR")[0];
        return text == null ? "" : text;
    }

    /**
     * "name hours minutes" of the time zone ("UTC 0 0" when none is set), or the device's error
     * text.
     */
    public String getClockTimezone(String dev)
    {
        String lines = getConfigLines(dev, "clock timezone");
        if (lines.indexOf("Invalid input") != -1)
            return lines;
        String zone = getValueAfter(lines, "clock timezone");
        if (zone.equals(""))
            return "UTC 0 0";
        // A zone given as two words gains the minutes, so "PST -8" becomes "PST -8 0". Three words
        // pass unchanged.
        return new StringTokenizer(zone).countTokens() == 2 ? zone + " 0" : zone;
    }

    public String setClock(String dev, String hour, String minute, String second, String day, String month, String year)
    {
        // An exec command, so it bypasses configure. The parts are sent as hour:minute:second,
        // then day, month and year.
        String reply = executeCommand(dev, "/exec/clock/set/" + hour + ":" + minute + ":" + second + "/" + day + "/" + month + "/" + year + "/CR")[0];
        return reply == null ? "No reply from the device." : reply;
    }

    public String setClockTimezone(String dev, String name, String hours, String minutes)
    {
        return configure(dev, true, "clock/timezone/" + encodeUrl(name) + "/" + hours + "/" + minutes);
    }

    /**
     * The summer time setting as "zone recurring weekday week month hh:mm weekday week month hh:mm
     * offset" (weekday 0 = Sunday, month 1 = January) or "zone date yyyy-m-d hh:mm yyyy-m-d hh:mm
     * offset"; null when none is set.
     */
    public String getSummerTime(String dev)
    {
        String setting = getValueAfter(getConfigLines(dev, "clock summer-time"), "clock summer-time");
        StringTokenizer st = new StringTokenizer(setting);
        // Both modes need at least ten words: zone, mode and four per end point. Recurring takes
        // week, weekday, month and time; date takes day, month, year and time. The eleventh word,
        // the offset, is optional.
        if (st.countTokens() < 10)
            return null;
        StringBuffer result = new StringBuffer(st.nextToken());
        String mode = st.nextToken();
        result.append(" ").append(mode);
        for (int i = 0; i < 2; i++)
        {
            // The recurring form reads week before weekday but writes weekday first. "first"
            // becomes 1, "last" becomes 5, and a digit stays as it is.
            if (mode.equals("recurring"))
            {
                String week = st.nextToken();
                String weekday = st.nextToken();
                result.append(" ").append(indexOfName(TimePage.getDayNames(), weekday));
                result.append(" ").append(week.equals("first") ? "1" : week.equals("last") ? "5" : week);
            }
            else
            {
                String day = st.nextToken();
                String month = st.nextToken();
                String year = st.nextToken();
                // A date is rewritten as year-month-day with the month's index plus one. "6 Apr
                // 2003" gives "2003-4-6" when April sits at index 3 of TimePage.getMonthNames().
                result.append(" ").append(year).append("-").append(indexOfName(TimePage.getMonthNames(), month) + 1).append("-").append(day);
            }
            if (mode.equals("recurring"))
                result.append(" ").append(indexOfName(TimePage.getMonthNames(), st.nextToken()) + 1);
            result.append(" ").append(st.nextToken());
        }
        // No offset word gives 60.
        result.append(" ").append(st.hasMoreTokens() ? st.nextToken() : "60");
        return result.toString();
    }

    /**
     * The index of the name that starts with the first three letters of word, 0 when none does.
     */
    private static int indexOfName(String[] names, String word)
    {
        // Only the first three letters of word are compared, case-insensitively, so "Sunday" and
        // "sun" find the same name.
        for (int i = 0; i < names.length; i++)
            if (word.length() >= 3 && names[i].toLowerCase().startsWith(word.substring(0, 3).toLowerCase()))
                return i;
        // A word under three letters, or one with no match, also gives 0, the same as the first
        // name.
        return 0;
    }

    /**
     * Sets a summer time that recurs every year, from a weekday of a week of a month to another.
     */
    public String setRecurringSummerTime(String dev, String zone, String startMonth, String startWeek, String startWeekday, String startHour, String startMinute,
            String endMonth, String endWeek, String endWeekday, String endHour, String endMinute, String offset)
    {
        return configure(dev, true, "clock/summer-time/" + encodeUrl(zone) + "/recurring/" + startWeek + "/" + startWeekday + "/" + startMonth + "/" + startHour + ":" + startMinute
                + "/" + endWeek + "/" + endWeekday + "/" + endMonth + "/" + endHour + ":" + endMinute + "/" + offset);
    }

    /**
     * Sets a summer time between two dates.
     */
    public String setDateSummerTime(String dev, String zone, String startYear, String startMonth, String startDay, String startHour, String startMinute,
            String endYear, String endMonth, String endDay, String endHour, String endMinute, String offset)
    {
        return configure(dev, true, "clock/summer-time/" + encodeUrl(zone) + "/date/" + startDay + "/" + startMonth + "/" + startYear + "/" + startHour + ":" + startMinute
                + "/" + endDay + "/" + endMonth + "/" + endYear + "/" + endHour + ":" + endMinute + "/" + offset);
    }

    /**
     * A header line, then "address version key [prefer]" for each NTP server.
     */
    public String getNtpServers(String dev) throws DeviceException
    {
        StringBuffer text = new StringBuffer("Address Version Key Prefer\n");
        List servers = NtpServer.parse(getConfigLines(dev, "ntp server").trim());
        for (Iterator i = servers.iterator(); i.hasNext();)
        {
            NtpServer server = (NtpServer) i.next();
            text.append(server.address).append(" ").append(server.version).append(" ").append(server.key).append(server.prefer ? " prefer\n" : "\n");
        }
        return text.toString();
    }

    public String setNtpServer(String dev, String address, String version, String key, boolean prefer)
    {
        // Key "0" is left out of the command, and prefer appends the word "prefer".
        return configure(dev, true, "ntp/server/" + address + "/version/" + version + (key.equals("0") ? "" : "/key/" + key) + (prefer ? "/prefer" : ""));
    }

    public String removeNtpServer(String dev, String address)
    {
        return configure(dev, false, "ntp/server/" + address);
    }

    public boolean isNtpBroadcastClientEnabled(String dev)
    {
        return getConfigLines(dev, "ntp broadcast client").indexOf("ntp broadcast client") != -1;
    }

    /**
     * The switch takes the time from NTP broadcasts on its management interface.
     */
    public String enableNtpBroadcastClient(String dev)
    {
        // Always interface Vlan1, whatever getUpVlanNumber reports.
        return executeCommand(dev, "/interface/Vlan1/ntp/broadcast/client/CR")[0];
    }

    public String disableNtpBroadcastClient(String dev)
    {
        return executeCommand(dev, "/interface/Vlan1/no/ntp/broadcast/client/CR")[0];
    }

    public boolean isNtpAuthenticateEnabled(String dev)
    {
        return getConfigLines(dev, "ntp authenticate").indexOf("ntp authenticate") != -1;
    }

    public String enableNtpAuthentication(String dev)
    {
        return configure(dev, true, "ntp/authenticate");
    }

    public String disableNtpAuthentication(String dev)
    {
        return configure(dev, false, "ntp/authenticate");
    }

    /**
     * The estimated broadcast round-trip delay in microseconds, null when none is set.
     */
    public String getNtpBroadcastDelay(String dev)
    {
        String delay = getValueAfter(getConfigLines(dev, "ntp broadcastdelay"), "ntp broadcastdelay");
        return delay.equals("") ? null : delay;
    }

    public String setNtpBroadcastDelay(String dev, String delay)
    {
        return configure(dev, true, "ntp/broadcastdelay/" + delay);
    }

    /**
     * The "ntp authentication-key" and "ntp trusted-key" lines, as NtpKey.parseKeys reads them.
     */
    protected String getNtpKeyLines(String dev)
    {
        // The include filter takes a regular expression, so the | makes one read return both kinds
        // of line.
        return getConfigLines(dev, "ntp authentication-key|ntp trusted-key").trim();
    }

    /**
     * A header line, then "key [trusted]" for each NTP authentication key.
     */
    public String getNtpKey(String dev)
    {
        StringBuffer text = new StringBuffer("Key Trusted\n");
        try
        {
            for (Iterator i = NtpKey.parseKeys(getNtpKeyLines(dev)).iterator(); i.hasNext();)
            {
                NtpKey key = (NtpKey) i.next();
                text.append(key.keyId).append(key.trusted ? " trusted\n" : "\n");
            }
        }
        catch (DeviceException e)
        {
            log.error("NTP keys: " + e.getMessage());
        }
        return text.toString();
    }

    /**
     * Sets an NTP authentication key (type "md5" when none is given) and whether it is trusted.
     */
    public String setNtpAuthenticationKey(String dev, String type, String value, String number, boolean trusted)
    {
        // An empty type is sent as md5.
        String reply = configure(dev, true, "ntp/authentication-key/" + number + "/" + (type.equals("") ? "md5" : type) + "/" + encodeUrl(value));
        // The trusted-key step runs only after the key itself was accepted. A refused key's reply
        // is returned at once.
        if (!reply.trim().equals(""))
            return reply;
        // trusted false sends "no ntp trusted-key", so the key ends up untrusted even if it was
        // trusted before.
        return configure(dev, trusted, "ntp/trusted-key/" + number);
    }

    public String removeNtpAuthKey(String dev, String number)
    {
        String reply = configure(dev, false, "ntp/authentication-key/" + number);
        // This reply is discarded; only the authentication-key reply is returned.
        configure(dev, false, "ntp/trusted-key/" + number);
        return reply;
    }

    /**
     * The speed of the console line, e.g. "9600", from its Tx/Rx column in "show line".
     */
    public String getConsoleLine(String dev)
    {
        String text = executeCommand(dev, "/exec/show/line/CR")[0];
        if (text == null)
            return null;
        StringTokenizer lines = new StringTokenizer(text, "\n");
        while (lines.hasMoreTokens())
        {
            StringTokenizer cells = new StringTokenizer(lines.nextToken());
            // Looks for the word CTY anywhere on a line and takes the word after it.
            while (cells.hasMoreTokens())
                if (cells.nextToken().equals("CTY") && cells.hasMoreTokens())
                {
                    String speed = cells.nextToken();
                    // "9600/9600" gives "9600", and a speed without a slash is returned whole.
                    // Null when no line has CTY followed by a word.
                    return speed.indexOf('/') == -1 ? speed : speed.substring(0, speed.indexOf('/'));
                }
        }
        return null;
    }

    /**
     * Sets the console line's speed.
     */
    public String setLineSpeed(String dev, String baud)
    {
        return executeCommand(dev, "/line/con/0/speed/" + encodeUrl(baud) + "/CR")[0];
    }

    /**
     * One row per ARP entry: protocol, address, age, hardware address, type, interface.
     */
    public List getArpTable(String dev)
    {
        List rows = new ArrayList();
        String text = executeCommand(dev, "/exec/show/arp/CR")[0];
        if (text == null)
            return rows;
        StringTokenizer lines = new StringTokenizer(text, "\n");
        while (lines.hasMoreTokens())
        {
            StringTokenizer cells = new StringTokenizer(lines.nextToken());
            // Only six-column lines count, and the header is dropped by its first word. The check
            // consumes that first word, the protocol, which is why it is set to "Internet" below.
            // An entry with an empty column has five words and is left out.
            if (cells.countTokens() == 6 && !cells.nextToken().equals("Protocol"))
            {
                Object[] row = new Object[6];
                row[0] = "Internet";
                for (int i = 1; i < 6; i++)
                    row[i] = cells.nextToken();
                rows.add(row);
            }
        }
        return rows;
    }

    public String clearArpCache(String dev)
    {
        return executeCommand(dev, "/exec/clear/arp-cache/CR")[0];
    }

    /**
     * The ARP counters of "show ip traffic": requests and replies received, requests and replies
     * sent; "0" for each it lacks.
     */
    public String[] getArpStatistics(String dev)
    {
        String text = executeCommand(dev, "/exec/show/ip/traffic/CR")[0];
        // The ARP block runs to the next blank line. A missing block leaves every count at "0".
        String arp = extractBetween(text, "ARP statistics:", "\n\n");
        String received = extractFirstMatch(arp, "Rcvd:", null);
        String sent = extractFirstMatch(arp, "Sent:", null);
        return new String[] {countBefore(received, " requests"), countBefore(received, " replies"), countBefore(sent, " requests"), countBefore(sent, " replies")};
    }

    /**
     * The number in front of label in "12 requests, 4 replies", "0" when there is none.
     */
    private static String countBefore(String text, String label)
    {
        // For "Rcvd: 12 requests, 4 replies" and label " requests", end is the space before
        // "requests" and start the space before "12", giving "12".
        int end = text == null ? -1 : text.indexOf(label);
        if (end == -1)
            return "0";
        // A label at the very start makes start -1, so the number is taken from position 0.
        int start = text.lastIndexOf(' ', end - 1);
        // Commas inside the number are removed, so "1,234 requests" gives "1234".
        return text.substring(start + 1, end).replace(",", "");
    }

    /**
     * The entries of "show mac-address-table type", one ConfigRecord(address, VLAN, ports) per
     * address and VLAN; counts, when given, gets one more reference per record.
     */
    public List getMacAddressTable(String dev, String type, java.util.HashMap counts) throws DeviceException
    {
        String text = executeCommand(dev, "/exec/show/mac-address-table/" + type + "/CR")[0];
        // A refusal or missing output is thrown rather than returned as an empty list.
        if (isRefused(text))
            throw new DeviceException("Unable to read the " + type + " MAC addresses.");
        List records = new ArrayList();
        StringTokenizer lines = new StringTokenizer(text, "\n");
        while (lines.hasMoreTokens())
        {
            StringTokenizer cells = new StringTokenizer(lines.nextToken());
            // Only four-column lines are read: VLAN, address, type (skipped) and port.
            if (cells.countTokens() != 4)
                continue;
            String vlan = cells.nextToken();
            String address = cells.nextToken();
            cells.nextToken();
            String port = resolveInterfaceName(dev, cells.nextToken());
            // The address must hold a dot, as in 0001.0203.0405, so four-word header lines are
            // skipped.
            if (address.indexOf('.') == -1)
                continue;
            ConfigRecord record = new ConfigRecord(address, vlan, new ArrayList());
            // Every record is searched for each line, so the cost grows with the square of the
            // table size. When several records match, the last one wins.
            for (Iterator i = records.iterator(); i.hasNext();)
            {
                ConfigRecord known = (ConfigRecord) i.next();
                if (known.matches(record))
                    record = known;
            }
            // A record found above already holds a port. Only a new, still empty record is added
            // and counted, so counts gains one per record, not one per port.
            if (record.getItems().isEmpty())
            {
                records.add(record);
                incrementCounter(counts, record.getName());
            }
            record.getItems().add(port);
        }
        return records;
    }

    /**
     * Like getMacAddressTable, but the static entries are read from the configuration, where
     * each has its input interface: ConfigRecord(address, VLAN, input, output ports).
     */
    public List getMacTable(String dev, String type, java.util.HashMap counts) throws DeviceException
    {
        if (!type.equals("static"))
            return getMacAddressTable(dev, type, counts);
        List records = new ArrayList();
        StringTokenizer lines = new StringTokenizer(getConfigLines(dev, "mac-address-table restricted static"), "\n");
        while (lines.hasMoreTokens())
        {
            StringTokenizer words = new StringTokenizer(getValueAfter(lines.nextToken(), "mac-address-table restricted static"));
            // Lines with fewer than five words after the key are skipped.
            if (words.countTokens() < 5)
                continue;
            String address = words.nextToken();
            String input = words.nextToken();
            List outputs = new ArrayList();
            // A line without a vlan word belongs to VLAN 1.
            String vlan = "1";
            while (words.hasMoreTokens())
            {
                String word = words.nextToken();
                // "vlan" takes the next word as the VLAN. A "vlan" at the very end has no value
                // and is kept as an output port.
                if (word.equals("vlan") && words.hasMoreTokens())
                    vlan = words.nextToken();
                else
                    outputs.add(word);
            }
            records.add(new ConfigRecord(address, vlan, input, outputs));
            // Counted by the normalized address, whereas getMacAddressTable counts by the record's
            // name.
            incrementCounter(counts, MacAddressConfig.normalizeMac(address));
        }
        return records;
    }

    /**
     * Counts one more reference to key in counts (nothing when counts is null).
     */
    public static void incrementCounter(java.util.HashMap counts, String key)
    {
        if (counts == null)
            return;
        Integer count = (Integer) counts.get(key);
        // A missing key starts at 1; an existing count of 3 becomes 4.
        counts.put(key, new Integer(count == null ? 1 : count.intValue() + 1));
    }

    /**
     * Adds (remove false) or removes the static entry of an address that arrives on one input
     * interface and leaves on the output interfaces.
     */
    public String addStaticMacAddress(String dev, String address, String vlan, String input, List outputs, boolean remove) throws DeviceException
    {
        // Interface names are encoded as single words; address and vlan are sent as given.
        StringBuffer command = new StringBuffer("mac-address-table/restricted/static/").append(address).append("/").append(encodeUrl(input));
        for (Iterator i = outputs.iterator(); i.hasNext();)
            command.append("/").append(encodeUrl((String) i.next()));
        return configure(dev, !remove, command.append("/vlan/").append(vlan).toString());
    }

    /**
     * Adds (remove false) or removes the static entry of an address on each output interface.
     */
    public String removeStaticMacAddress(String dev, String address, String vlan, String input, List outputs, boolean remove) throws DeviceException
    {
        String reply = "";
        // Stops at the first non-blank reply and returns it; entries sent before it stay. An empty
        // outputs list sends nothing and returns "".
        for (Iterator i = outputs.iterator(); i.hasNext() && reply.trim().equals("");)
            reply = configure(dev, !remove, "mac-address-table/static/" + address + "/vlan/" + vlan + "/interface/" + encodeUrl((String) i.next()));
        return reply;
    }

    /**
     * Removes every input-interface entry of a static address.
     */
    public String clearStaticMacAddress(String dev, String address, String vlan)
    {
        // vlan is not part of the command, so every restricted entry of the address goes.
        return configure(dev, false, "mac-address-table/restricted/static/" + address);
    }

    /**
     * Removes a static address from every interface of the VLAN.
     */
    public String releaseStaticMacAddress(String dev, String address, String vlan)
    {
        return configure(dev, false, "mac-address-table/static/" + address + "/vlan/" + vlan);
    }

    /**
     * Removes all addresses of a type ("dynamic", "static", "secure").
     */
    public String clearMacAddressTable(String dev, String type)
    {
        return executeCommand(dev, "/exec/clear/mac-address-table/" + type + "/CR")[0];
    }

    public String addSecureMacAddress(String dev, String address, List ports, String vlan) throws DeviceException
    {
        String reply = "";
        // Stops at the first port whose reply is not blank; the ports before it keep their
        // entries.
        for (Iterator i = ports.iterator(); i.hasNext() && reply.trim().equals("");)
            reply = configure(dev, true, "mac-address-table/secure/" + address + "/" + encodeUrl((String) i.next()) + "/vlan/" + vlan);
        return reply;
    }

    public String removeSecureMacAddress(String dev, String address, String vlan, List ports) throws DeviceException
    {
        String reply = "";
        for (Iterator i = ports.iterator(); i.hasNext() && reply.trim().equals("");)
            reply = configure(dev, false, "mac-address-table/secure/" + address + "/" + encodeUrl((String) i.next()) + "/vlan/" + vlan);
        return reply;
    }

    /**
     * The long names of the ports in a VLAN, from "show vlan brief" (a port list may go on over
     * several lines).
     */
    public List getPortsByMode(String dev, String vlan, boolean keepDynamic) throws DeviceException
    {
        String text = executeCommand(dev, "/exec/show/vlan/brief/CR")[0];
        if (isRefused(text))
            throw new DeviceException("Unable to read the ports of VLAN " + vlan + ".");
        List ports = new ArrayList();
        String id = "";
        StringTokenizer lines = new StringTokenizer(text, "\n");
        while (lines.hasMoreTokens())
        {
            String line = lines.nextToken();
            // A line that does not start with a space opens a new VLAN, and indented lines
            // continue the previous VLAN's port list. Appending " -" guarantees a word even when
            // the line has none of its own.
            if (!line.startsWith(" "))
                id = new StringTokenizer(line + " -").nextToken();
            if (!id.equals(vlan) || line.length() <= 48)
                continue;
            // Ports start at column 48; lines of 48 characters or fewer carry none. Names are
            // split at commas and spaces.
            StringTokenizer names = new StringTokenizer(line.substring(48), ", ");
            while (names.hasMoreTokens())
                ports.add(resolveInterfaceName(dev, names.nextToken()));
        }
        return ports;
    }

    /**
     * Schedules a reload in the given number of minutes.
     */
    public String reloadIn(String dev, int minutes)
    {
        return executeCommand(dev, "/exec/reload/in/" + minutes + "/CR")[0];
    }

    /**
     * The running image, e.g. "flash:c2950-i6q4l2-mz.121-11.EA1.bin", from "show version".
     */
    public String getSystemImageFile(String dev)
    {
        String image = extractFirstMatch(getRawVersion(dev), "System image file is \"", "\"");
        return image == null ? "" : image;
    }

    /**
     * The image the switch boots, without "flash:"; "" when no boot image is set.
     */
    public String getBootPath(String dev)
    {
        String path = extractFirstMatch(executeCommand(dev, "/exec/show/boot/CR")[0], "BOOT path-list:", null);
        if (path == null)
            return "";
        path = path.trim();
        // "flash:/c2950.bin;flash:/old.bin" keeps the first entry and ends as "c2950.bin".
        if (path.indexOf(';') != -1)
            path = path.substring(0, path.indexOf(';'));
        if (path.startsWith("flash:"))
            path = path.substring(6);
        return path.startsWith("/") ? path.substring(1) : path;
    }

    /**
     * "N bytes total (M bytes free)" of "dir flash:": element 0 the total, element 1 the free bytes.
     */
    private int[] getFlashSpace(String dev)
    {
        String text = executeCommand(dev, "/exec/dir/flash:/CR")[0];
        String total = extractFirstMatch(text, null, " bytes total");
        String free = extractFirstMatch(text, "(", " bytes free");
        // A missing value, or one that does not parse (including a count above Integer.MAX_VALUE),
        // gives {0, 0} for both.
        try
        {
            return new int[] {Integer.parseInt(total.trim()), Integer.parseInt(free.trim())};
        }
        catch (RuntimeException e)
        {
            return new int[] {0, 0};
        }
    }

    public int getFlashTotalSpace(String dev)
    {
        return getFlashSpace(dev)[0];
    }

    public int getFlashAvailableSpace(String dev)
    {
        return getFlashSpace(dev)[1];
    }

    /**
     * The size in bytes of a file in flash ("flash:/name"), 0 when it is not there.
     */
    public int getFileSize(String dev, String path)
    {
        // The name after the last slash: "c2950.bin" from "flash:/c2950.bin".
        String name = path.substring(path.lastIndexOf('/') + 1);
        String text = executeCommand(dev, "/exec/dir/flash:/CR")[0];
        StringTokenizer lines = new StringTokenizer(text == null ? "" : text, "\n");
        while (lines.hasMoreTokens())
        {
            // In a listing line such as "2 -rwx 1674921 <date> c2950.bin", the size is the third
            // column and the name the last.
            String[] cells = lines.nextToken().trim().split(" +");
            if (cells.length > 3 && cells[cells.length - 1].equals(name))
                try
                {
                    return Integer.parseInt(cells[2]);
                }
                catch (NumberFormatException e) {}
        }
        return 0;
    }

    /**
     * Deletes a file in flash, or in a directory of flash when dir is given ("*" for all of them).
     */
    public String deleteFlashFile(String dev, String dir, String file)
    {
        // As in the port names, %5c/ carries the slashes that belong to the options and to
        // dir/file rather than separating command words.
        return executeCommand(dev, "/exec/delete/%5c/force/%5c/recursive/flash:" + (dir == null ? "" : dir + "%5c/") + file + "/CR")[0];
    }

    public String renameFlashFile(String dev, String from, String to)
    {
        return executeCommand(dev, "/exec/rename/flash:" + from + "/flash:" + to + "/CR")[0];
    }

    /**
     * Makes the switch boot the image from flash.
     */
    public String getBootSystemFlash(String dev, String image)
    {
        return configure(dev, true, "boot/system/flash:" + image);
    }

    /**
     * Has the switch fetch a tar file from a TFTP server and extract it into flash (into the
     * directory newFile when given).
     */
    public String archiveTarFromTftp(String deviceIp, String tftpIp, String filePath, String newFile)
    {
        // newFile becomes a directory between escaped slashes. Null extracts into the root of
        // flash.
        String dir = newFile == null ? "" : "%5c/" + newFile + "%5c/";
        return executeCommand(deviceIp, "/exec/archive/tar/%5c/x/tftp:%5c/%5c/" + tftpIp + "%5c/" + filePath + "/flash:" + dir + "/CR")[0];
    }

    /**
     * Like archiveTarFromTftp, but extracts only the named file.
     */
    public String archiveTarToFlash(String deviceIp, String tftpIp, String filePath, String newFile, String filename)
    {
        String dir = newFile == null ? "" : "%5c/" + newFile + "%5c/";
        return executeCommand(deviceIp, "/exec/archive/tar/%5c/x/tftp:%5c/%5c/" + tftpIp + "%5c/" + filePath + "/flash:/" + dir + "/" + filename + "/CR")[0];
    }

    /**
     * The image described by the "info" file extracted from an upgrade tar: its name, its size in
     * bytes, the DRAM it needs in MB and the flash it reserves in KB.
     */
    public String[] getImageInfo(String dev)
    {
        String text = executeCommand(dev, "/exec/more/flash:info/CR")[0];
        String[] keys = {"image_name:", "image_size:", "memory_size:", "reserve_size:"};
        // A missing info file still gives four elements: no name, and 0 for each number.
        String[] info = {"", "0", "0", "0"};
        for (int i = 0; i < keys.length; i++)
        {
            String value = extractFirstMatch(text, keys[i], null);
            if (value != null && !value.trim().equals(""))
                info[i] = value.trim();
        }
        return info;
    }

    /**
     * Has the switch download an image tar from a TFTP server and install it (keeping the image's
     * file names when overwrite is set); the switch's report is returned.
     */
    public String downloadImageTar(String dev, String tftpIp, String filePath, boolean overwrite)
    {
        String reply = executeCommand(dev, "/exec/archive/download-sw/" + (overwrite ? "%5c/overwrite/" : "") + "tftp:%5c/%5c/" + tftpIp + "%5c/" + filePath + "/CR")[0];
        return reply == null ? "No reply from the device." : reply;
    }

    /**
     * Has the switch copy an image from a TFTP server into flash.
     */
    public String copyImageToFlash(String dev, String tftpIp, String file)
    {
        String reply = executeCommand(dev, "/exec/copy/tftp:%5c/%5c/" + tftpIp + "%5c/" + file + "/flash:/CR")[0];
        return reply == null ? "Error: no reply from the device." : reply;
    }

    // Cluster windows: create, delete, add and remove members, standby command switches, hop count, host name

    /**
     * The status of an interface (e.g. "vlan1") from "show ip interface brief": "up" or "down"
     * (also when administratively down); "" when the switch has no such interface.
     */
    public String getInterfaceStatus(String dev, String ifName)
    {
        String response = executeCommand(dev, "/exec/show/ip/interface/brief/CR")[0];
        StringTokenizer lines = new StringTokenizer(response == null ? "" : response, "\n");
        while (lines.hasMoreTokens())
        {
            String[] cells = lines.nextToken().trim().split("\\s+");
            if (cells.length >= 6 && cells[0].equalsIgnoreCase(ifName))
                return cells[cells.length - 2];
        }
        return "";
    }

    /**
     * Binds the cluster to the HSRP group of that name (already URL-encoded), which makes its
     * routers the standby command switches; any reply is the switch's error.
     */
    public void bindCluster(String name) throws DeviceException
    {
        String output = executeCommand(null, "/configure/cluster/standby-group/" + name + "/CR")[0];
        // No reply also throws, with the text "null".
        if (!isEmptyReply(output))
            throw new DeviceException(String.valueOf(output).trim());
    }

    /**
     * Frees the cluster's HSRP group from cluster management.
     */
    public void unbindCluster() throws DeviceException
    {
        String output = executeCommand(null, "/configure/no/cluster/standby-group/CR")[0];
        if (!isEmptyReply(output))
            throw new DeviceException(String.valueOf(output).trim());
    }

    /**
     * The VLANs of "show vlan brief", two lines each: "id name", then the status and ports.
     */
    public String[] getVlanLines(String dev)
    {
        String[] details = getVlanDetails(dev);
        List lines = new ArrayList();
        for (int i = 0; i < details.length; i++)
        {
            // String.valueOf turns a null element into "null", a single word that is skipped
            // below.
            StringTokenizer cells = new StringTokenizer(String.valueOf(details[i]));
            if (cells.countTokens() < 2)
                continue;
            lines.add(cells.nextToken() + " " + cells.nextToken());
            // nextToken with a new delimiter takes the rest of the line. "1 default active Fa0/1,
            // Fa0/2" gives "1 default" and "active Fa0/1, Fa0/2". Continued port lines are not in
            // getVlanDetails' result, so their ports are absent.
            lines.add(cells.hasMoreTokens() ? cells.nextToken("\n").trim() : "");
        }
        return (String[]) lines.toArray(new String[0]);
    }

    // Spanning tree, CGMP, IGMP snooping, 802.1X and LRE profile windows

    /**
     * "no/" to turn a setting off, "" to turn it on.
     */
    protected static String noUnless(boolean on)
    {
        return on ? "" : "no/";
    }

    /**
     * Whether a read was refused ("Invalid input": the read-only mode of older images) or failed.
     */
    protected static boolean isRefused(String output)
    {
        // Null counts as refused, so every caller treats no output like a refusal.
        return output == null || output.indexOf("Invalid input") != -1;
    }

    /**
     * Whether a configuration command succeeded: it answers nothing.
     */
    protected static boolean isEmptyReply(String output)
    {
        // Null is not empty, so no reply counts as a failure.
        return output != null && output.trim().equals("");
    }

    public String setSpanningTreeVlan(String dev, String vlan, boolean enable)
    {
        return executeCommand(dev, "/configure/" + noUnless(enable) + "spanning-tree/vlan/" + vlan + "/CR")[0];
    }

    /**
     * The spanning tree of one VLAN ("show spanning-tree vlan"); named "Not Supported" when the
     * switch refuses the command.
     */
    public SpanningTreeParser getVlanInfo(String dev, String vlan)
    {
        String output = executeCommand(dev, "/exec/show/spanning-tree/vlan/" + vlan + "/CR")[0];
        if (isRefused(output))
            return SpanningTreeParser.parse("Not Supported", null);
        return SpanningTreeParser.parse(vlan, output);
    }

    /**
     * The VLANs that run a spanning tree, as "show spanning-tree root" lists them; the one entry
     * "Not Supported" when the switch refuses the command.
     */
    public List getRootVlans(String dev)
    {
        List vlans = new ArrayList();
        String output = executeCommand(dev, "/exec/show/spanning-tree/root/CR")[0];
        if (isRefused(output))
        {
            vlans.add("Not Supported");
            return vlans;
        }
        for (Iterator rows = SpanningTreeRootRow.parse(output).iterator(); rows.hasNext();)
            vlans.add(((SpanningTreeRootRow) rows.next()).vlanId);
        return vlans;
    }

    /**
     * The root bridge of every VLAN's spanning tree (SpanningTreeRootRow, "show spanning-tree root").
     */
    public List getRootBridgeInfo(String dev)
    {
        String output = executeCommand(dev, "/exec/show/spanning-tree/root/CR")[0];
        return isRefused(output) ? new ArrayList() : SpanningTreeRootRow.parse(output);
    }

    /**
     * This bridge's priority, timers and protocol per VLAN (SpanningTreeBridgeRow, "show spanning-tree bridge").
     */
    public List getBridgeVlans(String dev)
    {
        String output = executeCommand(dev, "/exec/show/spanning-tree/bridge/CR")[0];
        return isRefused(output) ? new ArrayList() : SpanningTreeBridgeRow.parse(output);
    }

    public String setSpanningTreeProtocol(String dev, String vlan, String protocol)
    {
        return executeCommand(dev, "/configure/spanning-tree/vlan/" + vlan + "/protocol/" + protocol.toLowerCase() + "/CR")[0];
    }

    public String setBridgePriority(String dev, String vlan, String priority)
    {
        return executeCommand(dev, "/configure/spanning-tree/vlan/" + vlan + "/priority/" + priority + "/CR")[0];
    }

    public String setMaxAge(String dev, String vlan, String seconds)
    {
        return executeCommand(dev, "/configure/spanning-tree/vlan/" + vlan + "/max-age/" + seconds + "/CR")[0];
    }

    public String setHelloTime(String dev, String vlan, String seconds)
    {
        return executeCommand(dev, "/configure/spanning-tree/vlan/" + vlan + "/hello-time/" + seconds + "/CR")[0];
    }

    public String setForwardTime(String dev, String vlan, String seconds)
    {
        return executeCommand(dev, "/configure/spanning-tree/vlan/" + vlan + "/forward-time/" + seconds + "/CR")[0];
    }

    public String setSpanningTreePortfast(String dev, String port, boolean enable)
    {
        return executeCommand(dev, "/interface/" + encodeUrl(port) + "/" + noUnless(enable) + "spanning-tree/portfast/CR")[0];
    }

    public String setSpanningTreeVlanCost(String dev, String port, String vlan, String cost)
    {
        return executeCommand(dev, "/interface/" + encodeUrl(port) + "/spanning-tree/vlan/" + vlan + "/cost/" + cost + "/CR")[0];
    }

    public String setSpanningTreeVlanPortPriority(String dev, String port, String vlan, String priority)
    {
        return executeCommand(dev, "/interface/" + encodeUrl(port) + "/spanning-tree/vlan/" + vlan + "/port-priority/" + priority + "/CR")[0];
    }

    /**
     * "ENABLED" or "DISABLED" ("show spanning-tree uplinkfast"), "Not Supported" when refused.
     */
    public String getUplinkFastStatus(String dev)
    {
        String output = executeCommand(dev, "/exec/show/spanning-tree/uplinkfast/CR")[0];
        if (isRefused(output))
            return "Not Supported";
        // Any other answer reads as "DISABLED".
        return output.indexOf("UplinkFast is enabled") != -1 ? "ENABLED" : "DISABLED";
    }

    /**
     * The station update rate in packets per second.
     */
    public String getUplinkFastMaxUpdateRate(String dev)
    {
        String rate = extractBetween(executeCommand(dev, "/exec/show/spanning-tree/uplinkfast/CR")[0], "update rate set to ", " ");
        // A missing phrase gives "".
        return rate == null ? "" : rate;
    }

    public String setUplinkFast(String dev, boolean enable)
    {
        return executeCommand(dev, "/configure/" + noUnless(enable) + "spanning-tree/uplinkfast/CR")[0];
    }

    public String setUplinkFastUpdateRate(String dev, String rate)
    {
        return executeCommand(dev, "/configure/spanning-tree/uplinkfast/max-update-rate/" + rate + "/CR")[0];
    }

    /**
     * The port set as the cross-stack UplinkFast stack port, null when there is none.
     */
    public String getStackPort(String dev)
    {
        String[] ports = getConfiguredPorts(dev, "spanning-tree stack-port");
        // Only the first configured port is returned.
        return ports.length == 0 ? null : ports[0];
    }

    /**
     * Makes a port the stack port ("Enabled") or no longer ("Disabled"); the output is returned.
     */
    public String setStackPort(String dev, String port, String state)
    {
        // Only the exact string "Enabled" sets the stack port; any other state removes it.
        return executeCommand(dev, "/interface/" + encodeUrl(port) + "/" + noUnless(state.equals("Enabled")) + "spanning-tree/stack-port/CR")[0];
    }

    public String setBackboneFast(String dev, boolean enable)
    {
        return executeCommand(dev, "/configure/" + noUnless(enable) + "spanning-tree/backbonefast/CR")[0];
    }

    /**
     * "show spanning-tree backbonefast": whether it is on, then its statistics as "name : value" lines.
     */
    public String getBackboneFastStatus(String dev)
    {
        return executeCommand(dev, "/exec/show/spanning-tree/backbonefast/CR")[0];
    }

    /**
     * The ports of the running configuration whose interface block holds the given line.
     */
    protected String[] getConfiguredPorts(String dev, String line)
    {
        List ports = new ArrayList();
        Iterator i = getInterfaceConfig(dev).entrySet().iterator();
        while (i.hasNext())
        {
            java.util.Map.Entry port = (java.util.Map.Entry) i.next();
            // The line must match exactly. getInterfaceConfig stores lines trimmed, so indentation
            // does not matter.
            if (((List) port.getValue()).contains(line))
                ports.add(port.getKey());
        }
        return (String[]) ports.toArray(new String[0]);
    }

    /**
     * {port, "Enabled" or "Disabled"} for every port, as root guard is set on it; null when refused.
     */
    public String[][] getRootGuardPorts(String dev)
    {
        String[] ports = getPortNameArray(dev);
        // An empty port list or a refusal in element 0 gives null rather than an empty table.
        if (ports.length == 0 || isRefused(ports[0]))
            return null;
        List guarded = java.util.Arrays.asList(getConfiguredPorts(dev, "spanning-tree guard root"));
        String[][] rows = new String[ports.length][];
        for (int i = 0; i < ports.length; i++)
            rows[i] = new String[] {ports[i], guarded.contains(ports[i]) ? "Enabled" : "Disabled"};
        return rows;
    }

    /**
     * The "show cgmp" page.
     */
    protected String getCgmpInfo(String dev)
    {
        return executeCommand(dev, "/exec/show/cgmp/CR")[0];
    }

    /**
     * "Enabled" or "Disabled", "Not Supported" when refused.
     */
    public String getCgmpState(String dev)
    {
        String output = getCgmpInfo(dev);
        if (isRefused(output))
            return "Not Supported";
        // Anything without "CGMP is running" reads as "Disabled".
        return output.indexOf("CGMP is running") != -1 ? "Enabled" : "Disabled";
    }

    public boolean isCgmpLeaveEnabled(String dev)
    {
        String output = getCgmpInfo(dev);
        return output != null && output.indexOf("CGMP Fast Leave is running") != -1;
    }

    /**
     * The router hold time in seconds.
     */
    public String getCgmpHoldTime(String dev)
    {
        // extractBetween's result passes through as it is, whereas getUplinkFastMaxUpdateRate maps
        // a null one to "".
        return extractBetween(getCgmpInfo(dev), "router timeout is ", " ");
    }

    /**
     * Turns CGMP on or off; the output is returned.
     */
    public String setCgmp(String dev, boolean enable)
    {
        return executeCommand(dev, "/configure/" + noUnless(enable) + "cgmp/CR")[0];
    }

    /**
     * Turns CGMP fast leave on or off; the output is returned.
     */
    public String setCgmpFastLeave(String dev, boolean enable)
    {
        return executeCommand(dev, "/configure/" + noUnless(enable) + "cgmp/leave-processing/CR")[0];
    }

    public String setCgmpHoldTime(String dev, String seconds)
    {
        return executeCommand(dev, "/configure/cgmp/holdtime/" + seconds + "/CR")[0];
    }

    /**
     * The rows of the "show cgmp" table whose header starts with the given words: the first
     * columns-1 words of a row, then the rest of it.
     */
    protected String[][] getCgmpTable(String dev, String header, int columns)
    {
        String output = getCgmpInfo(dev);
        if (isRefused(output))
            return null;
        List rows = new ArrayList();
        int start = output.indexOf(header);
        // The header must match exactly, spacing included, such as the three spaces in "vLAN
        // IGMP Router"; otherwise there are no rows.
        String[] lines = start == -1 ? new String[0] : output.substring(start).split("\n");
        // after the header and the dashes under it, up to the next blank line
        for (int i = 2; i < lines.length && lines[i].trim().length() > 0; i++)
        {
            StringTokenizer words = new StringTokenizer(lines[i]);
            // Rows with fewer words than columns are skipped. The last column takes the rest of
            // the line, spaces included.
            if (words.countTokens() < columns)
                continue;
            String[] row = new String[columns];
            for (int j = 0; j < columns - 1; j++)
                row[j] = words.nextToken();
            row[columns - 1] = words.nextToken("\n").trim();
            rows.add(row);
        }
        return (String[][]) rows.toArray(new String[0][]);
    }

    /**
     * {VLAN, group MAC address, ports} for every multicast group CGMP knows.
     */
    public String[][] getCgmpGroups(String dev)
    {
        return getCgmpTable(dev, "vLAN   IGMP MAC Address", 3);
    }

    /**
     * {VLAN, router MAC address, seconds to expiry, port} for every multicast router CGMP knows.
     */
    public String[][] getCgmpRouters(String dev)
    {
        return getCgmpTable(dev, "vLAN   IGMP Router", 4);
    }

    public String clearCgmpGroup(String dev)
    {
        return executeCommand(dev, "/exec/clear/cgmp/group/CR")[0];
    }

    public String clearCgmpVlanGroup(String dev, String vlan, String mac)
    {
        return executeCommand(dev, "/exec/clear/cgmp/vlan/" + vlan + "/group/" + mac + "/CR")[0];
    }

    public String clearCgmpRouter(String dev)
    {
        return executeCommand(dev, "/exec/clear/cgmp/router/CR")[0];
    }

    public String clearCgmpVlanRouter(String dev, String vlan, String mac)
    {
        return executeCommand(dev, "/exec/clear/cgmp/vlan/" + vlan + "/router/" + mac + "/CR")[0];
    }

    public boolean isIgmpSnoopingEnabled(String dev)
    {
        String output = executeCommand(dev, "/exec/show/ip/igmp/snooping/CR")[0];
        // Snooping counts as on unless the output says "globally disabled"; a refusal reads as
        // off.
        return !isRefused(output) && output.indexOf("globally disabled") == -1;
    }

    /**
     * {VLAN, snooping, immediate leave ("Enabled" or "Disabled"), router learning method} per
     * VLAN, from "show ip igmp snooping"; null when refused.
     */
    public String[][] getIgmpSnoopingVlans(String dev)
    {
        String output = executeCommand(dev, "/exec/show/ip/igmp/snooping/CR")[0];
        if (isRefused(output))
            return null;
        List rows = new ArrayList();
        String[] row = null;
        StringTokenizer lines = new StringTokenizer(output, "\n");
        while (lines.hasMoreTokens())
        {
            String line = lines.nextToken().trim();
            // A "vlan " line opens a row, and the setting lines after it fill that row; lines
            // before the first one are ignored. Only lines ending "this Vlan" set the snooping
            // column. 36 is the length of "IGMP snooping mrouter learn mode is ", so the first
            // word after it is taken. A missing line leaves its column "".
            if (line.startsWith("vlan "))
                rows.add(row = new String[] {line.substring(5).trim(), "", "", ""});
            else if (row != null && line.startsWith("IGMP snooping is ") && line.endsWith("this Vlan"))
                row[1] = line.indexOf(" enabled") != -1 ? "Enabled" : "Disabled";
            else if (row != null && line.startsWith("IGMP snooping immediate-leave is "))
                row[2] = line.indexOf(" enabled") != -1 ? "Enabled" : "Disabled";
            else if (row != null && line.startsWith("IGMP snooping mrouter learn mode is "))
                row[3] = new StringTokenizer(line.substring(36)).nextToken();
        }
        return (String[][]) rows.toArray(new String[0][]);
    }

    public String setIgmpSnooping(String dev, boolean enable)
    {
        return executeCommand(dev, "/configure/" + noUnless(enable) + "ip/igmp/snooping/CR")[0];
    }

    public boolean setIgmpSnoopingVlan(String dev, String vlan, boolean enable)
    {
        return isEmptyReply(executeCommand(dev, "/configure/" + noUnless(enable) + "ip/igmp/snooping/vlan/" + vlan + "/CR")[0]);
    }

    public boolean setIgmpSnoopingImmediateLeave(String dev, String vlan, boolean enable)
    {
        return isEmptyReply(executeCommand(dev, "/configure/" + noUnless(enable) + "ip/igmp/snooping/vlan/" + vlan + "/immediate-leave/CR")[0]);
    }

    /**
     * Sets how the VLAN learns its multicast router ports: "pim-dvmrp" or "cgmp".
     */
    public boolean setIgmpSnoopingMrouteLearn(String dev, String vlan, String method)
    {
        return isEmptyReply(executeCommand(dev, "/configure/ip/igmp/snooping/vlan/" + vlan + "/mrouter/learn/" + method + "/CR")[0]);
    }

    /**
     * {VLAN, "port(static),port(dynamic)..."} per VLAN with multicast router ports, from
     * "show ip igmp snooping mrouter".
     */
    public String[][] getIgmpMrouterPorts(String dev)
    {
        String output = executeCommand(dev, "/exec/show/ip/igmp/snooping/mrouter/CR")[0];
        if (isRefused(output))
            return null;
        List rows = new ArrayList();
        StringTokenizer lines = new StringTokenizer(output, "\n");
        while (lines.hasMoreTokens())
        {
            StringTokenizer words = new StringTokenizer(lines.nextToken());
            if (words.countTokens() == 2)
            {
                String vlan = words.nextToken();
                // Only two-word lines whose first word starts with a digit are rows, which skips
                // the headers.
                if (!Character.isDigit(vlan.charAt(0)))
                    continue;
                // long port names, as getPortNameArray gives them: "GigabitEthernet0/1(static),..."
                StringBuffer ports = new StringBuffer();
                StringTokenizer entries = new StringTokenizer(words.nextToken(), ",");
                while (entries.hasMoreTokens())
                {
                    String entry = entries.nextToken();
                    // The bracketed mode stays attached: "Gi0/1(static)" keeps "(static)" after
                    // the long name. An entry without a bracket is all name.
                    int mode = entry.indexOf('(') == -1 ? entry.length() : entry.indexOf('(');
                    ports.append(ports.length() == 0 ? "" : ",").append(InterfaceParser.normalizePortName(entry.substring(0, mode), true)).append(entry.substring(mode));
                }
                rows.add(new String[] {vlan, ports.toString()});
            }
        }
        return (String[][]) rows.toArray(new String[0][]);
    }

    /**
     * {VLAN, group MAC address, type, ports} for every multicast group the switch forwards, from
     * "show mac-address-table multicast"; null when refused.
     */
    public String[][] getIgmpSnoopingGroups(String dev)
    {
        String output = executeCommand(dev, "/exec/show/mac-address-table/multicast/CR")[0];
        if (isRefused(output))
            return null;
        List rows = new ArrayList();
        StringTokenizer lines = new StringTokenizer(output, "\n");
        while (lines.hasMoreTokens())
        {
            StringTokenizer words = new StringTokenizer(lines.nextToken());
            if (words.countTokens() < 4)
                continue;
            String vlan = words.nextToken();
            // The first three words are VLAN, address and type. The rest of the line, spaces and
            // commas included, is the port list.
            if (Character.isDigit(vlan.charAt(0)))
                rows.add(new String[] {vlan, words.nextToken(), words.nextToken(), words.nextToken("\n").trim()});
        }
        return (String[][]) rows.toArray(new String[0][]);
    }

    /**
     * Adds (or removes) a port of a static IGMP snooping group.
     */
    public boolean setIgmpStaticGroup(String dev, String vlan, String mac, String port, boolean add)
    {
        return isEmptyReply(executeCommand(dev, "/configure/" + noUnless(add) + "ip/igmp/snooping/vlan/" + vlan + "/static/" + mac + "/interface/" + encodeUrl(port) + "/CR")[0]);
    }

    /**
     * The highest VLAN id the switch takes.
     */
    public String getVlanLimit(String dev)
    {
        // A fixed value; dev is not read.
        return "1005";
    }

    public boolean addIgmpMrouter(String dev, String port, String vlan)
    {
        return isEmptyReply(executeCommand(dev, "/configure/ip/igmp/snooping/vlan/" + vlan + "/mrouter/interface/" + encodeUrl(port) + "/CR")[0]);
    }

    public boolean removeIgmpMrouter(String dev, String port, String vlan)
    {
        return isEmptyReply(executeCommand(dev, "/configure/no/ip/igmp/snooping/vlan/" + vlan + "/mrouter/interface/" + encodeUrl(port) + "/CR")[0]);
    }

    /**
     * The 802.1X state: first "yes|no,reauthPeriod,quietPeriod,txPeriod,maxReq" (reauthentication
     * on, the timers in seconds), then one "port,Authorized|Unauthorized,auto|force-authorized|
     * force-unauthorized,user|Not set,Allowed|Disallowed (multiple hosts)" line per port.
     */
    public List getDot1xStatus(String dev)
    {
        String[] lines = executeCommand(dev, "/exec/show/html/dot1x/CR");
        if (isRefused(lines[0]))
            return new ArrayList();
        // Copied into an ArrayList because Arrays.asList is fixed-size, so callers can add and
        // remove lines. A refusal gives an empty list.
        return new ArrayList(java.util.Arrays.asList(lines));
    }

    /**
     * Resets the global 802.1X settings to their defaults; the output is returned.
     */
    public String resetDot1xDefaults(String dev)
    {
        return executeCommand(dev, "/configure/dot1x/default/CR")[0];
    }

    public String setDot1xQuietPeriod(String dev, long seconds)
    {
        return executeCommand(dev, "/configure/dot1x/timeout/quiet-period/" + seconds + "/CR")[0];
    }

    public String setDot1xTxPeriod(String dev, long seconds)
    {
        return executeCommand(dev, "/configure/dot1x/timeout/tx-period/" + seconds + "/CR")[0];
    }

    public String setDot1xMaxReq(String dev, long count)
    {
        return executeCommand(dev, "/configure/dot1x/max-req/" + count + "/CR")[0];
    }

    public String setDot1xReauthPeriod(String dev, long seconds)
    {
        return executeCommand(dev, "/configure/dot1x/timeout/re-authperiod/" + seconds + "/CR")[0];
    }

    public String setDot1xReauthentication(String dev, boolean enable)
    {
        return executeCommand(dev, "/configure/" + noUnless(enable) + "dot1x/re-authentication/CR")[0];
    }

    /**
     * Sets a port's 802.1X control: "auto", "force-authorized" or "force-unauthorized".
     */
    public String setDot1xPortControl(String dev, String port, String control)
    {
        return executeCommand(dev, "/interface/" + encodeUrl(port) + "/dot1x/port-control/" + control + "/CR")[0];
    }

    public String setDot1xMultipleHosts(String dev, String port, boolean allow)
    {
        return executeCommand(dev, "/interface/" + encodeUrl(port) + "/" + noUnless(allow) + "dot1x/multiple-hosts/CR")[0];
    }

    public String reauthenticateInterface(String dev, String port)
    {
        return executeCommand(dev, "/exec/dot1x/re-authenticate/interface/" + encodeUrl(port) + "/CR")[0];
    }

    /**
     * "show controllers lre profile names": a row "name type upstream downstream" (rates in Mbps)
     * per profile after two header lines.
     */
    public String getLreProfileNames(String dev)
    {
        return executeCommand(dev, "/exec/show/controllers/lre/profile/names/CR")[0];
    }

    /**
     * "show controllers lre profile mapping": "Global profile: name|none", then a row "port
     * profile" per long reach port after two header lines.
     */
    public String getLreProfileMapping(String dev)
    {
        return executeCommand(dev, "/exec/show/controllers/lre/profile/mapping/CR")[0];
    }

    /**
     * Runs every long reach port with one profile (public mode); the output is returned.
     */
    public String setLreProfile(String dev, String profile)
    {
        return executeCommand(dev, "/configure/lre/profile/global/" + encodeUrl(profile) + "/CR")[0];
    }

    /**
     * Leaves public mode: the ports run their own profiles again.
     */
    public String disableLreProfile(String dev)
    {
        return executeCommand(dev, "/configure/no/lre/profile/global/CR")[0];
    }

    public String setPortLreProfile(String dev, String port, String profile)
    {
        return executeCommand(dev, "/interface/" + encodeUrl(port) + "/lre/profile/" + encodeUrl(profile) + "/CR")[0];
    }

    /** Enables or disables Root Guard on the specified interface of the device.
     * @param deviceIp IP or device Name to set Root Guard on.
     * @param switchName Port to set Root Guard.
     * @param guardState (Enabled or Disabled) to be set.
     */
    public String setRootGuard(String deviceIp, String switchName, String guardState){
        String[] response;

        // Only "Enabled" adds root guard; any other value removes it.
        if (guardState.equals("Enabled"))
            response = executeCommand(deviceIp,new StringBuffer("/interface/").append(CliEngine.encodeUrl(switchName))
                    .append("/spanning-tree/guard/root/CR").toString());
        else 
            response = executeCommand(deviceIp,new StringBuffer("/interface/").append(CliEngine.encodeUrl(switchName))
                        .append("/no/spanning-tree/guard/root/CR").toString());
        return response[0];
    }

    // Access lists, security wizard and resource monitor

    /**
     * The access lists of the device ("show access-lists"), without their entries: getAceEntries
     * reads those. A numbered list is enabled.
     */
    public java.util.Vector getVlans(String dev)
    {
        java.util.Vector lists = new AccessListParser(executeCommand(dev, "/exec/show/access-lists/CR")[0]).getLists();
        // Entries are replaced with empty vectors, so the lists come back without entries whatever
        // the parser read.
        for (Iterator it = lists.iterator(); it.hasNext();)
            ((AccessList) it.next()).entries = new java.util.Vector();
        return lists;
    }

    /**
     * The entries of one access list: AddressSpec, AccessRule or MacAclEntry as its type is.
     */
    public java.util.Vector getAceEntries(String dev, AccessList acl)
    {
        java.util.Vector lists = new AccessListParser(executeCommand(dev, "/exec/show/access-lists/" + encodeUrl(acl.name) + "/CR")[0]).getLists();
        // Only the first list of the output counts; when there is none, an empty vector is
        // returned.
        return lists.isEmpty() ? new java.util.Vector() : ((AccessList) lists.get(0)).entries;
    }

    /**
     * Sends every entry of the list as one command after prefix; the outputs, joined.
     */
    protected String sendAclEntries(String dev, String prefix, AccessList acl)
    {
        StringBuffer output = new StringBuffer();
        for (Iterator it = acl.entries.iterator(); it.hasNext();)
        {
            Object ace = it.next();
            // Each entry must be an AddressSpec, an AccessRule or a MacAclEntry. Anything else
            // fails the MacAclEntry cast with ClassCastException.
            String path = ace instanceof AddressSpec ? ((AddressSpec) ace).toPathString()
                : ace instanceof AccessRule ? ((AccessRule) ace).toPathString() : ((MacAclEntry) ace).toPathString();
            // One command per entry, with every reply appended. A missing reply adds nothing, so
            // no reply looks the same as success.
            String result = executeCommand(dev, prefix + encodeUrl(acl.name) + path + "/CR")[0];
            output.append(result == null ? "" : result);
        }
        return output.toString();
    }

    /**
     * Creates a numbered IP access list with its entries; the output is returned, empty on success.
     */
    public String createNumberedAcl(String dev, AccessList acl)
    {
        return sendAclEntries(dev, "/configure/access-list/", acl);
    }

    /**
     * Creates a named IP access list (standard for type 0, else extended) with its entries.
     */
    public String createNamedAcl(String dev, AccessList acl)
    {
        // Type 0 is standard; every other type is sent as extended.
        return sendAclEntries(dev, acl.type == 0 ? "/ipsnacl/" : "/ipenacl/", acl);
    }

    /**
     * Creates a MAC extended access list with its entries.
     */
    public String createMacAcl(String dev, AccessList acl)
    {
        return sendAclEntries(dev, "/macenacl/", acl);
    }

    /**
     * Removes a numbered access list.
     */
    public String removeNumberedAcl(String dev, String name, int type)
    {
        return executeCommand(dev, "/configure/no/access-list/" + encodeUrl(name) + "/CR")[0];
    }

    /**
     * Removes a named IP access list, standard for type 0, else extended.
     */
    public String removeNamedAcl(String dev, String name, int type)
    {
        return executeCommand(dev, "/configure/no/ip/access-list/" + (type == 0 ? "standard/" : "extended/") + encodeUrl(name) + "/CR")[0];
    }

    /**
     * Removes a MAC access list.
     */
    public String removeMacAcl(String dev, String name, int type)
    {
        return executeCommand(dev, "/configure/no/mac/access-list/extended/" + encodeUrl(name) + "/CR")[0];
    }

    /**
     * The interfaces (type 0 or 1) and lines (type 0 or 2) with the access lists bound to them
     * (NamedRecord, as RouterOutputParser reads them).
     */
    public List getInterfaceInfo(String dev, int type) throws DeviceException
    {
        RouterOutputParser parser = new RouterOutputParser();
        // Type 0 reads interfaces and lines, type 1 only interfaces, type 2 only lines.
        if (type != 2)
        {
            parser.parseIpInterfaces(executeCommand(dev, "/exec/show/ip/interface/CR")[0]);
            parser.parseMacInterfaces(executeCommand(dev, "/exec/show/mac/access-group/CR")[0]);
        }
        if (type != 1)
            parser.parseLines(executeCommand(dev, "/exec/show/line/CR")[0]);
        return parser.getInterfaces();
    }

    /**
     * Binds an access list to an interface ("ip|mac access-group", by aclType) or a line
     * ("access-class"); the output is returned, null on success.
     */
    public String applyAccessGroup(String dev, String firmware, String port, String portType, String group, String aclType, String direction)
    {
        String output = executeCommand(dev, accessGroupPath(port, portType, "", group, aclType, direction))[0];
        // Both null and "" mean success. A reply of spaces only is returned as output.
        return output == null || output.equals("") ? null : output;
    }

    public void removeAccessGroup(String dev, String firmware, String port, String portType, String group, String aclType, String direction)
    {
        // The reply is discarded.
        executeCommand(dev, accessGroupPath(port, portType, "no/", group, aclType, direction));
    }

    private static String accessGroupPath(String port, String portType, String no, String group, String aclType, String direction)
    {
        // Any portType other than "interface" counts as a line and gets access-class.
        if (!portType.equals("interface"))
            return "/line/" + encodeUrl(port) + "/" + no + "access-class/" + encodeUrl(group) + "/" + direction + "/CR";
        // Only the exact aclType "MAC" sends mac access-group; everything else sends ip.
        return "/interface/" + encodeUrl(port) + "/" + no + (aclType.equals("MAC") ? "mac" : "ip") + "/access-group/" + encodeUrl(group) + "/" + direction + "/CR";
    }

    /**
     * The long names of all ports (getPortNameArray); the one element output when the switch refuses
     * "show interfaces status" ("Invalid input": the read-only mode of older images).
     */
    public String[] getPortNamesOrRefusal(String dev)
    {
        String output = executeCommand(dev, "/exec/show/interfaces/status/CR")[0];
        // The status command is sent here and again inside getPortNameArray. A null reply comes
        // back as the one element "null".
        if (isRefused(output))
            return new String[] { String.valueOf(output) };
        return getPortNameArray(dev);
    }

    /**
     * The hardware masks in use (MlsMaskEntry, "show mls masks").
     */
    public List getMlsMasks(String dev)
    {
        return new MlsMaskParser(executeCommand(dev, "/exec/show/mls/masks/CR")[0]).getEntries();
    }

    public void removeVlanMap(String dev, VlanAccessMap vlanMap)
    {
        executeCommand(dev, "/configure/no/vlan/access-map" + vlanMap.getBasePath() + "/CR");
    }

    /**
     * Creates the VLAN map entry: its match clauses, then its action.
     */
    public void applyVlanMaps(String dev, VlanAccessMap vlanMap)
    {
        if (vlanMap.getAddressPaths() != null)
            for (Iterator it = vlanMap.getAddressPaths().iterator(); it.hasNext();)
                executeCommand(dev, "/vlanmap" + it.next() + "/CR");
        executeCommand(dev, "/vlanmap" + vlanMap.getActionPath() + "/CR");
    }

    /**
     * Makes the VLAN map filter the given VLANs.
     */
    public void attachVlanMap(String dev, String mapName, List vlans)
    {
        for (Iterator it = vlans.iterator(); it.hasNext();)
            executeCommand(dev, "/configure/vlan/filter/" + encodeUrl(mapName) + "/vlan-list/" + it.next() + "/CR");
    }

    // QoS windows and the AVVID wizards

    /**
     * Turns QoS on or off (mls qos); null when the switch took it, else its reply as the only element.
     */
    public String[] setQosEnabled(String dev, boolean enable)
    {
        String[] result = executeCommand(dev, "/configure/" + (enable ? "" : "no/") + "mls/qos/CR");
        // On failure the whole reply array is returned, not only element 0.
        return result[0] == null || result[0].trim().equals("") ? null : result;
    }

    /**
     * True when QoS is enabled ("show mls qos").
     */
    public boolean isQosEnabled(String dev)
    {
        String text = executeCommand(dev, "/exec/show/mls/qos/CR")[0];
        return text != null && text.indexOf("QoS is enabled") != -1;
    }

    /**
     * The trimmed rest of the first line of text that holds label, "" when none does.
     */
    private static String lineValue(String text, String label)
    {
        // Only the first occurrence is used; text must not be null.
        int at = text.indexOf(label);
        if (at == -1)
            return "";
        int end = text.indexOf('\n', at);
        return text.substring(at + label.length(), end == -1 ? text.length() : end).trim();
    }

    /**
     * Every number in text after label, in order.
     */
    private static int[] valuesAfter(String text, String label)
    {
        // label must occur in text. Only tokens made of digits are kept, so "dscp: 0 8 16 24"
        // gives {0, 8, 16, 24} and tokens such as "-" or "10-12" are skipped.
        StringTokenizer tokens = new StringTokenizer(text.substring(text.indexOf(label) + label.length()));
        List values = new ArrayList();
        while (tokens.hasMoreTokens())
        {
            String token = tokens.nextToken();
            if (token.matches("\\d+"))
                values.add(new Integer(token));
        }
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = ((Integer) values.get(i)).intValue();
        return result;
    }

    /**
     * Throws the switch's reply to a configuration command unless it is empty.
     */
    private static void checkReply(String[] reply) throws DeviceException
    {
        // A null reply is not thrown, so no reply passes as success here, unlike configure.
        if (reply[0] != null && !reply[0].trim().equals(""))
            throw new DeviceException(reply[0]);
    }

    /**
     * The trust settings of a port ("show mls qos interface"); the description holds its DSCP
     * mutation map, "Default" for none.
     */
    public TrustEntry getPortTrustState(String dev, String port)
    {
        String text = executeCommand(dev, "/exec/show/mls/qos/interface/" + encodeUrl(port) + "/CR")[0];
        TrustEntry entry = new TrustEntry(port);
        String trust = lineValue(text, "trust state:");
        entry.setTrustLevel(trust.equals("trust cos") ? "Trust CoS" : trust.equals("trust dscp") ? "Trust DSCP"
            : trust.equals("trust ip-precedence") ? "Trust IP Precedence" : "Not Trusted");
        // Any value starting with "ena" counts as on.
        entry.setEnabled(lineValue(text, "COS override:").startsWith("ena"));
        String cos = lineValue(text, "default COS:");
        // No default COS line gives 0. A value that is not a number from -128 to 127 throws
        // NumberFormatException.
        entry.setLevel(cos.equals("") ? 0 : Byte.parseByte(cos));
        String mutation = lineValue(text, "DSCP Mutation Map:");
        entry.setDescription(mutation.equals("") ? "Default" : mutation);
        return entry;
    }

    /**
     * Sends a port's trust state, default CoS, CoS override and DSCP mutation map.
     */
    public void modifyPortTrustState(String dev, TrustEntry trustOld, TrustEntry trustNew)
    {
        String path = "/interface/" + encodeUrl(trustNew.getName()) + "/";
        String trust = trustNew.getTrustLevel();
        executeCommand(dev, path + (trust.equals("Trust CoS") ? "mls/qos/trust/cos" : trust.equals("Trust DSCP") ? "mls/qos/trust/dscp"
            : trust.equals("Trust IP Precedence") ? "mls/qos/trust/ip-precedence" : "no/mls/qos/trust") + "/CR");
        // Trust state, CoS and override are sent every time, and their replies are ignored.
        executeCommand(dev, path + "mls/qos/cos/" + trustNew.getLevel() + "/CR");
        executeCommand(dev, path + (trustNew.isEnabled() ? "" : "no/") + "mls/qos/cos/override/CR");
        String mutation = trustNew.getDescription();
        // The mutation map is sent only when it changed; "Default" removes it.
        if (!mutation.equals(trustOld.getDescription()))
            executeCommand(dev, path + (mutation.equals("Default") ? "no/mls/qos/dscp-mutation/CR" : "mls/qos/dscp-mutation/" + encodeUrl(mutation) + "/CR"));
    }

    /**
     * The DSCP mutation maps, each with its 64 output values.
     */
    public NamedArray[] getDscpMutationMaps(String dev) throws DeviceException
    {
        // Split at each map header. The text before the first header is dropped, so maps has one
        // element fewer than blocks.
        String[] blocks = executeCommand(dev, "/exec/show/mls/qos/maps/dscp-mutation/CR")[0].split("Dscp-dscp mutation map:");
        NamedArray[] maps = new NamedArray[blocks.length - 1];
        // A map's name is the text before the first colon of its block; its values are the numbers
        // after "dscp:".
        for (int i = 1; i < blocks.length; i++)
            maps[i - 1] = new NamedArray(blocks[i].substring(0, blocks[i].indexOf(':')).trim(), valuesAfter(blocks[i], "dscp:"));
        return maps;
    }

    /**
     * The names of the DSCP mutation maps.
     */
    public List getPortInfoList(String dev)
    {
        List names = new ArrayList();
        // A DeviceException gives an empty list.
        try
        {
            NamedArray[] maps = getDscpMutationMaps(dev);
            for (int i = 0; i < maps.length; i++)
                names.add(maps[i].getName());
        }
        catch (DeviceException e) {}
        return names;
    }

    /**
     * The CoS-DSCP map: the DSCP value of CoS 0 to 7.
     */
    public int[] getCosDscpMap(String dev)
    {
        return valuesAfter(executeCommand(dev, "/exec/show/mls/qos/maps/cos-dscp/CR")[0], "dscp:");
    }

    /**
     * Sets the CoS-DSCP map; true when the switch took it.
     */
    public boolean setCosDscpMap(String dev, int[] map)
    {
        StringBuffer cmd = new StringBuffer("/configure/mls/qos/map/cos-dscp/");
        for (int i = 0; i < map.length; i++)
            cmd.append(map[i]).append("/");
        // Every value is followed by a slash, so "CR" closes the path directly. True only for a
        // blank reply.
        return executeCommand(dev, cmd.append("CR").toString())[0].trim().equals("");
    }

    /**
     * The DSCP-CoS map: the CoS value of every DSCP value.
     */
    public int[] getDscpToCosMap(String dev)
    {
        return valuesAfter(executeCommand(dev, "/exec/show/mls/qos/maps/dscp-cos/CR")[0], "cos:");
    }

    /**
     * Sets the DSCP-CoS map entries that are not null; BaseCliDriver sends it.
     */
    public boolean setDscpCosMap(String dev, Integer[] map) throws DeviceException
    {
        return false;
    }

    /**
     * The words of a class map's match statement, e.g. "ip/dscp/10/18/" or "access-group/name/x/".
     */
    private static String matchWords(MatchCriteria classMap)
    {
        Object value = classMap.getMatchValue();
        // Type 3 is an access list. A number is sent as it is ("access-group/101/"), a name after
        // "name/" ("access-group/name/web/").
        if (classMap.getMatchType() == 3)
            return "access-group/" + (((String) value).matches("\\d+") ? "" : "name/") + encodeUrl((String) value) + "/";
        // Type 1 is DSCP and every other type IP precedence. {10, 18} gives "ip/dscp/10/18/", and
        // a null value gives only the prefix.
        StringBuffer words = new StringBuffer(classMap.getMatchType() == 1 ? "ip/dscp/" : "ip/precedence/");
        for (int i = 0; value != null && i < ((long[]) value).length; i++)
            words.append(((long[]) value)[i]).append("/");
        return words.toString();
    }

    /**
     * The class maps ("show class-map"): match type 1 DSCP or 2 IP precedence with long[] values,
     * 3 an access list with its name.
     */
    public java.util.Vector getClassMaps(String dev)
    {
        java.util.Vector classMaps = new java.util.Vector();
        MatchCriteria classMap = null;
        StringTokenizer lines = new StringTokenizer(executeCommand(dev, "/exec/show/class-map/CR")[0], "\n");
        while (lines.hasMoreTokens())
        {
            String line = lines.nextToken().trim();
            String[] words = line.split(" +");
            // "Class Map match-all voice" has the name at word 3; a line without a match- word has
            // it at word 2. A new class map starts as type 3 with no value until a Match line sets
            // one. 13, below, is the length of "Description: ".
            if (line.startsWith("Class Map "))
                classMaps.add(classMap = new MatchCriteria(words[words[2].startsWith("match-") ? 3 : 2], "", (byte) 3, null));
            else if (classMap != null && line.startsWith("Description: "))
                classMap.setValues(classMap.getKeyName(), line.substring(13), classMap.getMatchType(), classMap.getMatchValue());
            else if (classMap != null && line.startsWith("Match ip "))
            {
                // "Match ip dscp 10 18" has five words, so the values are words 3 and 4, {10, 18}.
                // "dscp" gives type 1, anything else type 2.
                long[] values = new long[words.length - 3];
                for (int i = 0; i < values.length; i++)
                    values[i] = Long.parseLong(words[i + 3]);
                classMap.setValues(classMap.getKeyName(), classMap.getValue(), words[2].equals("dscp") ? (byte) 1 : (byte) 2, values);
            }
            else if (classMap != null && line.startsWith("Match access-group "))
                classMap.setValues(classMap.getKeyName(), classMap.getValue(), (byte) 3, words[words.length - 1]);
        }
        return classMaps;
    }

    public void createClassMap(String dev, MatchCriteria classMap) throws DeviceException
    {
        String name = encodeUrl(classMap.getKeyName());
        // Class map, description and match are sent in this order. The first non-blank reply
        // throws and leaves the later steps unsent.
        checkReply(executeCommand(dev, "/configure/class-map/" + name + "/CR"));
        // An empty description sends "no description", clearing any old one.
        checkReply(executeCommand(dev, "/qosclassmap/" + name + (classMap.getValue().equals("") ? "/no/description/CR"
            : "/description/" + encodeUrl(classMap.getValue()) + "/CR")));
        checkReply(executeCommand(dev, "/qosclassmap/" + name + "/match/" + matchWords(classMap) + "CR"));
        // Cleared only after all three commands succeeded. createPolicyMap sends a class map only
        // while isInverted() is true.
        classMap.setInverted(false);
    }

    /**
     * Drops the old match statement, then sends the class map as new.
     */
    public void modifyClassMap(String dev, MatchCriteria oldClass, MatchCriteria newClass) throws DeviceException
    {
        // The old match is removed under the old name and its reply is ignored; createClassMap
        // then sends newClass in full.
        executeCommand(dev, "/qosclassmap/" + encodeUrl(oldClass.getKeyName()) + "/no/match/" + matchWords(oldClass) + "CR");
        createClassMap(dev, newClass);
    }

    /**
     * Deletes a class map.
     */
    public void deleteClassMap(String dev, String name) throws DeviceException
    {
        checkReply(executeCommand(dev, "/configure/no/class-map/" + encodeUrl(name) + "/CR"));
    }

    /**
     * One policy map from the text after "Policy Map " in "show policy-map": its name, description
     * and classes with their trust, set and police actions; null when a class is not among classMaps.
     */
    protected EntryList parsePolicyMaps(String att, java.util.Vector classMaps)
    {
        StringTokenizer lines = new StringTokenizer(att, "\n");
        // The first line is the policy name, the text right after "Policy Map ". att must hold at
        // least one line.
        EntryList policyMap = new EntryList(lines.nextToken().trim());
        PolicyMapClass entry = null;
        while (lines.hasMoreTokens())
        {
            String line = lines.nextToken().trim();
            String[] w = line.split(" +");
            // 12 is the length of "Description:".
            if (line.startsWith("Description:"))
                policyMap.setDescription(line.substring(12).trim());
            else if (w[0].equals("class"))
            {
                MatchCriteria classMap = null;
                // The last class map with that name wins. An unknown class drops the whole policy
                // map, and getPolicyMaps then leaves it out.
                for (int i = 0; i < classMaps.size(); i++)
                    if (((MatchCriteria) classMaps.get(i)).getKeyName().equals(w[1]))
                        classMap = (MatchCriteria) classMaps.get(i);
                if (classMap == null)
                    return null;
                entry = new PolicyMapClass(w[1]);
                entry.trust = classMap;
                policyMap.addEntry(entry);
            }
            else if (entry != null && w[0].equals("trust"))
                entry.setTrustFromName(w[1], true);
            else if (entry != null && w[0].equals("set"))
            {
                // "set ip dscp 10" has the mark type at word 2 and the value at word 3. A value
                // over 127 does not fit parseByte.
                entry.setMarkTypeFromName(w[2]);
                entry.setMarkValue(Byte.parseByte(w[3]));
            }
            else if (entry != null && w[0].equals("police") && w[1].equals("aggregate"))
                entry.policer = new PolicerEntry(w[2]);
            else if (entry != null && w[0].equals("police"))
            {
                // Rate is stored in thousands and burst in units of 1024. "police 8000000 8192
                // exceed-action drop" gives 8000 and 8, with word 4 as the action. Integer
                // division drops the remainder, so a rate of 8500 becomes 8 and is sent back by
                // createPolicyMap as 8000.
                entry.policer = new PolicerEntry(null, Long.parseLong(w[1]) / 1000, Long.parseLong(w[2]) / 1024, w[4]);
                if (w[4].equals("dscp"))
                    entry.policer.setPolicedDscp(Integer.parseInt(w[5]));
            }
        }
        return policyMap;
    }

    /**
     * The policy maps ("show policy-map"), their classes taken from the class maps.
     */
    public java.util.Vector getPolicyMaps(String dev)
    {
        java.util.Vector classMaps = getClassMaps(dev);
        java.util.Vector policies = new java.util.Vector();
        // Starting at block 1 drops the text before the first "Policy Map ". The class maps are
        // read once for all policies.
        String[] blocks = executeCommand(dev, "/exec/show/policy-map/CR")[0].split("Policy Map ");
        for (int i = 1; i < blocks.length; i++)
        {
            EntryList policy = parsePolicyMaps(blocks[i], classMaps);
            if (policy != null)
                policies.add(policy);
        }
        return policies;
    }

    /**
     * Sends a policy map: its description, then per class (created first when new) the trust or
     * set action and the policer, an aggregate one by name.
     */
    public void createPolicyMap(String dev, EntryList policyMap) throws DeviceException
    {
        String name = encodeUrl(policyMap.getName());
        checkReply(executeCommand(dev, "/configure/policy-map/" + name + "/CR"));
        checkReply(executeCommand(dev, "/qospolicymap/" + name + (policyMap.getDescription().equals("") ? "/no/description/CR"
            : "/description/" + encodeUrl(policyMap.getDescription()) + "/CR")));
        for (Iterator i = policyMap.getEntries().iterator(); i.hasNext(); )
        {
            PolicyMapClass entry = (PolicyMapClass) i.next();
            // A class map is created only while isInverted() is true; createClassMap clears the
            // flag.
            if (entry.trust.isInverted())
                createClassMap(dev, entry.trust);
            String className = encodeUrl(entry.trust.getKeyName());
            String path = "/qospolicymapclass/" + name + "/" + className + "/";
            checkReply(executeCommand(dev, "/qospolicymap/" + name + "/class/" + className + "/CR"));
            // Null means this class has no trust action.
            if (entry.trustKeyword(true) != null)
                checkReply(executeCommand(dev, path + "trust/" + entry.trustKeyword(true) + "/CR"));
            // Mark type 1 sends DSCP and 2 sends IP precedence; any other type sends nothing.
            if (entry.getMarkType() == 1 || entry.getMarkType() == 2)
                checkReply(executeCommand(dev, path + "set/ip/" + (entry.getMarkType() == 1 ? "dscp/" : "precedence/") + entry.getMarkValue() + "/CR"));
            PolicerEntry policer = entry.policer;
            // A named policer is sent as an aggregate, except the name "Define Policer", which
            // falls to the next branch. An individual policer needs both rate and burst set (not
            // -1) and sends them multiplied back by 1000 and 1024. Action 2 with a policed DSCP of
            // 0 or more sends "dscp/n"; every other case sends actionName().
            if (policer != null && policer.getName() != null && !policer.getName().equals("Define Policer"))
                checkReply(executeCommand(dev, path + "police/aggregate/" + encodeUrl(policer.getName()) + "/CR"));
            else if (policer != null && policer.getRate() != -1 && policer.getBurst() != -1)
                checkReply(executeCommand(dev, path + "police/" + policer.getRate() * 1000 + "/" + policer.getBurst() * 1024 + "/exceed-action/"
                    + (policer.getAction() == 2 && policer.getPolicedDscp() >= 0 ? "dscp/" + policer.getPolicedDscp() : policer.actionName()) + "/CR"));
        }
    }

    /**
     * Takes the old classes out of the policy map, then sends it as new.
     */
    public void modifyPolicyMap(String dev, EntryList policyOld, EntryList policyNew) throws DeviceException
    {
        for (Iterator i = policyOld.getEntries().iterator(); i.hasNext(); )
        {
            MatchCriteria classMap = ((PolicyMapClass) i.next()).trust;
            // Removal replies are ignored, and each old class is marked not inverted.
            executeCommand(dev, "/qospolicymap/" + encodeUrl(policyOld.getName()) + "/no/class/" + encodeUrl(classMap.getKeyName()) + "/CR");
            classMap.setInverted(false);
        }
        createPolicyMap(dev, policyNew);
    }

    /**
     * Deletes a policy map.
     */
    public void deletePolicyMap(String dev, String name) throws DeviceException
    {
        checkReply(executeCommand(dev, "/configure/no/policy-map/" + encodeUrl(name) + "/CR"));
    }

    /**
     * The policy maps attached to each Ethernet port (service-policy input and output lines of
     * the running configuration), as PolicyEntry rows holding only the policies' names.
     */
    public java.util.Vector getInterfacePolicies(String dev)
    {
        java.util.Vector ports = new java.util.Vector();
        PolicyEntry port = null;
        StringTokenizer lines = new StringTokenizer(executeCommand(dev, "/exec/show/running-config/CR")[0], "\n");
        while (lines.hasMoreTokens())
        {
            String line = lines.nextToken();
            // Only interfaces whose name holds "Ethernet" get a row, and any unindented line ends
            // the current interface. 22 and 23 are the lengths of " service-policy input " and "
            // service-policy output ".
            if (line.startsWith("interface ") && line.indexOf("Ethernet") != -1)
                ports.add(port = new PolicyEntry(line.substring(10).trim()));
            else if (!line.startsWith(" "))
                port = null;
            else if (port != null && line.startsWith(" service-policy input "))
                port.setInMatch(new EntryList(line.substring(22).trim()));
            else if (port != null && line.startsWith(" service-policy output "))
                port.setOutMatch(new EntryList(line.substring(23).trim()));
        }
        return ports;
    }

    /**
     * Attaches the new input and output policy maps of a port in place of the old ones ("" for none).
     */
    public void applyPortSettings(String dev, String port, String oldIn, String oldOut, String newIn, String newOut) throws DeviceException
    {
        String path = "/interface/" + encodeUrl(port) + "/";
        // Only a changed direction is sent. An empty new name detaches the old map; a change from
        // one map to another sends only the attach of the new one.
        if (!oldIn.equals(newIn))
            checkReply(executeCommand(dev, path + (newIn.equals("") ? "no/service-policy/input/" + encodeUrl(oldIn) : "service-policy/input/" + encodeUrl(newIn)) + "/CR"));
        if (!oldOut.equals(newOut))
            checkReply(executeCommand(dev, path + (newOut.equals("") ? "no/service-policy/output/" + encodeUrl(oldOut) : "service-policy/output/" + encodeUrl(newOut)) + "/CR"));
    }

    /**
     * Maps each CoS value whose entry is not null to its queue (wrr-queue cos-map), on each port
     * or, when ports is null, for the whole switch.
     */
    public boolean setWrrCosMap(String dev, Integer[] map, List ports) throws DeviceException
    {
        boolean result = true;
        // Null ports makes one pass with the global "/configure" path instead of one pass per
        // port.
        for (int p = 0; p < (ports == null ? 1 : ports.size()); p++)
        {
            // Queues 1 to 4 each get one command listing every CoS value mapped to them, so map
            // {0=1, 1=1, 5=4} gives "cos-map/1/0/1/" and "cos-map/4/5/". Null entries are skipped.
            for (int queue = 1; queue <= 4; queue++)
            {
                StringBuffer cmd = new StringBuffer(ports == null ? "/configure" : "/interface/" + encodeUrl((String) ports.get(p)));
                cmd.append("/wrr-queue/cos-map/").append(queue).append("/");
                int length = cmd.length();
                for (int cos = 0; cos < map.length; cos++)
                    if (map[cos] != null && map[cos].intValue() == queue)
                        cmd.append(cos).append("/");
                // A queue with no CoS value is not sent. result is ANDed, so one failure makes it
                // false while the remaining commands are still sent.
                if (cmd.length() > length)
                    result &= executeCommand(dev, cmd.append("CR").toString())[0].trim().equals("");
            }
        }
        return result;
    }

    /**
     * Voice wizard: the native VLAN of a trunk port.
     */
    public void setNativeVlan(String dev, String port, String vlan) throws DeviceException
    {
        checkReply(executeCommand(dev, "/interface/" + encodeUrl(port) + "/switchport/trunk/native/vlan/" + vlan + "/CR"));
    }

    /**
     * Voice wizard: the voice VLAN of a port, a VLAN number or "dot1p".
     */
    public void setVoiceVlan(String dev, String port, String vlan) throws DeviceException
    {
        checkReply(executeCommand(dev, "/interface/" + encodeUrl(port) + "/switchport/voice/vlan/" + vlan + "/CR"));
    }

    /**
     * Voice wizard: PortFast on every access port by default (spanning-tree portfast default).
     */
    public String setPortFastMode(String dev, boolean enable)
    {
        return executeCommand(dev, "/configure/" + (enable ? "" : "no/") + "spanning-tree/portfast/default/CR")[0];
    }

    // The QoS settings below are sent by the drivers that have them (VegasCliCommands for the
    // 3550, CiscoQosCli for the 2950); a switch without them has none to read or set.

    public int[] getIpPrecDscpMap(String dev)
    {
        return null;
    }

    public boolean setIpPrecDscpMap(String dev, int[] map) throws DeviceException
    {
        return false;
    }

    public int[] getPolicedDscpMap(String dev)
    {
        return null;
    }

    public boolean setPolicedDscpMap(String dev, Integer[] map) throws DeviceException
    {
        return false;
    }

    public boolean setDscpMutation(String dev, String name, Integer[] map) throws DeviceException
    {
        return false;
    }

    public boolean removeDscpMutation(String dev, String name) throws DeviceException
    {
        return false;
    }

    public int[] getInterfaceBufferSizes(String dev)
    {
        return null;
    }

    public boolean setMinReserve(String dev, int[] reserve) throws DeviceException
    {
        return false;
    }

    public java.util.Vector getPolicers(String dev)
    {
        return new java.util.Vector();
    }

    public void createPolicer(String dev, PolicerEntry policer) throws DeviceException
    {
    }

    public void modifyPolicer(String dev, PolicerEntry oldPolicer, PolicerEntry newPolicer) throws DeviceException
    {
    }

    public void deletePolicer(String dev, String name) throws DeviceException
    {
    }

    public java.util.Vector getIngressStats(String dev, String port)
    {
        return new java.util.Vector();
    }

    public void setMonitorDscp(String dev, String port, Iterator dscpValues, boolean enable)
    {
    }

    public java.util.Vector getEgressStats(String dev, String port)
    {
        return new java.util.Vector();
    }

    public String getQosStatUnits(String dev, String port)
    {
        return "Packets";
    }

    public void setMonitorCounter(String dev, String port, String units)
    {
    }

    public ProfileEntry getQueueingConfig(String dev, String port) throws DeviceException
    {
        return null;
    }

    public void setWrrBandwidth(String dev, int[] weights, List ports, boolean clear) throws DeviceException
    {
    }

    public void setWrrQueueLimit(String dev, int[] limits, List ports, boolean clear) throws DeviceException
    {
    }

    public void setWrrMinReserve(String dev, int[] levels, List ports) throws DeviceException
    {
    }

    public void setWrrThreshold(String dev, int queue, int threshold1, int threshold2, boolean wred, List ports) throws DeviceException
    {
    }

    public boolean setWrrDscpThresholds(String dev, Integer[] map, List ports) throws DeviceException
    {
        return false;
    }

    public void setPriorityQueues(String dev, boolean enable, List ports) throws DeviceException
    {
    }

    public int[] getWrrCosMap(String dev, String port)
    {
        return null;
    }

    public int[] getWrrBandwidth(String dev, String port) throws DeviceException
    {
        return null;
    }

    public boolean isWrrBandwidthDisabled(String dev, String port) throws DeviceException
    {
        return false;
    }

    public void setWrrBandwidthDefaults(String dev, boolean disable, List ports) throws DeviceException
    {
    }

    // IP routing, multicast, router redundancy and fallback bridging

    /**
     * The HSRP groups of the switch, from "show standby brief" and "show standby".
     */
    public HsrpInfoParser getHsrpInfo(String dev) throws DeviceException
    {
        String[][] response = executeCommandCounted(dev, "/exec/show/standby/brief/CR/*/show/standby/CR");
        HsrpInfoParser parser = new HsrpInfoParser();
        parser.parseHsrpInfo(response[0][0], response[1][0]);
        return parser;
    }

    /**
     * Puts an interface of the device into an HSRP group: its virtual address (none: learnt from
     * the group), priority, preemption and name (already URL-encoded, may be empty); any reply
     * is the switch's error.
     */
    public void addStandbyGroup(Device dev, String ifName, String name, String group, String virtualIp, String priority, boolean preempt) throws DeviceException
    {
        String standby = "/" + encodeUrl(ifName) + "/standby/" + group;
        String cmd = "/interface" + standby + "/ip" + (virtualIp.equals("") ? "" : "/" + virtualIp) + "/CR"
            + "/*" + standby + "/priority/" + priority + "/CR" + (preempt ? "/*" + standby + "/preempt/CR" : "")
            + (name.equals("") ? "" : "/*" + standby + "/name/" + name + "/CR");
        String[][] response = executeCommandCounted(dev.getSwitchId(), cmd);
        // Every reply must be blank. The first other one is thrown, by which time all commands
        // have been sent.
        for (int i = 0; i < response.length; i++)
            if (!isEmptyReply(response[i][0]))
                throw new DeviceException(String.valueOf(response[i][0]).trim());
    }

    /**
     * Takes an interface of the device out of an HSRP group.
     */
    public void removeStandbyGroup(Device dev, String ifName, String group) throws DeviceException
    {
        String output = executeCommand(dev.getSwitchId(), "/interface/" + encodeUrl(ifName) + "/no/standby/" + group + "/CR")[0];
        if (!isEmptyReply(output))
            throw new DeviceException(String.valueOf(output).trim());
    }

    // Port windows: settings, search, security, EtherChannels, SPAN, protected ports, flooding control

    /**
     * The configuration lines of a port in getInterfaceConfig, whatever the case of its name;
     * null when it has none.
     */
    protected static List getPortLines(java.util.Map config, String port)
    {
        // Names match case-insensitively, and the first match in the map's order wins.
        Iterator i = config.keySet().iterator();
        while (i.hasNext())
        {
            String name = (String) i.next();
            if (name.equalsIgnoreCase(port))
                return (List) config.get(name);
        }
        return null;
    }

    /**
     * The text after key on the port's configuration line that starts with it ("" when nothing
     * follows key), absent when no line does.
     */
    protected static String getPortSetting(java.util.Map config, String port, String key, String absent)
    {
        List lines = getPortLines(config, port);
        for (int i = 0; lines != null && i < lines.size(); i++)
        {
            String line = (String) lines.get(i);
            // The key must be the whole line or be followed by a space; a bare key gives "".
            if (line.equals(key) || line.startsWith(key + " "))
                return line.substring(key.length()).trim();
        }
        return absent;
    }

    protected String getPortSetting(String dev, String port, String key, String absent)
    {
        return getPortSetting(getInterfaceConfig(dev), port, key, absent);
    }

    /**
     * getPortSetting for every port, in the order of getPortNameArray.
     */
    protected String[] getPortSettings(String dev, String key, String absent)
    {
        // Two reads of the switch per call: the port names and the running configuration. A port
        // missing from the configuration gets absent.
        String[] ports = getPortNameArray(dev);
        java.util.Map config = getInterfaceConfig(dev);
        String[] values = new String[ports.length];
        for (int i = 0; i < ports.length; i++)
            values[i] = getPortSetting(config, ports[i], key, absent);
        return values;
    }

    /**
     * Sends one interface command (its words separated by "/"); the reply is empty on success.
     */
    protected String configurePort(String dev, String port, String command)
    {
        // Only the port is encoded; the slashes in command stay word breaks.
        String reply = executeCommand(dev, "/interface/" + encodeUrl(port) + "/" + command + "/CR")[0];
        return reply == null ? "No reply from the device." : reply;
    }

    private static String capitalize(String word)
    {
        // Only the first letter changes, so "none" gives "None" and "" stays "".
        return word.length() == 0 ? word : word.substring(0, 1).toUpperCase() + word.substring(1);
    }

    /**
     * The description of every port, "" where there is none.
     */
    public String[] getPortDescription(String dev)
    {
        return getPortSettings(dev, "description", "");
    }

    /**
     * Per port, from "show interfaces status": the duplex ("Auto", "Full" or "Half") or the speed
     * ("Auto", "10", "100" or "1000") that is set, or with actual the one the port runs at.
     */
    private String[] getPortStatusValues(String dev, boolean duplex, boolean actual)
    {
        // The indexes are the InterfaceStatus codes. Duplex 0 and 1 give "Auto", 2 "Full" and 3
        // "Half". Speed 0 to 3 gives "Auto", 4 "10", 5 "100" and 6 "1000". A code beyond these
        // throws ArrayIndexOutOfBoundsException.
        String[] names = duplex ? new String[] {"Auto", "Auto", "Full", "Half"} : new String[] {"Auto", "Auto", "Auto", "Auto", "10", "100", "1000"};
        List rows = getInterfaceStatusRows(dev);
        String[] values = new String[rows.size()];
        for (int i = 0; i < values.length; i++)
        {
            InterfaceStatus row = (InterfaceStatus) rows.get(i);
            values[i] = names[duplex ? (actual ? row.duplex : row.duplexMode) : (actual ? row.speed : row.speedMode)];
        }
        return values;
    }

    public String[] getPortDuplexAdmin(String dev)
    {
        return getPortStatusValues(dev, true, false);
    }

    public String[] getPortDuplexActual(String dev)
    {
        return getPortStatusValues(dev, true, true);
    }

    public String[] getSpeed(String dev)
    {
        return getPortStatusValues(dev, false, false);
    }

    /**
     * "checked" for every port with PortFast, "" for the others.
     */
    public String[] getPortfast(String dev)
    {
        // null as the absent value tells a missing line apart from a bare "spanning-tree portfast"
        // line, which gives "" and so counts as on.
        String[] values = getPortSettings(dev, "spanning-tree portfast", null);
        for (int i = 0; i < values.length; i++)
            values[i] = values[i] == null ? "" : "checked";
        return values;
    }

    /**
     * The flow control of every Gigabit port ("None", "Asymmetric", "Symmetric" or "Any"), "NA" for
     * the other ports.
     */
    public String[] getFlowControl(String dev)
    {
        String[] ports = getPortNameArray(dev);
        String[] values = getPortSettings(dev, "flowcontrol", "none");
        // ports and values must have the same order and length; both come from getPortNameArray,
        // which is read twice.
        for (int i = 0; i < values.length; i++)
            values[i] = ports[i].startsWith("Gigabit") ? capitalize(values[i]) : "NA";
        return values;
    }

    /**
     * The 802.1p priority of every port, "0" to "7".
     */
    public String[] getPortPriorityDefault(String dev)
    {
        return getPortSettings(dev, "switchport priority default", "0");
    }

    /**
     * The inline power setting of every port, "auto" or "never".
     */
    public String[] getPowerInlineConfigured(String dev)
    {
        return getPortSettings(dev, "power inline", "auto");
    }

    /**
     * Whether every port gives power now ("on", "off"), from "show power inline"; "NA" for a port
     * it does not list.
     */
    public String[] getPowerInlineActual(String dev)
    {
        String[] ports = getPortNameArray(dev);
        String output = executeCommand(dev, "/exec/show/power/inline/CR")[0];
        String[] values = new String[ports.length];
        for (int i = 0; i < ports.length; i++)
        {
            // "NA" stays when no line names this port.
            values[i] = "NA";
            // The whole output is scanned again for each port, resolving the first word of every
            // line.
            StringTokenizer lines = new StringTokenizer(output == null ? "" : output, "\n");
            while (lines.hasMoreTokens())
            {
                StringTokenizer cells = new StringTokenizer(lines.nextToken());
                if (cells.countTokens() > 2 && ports[i].equals(resolveInterfaceName(dev, cells.nextToken())))
                {
                    // The second column is skipped and the third taken, so "Fa0/1 auto on ..."
                    // gives "on". A port listed twice takes its last line.
                    cells.nextToken();
                    values[i] = cells.nextToken();
                }
            }
        }
        return values;
    }

    /**
     * "Enable" (or "enabled") turns the port on, anything else shuts it down.
     */
    public String setShutdown(String dev, String port, String state)
    {
        // "enable", in any case, sends "no shutdown"; anything else sends "shutdown".
        return configurePort(dev, port, noUnless(!state.toLowerCase().startsWith("enable")) + "shutdown");
    }

    public String setDuplex(String dev, String port, String duplex)
    {
        // Duplex is lowercased and encoded. Speed and flow control below are lowercased only.
        return configurePort(dev, port, "duplex/" + encodeUrl(duplex.toLowerCase()));
    }

    public String setSpeed(String dev, String port, String speed)
    {
        return configurePort(dev, port, "speed/" + speed.toLowerCase());
    }

    /**
     * "Enable" (or "enabled") turns PortFast on, anything else off.
     */
    public String setPortfastMode(String dev, String port, String mode)
    {
        return setSpanningTreePortfast(dev, port, mode.toLowerCase().startsWith("enable"));
    }

    /**
     * An empty description removes the port's description.
     */
    public String setInterfaceDescription(String dev, String port, String description)
    {
        return configurePort(dev, port, description.equals("") ? "no/description" : "description/" + encodeUrl(description));
    }

    public String setFlowControl(String dev, String port, String flowControl)
    {
        return configurePort(dev, port, "flowcontrol/" + flowControl.toLowerCase());
    }

    /**
     * Sets the 802.1p priority of a port.
     */
    public String setPortPriority(String dev, String port, String priority)
    {
        return configurePort(dev, port, "switchport/priority/default/" + priority);
    }

    /**
     * Sets the inline power of a port, "auto" or "never".
     */
    public String setPowerInline(String dev, String port, String mode)
    {
        return configurePort(dev, port, "power/inline/" + mode);
    }

    public String getInterfaceDescription(String dev, String port)
    {
        return getPortSetting(dev, port, "description", "");
    }

    /**
     * "checked" when the port is not shut down, "" when it is.
     */
    public String getEnabledState(String dev, String port)
    {
        return getPortSetting(dev, port, "shutdown", null) == null ? "checked" : "";
    }

    public String getDuplex(String dev, String port)
    {
        return getPortSetting(dev, port, "duplex", "auto");
    }

    public String getSpeed(String dev, String port)
    {
        return getPortSetting(dev, port, "speed", "auto");
    }

    /**
     * "checked" when PortFast is on, "" when it is off.
     */
    public String getPortFast(String dev, String port)
    {
        return getPortSetting(dev, port, "spanning-tree portfast", null) == null ? "" : "checked";
    }

    /**
     * The flow control of a Gigabit port, "NA" for the other ports.
     */
    public String getFlowControl(String dev, String port)
    {
        // Case-insensitive here, while getFlowControl(dev) tests for "Gigabit" exactly.
        return port.toLowerCase().startsWith("gigabit") ? capitalize(getPortSetting(dev, port, "flowcontrol", "none")) : "NA";
    }

    public String getPortPriority(String dev, String port)
    {
        return getPortSetting(dev, port, "switchport priority default", "0");
    }

    public String getInlinePowerConfig(String dev, String port)
    {
        return getPortSetting(dev, port, "power inline", "auto");
    }

    /**
     * The names of the long reach (LRE) ports.
     */
    public List listLreDevices(String dev)
    {
        List ports = new ArrayList();
        String[] names = getPortNameArray(dev);
        for (int i = 0; i < names.length; i++)
            if (names[i].startsWith("LongReach"))
                ports.add(names[i]);
        return ports;
    }

    /**
     * The ports of a switch with its protected flag, {name, Boolean}.
     */
    public abstract List getProtectedPorts(String dev);

    /**
     * Makes a port a protected port, or an ordinary one.
     */
    public abstract String setProtectedPort(String dev, String port, boolean protect);

    /**
     * One row per static access port in the columns of the Port Security window: interface,
     * security, trap and shutdown ("Enabled" or "Disabled"), secure address count, maximum secure
     * address count, security rejects and violation action; "N/A" while security is off. The EA
     * images configure "switchport port-security", the others "port security".
     */
    public List getPortSecurity(String dev)
    {
        List rows = new ArrayList();
        // BaseCliDriver subclasses get the EA keywords; every other driver gets the older ones.
        boolean ea = this instanceof BaseCliDriver;
        String key = ea ? "switchport port-security" : "port security";
        String[] ports = getPortNameArray(dev);
        String[] modes = getVlanMode(dev);
        java.util.Map config = getInterfaceConfig(dev);
        String secure = executeCommand(dev, "/exec/show/mac-address-table/secure/CR")[0];
        // Stops at the shorter of the two arrays, which come from separate reads.
        for (int i = 0; i < ports.length && i < modes.length; i++)
        {
            // Only static access ports get a row.
            if (!modes[i].equals("Static Access"))
                continue;
            List lines = getPortLines(config, ports[i]);
            boolean on = lines != null && lines.contains(key);
            // No violation or action line means "shutdown".
            String action = getPortSetting(config, ports[i], key + (ea ? " violation" : " action"), "shutdown");
            int count = 0;
            // The secure table is read once but scanned for every port. A line counts when its
            // last word resolves to this port.
            StringTokenizer entries = new StringTokenizer(secure == null ? "" : secure, "\n");
            while (entries.hasMoreTokens())
            {
                String line = entries.nextToken().trim();
                if (line.indexOf(' ') != -1 && ports[i].equals(resolveInterfaceName(dev, line.substring(line.lastIndexOf(' ') + 1))))
                    count++;
            }
            // Trap and shutdown read "Enabled" only while security is on and the action matches.
            // The maximum defaults to 1 on EA images and 132 on others. Security rejects are
            // always "0".
            rows.add(new String[] {ports[i], on ? "Enabled" : "Disabled",
                on && action.equals("trap") ? "Enabled" : "Disabled", on && action.equals("shutdown") ? "Enabled" : "Disabled",
                String.valueOf(count), on ? getPortSetting(config, ports[i], key + (ea ? " maximum" : " max-mac-count"), ea ? "1" : "132") : "N/A",
                "0", on ? capitalize(action) : "N/A"});
        }
        return rows;
    }

    /**
     * Turns port security on with the maximum secure address count and the violation action
     * (EA images: "Shutdown", "Restrict" or "Protect"; others "Trap" or "Shutdown"), or off.
     */
    public String setPortSecurity(String dev, String port, boolean enable, String maximum, String action)
    {
        boolean ea = this instanceof BaseCliDriver;
        String key = ea ? "switchport/port-security" : "port/security";
        // Each step runs only after a blank reply. The first non-blank reply is returned, and
        // disabling sends only this first command.
        String reply = configurePort(dev, port, noUnless(enable) + key);
        // An empty maximum skips this step and leaves the switch's current maximum.
        if (enable && isEmptyReply(reply) && maximum.length() != 0)
            reply = configurePort(dev, port, key + (ea ? "/maximum/" : "/max-mac-count/") + maximum);
        if (enable && isEmptyReply(reply))
            reply = configurePort(dev, port, key + (ea ? "/violation/" : "/action/") + action.toLowerCase());
        return reply;
    }

    /**
     * The EtherChannel groups of the running configuration, with their member ports ("channel-group
     * n mode m" on the EA images, "port group n [distribution d]" on the others); an entry's source
     * is "In use" when a member has a link, else "Not in use". A refused read gives one entry of
     * group -1.
     */
    public java.util.Vector getPortGroups(String dev)
    {
        java.util.Vector groups = new java.util.Vector();
        List rows = getInterfaceStatusRows(dev);
        // Empty rows cover a refusal and a parse failure alike; group -1 marks either.
        if (rows.isEmpty())
        {
            groups.add(new EtherChannelGroup(-1));
            return groups;
        }
        java.util.Map config = getInterfaceConfig(dev);
        // A TreeMap keyed by group number returns the groups in ascending order.
        java.util.TreeMap entries = new java.util.TreeMap();
        for (int i = 0; i < rows.size(); i++)
        {
            InterfaceStatus row = (InterfaceStatus) rows.get(i);
            String port = InterfaceParser.normalizePortName(row.name, true);
            // A channel-group line takes precedence over a port group line on the same port.
            String channel = getPortSetting(config, port, "channel-group", null);
            String group = channel != null ? channel : getPortSetting(config, port, "port group", null);
            if (group == null)
                continue;
            StringTokenizer words = new StringTokenizer(group);
            // The first word is the group number; a non-numeric one throws NumberFormatException.
            Integer id = Integer.valueOf(words.nextToken());
            EtherChannelMember member;
            if (channel != null)
            {
                // "1 mode desirable" with key "1 mode" gives "desirable", shown as "Desirable".
                member = new EtherChannelMember(port, capitalize(getValueAfter(channel, id + " mode")));
                // No lacp port-priority line means 128.
                member.setLacpPriority(Integer.parseInt(getPortSetting(config, port, "lacp port-priority", "128")));
            }
            else
            {
                member = new EtherChannelMember(port);
                // "2 distribution destination" with key "2 distribution" gives "destination".
                if (group.indexOf("distribution") != -1)
                    member.setBalance(getValueAfter(group, id + " distribution"));
            }
            EtherChannelGroup entry = (EtherChannelGroup) entries.get(id);
            if (entry == null)
                entries.put(id, entry = new EtherChannelGroup(id.intValue(), "Not in use"));
            entry.addEntry(member);
            // One member with linkState 1 marks the whole group as in use.
            if (row.linkState == 1)
                entry.source = "In use";
        }
        groups.addAll(entries.values());
        return groups;
    }

    /**
     * Adds a port to an EtherChannel group: mode is the PAgP or LACP mode on the EA images ("On",
     * "Desirable", "Auto", "Active", "Passive"), the distribution on the others ("source" or
     * "destination").
     */
    public String addChannelPort(String dev, int group, String port, String mode)
    {
        // On EA images mode is the channel mode; on the others it is passed on as the
        // distribution.
        if (this instanceof BaseCliDriver)
            return configurePort(dev, port, "channel-group/" + group + "/mode/" + mode.toLowerCase());
        return setPortGroupDistribution(dev, String.valueOf(group), mode, port);
    }

    /**
     * Sets the distribution of a port of a group ("port group n distribution d").
     */
    public String setPortGroupDistribution(String dev, String group, String distribution, String port)
    {
        return configurePort(dev, port, "port/group/" + group + "/distribution/" + distribution.toLowerCase());
    }

    /**
     * Takes a port out of its EtherChannel group.
     */
    public String removeChannelPort(String dev, int group, String port)
    {
        return configurePort(dev, port, this instanceof BaseCliDriver ? "no/channel-group" : "no/port/group");
    }

    /**
     * Deletes an EtherChannel group: takes its member ports (EtherChannelMember) out of it; the
     * first error is returned, null when there is none.
     */
    public String deleteChannelGroup(String dev, int group, Iterator members)
    {
        String error = null;
        while (members.hasNext())
        {
            String reply = removeChannelPort(dev, group, ((EtherChannelMember) members.next()).getPortName());
            // Every member is tried even after a failure; only the first failing reply is kept.
            if (error == null && !isEmptyReply(reply))
                error = reply;
        }
        // EA images also remove the Port-channel interface, and that reply is ignored.
        if (this instanceof BaseCliDriver)
            executeCommand(dev, "/configure/no/interface/Port-channel" + group + "/CR");
        return error;
    }

    /**
     * Sets the LACP port priority of a port.
     */
    public String setLacpPortPriority(String dev, String port, int priority)
    {
        return configurePort(dev, port, "lacp/port-priority/" + priority);
    }

    /**
     * Sets how EtherChannels balance their load: "src-mac" or "dst-mac".
     */
    public String setChannelLoadBalance(String dev, String method)
    {
        return configure(dev, true, "port-channel/load-balance/" + method);
    }

    /**
     * "Source MAC address" or "Destination MAC address", the load balance method of the
     * EtherChannels; the switch's reply when it refuses the read.
     */
    public String getChannelLoadBalance(String dev)
    {
        String lines = getConfigLines(dev, "port-channel load-balance");
        if (isRefused(lines))
            return lines;
        // Only "dst-mac" reads as destination; no line at all reads as source.
        return getValueAfter(lines, "port-channel load-balance").equals("dst-mac") ? "Destination MAC address" : "Source MAC address";
    }

    /**
     * The number of EtherChannel groups a switch can have.
     */
    public int getMaxChannelGroups()
    {
        return 6;
    }

    /**
     * The model of a switch, for example WS-C2924-XL, from "show version".
     */
    public String getModelName(String dev)
    {
        // The text between "cisco " and " (": "cisco WS-C2924-XL (...) processor" gives
        // "WS-C2924-XL".
        String model = extractFirstMatch(getRawVersion(dev), "cisco ", " (");
        return model == null ? "" : model.trim();
    }

    /**
     * The names of the layer 2 ports.
     */
    public String[] getL2PortNames(String dev)
    {
        return executeCommand(dev, "/exec/show/html/port/l2/names/CR");
    }

    public List getPortNames(String dev)
    {
        return java.util.Arrays.asList(getPortNameArray(dev));
    }

    /**
     * The routed ports, none on a switch without them.
     */
    public String[] getPortCounters(String dev)
    {
        List ports = new ArrayList();
        List rows = getInterfaceStatusRows(dev);
        for (int i = 0; i < rows.size(); i++)
            if (((InterfaceStatus) rows.get(i)).routed)
                ports.add(InterfaceParser.normalizePortName(((InterfaceStatus) rows.get(i)).name, true));
        return (String[]) ports.toArray(new String[0]);
    }

    /**
     * The VLAN mode of a port as the VLAN windows name it: "Static Access", "Dynamic Access",
     * "Multi-VLAN", "Trunk Desirable", "Trunk Auto", "ATM Trunk", and for a trunk "ISL Trunk" or
     * "1Q Trunk", on the EA images plain "Trunk" (the encapsulation is asked separately there).
     */
    protected String getVlanModeName(SwitchportInfo info)
    {
        // Admin encapsulation 2 is negotiate, following setTrunkEncapsulation's order isl, dot1q,
        // negotiate, so the operational value is used instead. 0 then means ISL.
        int encapsulation = info.adminEncapsulation == 2 ? info.operEncapsulation : info.adminEncapsulation;
        // Admin mode codes not listed here give "Static Access".
        switch (info.adminMode)
        {
            case 2: return "Trunk Desirable";
            case 3: return "Trunk Auto";
            case 4: return this instanceof BaseCliDriver ? "Trunk" : encapsulation == 0 ? "ISL Trunk" : "1Q Trunk";
            case 5: return "Dynamic Access";
            case 6: return "Multi-VLAN";
            case 15: return "ATM Trunk";
            default: return "Static Access";
        }
    }

    /**
     * The VLAN mode of every port (see getVlanModeName), in the order of getPortNameArray.
     */
    public String[] getVlanMode(String dev)
    {
        java.util.Map ports = getSwitchports(dev);
        String[] names = getPortNameArray(dev);
        String[] modes = new String[names.length];
        for (int i = 0; i < names.length; i++)
        {
            SwitchportInfo info = (SwitchportInfo) ports.get(names[i]);
            // A port missing from the switchport map, as after a refused read, counts as "Static
            // Access". Lookup is by the long name, so the map keys must be in the same form.
            modes[i] = info == null ? "Static Access" : getVlanModeName(info);
        }
        return modes;
    }

    /**
     * The VLAN mode of one port (see getVlanModeName); the switch's reply when it refuses the read.
     */
    public String getVlanMode(String dev, String port) throws DeviceException
    {
        String[] response = executeCommand(dev, "/exec/show/interfaces/" + encodeUrl(port) + "/switchport/CR");
        if (isRefused(response[0]))
            return response[0] == null ? "Invalid input" : response[0];
        List info = SwitchportInfo.parseSwitchports(response[0]);
        return info.isEmpty() ? "Static Access" : getVlanModeName((SwitchportInfo) info.get(0));
    }

    /**
     * The VLANs of one port, for example "1" or "1,5-7".
     */
    public String getVlanMembership(String dev, String port)
    {
        String membership = executeCommand(dev, "/exec/show/vlan/vlan-membership/" + encodeUrl(port) + "/CR")[0];
        return membership == null ? "" : membership.trim();
    }

    /**
     * The trunk encapsulation of one port, "ISL" or "802.1Q", null when it is not known.
     */
    public String getTrunkEncapsulation(String dev, String port)
    {
        SwitchportInfo info = (SwitchportInfo) getSwitchports(dev).get(resolveInterfaceName(dev, port));
        // -1 stands for unknown. It gives null, as does any code other than 0 and 1.
        int encapsulation = info == null ? -1 : info.adminEncapsulation == 2 ? info.operEncapsulation : info.adminEncapsulation;
        return encapsulation == 0 ? "ISL" : encapsulation == 1 ? "802.1Q" : null;
    }

    /**
     * What a port is used for, in the order of getL2PortNames: "n" a network port, "g" in an
     * EtherChannel group, "ng" both, "s" secured, "m" a monitor (SPAN destination) port, "" none
     * of these.
     */
    public String[] getPortApplication(String dev)
    {
        String[] ports = getL2PortNames(dev);
        java.util.Map config = getInterfaceConfig(dev);
        String[] roles = new String[ports.length];
        for (int i = 0; i < ports.length; i++)
        {
            List lines = getPortLines(config, ports[i]);
            // "n" and "g" can combine into "ng". "s", and after it "m", are set only while no
            // other role is.
            String role = "";
            if (lines != null && lines.contains("port network"))
                role = "n";
            if (getPortSetting(config, ports[i], "port group", null) != null || getPortSetting(config, ports[i], "channel-group", null) != null)
                role += "g";
            if (role.length() == 0 && lines != null && (lines.contains("port security") || lines.contains("switchport port-security")))
                role = "s";
            if (role.length() == 0 && getPortSetting(config, ports[i], "port monitor", null) != null)
                role = "m";
            roles[i] = role;
        }
        return roles;
    }

    public String getPortApplication(String dev, String port)
    {
        String[] ports = getL2PortNames(dev);
        String[] roles = getPortApplication(dev);
        // getL2PortNames is read here and again inside getPortApplication(dev). The loop is
        // bounded by both lengths.
        for (int i = 0; i < ports.length && i < roles.length; i++)
            if (ports[i].equalsIgnoreCase(port))
                return roles[i];
        return "";
    }

    /**
     * The monitored ports, as flag strings over the ports of getL2PortNames: element k (k from 1)
     * belongs to port k - 1, and its character j (j from 1) is '1' when that port monitors port
     * j - 1 ("show port monitor"); element 0 flags every monitored port, and character 0 is
     * always '0'.
     */
    public String[] getSpanPorts(String dev)
    {
        List ports = java.util.Arrays.asList(getL2PortNames(dev));
        // One row and one column more than there are ports; row 0 and column 0 hold no port. With
        // ports A, B, C and the line "A C", masks[1][3] and masks[0][3] become '1'. Rows 0 and 1
        // then read "0001" and the others "0000".
        char[][] masks = new char[ports.size() + 1][ports.size() + 1];
        for (int i = 0; i < masks.length; i++)
            java.util.Arrays.fill(masks[i], '0');
        String output = executeCommand(dev, "/exec/show/port/monitor/CR")[0];
        StringTokenizer lines = new StringTokenizer(output == null ? "" : output, "\n");
        while (lines.hasMoreTokens())
        {
            StringTokenizer cells = new StringTokenizer(lines.nextToken());
            if (cells.countTokens() != 2)
                continue;
            int monitor = ports.indexOf(resolveInterfaceName(dev, cells.nextToken()));
            int monitored = ports.indexOf(resolveInterfaceName(dev, cells.nextToken()));
            // Lines naming a port that getL2PortNames does not list are ignored.
            if (monitor != -1 && monitored != -1)
                masks[monitor + 1][monitored + 1] = masks[0][monitored + 1] = '1';
        }
        String[] result = new String[masks.length];
        for (int i = 0; i < masks.length; i++)
            result[i] = new String(masks[i]);
        return result;
    }

    /**
     * Makes monitor a SPAN port that monitors port ("port monitor").
     */
    public String setPortMonitor(String dev, String monitor, String port)
    {
        return configurePort(dev, monitor, "port/monitor/" + encodeUrl(port));
    }

    public String removePortMonitor(String dev, String monitor, String port)
    {
        return configurePort(dev, monitor, "no/port/monitor/" + encodeUrl(port));
    }

    /**
     * SPAN session n as "show monitor session n" gives it.
     */
    public SpanSession getSpanSession(String dev, int session) throws DeviceException
    {
        String[] response = executeCommand(dev, "/exec/show/monitor/session/" + session + "/CR");
        if (isRefused(response[0]))
            throw new DeviceException(response[0] == null ? "Unable to read the SPAN session." : response[0]);
        return SpanSession.parse(response[0]);
    }

    /**
     * Removes the settings of SPAN session n, so that it can be written anew.
     */
    public String ensureSession(String dev, int session)
    {
        return configure(dev, false, "monitor/session/" + session);
    }

    /**
     * Adds a source to SPAN session n: a port or "Vlan n", with its received (ingress) traffic,
     * its sent (egress) traffic or both.
     */
    public String applyMonitorDirection(String dev, int session, String port, boolean egress, boolean ingress)
    {
        // "Vlan 10" is sent as "vlan/10"; any other value is an interface name.
        String source = port.startsWith("Vlan ") ? "vlan/" + port.substring(5).trim() : "interface/" + encodeUrl(port);
        // Both flags give "both" and egress alone gives "tx". Ingress alone, or neither flag,
        // gives "rx".
        return configure(dev, true, "monitor/session/" + session + "/source/" + source + "/" + (egress && ingress ? "both" : egress ? "tx" : "rx"));
    }

    /**
     * Sets the destination port of SPAN session n, with its encapsulation ("Native", "DOT1Q" or
     * "ISL"; null for native); the switch's reply is thrown when it is not blank.
     */
    public void setMonitorDestination(String dev, int session, String port, String encapsulation) throws DeviceException
    {
        // Null or "Native" sends no encapsulation. "ISL" sends isl, and any other value sends
        // dot1q.
        String encap = encapsulation == null || encapsulation.equals("Native") ? "" : "/encapsulation/" + (encapsulation.equals("ISL") ? "isl" : "dot1q");
        String reply = configure(dev, true, "monitor/session/" + session + "/destination/interface/" + encodeUrl(port) + encap);
        if (!isEmptyReply(reply))
            throw new DeviceException(reply);
    }

    /**
     * Limits the VLANs SPAN session n copies from its trunk sources, for example "1-10,20".
     */
    public String setVlanFilter(String dev, int session, String vlans)
    {
        return configure(dev, true, "monitor/session/" + session + "/filter/vlan/" + vlans);
    }

    /**
     * The storm control table of one traffic type (mode "" broadcast, "/multicast" or
     * "/unicast"), by column then port: interface, action state (Disabled, Filter or Shutdown),
     * action status, rising threshold, falling threshold, current rate, trap state, trap status,
     * traps sent ("show port storm-control"). Every column holds the switch's reply when it
     * refuses the read.
     */
    public String[][] getStormControlTable(String dev, String mode)
    {
        String output = executeCommand(dev, "/exec/show/port/storm-control" + mode + "/CR")[0];
        List rows = new ArrayList();
        StringTokenizer lines = new StringTokenizer(isRefused(output) ? "" : output, "\n");
        while (lines.hasMoreTokens())
        {
            StringTokenizer cells = new StringTokenizer(lines.nextToken());
            List row = new ArrayList();
            while (cells.hasMoreTokens())
            {
                String cell = cells.nextToken();
                // "Below" and "Above" join the next word into one cell, so a row with them still
                // has nine cells.
                row.add(cell.equals("Below") || cell.equals("Above") ? cell + " " + cells.nextToken() : cell);
            }
            // A row needs exactly nine cells and a first cell with a slash, as a port name has,
            // which drops the headers.
            if (row.size() == 9 && ((String) row.get(0)).indexOf('/') != -1)
                rows.add(row);
        }
        // The table is indexed by column, then row. On a refusal every column has one row holding
        // the refusal text, or "null" for no output.
        String[][] table = new String[9][isRefused(output) ? 1 : rows.size()];
        for (int c = 0; c < 9; c++)
            for (int r = 0; r < table[c].length; r++)
                table[c][r] = isRefused(output) ? String.valueOf(output) : c == 0 ? resolveInterfaceName(dev, (String) ((List) rows.get(r)).get(0)) : (String) ((List) rows.get(r)).get(c);
        return table;
    }

    /**
     * The storm control columns interface, action status, trap status, rising and falling
     * threshold, current rate and traps sent.
     */
    public String[][] getStormControlRows(String dev, String mode)
    {
        String[][] table = getStormControlTable(dev, mode);
        // Table columns 0, 2, 7, 3, 4, 5 and 8: interface, action status, trap status, rising,
        // falling, current rate and traps sent.
        return new String[][] {table[0], table[2], table[7], table[3], table[4], table[5], table[8]};
    }

    public String[] getStormControlState(String dev, String mode, boolean percent)
    {
        // percent does not change the result, and every column getter rereads the whole table.
        return getStormControlTable(dev, mode)[1];
    }

    public String[] getStormControlStatus(String dev, String mode, boolean percent)
    {
        return getStormControlTable(dev, mode)[2];
    }

    public String[] getStormControlRisingThreshold(String dev, String mode, boolean percent)
    {
        return getStormControlTable(dev, mode)[3];
    }

    public String[] getStormControlFallingThreshold(String dev, String mode, boolean percent)
    {
        return getStormControlTable(dev, mode)[4];
    }

    public String[] getStormControlCurrentRate(String dev, String mode, boolean percent)
    {
        return getStormControlTable(dev, mode)[5];
    }

    public String[] getStormControlTrapState(String dev, String mode, boolean percent)
    {
        return getStormControlTable(dev, mode)[6];
    }

    public String[] getStormControlTrapStatus(String dev, String mode, boolean percent)
    {
        return getStormControlTable(dev, mode)[7];
    }

    public String[] getStormControlTrapsSent(String dev, String mode, boolean percent)
    {
        return getStormControlTable(dev, mode)[8];
    }

    private static String stormType(String mode)
    {
        // "" means broadcast, and "/multicast" gives "multicast".
        return mode.equals("") ? "broadcast" : mode.substring(1);
    }

    /**
     * Sets what a port does in a storm of one traffic type: "Filter", "Shutdown", or "Disabled"
     * (neither; oldAction is the one to take back).
     */
    public String setStormControlAction(String dev, String mode, boolean percent, String port, String action, String oldAction)
    {
        // "Disabled" removes the action; oldAction is not sent.
        if (action.equals("Disabled"))
            return configurePort(dev, port, "no/port/storm-control/" + stormType(mode) + "/action");
        return configurePort(dev, port, "port/storm-control/" + stormType(mode) + "/action/" + action.toLowerCase());
    }

    public String setStormControlTrap(String dev, String mode, String port, boolean trap)
    {
        return configurePort(dev, port, noUnless(trap) + "port/storm-control/" + stormType(mode) + "/trap");
    }

    /**
     * Sets the rising and falling thresholds of one traffic type, in packets per second.
     */
    public String setStormControlLevel(String dev, String mode, String port, String rising, String falling)
    {
        return configurePort(dev, port, "port/storm-control/" + stormType(mode) + "/threshold/rising/" + rising + "/falling/" + falling);
    }

    /**
     * The broadcast, multicast and unicast suppression levels of every port, in percent (100
     * for none): "storm-control t level n", or with storm null "switchport t level n".
     */
    public Float[][] getSuppressionLevels(String dev, String storm)
    {
        String[] types = {"broadcast", "multicast", "unicast"};
        String[] ports = getPortNameArray(dev);
        java.util.Map config = getInterfaceConfig(dev);
        Float[][] levels = new Float[ports.length][3];
        // Only the first word of a setting counts, so "75.00 50.00" gives 75.0; no line gives 100.
        // A word that is not a number throws NumberFormatException.
        for (int i = 0; i < ports.length; i++)
            for (int t = 0; t < 3; t++)
                levels[i][t] = Float.valueOf(new StringTokenizer(getPortSetting(config, ports[i], (storm == null ? "switchport " : "storm-control ") + types[t] + " level", "100")).nextToken());
        return levels;
    }

    /**
     * Sets the suppression level of one traffic type ("broadcast", "multicast" or "unicast") on
     * a port; storm "STORM" for the images that take "storm-control t level n".
     */
    public String setSuppressionLevel(String dev, String port, String type, String level, String storm)
    {
        // Any non-null storm selects storm-control, not only "STORM".
        return configurePort(dev, port, (storm == null ? "switchport/" : "storm-control/") + type + "/level/" + level);
    }

    /**
     * Per port, whether it receives frames for unknown unicast addresses (no "port block unicast",
     * "switchport block unicast" on the EA images).
     */
    public Boolean[] getUnicastBlocked(String dev)
    {
        return getReceiveFlags(dev, "unicast");
    }

    public Boolean[] getMulticastBlocked(String dev)
    {
        return getReceiveFlags(dev, "multicast");
    }

    private Boolean[] getReceiveFlags(String dev, String type)
    {
        String[] ports = getPortNameArray(dev);
        // true means the port has no block line and so receives those frames. The same holds for
        // getMulticastBlocked.
        List blocked = java.util.Arrays.asList(getConfiguredPorts(dev, (this instanceof BaseCliDriver ? "switchport" : "port") + " block " + type));
        Boolean[] flags = new Boolean[ports.length];
        for (int i = 0; i < ports.length; i++)
            flags[i] = Boolean.valueOf(!blocked.contains(ports[i]));
        return flags;
    }

    public String setUnicastBlock(String dev, String port, boolean block)
    {
        // block true sends the block line; false removes it.
        return configurePort(dev, port, noUnless(block) + (this instanceof BaseCliDriver ? "switchport" : "port") + "/block/unicast");
    }

    public String setMulticastBlock(String dev, String port, boolean block)
    {
        return configurePort(dev, port, noUnless(block) + (this instanceof BaseCliDriver ? "switchport" : "port") + "/block/multicast");
    }

    /**
     * Sets the VLAN mode of a port: 1 static access to vlan, 2 trunk desirable, 3 trunk auto,
     * 5 dynamic access, 6 multi-VLAN on the vlan list, 7 802.1Q trunk, 8 802.1Q trunk without
     * negotiation, 9 ISL trunk, 10 ISL trunk without negotiation, 11 leaves dynamic access, 12
     * negotiates again, 13 leaves a trunk. The output of the failing command is thrown; "" is
     * returned on success.
     */
    public String setSwitchportMode(String dev, String ifcId, byte ifcType, String vlan) throws DeviceException
    {
        // Indexed by ifcType. Entries 0 and 4 are null and are rejected below. Trunk entries set
        // the encapsulation before the trunk mode.
        String[][] commands = {null, {"switchport/mode/access", "switchport/access/vlan/" + vlan},
            {"switchport/mode/dynamic/desirable"}, {"switchport/mode/dynamic/auto"}, null,
            {"switchport/mode/access", "switchport/access/vlan/dynamic"}, {"switchport/mode/multi", "switchport/multi/vlan/" + vlan},
            {"switchport/trunk/encapsulation/dot1q", "switchport/mode/trunk"},
            {"switchport/trunk/encapsulation/dot1q", "switchport/mode/trunk", "switchport/nonegotiate"},
            {"switchport/trunk/encapsulation/isl", "switchport/mode/trunk"},
            {"switchport/trunk/encapsulation/isl", "switchport/mode/trunk", "switchport/nonegotiate"},
            {"no/switchport/access/vlan"}, {"no/switchport/nonegotiate"}, {"no/switchport/trunk/encapsulation"}};
        if (ifcType < 0 || ifcType >= commands.length || commands[ifcType] == null)
            throw new DeviceException("Unknown switchport mode " + ifcType);
        // Commands are sent in table order and stop at the first non-blank reply, which is thrown.
        // Commands sent before it stay applied.
        for (int i = 0; i < commands[ifcType].length; i++)
        {
            String response = configurePort(dev, ifcId, commands[ifcType][i]);
            if (!isEmptyReply(response))
                throw new DeviceException(response);
        }
        return "";
    }

    // VLAN windows: VLANs, trunks, VTP, management VLAN, VMPS, VLAN maps, voice VLAN
    /**
     * The switchport settings of every port ("show interfaces switchport"), by long port name;
     * empty when the switch refuses the command.
     */
    protected java.util.Map getSwitchports(String dev)
    {
        java.util.Map ports = new java.util.HashMap();
        String[] response = executeCommand(dev, "/exec/show/interfaces/switchport/CR");
        try
        {
            // A refusal or a parse failure gives an empty map.
            if (!isRefused(response[0]))
            {
                Iterator i = SwitchportInfo.parseSwitchports(response[0]).iterator();
                while (i.hasNext())
                {
                    SwitchportInfo info = (SwitchportInfo) i.next();
                    // Keyed by interfaceName. Lookups elsewhere use getPortNameArray's long names,
                    // so a key in another form is not found.
                    ports.put(info.interfaceName, info);
                }
            }
        }
        catch (DeviceException e)
        {
            log.error("CliDevice: show interfaces switchport could not be read - " + e.getMessage());
        }
        return ports;
    }

    /**
     * The switchport settings of one port, for example getSwitchport(dev, "FastEthernet", 0, 1).
     */
    protected SwitchportInfo getSwitchport(String dev, String type, int slot, int port)
    {
        // The key is type + slot + "/" + port, for example "FastEthernet0/1".
        return (SwitchportInfo) getSwitchports(dev).get(type + slot + "/" + port);
    }

    /**
     * The VLANs of every port, in the order of getPortNameArray: the access VLAN, a Multi-VLAN port's
     * VLANs, or the VLANs a trunk allows ("ALL" or a list such as "1-5,7"). Element 0 is the
     * switch's refusal when it refuses the command.
     */
    public String[] getVlanMembership(String dev)
    {
        String[] response = executeCommand(dev, "/exec/show/interfaces/switchport/CR");
        // A refusal returns the raw reply, with element 0 holding the refusal or null. Otherwise
        // getSwitchports sends the command again, plus one read per Multi-VLAN port.
        if (isRefused(response[0]))
            return response;
        java.util.Map ports = getSwitchports(dev);
        String[] names = getPortNameArray(dev);
        String[] vlans = new String[names.length];
        for (int i = 0; i < names.length; i++)
        {
            SwitchportInfo info = (SwitchportInfo) ports.get(names[i]);
            // A port without switchport data gives "".
            if (info == null)
                vlans[i] = "";
            else if (info.operMode == 4 || info.adminMode == 4 || info.adminMode == 8 || info.adminMode == 10)
                vlans[i] = info.trunkVlansEnabled;
            else if (info.adminMode == 6)
                vlans[i] = getVlanMembership(dev, names[i]);
            else
                vlans[i] = String.valueOf(info.accessVlan);
        }
        return vlans;
    }

    /**
     * The native VLAN of every port, in the order of getPortNameArray.
     */
    public String[] getTrunkNativeVlan(String dev)
    {
        java.util.Map ports = getSwitchports(dev);
        String[] names = getPortNameArray(dev);
        String[] vlans = new String[names.length];
        for (int i = 0; i < names.length; i++)
        {
            SwitchportInfo info = (SwitchportInfo) ports.get(names[i]);
            // Missing data gives "1".
            vlans[i] = info == null || info.nativeVlan == null ? "1" : info.nativeVlan;
        }
        return vlans;
    }

    /**
     * The VLANs a trunk allows, for example "ALL" or "1-5,7".
     */
    public String getAllowedVlans(String dev, String type, int slot, int port)
    {
        SwitchportInfo info = getSwitchport(dev, type, slot, port);
        return info == null ? "" : info.trunkVlansEnabled;
    }

    /**
     * The VLANs a trunk may prune, for example "2-1001" or "NONE".
     */
    public String getPruneEligible(String dev, String type, int slot, int port)
    {
        SwitchportInfo info = getSwitchport(dev, type, slot, port);
        return info == null ? "" : info.pruningVlansEnabled;
    }

    public String setAllowedVlans(String dev, String port, String vlans)
    {
        return executeCommand(dev, "/interface/" + encodeUrl(port) + "/switchport/trunk/allowed/vlan/" + vlans + "/CR")[0];
    }

    public String setPruningVlans(String dev, String port, String vlans)
    {
        return executeCommand(dev, "/interface/" + encodeUrl(port) + "/switchport/trunk/pruning/vlan/" + vlans + "/CR")[0];
    }

    /**
     * Sets the trunk encapsulation of a port: 0 ISL, 1 802.1Q, 2 negotiate.
     */
    public String setTrunkEncapsulation(String dev, String port, byte encapsulation)
    {
        String[] names = {"isl", "dot1q", "negotiate"};
        // Only 0, 1 and 2 are valid; any other value throws ArrayIndexOutOfBoundsException.
        return executeCommand(dev, "/interface/" + encodeUrl(port) + "/switchport/trunk/encapsulation/" + names[encapsulation] + "/CR")[0];
    }

    /**
     * Sets the native VLAN of a trunk.
     */
    public String getNativeVlan(String dev, String port, String vlan)
    {
        return executeCommand(dev, "/interface/" + encodeUrl(port) + "/switchport/trunk/native/vlan/" + vlan + "/CR")[0];
    }

    /**
     * The VLANs of "show vlan" (VlanTable), by id.
     */
    public List getVlanList(String dev) throws DeviceException
    {
        String[] response = executeCommand(dev, "/exec/show/vlan/CR");
        if (isRefused(response[0]))
            throw new DeviceException(response[0] == null ? "Unable to read the VLANs." : response[0]);
        java.util.TreeMap vlans = new java.util.TreeMap();
        // The TreeMap sorts by numeric id, so 2 comes before 10. A second VLAN with the same id
        // replaces the first.
        Iterator i = VlanTable.parse(response[0]).values().iterator();
        while (i.hasNext())
        {
            VlanTable vlan = (VlanTable) i.next();
            vlans.put(new Integer(vlan.vlanId), vlan);
        }
        return new ArrayList(vlans.values());
    }

    /**
     * The lines "id name status ports" of "show vlan brief".
     */
    public String[] getVlanDetails(String dev)
    {
        String[] response = executeCommand(dev, "/exec/show/vlan/brief/CR");
        if (isRefused(response[0]))
            return response;
        List lines = new ArrayList();
        StringTokenizer t = new StringTokenizer(response[0], "\n");
        while (t.hasMoreTokens())
        {
            String line = t.nextToken();
            // Only lines starting with a digit are VLANs; the indented continuation lines of a
            // port list are dropped.
            if (line.length() > 0 && Character.isDigit(line.charAt(0)))
                lines.add(line);
        }
        return (String[]) lines.toArray(new String[0]);
    }

    /**
     * Creates or changes a VLAN with the given words after "vlan id name n"; the switch's reply
     * is thrown when it is not blank.
     */
    protected void sendVlan(String dev, String id, String name, String said, String mtu, String trans1, String trans2, String state, String words) throws DeviceException
    {
        StringBuffer cmd = new StringBuffer("/configure/vlan/").append(id).append("/name/").append(encodeUrl(name));
        // Optional words are left out when null or "". The translational VLANs are also left out
        // when "-".
        if (said != null && !said.equals(""))
            cmd.append("/said/").append(said);
        if (mtu != null && !mtu.equals(""))
            cmd.append("/mtu/").append(mtu);
        if (trans1 != null && !trans1.equals("") && !trans1.equals("-"))
            cmd.append("/tb-vlan1/").append(trans1);
        if (trans2 != null && !trans2.equals("") && !trans2.equals("-"))
            cmd.append("/tb-vlan2/").append(trans2);
        // words holds the media and its settings, and goes in before the state.
        cmd.append(words);
        // A state starting with "susp", in any case, sends suspend. Anything else, null included,
        // sends active. A non-blank reply is thrown.
        cmd.append("/state/").append(state != null && state.toLowerCase().startsWith("susp") ? "suspend" : "active").append("/CR");
        String response = executeCommand(dev, cmd.toString())[0];
        if (response != null && !response.trim().equals(""))
            throw new DeviceException(response.trim());
    }

    private String vlanWord(String word, String value)
    {
        // Null, "" or "-" leaves the word out; any other value is lowercased.
        return value == null || value.equals("") || value.equals("-") ? "" : "/" + word + "/" + value.toLowerCase();
    }

    public void createVlan(String dev, String id, String name, String said, String mtu, String trans1, String trans2, String state) throws DeviceException
    {
        sendVlan(dev, id, name, said, mtu, trans1, trans2, state, "/media/ethernet");
    }

    public void createFddiVlan(String dev, String id, String name, String said, String mtu, String ring, String parent, String trans1, String trans2, String state) throws DeviceException
    {
        sendVlan(dev, id, name, said, mtu, trans1, trans2, state, "/media/fddi" + vlanWord("ring", ring) + vlanWord("parent", parent));
    }

    /**
     * A Token Ring concentrator (TrCRF) VLAN.
     */
    public void createTokenRingVlan(String dev, String id, String name, String said, String mtu, String ring, String parent, String trans1, String trans2, String state) throws DeviceException
    {
        sendVlan(dev, id, name, said, mtu, trans1, trans2, state, "/media/tokenring" + vlanWord("ring", ring) + vlanWord("parent", parent));
    }

    /**
     * A TrCRF VLAN with the VTP version 2 settings: bridge mode (SRB or SRT), the ARE and STE hop
     * counts and the backup CRF ("Enable" or "Disable").
     */
    public void createTokenRingBridgeVlan(String dev, String id, String name, String said, String mtu, String ring, String parent, String trans1, String trans2, String state, String bridgeMode, String areHops, String steHops, String backupCrf) throws DeviceException
    {
        // backupCrf starting with "Enable" sends enable, any other non-null value sends disable,
        // and null sends nothing.
        sendVlan(dev, id, name, said, mtu, trans1, trans2, state, "/media/tokenring" + vlanWord("ring", ring) + vlanWord("parent", parent)
            + vlanWord("bridge/type", bridgeMode) + vlanWord("are", areHops) + vlanWord("ste", steHops)
            + vlanWord("backupcrf", backupCrf == null ? null : backupCrf.startsWith("Enable") ? "enable" : "disable"));
    }

    /**
     * A Token Ring bridge (TrBRF) VLAN with its bridge number and STP type.
     */
    public void createTrVlan(String dev, String id, String name, String said, String mtu, String trans1, String trans2, String state, String bridge, String stpType) throws DeviceException
    {
        sendVlan(dev, id, name, said, mtu, trans1, trans2, state, "/media/tr-net" + vlanWord("bridge", bridge) + vlanWord("stp/type", stpType));
    }

    /**
     * An FDDI-Net VLAN with its bridge number and STP type.
     */
    public void createEthernetVlan(String dev, String id, String name, String said, String mtu, String trans1, String trans2, String state, String bridge, String stpType) throws DeviceException
    {
        sendVlan(dev, id, name, said, mtu, trans1, trans2, state, "/media/fd-net" + vlanWord("bridge", bridge) + vlanWord("stp/type", stpType));
    }

    /**
     * Deletes a VLAN; the reply is returned, empty on success.
     */
    public String clearVtpVlanMute(String dev, String id)
    {
        return executeCommand(dev, "/configure/no/vlan/" + id + "/CR")[0];
    }

    /**
     * "show vtp status"; the fields stay unset when the switch refuses the command.
     */
    protected VtpStatus getVtpStatus(String dev) throws DeviceException
    {
        String[] response = executeCommand(dev, "/exec/show/vtp/status/CR");
        // A refusal parses "", so the status fields keep their defaults instead of the method
        // throwing.
        return VtpStatus.parse(isRefused(response[0]) ? "" : response[0]);
    }

    public String getVtpVersion(String dev) throws DeviceException
    {
        return String.valueOf(getVtpStatus(dev).version);
    }

    public String getVtpConfigRevision(String dev) throws DeviceException
    {
        return String.valueOf(getVtpStatus(dev).revision);
    }

    public String getVtpMaxVlans(String dev) throws DeviceException
    {
        return String.valueOf(getVtpStatus(dev).maxVlans);
    }

    public String getVtpCurrentVlans(String dev) throws DeviceException
    {
        return String.valueOf(getVtpStatus(dev).existingVlans);
    }

    public String getVtpLastModified(String dev) throws DeviceException
    {
        String by = getVtpStatus(dev).lastModifiedBy;
        return by == null ? "" : by;
    }

    public String getVtpV2Mode(String dev) throws DeviceException
    {
        return getVtpStatus(dev).v2Enabled ? "Enabled" : "Disabled";
    }

    /**
     * "Server", "Client" or "Transparent".
     */
    public String getVtpMode(String dev) throws DeviceException
    {
        int mode = getVtpStatus(dev).operatingMode;
        // 1 is Server and 2 is Client; any other value, including an unset one, reads as
        // "Transparent".
        return mode == 1 ? "Server" : mode == 2 ? "Client" : "Transparent";
    }

    public String getVtpPruningMode(String dev) throws DeviceException
    {
        return getVtpStatus(dev).pruningEnabled ? "Enabled" : "Disabled";
    }

    public String getVtpDomainName(String dev) throws DeviceException
    {
        String domain = getVtpStatus(dev).domainName;
        return domain == null ? "" : domain;
    }

    /**
     * Sets the VTP mode: "Server", "Client" or "Transparent".
     */
    public String setVtpMode(String dev, String mode)
    {
        return executeCommand(dev, "/configure/vtp/mode/" + mode.toLowerCase() + "/CR")[0];
    }

    /**
     * "Enabled" turns VTP version 2 on, anything else off.
     */
    public String setVtpV2Mode(String dev, String mode)
    {
        // Only "Enabled" turns version 2 on; anything else sends "no vtp version".
        return executeCommand(dev, mode.equals("Enabled") ? "/configure/vtp/version/2/CR" : "/configure/no/vtp/version/CR")[0];
    }

    public String setVtpPruningMode(String dev, String mode)
    {
        return executeCommand(dev, mode.equals("Enabled") ? "/configure/vtp/pruning/CR" : "/configure/no/vtp/pruning/CR")[0];
    }

    public String setVtpDomain(String dev, String domain)
    {
        return executeCommand(dev, "/configure/vtp/domain/" + encodeUrl(domain) + "/CR")[0];
    }

    /**
     * An empty password removes it.
     */
    public String setVtpPassword(String dev, String password)
    {
        if (password.equals(""))
            return executeCommand(dev, "/configure/no/vtp/password/CR")[0];
        return executeCommand(dev, "/configure/vtp/password/" + encodeUrl(password) + "/CR")[0];
    }

    /**
     * The number of the first VLAN interface that is up, the management VLAN ("1" for Vlan1),
     * or "" when there is none.
     */
    public String getUpVlanNumber(String dev)
    {
        String response = executeCommand(dev, "/exec/show/ip/interface/brief/CR")[0];
        StringTokenizer lines = new StringTokenizer(response == null ? "" : response, "\n");
        while (lines.hasMoreTokens())
        {
            StringTokenizer cells = new StringTokenizer(lines.nextToken());
            if (cells.countTokens() < 5)
                continue;
            String name = cells.nextToken();
            cells.nextToken();
            cells.nextToken();
            cells.nextToken();
            if (name.startsWith("Vlan") && cells.nextToken().equals("up"))
                return name.substring(4);
        }
        return "";
    }

    /**
     * Moves the cluster's management VLAN (on the command switch); the reply is returned.
     */
    public String setClusterManagementVlan(String vlan)
    {
        return executeCommand(null, "/configure/cluster/management-vlan/" + vlan + "/CR")[0];
    }

    /**
     * Moves a switch's management to interface VLAN vlan; the reply is returned.
     */
    public String setManagementVlan(String dev, String vlan)
    {
        return executeCommand(dev, "/interface/vlan" + vlan + "/management/CR")[0];
    }

    /**
     * The value after label in "show vmps", the switch's refusal when it refuses the command, or
     * "" when the line is missing.
     */
    protected String getVmpsValue(String dev, String label)
    {
        String response = executeCommand(dev, "/exec/show/vmps/CR")[0];
        // A null reply becomes "Invalid input"; a refusal is returned as the device sent it.
        if (isRefused(response))
            return response == null ? "Invalid input" : response;
        return lineValue(response, label);
    }

    /**
     * The VMPS servers of "show vmps", the primary first; each is an address.
     */
    public List getVmpsServers(String dev)
    {
        List servers = new ArrayList();
        String response = executeCommand(dev, "/exec/show/vmps/CR")[0];
        int i = response == null ? -1 : response.indexOf("VMPS domain server:");
        if (i == -1)
            return servers;
        // Reads from right after the label, first the rest of its line and then the following
        // lines. Reading stops at a blank line or at one that does not start with a digit.
        StringTokenizer lines = new StringTokenizer(response.substring(i + "VMPS domain server:".length()), "\n");
        while (lines.hasMoreTokens())
        {
            String line = lines.nextToken().trim();
            if (line.length() == 0 || !Character.isDigit(line.charAt(0)))
                break;
            String address = new StringTokenizer(line).nextToken();
            // A primary server moves to the front. If two are marked primary, the later one ends
            // up first.
            if (line.indexOf("primary") != -1)
                servers.add(0, address);
            else
                servers.add(address);
        }
        return servers;
    }

    public String getVmpsPrimaryServer(String dev)
    {
        String value = getVmpsValue(dev, "VMPS domain server:");
        if (value.indexOf("Invalid input") != -1)
            return value;
        List servers = getVmpsServers(dev);
        // getVmpsValue is asked first only to pass a refusal on; the server list then reads "show
        // vmps" again.
        return servers.isEmpty() ? "" : (String) servers.get(0);
    }

    /**
     * The server the switch asks now ("current" in "show vmps").
     */
    public String getVmpsCurrentServer(String dev)
    {
        String response = executeCommand(dev, "/exec/show/vmps/CR")[0];
        if (isRefused(response))
            return response == null ? "Invalid input" : response;
        StringTokenizer lines = new StringTokenizer(response, "\n");
        while (lines.hasMoreTokens())
        {
            String line = lines.nextToken();
            // The first line containing "current" anywhere; its first word after the first colon
            // is returned.
            if (line.indexOf("current") != -1)
                return new StringTokenizer(line.substring(line.indexOf(':') + 1)).nextToken();
        }
        return "";
    }

    public String getVmpsVersion(String dev)
    {
        return getVmpsValue(dev, "VMPS VQP Version:");
    }

    public String getVmpsRetryCount(String dev)
    {
        return getVmpsValue(dev, "Server Retry Count:");
    }

    /**
     * The reconfirmation interval in minutes.
     */
    public String getVmpsReconfirmInterval(String dev)
    {
        String value = getVmpsValue(dev, "Reconfirm Interval:");
        // Only the text before the first space, so "60 min" gives "60".
        return value.indexOf(' ') == -1 ? value : value.substring(0, value.indexOf(' '));
    }

    /**
     * The "Reconfirmation status" part of "show vmps".
     */
    public String getVmpsReconfirmStatus(String dev)
    {
        String response = executeCommand(dev, "/exec/show/vmps/CR")[0];
        if (response == null)
            return "Invalid input";
        int i = response.indexOf("Reconfirmation status");
        // Everything from that phrase to the end, or the whole output when the phrase is missing.
        // A null reply gives "Invalid input".
        return i == -1 ? response : response.substring(i);
    }

    public String setVmpsRetry(String dev, String count)
    {
        return executeCommand(dev, "/configure/vmps/retry/" + count + "/CR")[0];
    }

    public String setVmpsReconfirm(String dev, String minutes)
    {
        return executeCommand(dev, "/configure/vmps/reconfirm/" + minutes + "/CR")[0];
    }

    /**
     * Adds a VMPS server, as the primary one when primary is true.
     */
    public String addVmpsServer(String dev, String address, boolean primary)
    {
        return executeCommand(dev, "/configure/vmps/server/" + address + (primary ? "/primary" : "") + "/CR")[0];
    }

    public String removeVmpsServer(String dev, String address)
    {
        return executeCommand(dev, "/configure/no/vmps/server/" + address + "/CR")[0];
    }

    /**
     * The appliance trust of a port (the IP phone's data port): "None", "Trust" or a CoS value
     * the phone sets on its PC's frames.
     */
    public String setApplianceTrust(String dev, String port, String trust)
    {
        // "Trust" and "None" become keywords. Any other value is sent as a CoS, so "5" gives
        // "cos/5".
        String value = trust.equals("Trust") ? "trust" : trust.equals("None") ? "none" : "cos/" + trust;
        return executeCommand(dev, "/interface/" + encodeUrl(port) + "/switchport/priority/extend/" + value + "/CR")[0];
    }

    /**
     * The configuration lines of every interface in the running configuration, by interface
     * name as the configuration writes it (FastEthernet0/1).
     */
    public java.util.Map getInterfaceConfig(String dev)
    {
        // A LinkedHashMap keeps the interfaces in configuration order. A repeated interface name
        // replaces the earlier block.
        java.util.Map config = new java.util.LinkedHashMap();
        String response = executeCommand(dev, "/exec/show/running-config/CR")[0];
        StringTokenizer lines = new StringTokenizer(response == null ? "" : response, "\n");
        List block = null;
        while (lines.hasMoreTokens())
        {
            String line = lines.nextToken();
            // A block runs over the indented lines after "interface ", and the first unindented
            // line, such as "!", ends it. Lines are stored trimmed.
            if (line.startsWith("interface "))
            {
                block = new ArrayList();
                config.put(line.substring("interface ".length()).trim(), block);
            }
            else if (block != null && line.startsWith(" "))
                block.add(line.trim());
            else
                block = null;
        }
        return config;
    }


    // Reports: inventory, port statistics, bandwidth graphs, system messages

    /**
     * The traffic counters of one port, from its ethernet controller.
     */
    public abstract GraphCounters getPortTrafficCounters(String dev, String portName);

    /**
     * The speed the port runs at, in Mb/s.
     */
    public abstract int getPortSpeed(String dev, String portName);

    /**
     * The five minute input and output rates of all interfaces, summed, in kbit/s.
     */
    public abstract int getTotalRate(String dev);

    /**
     * The traffic counters of every port, in port order, from "show controllers
     * ethernet-controller": one block per port, each opened by "Transmit and Receive".
     */
    public SwitchInfo[] getEthernetControllers(String dev)
    {
        String response = executeCommand(dev, "/exec/show/controllers/ethernet-controller/CR")[0];
        List counters = new ArrayList();
        // Null output gives an empty array.
        int offset = response == null ? -1 : response.indexOf("Transmit and Receive");
        while (offset != -1)
        {
            // Searching from offset + 1 skips the marker just found. Each slice runs to the next
            // marker or the end, and text before the first marker is dropped.
            int next = response.indexOf("Transmit and Receive", offset + 1);
            counters.add(new EthernetCounters(response.substring(offset, next == -1 ? response.length() : next)));
            offset = next;
        }
        // Each EthernetCounters must be a SwitchInfo, or toArray throws ArrayStoreException.
        return (SwitchInfo[]) counters.toArray(new SwitchInfo[counters.size()]);
    }

    /**
     * Sets the traffic counters of every port back to 0.
     */
    public String clearEthernetController(String dev)
    {
        return executeCommand(dev, "/exec/clear/controllers/ethernet-controller/CR")[0];
    }
}
