package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Collects the access lists bound to interfaces and lines. Each record has the interface or line
 * ("con 0", "vty 1") as key, the inbound list as name, the outbound list as comment, "interface"
 * or "line" as owner and the kind of the inbound list ("IP" or "MAC") as details; a list that is
 * not set is "none". An interface named by both shows is one record.
 */
public class RouterOutputParser
{
    /**
     * Records keep first-seen order and are shared by all parse calls, so later shows merge into
     * earlier records.
     */
    private List interfaces = new ArrayList();

    public RouterOutputParser()
    {
    }

    public List getInterfaces()
    {
        return interfaces;
    }

    /**
     * Reads "show ip interface": a line starting in column 0 opens an interface, and its
     * "Outgoing access list is" and "Inbound  access list is" lines name the bound lists.
     */
    public void parseIpInterfaces(String text)
    {
        NamedRecord record = null;
        StringTokenizer lines = new StringTokenizer(text, "\n");
        while (lines.hasMoreTokens())
        {
            String line = lines.nextToken();
            // The interface name is the first token, for example "Vlan1" from "Vlan1 is up, line
            // protocol is up".
            if (line.length() > 0 && !Character.isWhitespace(line.charAt(0)))
            {
                record = newRecord(new StringTokenizer(line).nextToken(), "interface");
            }
            else if (record != null && line.indexOf("Outgoing access list is") != -1)
            {
                record.comment = listName(line, "Outgoing access list is");
            }
            else if (record != null && line.indexOf("access list is") != -1 && line.indexOf("Inbound") != -1)
            {
                record.name = listName(line, "access list is");
                record.details = record.name.equals("none") ? "none" : "IP";
            }
        }
    }

    /**
     * Reads "show mac access-group": "Interface FastEthernet0/1:" opens an interface, and its
     * "Inbound access-list is" line names the bound list.
     */
    public void parseMacInterfaces(String text)
    {
        NamedRecord record = null;
        StringTokenizer lines = new StringTokenizer(text, "\n");
        while (lines.hasMoreTokens())
        {
            // Lines are trimmed, so indented lines match the markers below.
            String line = lines.nextToken().trim();
            if (line.startsWith("Interface "))
            {
                String name = line.substring("Interface ".length()).trim();
                if (name.endsWith(":"))
                    name = name.substring(0, name.length() - 1);
                record = newRecord(name, "interface");
            }
            else if (record != null && line.indexOf("Inbound access-list is") != -1 && !listName(line, "Inbound access-list is").equals("none"))
            {
                record.name = listName(line, "Inbound access-list is");
                record.details = "MAC";
            }
            else if (record != null && line.indexOf("Outbound access-list is") != -1 && !listName(line, "Outbound access-list is").equals("none"))
            {
                record.comment = listName(line, "Outbound access-list is");
            }
        }
    }

    /**
     * Reads "show line": the header names the columns, and the "AccO" and "AccI" columns of
     * every line row give its outbound and inbound access classes ("-" when none). A row's
     * absolute number and type give the line's name: CTY 0 is "con 0", VTY 1 is "vty 0".
     */
    public void parseLines(String text)
    {
        StringTokenizer lines = new StringTokenizer(text, "\n");
        int out = -1;
        int in = -1;
        while (lines.hasMoreTokens())
        {
            String line = lines.nextToken();
            // The first line is the header and only gives the column offsets. If it has no "AccO",
            // the next line is read as the header instead.
            if (out == -1)
            {
                out = line.indexOf("AccO");
                in = line.indexOf("AccI");
                continue;
            }
            // The '*' marking the active line is blanked, so the number stays the first token.
            StringTokenizer cells = new StringTokenizer(line.replace('*', ' '));
            if (cells.countTokens() < 2)
                continue;
            String number = cells.nextToken();
            String type = cells.nextToken();
            if (!type.equals("CTY") && !type.equals("VTY"))
                continue;
            // The VTY number is one above the vty index, for example row "2 VTY" gives "vty 1".
            NamedRecord record = newRecord(type.equals("CTY") ? "con 0" : "vty " + (Integer.parseInt(number) - 1), "line");
            if (!column(line, out).equals("none"))
                record.comment = column(line, out);
            if (!column(line, in).equals("none"))
                record.name = column(line, in);
        }
    }

    private NamedRecord newRecord(String key, String kind)
    {
        NamedRecord record = new NamedRecord();
        record.key = key;
        // An existing equal record is returned as it is, keeping its owner and lists.
        if (interfaces.contains(record))
            return (NamedRecord) interfaces.get(interfaces.indexOf(record));
        record.name = "none";
        record.comment = "none";
        record.owner = kind;
        record.details = "none";
        interfaces.add(record);
        return record;
    }

    private static String listName(String line, String marker)
    {
        // Returns the text after the marker, for example "101" from "Outgoing access list is 101".
        String name = line.substring(line.indexOf(marker) + marker.length()).trim();
        if (name.equals("not set"))
            return "none";
        return name;
    }

    private static String column(String line, int offset)
    {
        // An offset outside the line yields "none".
        if (offset < 0 || offset >= line.length())
            return "none";
        // The cell is the token starting at the header's column, so values must line up with the
        // header.
        String cell = new StringTokenizer(line.substring(offset)).nextToken();
        return cell.equals("-") ? "none" : cell;
    }
}
