package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads "show access-lists": a line "Standard IP access list 10", "Extended IP access list web"
 * or "Extended MAC access list m" opens a list, and its indented lines are its entries, for
 * example "permit 10.0.0.0, wildcard bits 0.0.0.255", "deny tcp any host 10.0.0.1 eq www log" or
 * "permit host 0001.0002.0003 any cos 5". Entries become AddressSpec, AccessRule or MacAclEntry
 * objects, as the ACE editors use them.
 */
public class AccessListParser
{
    private static final List PORT_OPERATORS = Arrays.asList(new String[] { "eq", "gt", "lt", "neq", "range" });

    private Vector lists = new Vector();

    public AccessListParser(String text)
    {
        AccessList list = null;
        StringTokenizer lines = new StringTokenizer(text == null ? "" : text, "\n");
        while (lines.hasMoreTokens())
        {
            String line = lines.nextToken();
            // A header is an unindented line containing " access list "; any other non-blank line
            // belongs to the last header read.
            int at = line.indexOf(" access list ");
            if (!line.startsWith(" ") && at != -1)
            {
                list = new AccessList();
                // The header prefix is looked up in AclConstants.typeNames; an unknown prefix
                // gives -1, so that list and its entries are skipped.
                list.type = Arrays.asList(AclConstants.typeNames).indexOf(line.substring(0, at).trim());
                list.name = line.substring(at + " access list ".length()).trim();
                // Only numbered lists start enabled, so "10" is enabled and "web" is not.
                list.enabled = isNumber(list.name);
                if (list.type >= 0)
                    lists.add(list);
            }
            else if (list != null && list.type >= 0 && line.trim().length() > 0)
            {
                list.entries.add(parseEntry(line, list.type));
            }
        }
    }

    /**
     * The lists read, each with its entries.
     */
    public Vector getLists()
    {
        return lists;
    }

    private static boolean isNumber(String text)
    {
        try
        {
            Integer.parseInt(text);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    /**
     * One entry of a list of the given type; a sequence number before it and a "(n matches)"
     * count after it are left out.
     */
    static Copyable parseEntry(String line, int type)
    {
        String text = line.replaceAll(", wildcard bits", "").replaceAll("\\(\\d+ matches?\\)", "").trim();
        Vector w = new Vector(Arrays.asList(text.split("\\s+")));
        if (w.size() > 1 && isNumber((String) w.get(0)))
            w.remove(0);
        // Type index 0 is read as AddressSpec, 2 as MacAclEntry and any other as AccessRule.
        if (type == 0)
        {
            AddressSpec spec = new AddressSpec();
            spec.address = take(w);
            String[] address = takeAddress(w);
            spec.keyword = address[0];
            spec.hostAddress = address[1];
            spec.port = w.contains("log") ? "log" : "";
            return spec;
        }
        if (type == 2)
        {
            MacAclEntry mac = new MacAclEntry();
            mac.action = take(w);
            String[] source = takeAddress(w);
            mac.srcAddr = source[0];
            mac.srcWildcard = source[1];
            String[] dest = takeAddress(w);
            mac.dstAddr = dest[0];
            mac.dstWildcard = dest[1];
            while (!w.isEmpty())
            {
                // Only the first word that is neither lsap nor cos becomes the ethertype; later
                // ones are dropped.
                String word = take(w);
                if (word.equals("lsap"))
                {
                    // The lsap value must be decimal, or Long.valueOf throws
                    // NumberFormatException; the word after it is skipped.
                    mac.lsap = Long.valueOf(take(w));
                    take(w);
                }
                else if (word.equals("cos"))
                    mac.cos = take(w);
                else if (mac.ethertype == null)
                    mac.ethertype = word;
            }
            return mac;
        }
        AccessRule rule = new AccessRule();
        rule.action = take(w);
        rule.protocol = take(w);
        String[] source = takeAddress(w);
        rule.sourceKeyword = source[0];
        rule.sourceAddress = source[1];
        Vector sourcePorts = takePorts(w);
        String[] dest = takeAddress(w);
        rule.destKeyword = dest[0];
        rule.destAddress = dest[1];
        Vector destPorts = takePorts(w);
        // Port lists are kept only for tcp and udp; for other protocols any port words read are
        // discarded.
        if (rule.protocol.equals("tcp"))
        {
            rule.tcpSourcePorts = sourcePorts;
            rule.tcpDestPorts = destPorts;
        }
        else if (rule.protocol.equals("udp"))
        {
            rule.udpSourcePorts = sourcePorts;
            rule.udpDestPorts = destPorts;
        }
        rule.log = "";
        Vector options = new Vector();
        while (!w.isEmpty())
        {
            String word = take(w);
            if (word.equals("precedence"))
                rule.precedence = take(w);
            else if (word.equals("tos"))
                rule.tos = take(w);
            else if (word.equals("dscp"))
                rule.dscp = take(w);
            else if (word.startsWith("log"))
                rule.log = word;
            else
                options.add(word);
        }
        if (rule.protocol.equals("tcp"))
            rule.tcpFlags = options;
        else if (rule.protocol.equals("icmp"))
            rule.icmpTypes = options;
        else if (rule.protocol.equals("igmp"))
            rule.igmpTypes = options;
        return rule;
    }

    private static String take(Vector w)
    {
        // Gives "" once the words run out, so short entries leave empty fields instead of
        // throwing.
        return w.isEmpty() ? "" : (String) w.remove(0);
    }

    /**
     * {keyword, address}: {"any", null}, {"host", a} for "host a" or a lone address, else {mask, a}.
     */
    private static String[] takeAddress(Vector w)
    {
        String first = take(w);
        if (first.equals("any"))
            return new String[] { "any", null };
        if (first.equals("host"))
            return new String[] { "host", take(w) };
        if (!w.isEmpty() && ((String) w.get(0)).matches("[0-9a-fA-F.]+") && ((String) w.get(0)).indexOf('.') != -1)
            return new String[] { take(w), first };
        return new String[] { "host", first };
    }

    /**
     * The operator and its one or two ports, as AceTcpOptionsPanel keeps them; empty when none.
     */
    private static Vector takePorts(Vector w)
    {
        Vector ports = new Vector();
        if (w.isEmpty() || !PORT_OPERATORS.contains(w.get(0)))
            return ports;
        String operator = take(w);
        ports.add(operator);
        // "range 1000 2000" gives {"range", "1000", "2000"}; other operators take one port.
        ports.add(take(w));
        if (operator.equals("range"))
            ports.add(take(w));
        return ports;
    }
}
