package unnamed;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of parsing one interface's spanning-tree text; fields of reused types hold bridge and
 * root values under their own field names.
 */
public class SpanningTreeParser
{
    protected static Logger logger = Logger.forLevel (2);

    public boolean exists;
    public boolean active;
    public String interfaceName;

    public List ports; //<Setting>

    public StpRootBridge rootBridge;
    public InterfaceStatus2 bridge;

    /**
     * Creates an empty result for the given interface.
     */
    private SpanningTreeParser(String interfaceToUse) {
        interfaceName = interfaceToUse;
        exists = true;
        active = true;
        ports = new ArrayList();
        rootBridge = new StpRootBridge();
        bridge = new InterfaceStatus2();
    }


    /*
     * Reads the rest of a port paragraph and reports whether it mentions
     * "portfast". The paragraph is terminated by an empty line; the reader
     * is reset to the position marked after the "BPDU" line.
     */
    private static boolean hasPortfast (
        LineNumberReader lnr
    )
        throws IOException
    {
        boolean response;
        String token;

        response = false;
        token = null;

        while ((token = lnr.readLine()) != null)
        {
            /*
             * Remember the position after the "BPDU" line.
             */
            if (token.indexOf ("BPDU") != -1)
            {
                // The mark allows 200 characters of read-ahead; reading further before reset makes
                // reset throw IOException.
                lnr.mark (200);
            }

            if (token.length() == 0)
            {
                // Resetting rewinds to the line after the BPDU line so the caller's paragraph scan
                // sees the blank line again; with no BPDU line seen, reset throws IOException.
                lnr.reset();
                break;
            }

            /*
             * If we detect this, then the port has PortFast.
             */
            if (token.indexOf ("portfast") != -1) 
            {
                response = true;
                lnr.reset();
                break;
            }
        }
        return response;
    }

    public static String expandInterfaceName (
        String interfaceName
    )
    {
        String response;
        String prefix;

        response = null;
        // Names shorter than two characters throw StringIndexOutOfBoundsException.
        prefix = interfaceName.substring (0, 2).toLowerCase();
        if (prefix.equalsIgnoreCase ("fa") == true) 
        {
            // For example "Fa0/1" becomes "FastEthernet0/1" and "gi0/2" becomes
            // "GigabitEthernet0/2".
            response = "FastEthernet" + interfaceName.substring (2);
        }
        else if (prefix.equalsIgnoreCase ("Gi") == true) 
        {
            if (interfaceName.equals ((String)null) != true)
                response = "GigabitEthernet" + interfaceName.substring (2);
        }
        else
        {
            response = interfaceName;
        }

        return response;
    }

    private static String extractField (
        String line,
        String dividerStart,
        String dividerEnd
    )
    {
        String response;
        int start;
        int end;

        response = null;
        start = line.indexOf (dividerStart);

        if (start == -1)
            return null;

        // The field starts right after the opening divider; the end divider is searched from one
        // character past that point.
        start += dividerStart.length();

        // A null end divider takes the rest of the line, as does an end divider that is not found.
        if (dividerEnd == null)
        {
            response = line.substring (start).trim();
        }
        else
        {
            end = line.indexOf (dividerEnd, start + 1);

            if (end == -1) 
            {
                response = line.substring (start).trim();
            }
            else 
            {
                response = line.substring (start, end).trim();
            }
        }

        return response;
    }

    private static void parsePorts (
        LineNumberReader lnr,
        SpanningTreeParser parser
    )
    {
        String line;
        
        while ((line = readNonEmptyLine (lnr)) != null)
        {
            parsePortLine (lnr, line, parser);
        }
    }

    /*
     * Readline on the LineNumberReader until a blank line is encountered,
     * followed by non-empty line.
     * This helper function basically looks for the start of a paragraph.
     */ 
    private static String readNonEmptyLine (
        LineNumberReader lnr
    )
    {
        String response;
        boolean starFound;

        response = null;
        starFound = false;

        try 
        {
            while ((response = lnr.readLine()) != null)
            {
                // Look for a blank line...
                if (starFound == true)
                {
                    // A non-empty line is returned only after a blank one has been seen, so the
                    // current paragraph's remaining lines are skipped.
                    if (true == (response.length() > 0))
                        break;
                }
                else
                {
                    if (response.length() == 0)
                        starFound = true;
                }
            }
        }
        catch (IOException ex)
        {
        }

        return response;
    }

