/*
 * Turns a whitespace-separated interface table into a map of records keyed by interface name.
 * Header lines are skipped, then each remaining line is split into five tokens, with the first
 * expanded from its short prefix into a full name. Read, tokenizing and number errors are rethrown
 * as DeviceException carrying only the original message.
 */
package unnamed;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class InterfaceRecord
{
    public String interfaceName;
    public String field2;
    public String field3;
    public String field4;
    public String field5;

    private InterfaceRecord()
    {
    }

    public static Map parseInterfaceTable(String input)
        throws DeviceException
    {
        Map table = new HashMap();
        InterfaceRecord ir = null;
        StringTokenizer t = null;
        String line = null;
        try
        {
            LineNumberReader r = new LineNumberReader(new StringReader(input));

            // Skip leading blank lines and the header lines.
            while (((line = r.readLine()) != null) && (line.trim().length() == 0))
            {
            }
            // The first non-blank line and the two lines after it are all treated as headers; if
            // the third of them is missing the method returns null rather than an empty map.
            line = r.readLine();
            if ((line = r.readLine()) == null)
            {
                return null;
            }

            while ((line = r.readLine()) != null)
            {
                ir = new InterfaceRecord();
                t = new StringTokenizer(line);

                String iface = t.nextToken();
                // Only "Gi" and "Fa" prefixes are expanded, so "Gi0/1" becomes
                // "GigabitEthernet0/1"; any other prefix leaves interfaceName null.
                if (iface.startsWith("Gi"))
                {
                    ir.interfaceName = new StringBuffer("GigabitEthernet").append(iface.substring(2)).toString();
                }
                else if (iface.startsWith("Fa"))
                {
                    ir.interfaceName = new StringBuffer("FastEthernet").append(iface.substring(2)).toString();
                }
                // Every data line needs at least five tokens, so a shorter or blank line throws
                // NoSuchElementException, which becomes a DeviceException; tokens past the fifth
                // are ignored.
                ir.field2 = t.nextToken();
                ir.field3 = t.nextToken();
                ir.field4 = t.nextToken();
                ir.field5 = t.nextToken();
                // A later line with the same name replaces the earlier record.
                table.put(ir.interfaceName, ir);
            }
        }
        catch (IOException e)
        {
            throw (DeviceException) new DeviceException(
                e.getMessage()).fillInStackTrace();
        }
        catch (NoSuchElementException e)
        {
            throw (DeviceException) new DeviceException(
                e.getMessage()).fillInStackTrace();
        }
        catch (NumberFormatException e)
        {
            throw (DeviceException) new DeviceException(
                e.getMessage()).fillInStackTrace();
        }
        return table;
    }
}
