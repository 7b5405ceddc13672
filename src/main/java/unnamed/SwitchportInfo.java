/*
 * Parses switchport listing text into a list of SwitchportInfo records, one per "Name" line, in
 * the order they appear. Each non-blank line is split at colons. The first token picks which field
 * of the current record to set, and the second token supplies the value. Mode and encapsulation
 * words become byte codes, and keys that match no branch are ignored. Missing tokens, I/O failures
 * and bad VLAN numbers surface as DeviceException, while unknown administrative modes or
 * encapsulations throw Error. Line order matters because the trunk negotiation line reads values
 * set by earlier lines.
 */
package unnamed;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Per-interface switchport settings. The byte modes and accessVlan stay -1 until their lines are
 * seen.
 */
public class SwitchportInfo
{
    /**
     * Full interface name built from the abbreviated "Name" value, for example "Fa0/3" becomes
     * "FastEthernet0/3".
     */
    public String interfaceName;
    public byte adminMode = -1;
    public byte operMode = -1;
    public byte adminEncapsulation = -1;
    public byte operEncapsulation = -1;
    public int accessVlan = -1;
    public String trunkVlansEnabled;
    public String pruningVlansEnabled;
    public String nativeVlan;

    /**
     * Private, so records are only created by parseSwitchports.
     */
    private SwitchportInfo()
    {
    }

