/*
 * Builds NtpKey objects from configuration lines. The first token of each line is ignored and the
 * second chooses the action: "authentication-key" creates a key from the third token, and
 * "trusted-key" marks that id trusted, creating the key if it is new. Keys are gathered in a
 * HashMap by id and returned as a list in the map's iteration order, not in input order.
 */
package unnamed;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class NtpKey
{
    /**
     * Stays -1 until an id is parsed.
     */
    public int keyId = -1;
    public boolean trusted;

    private NtpKey()
    {
    }

    public static List parseKeys(String input)
        throws DeviceException
    {
        Map table = new HashMap();
        StringTokenizer t = null;
        String line = null;
        try
        {
            LineNumberReader r = new LineNumberReader(new StringReader(
                input));
            while ((line = r.readLine()) != null)
            {
                t = new StringTokenizer(line);

                // Every line needs at least two tokens, and a recognised line needs a numeric
                // third; a blank line or a non-integer id ends parsing with a DeviceException.
                t.nextToken();

                String token = t.nextToken();
                if (token.equals("authentication-key"))
                {
                    NtpKey ntpKey = new NtpKey();
                    ntpKey.keyId = Integer.parseInt(t.nextToken());
                    // put replaces any key already stored under this id, so the trusted flag
                    // survives only when the trusted-key line comes after the authentication-key
                    // line for that id.
                    table.put(new Integer(ntpKey.keyId), ntpKey);
                }
                else if (token.equals("trusted-key"))
                {
                    int value = Integer.parseInt(t.nextToken());
                    NtpKey ntpKey = (NtpKey) table.get(new Integer(value));
                    if (ntpKey == null)
                    {
                        ntpKey = new NtpKey();
                        ntpKey.keyId = value;
                        table.put(new Integer(ntpKey.keyId), ntpKey);
                    }
                    ntpKey.trusted = true;
                }
            }
        }
        catch (IOException e)
        {
            throw (DeviceException) new DeviceException(
                e.getMessage()).fillInStackTrace();
        }
        catch (NumberFormatException e)
        {
            throw (DeviceException) new DeviceException(
                e.getMessage()).fillInStackTrace();
        }
        catch (NoSuchElementException e)
        {
            throw (DeviceException) new DeviceException(
                e.getMessage()).fillInStackTrace();
        }
        return new ArrayList(table.values());
    }
}
