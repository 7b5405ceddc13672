/*
 * Reads VTP status output line by line into one VtpStatus. Most lines are split at ':' into a
 * label and a value; known labels fill the matching field and unknown ones are skipped. Numeric
 * fields keep -1 and booleans stay false when their line is absent, and a later line with the same
 * label overwrites the earlier one. Read, tokenizing and number errors are rethrown as
 * DeviceException with the original message.
 */
package unnamed;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class VtpStatus
{
    /**
     * -1 marks a value that never appeared in the input.
     */
    public int version = -1;
    public int revision = -1;
    public int maxVlans = -1;
    public int existingVlans = -1;
    /**
     * 1 Server, 2 Client, 3 Transparent; any other word leaves -1.
     */
    public int operatingMode = -1;
    public String domainName;
    public boolean pruningEnabled;
    public boolean v2Enabled;
    public boolean trapsEnabled;
    public String lastModifiedBy;

    private VtpStatus()
    {
    }

    public static VtpStatus parse(String str)
        throws DeviceException
    {
        VtpStatus vtpStatus = new VtpStatus();
        StringTokenizer t = null;
        String line = null;
        LineNumberReader r = null;
        String token = null;
        try
        {
            r = new LineNumberReader(new StringReader(str));
            while ((line = r.readLine()) != null)
            {
                // Checked before splitting at ':' because the rest of this line can contain
                // colons; everything after the prefix is kept as is.
                if (line.startsWith("Configuration last modified by "))
                {
                    vtpStatus.lastModifiedBy = line.substring(
                        "Configuration last modified by ".length());
                }
                else
                {
                    // A blank line yields no token, so nextToken throws and the whole parse fails
                    // with DeviceException; the value is only the text up to the next colon.
                    t = new StringTokenizer(line, ":");
                    token = t.nextToken().trim();
                    if (token.equals("VTP Version"))
                    {
                        vtpStatus.version = Integer.parseInt(t.nextToken().
                            trim());
                    }
                    else if (token.equals("Configuration Revision"))
                    {
                        // For "Configuration Revision          : 12" the trimmed label matches and
                        // revision becomes 12; a missing or non-numeric value fails the parse.
                        vtpStatus.revision = Integer.parseInt(t.nextToken().
                            trim());
                    }
                    else if (token.equals("Maximum VLANs supported locally"))
                    {
                        vtpStatus.maxVlans = Integer.parseInt(t.nextToken().
                            trim());
                    }
                    else if (token.equals("Number of existing VLANs"))
                    {
                        vtpStatus.existingVlans = Integer.parseInt(t.nextToken().
                            trim());
                    }
                    else if (token.equals("VTP Operating Mode"))
                    {
                        token = t.nextToken().trim();
                        if (token.equals("Server"))
                        {
                            vtpStatus.operatingMode = 1;
                        }
                        else if (token.equals("Client"))
                        {
                            vtpStatus.operatingMode = 2;
                        }
                        else if (token.equals("Transparent"))
                        {
                            vtpStatus.operatingMode = 3;
                        }
                    }
                    else if (token.equals("VTP Domain Name"))
                    {
                        vtpStatus.domainName = t.nextToken().trim();
                    }
                    else if (token.equals("VTP Pruning Mode"))
                    {
                        // Only "Enabled" after trimming gives true; "Disabled" or any other text
                        // gives false.
                        vtpStatus.pruningEnabled = t.nextToken().trim().equals("Enabled") ? true : false;
                    }
                    else if (token.equals("VTP V2 Mode"))
                    {
                        vtpStatus.v2Enabled = t.nextToken().trim().equals("Enabled") ? true : false;
                    }
                    else if (token.equals("VTP Traps Generation"))
                    {
                        vtpStatus.trapsEnabled = t.nextToken().trim().equals("Enabled") ? true : false;
                    }
                }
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
        return vtpStatus;
    }
}