    /**
     * Attribute lines apply to the most recent "Name" line. An attribute line before any Name line
     * throws NullPointerException, which is not wrapped.
     */
    public static List parseSwitchports(String str)
        throws DeviceException
    {
        // Raw list of SwitchportInfo. Empty input or input of only blank lines returns it empty.
        List l = new ArrayList();
        StringTokenizer t = null;
        SwitchportInfo current = null;
        String line = null;
        try
        {
            LineNumberReader r = new LineNumberReader(new StringReader(str));
            // readLine strips line terminators, so a blank line arrives as "" and is skipped.
            while ((line = r.readLine()) != null)
            {
                if (!line.equals(""))
                {
                    // Only the text up to the second colon is read as the value. "Name: Gi0/1"
                    // gives the key "Name" and the value "Gi0/1", with the spaces trimmed. A known
                    // key with no colon after it makes the second nextToken throw
                    // NoSuchElementException.
                    t = new StringTokenizer(line, ":");
                    String token = t.nextToken().trim();
                    if (token.equals("Name"))
                    {
                        // The record is added to the list before its attributes are read, so later
                        // lines change the object that is already in the list.
                        current = new SwitchportInfo();
                        token = t.nextToken().trim();
                        StringBuffer buf = new StringBuffer();
                        // "Gi", "Fa" and "Po" must match exactly, while "AT" and "LO" match in any
                        // case. Each branch assumes a two-letter prefix.
                        if (token.startsWith("Gi"))
                        {
                            buf.append("GigabitEthernet");
                        }
                        else if (token.startsWith("Fa"))
                        {
                            buf.append("FastEthernet");
                        }
                        else if (token.startsWith("Po"))
                        {
                            buf.append("Port-channel");
                        }
                        else if (token.toUpperCase().startsWith("AT"))
                        {
                            buf.append("ATM");
                        }
                        else if (token.toUpperCase().startsWith("LO"))
                        {
                            buf.append("LongReachEthernet");
                        }
                        else
                        {
                            // Unknown names throw DeviceException.
                            throw new DeviceException(
                                new StringBuffer().append("Unknown interface type: ").append(token).toString());
                        }

                        // Drops the two-letter abbreviation, e.g. "Gi0/1" becomes
                        // "GigabitEthernet0/1".
                        buf.append(token.substring(2));
                        current.interfaceName = buf.toString();
                        l.add(current);
                    }
                    else if (token.equalsIgnoreCase("Operational Mode"))
                    {
                        token = t.nextToken().trim();
                        // startsWith lets trailing text pass, so "trunk (member of bundle)" still
                        // gives 4. The codes are down 0, static access 1, dynamic desirable 2,
                        // dynamic auto 3, trunk 4 and dynamic access 5.
                        if (token.startsWith("down"))
                        {
                            current.operMode = 0;
                        }
                        else if (token.startsWith("static access"))
                        {
                            current.operMode = 1;
                        }
                        else if (token.startsWith("dynamic access"))
                        {
                            current.operMode = 5;
                        }
                        else if (token.startsWith("dynamic desirable"))
                        {
                            current.operMode = 2;
                        }
                        else if (token.startsWith("dynamic auto"))
                        {
                            current.operMode = 3;
                        }
                        else if (token.startsWith("trunk"))
                        {
                            current.operMode = 4;
                        }
                        else
                        {
                            // Any unlisted operational mode maps to 14.
                            current.operMode = 14;
                        }
                    }
                    else if (token.equalsIgnoreCase("Administrative mode"))
                    {
                        // This key matches in any case. It shares codes 1 to 5 with the
                        // operational mode and adds multi as 6, but "down" has no code here. An
                        // Error is not among the caught types, so it leaves the method unwrapped.
                        token = t.nextToken().trim();
                        if (token.startsWith("static access"))
                        {
                            current.adminMode = 1;
                        }
                        else if (token.startsWith("dynamic access"))
                        {
                            current.adminMode = 5;
                        }
                        else if (token.startsWith("dynamic desirable"))
                        {
                            current.adminMode = 2;
                        }
                        else if (token.startsWith("dynamic auto"))
                        {
                            current.adminMode = 3;
                        }
                        else if (token.startsWith("trunk"))
                        {
                            current.adminMode = 4;
                        }
                        else if (token.startsWith("multi"))
                        {
                            current.adminMode = 6;
                        }
                        else
                        {
                            throw new Error(
                                new StringBuffer().append("Unknown ifc mode: ").append(token).toString());
                        }
                    }
                    else if (token.equals("Administrative Trunking Encapsulation"))
                    {
                        // Unlike the two mode keys, this key is compared case-sensitively. The
                        // codes are isl 0, dot1q 1 and negotiate 2.
                        token = t.nextToken().trim();
                        if (token.startsWith("negotiate"))
                        {
                            current.adminEncapsulation = 2;
                        }
                        else if (token.startsWith("dot1q"))
                        {
                            current.adminEncapsulation = 1;
                        }
                        else if (token.startsWith("isl"))
                        {
                            current.adminEncapsulation = 0;
                        }
                        else if (token.startsWith("atm"))
                        {
                            // An "atm" encapsulation sets adminMode, not adminEncapsulation.
                            current.adminMode = 15;
                        }
                        else
                        {
                            throw new Error(
                                new StringBuffer().append("Unknown trunk encapsulation: ").append(token).toString());
                        }
                    }
                    else if (token.equals("Operational Trunking Encapsulation"))
                    {
                        // Here "atm" is accepted but sets nothing, so operEncapsulation stays -1.
                        token = t.nextToken().trim();
                        if (token.startsWith("dot1q"))
                        {
                            current.operEncapsulation = 1;
                        }
                        else if (token.startsWith("isl"))
                        {
                            current.operEncapsulation = 0;
                        }
                        else if (token.startsWith("native"))
                        {
                            current.operEncapsulation = 3;
                        }
                        else if (!token.startsWith("atm"))
                        {
                            throw new Error(
                                new StringBuffer().append("Unknown trunk encapsulation: ").append(token).toString());
                        }
                    }
                    else if (token.equalsIgnoreCase("Negotiation of Trunking"))
                    {
                        // Example: adminMode 4, then adminEncapsulation 1 from "dot1q", then the
                        // value "Off" gives adminMode 8. With "negotiate" (2) the mode stays 4.
                        token = t.nextToken().trim();
                        // Only an administrative trunk with negotiation off is refined: dot1q
                        // becomes 8 and isl becomes 10. This assumes the encapsulation line came
                        // first in the output.
                        if ((token.equalsIgnoreCase("off")) &&
                            (current.adminMode == 4))
                        {
                            if (current.adminEncapsulation == 1)
                            {
                                current.adminMode = 8;
                            }
                            else if (current.adminEncapsulation == 0)
                            {
                                current.adminMode = 10;
                            }
                        }
                    }
                    else if (token.equals("Access Mode VLAN"))
                    {
                        // Only the first word of the value is used, e.g. "10 (VLAN0010)" gives 10.
                        current.accessVlan = Integer.parseInt(
                            new StringTokenizer(t.nextToken()).nextToken());
                    }
                    else if (token.equals("Trunking Native Mode VLAN"))
                    {
                        // Kept as text and not parsed, so "1 (default)" gives "1", and a
                        // non-numeric first word is stored without error.
                        current.nativeVlan = new StringTokenizer(t.nextToken()).nextToken();
                    }
                    else if (token.equals("Trunking VLANs Enabled"))
                    {
                        // Stored as the whole trimmed value, for example a range list such as
                        // "1-100,200". Any text after a further colon is lost.
                        current.trunkVlansEnabled = t.nextToken().trim();
                    }
                    else if (token.equals("Pruning VLANs Enabled"))
                    {
                        current.pruningVlansEnabled = t.nextToken().trim();
                    }
                }
            }
        }
        catch (IOException e)
        {
            // Only the message is carried over; the original exception is not attached as a cause.
            // fillInStackTrace records this catch point as the origin.
            throw (DeviceException) new DeviceException(
                e.getMessage()).fillInStackTrace();
        }
        catch (NoSuchElementException e)
        {
            // Raised when a known key has no value after its colon, or when a line consists only
            // of colons and so has no first token.
            throw (DeviceException) new DeviceException(
                e.getMessage()).fillInStackTrace();
        }
        catch (NumberFormatException e)
        {
            // Comes from the Access Mode VLAN branch when the first word is not an integer, for
            // example "none".
            throw (DeviceException) new DeviceException(
                e.getMessage()).fillInStackTrace();
        }

        // Fields whose lines never appeared keep their defaults: -1 for the codes and accessVlan,
        // null for the strings.
        return l;
    }
}