    /**
     * Parses the spanning tree output for one interface.
     *
     * @param  interfaceName Name of the interface
     * @param  text Spanning tree text to parse
     * @return a reference to the newly created SpanningTreeParser object;
     * it is left empty when <code>text</code> is null
     */
    public static SpanningTreeParser parse (
        String interfaceName,
        String text
        )
    {
        LineNumberReader lnr = null;
        String line = null;
        String temp = null;
        SpanningTreeParser response = new SpanningTreeParser (interfaceName);

        if (text == null) 
        {
          // A null text gives a result marked as existing and active, with empty ports and values.
          return response;
        }

        try
        {
            lnr = new LineNumberReader (new StringReader (text));

            line = lnr.readLine();

            // The first line names the running protocol; when no such field is found, the line is
            // checked for a missing or inactive interface instead.
            response.bridge.port = extractField (line, "executing the ", " ");
            if (response.bridge.port == null)
            {
                if (line.indexOf ("not exist") != -1) 
                {
                    response.exists = false;
                }
                else if (line.indexOf ("not currently active") != -1)
                {
                    line = readNonEmptyLine (lnr);
                    if (line != null && line.indexOf ("Disabled") != -1) 
                    {
                        response.exists = false;
                    }
                    // An inactive interface is always marked inactive; it is also marked as not
                    // existing when the next paragraph says "Disabled".
                    response.active = false;
                }
            }

            // Only an existing, active interface goes on to the bridge lines.
            if (response.exists == false || response.active == false) 
            {
                return response;
            }

            /*
             * Take the priority and MAC from the bridge ID line.
             */
            line = lnr.readLine();

            response.bridge.description = extractField (line, "priority ", ",");
            response.bridge.duplex = extractField (line, "address ", ",");

            line = lnr.readLine();

            /*
             * We look for the hello time, max age, and forward delay.
             */
            response.bridge.portType = extractField (line, "hello time ", ",");
            response.bridge.vlan = extractField (line, "max age ", ",");
            response.bridge.speed = extractField (line, "forward delay ", null);

            line = lnr.readLine();

            /*
             * Looking for the Current root line
             */
            if (line.indexOf ("Current root") != -1)
            {
                response.rootBridge.secondary = extractField (line, "priority ", ",");
                response.rootBridge.primary = extractField (line, "address ", null);

                line = lnr.readLine();


                /*
                 * There can be a line saying something like
                 * "Root port is 3 (GigabitEthernet0/3), cost of root path is 9"
                 */
                if (line.indexOf ("Root port") != -1)
                {
                    temp = extractField (line, "Root port is ", " ");

                    // A trailing comma left on the port number by the space divider is removed, so
                    // "3," becomes "3".
                    if (temp.charAt (temp.length() - 1) == ',') 
                    {
                        temp = temp.substring (0, temp.length() - 1);
                    }

                    StpRootBridge.setDetail (response.rootBridge, temp);
                    response.rootBridge.senary = extractField (line, "root path is ", null);
                }
            }
            else
            {
                /*
                 * This bridge is the root
                 */
                response.rootBridge.secondary = response.bridge.description;
                response.rootBridge.primary = response.bridge.duplex;
                response.rootBridge.senary = "0";
                response.rootBridge.septenary = "This bridge is the root";
            }

            /*
             * Looking for the line that contains "Times";
             * the timer values are on the line after it.
             */
            boolean found = false;
            while ((line = lnr.readLine()) != null)
            {
                if (line.indexOf ("Times") != -1)
                {
                    found = true;
                    line = lnr.readLine();
                    break;
                }
            }

            // Ports are parsed only after a Times line; with none, the port list stays empty.
            if (found == true)
            {
                response.rootBridge.tertiary = extractField (line, "hello ", ",");
                response.rootBridge.quinary = extractField (line, "max age ", ",");
                response.rootBridge.quaternary = extractField (line, "forward delay ", null);

                parsePorts (lnr, response);
            }
        }
        catch (IOException ioe)
        {
            // Do nothing
        }
        finally
        {
            try
            {
                // lnr is never null here, because the early return for null text happens before
                // the try block.
                lnr.close();
            }
            catch (IOException ex)
            {
              // Do nothing
            }
        }

        return response;
    }

    /*
     * Parses one port paragraph. Its first line starts with either "Port"
     * or "Interface".
     */
    private static void parsePortLine (
        LineNumberReader lnr,
        String line,
        SpanningTreeParser parser
    )
    {
        Setting port;
        line = line.trim();
        port = new Setting();


        if (line.startsWith ("Port") == true) 
        {
            Setting.setValue (port, extractField (line, "Port ", " "));
            port.name = extractField (line, "(", ")");
        } 
        else if (line.startsWith ("Interface") == true) 
        {
            port.name = expandInterfaceName (extractField (line, "Interface ", " "));
            Setting.setValue (port, extractField (line, "(port ", ")"));
        } 
        else 
        {
            // Paragraphs starting with neither "Port" nor "Interface" are skipped and add no port.
            return;
        }

        // If this is the root port, we set the value
        if (Setting.getValue(port).equals(StpRootBridge.getDetail (parser.rootBridge)) == true) 
        {
           parser.rootBridge.septenary = port.name;
        }

        // Throws NullPointerException when the line has no " is " field.
        port.type = extractField (line, " is ", null).toLowerCase();


        try
        {
            line = lnr.readLine();
            port.mask = extractField (line, "path cost ", ",");
            port.gateway = extractField (line, "priority ", ",");

            // Lines are skipped up to the "Designated port" line, from which the path cost is
            // taken.
            while ((line = lnr.readLine()) != null && line.indexOf ("Designated port") == -1)
            {
            }

            port.address = extractField (line, "path cost ", null);

            port.enabled = hasPortfast (lnr);
        }
        catch (IOException ioe)
        {
        }

        // The port is added even when a read error cut its parsing short.
        parser.ports.add(port);

        return;
    }
}
