/*
 * Parses an RP address listing into RpEntry records, one per rendezvous point, and remembers the
 * entry configured as static for all groups. parse first skips the header through the first blank
 * line. It then treats each line with the group tag as the start of a group and each other line as
 * a further RP for the last group, reading two lines after each RP line to reach its uptime and
 * expiry. Callers read the results through getEntries and getStaticRp after parse.
 */
package unnamed;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RpInfoParser
{
    public RpInfoParser()
    {
        this.entries = new ArrayList();
        this.staticRp = null;
    }

    /**
     * Returns a read-only view of the live list, so entries added by later parse calls show
     * through it.
     */
    public List getEntries()
    {
        return Collections.unmodifiableList(this.entries);
    }

    public RpEntry getStaticRp()
    {
        return this.staticRp;
    }

    public void parse(String input) throws DeviceException
    {
        logger.write("MulticastPIM_RPInfo: input is:\n" + input);
        LineNumberReader reader = new LineNumberReader(new StringReader(input));

        String line;
        final String groupsTag = new String("Group(s)");
        final String rpTag = new String("RP");

        try
        {
            // Lines are consumed up to and including the first blank one; input without a blank
            // line leaves nothing for the entry loop.
            while (  ((line = reader.readLine()) != null)
                  && (! line.trim().equals("")))
            {
                ; // Skip over the blank line after the header
            }
        }
        catch (IOException e)
        {
            throw new DeviceException("Invalid header for show ip pim int output - " + e.toString());
        }

        try
        {
            RpEntry entry = null;
            int startIndex = -1;
            int endIndex = -1;

            while ((line = reader.readLine()) != null)
            {
                if (line.indexOf(groupsTag) != -1)
                { // We're starting a new group
                    entry = new RpEntry();
                    startIndex = line.indexOf(groupsTag);
                    endIndex = line.indexOf("/");

                    // Also throws when the line has no slash, since endIndex is then -1.
                    if ((startIndex == -1) || (startIndex >= endIndex))
                    {
                        throw new DeviceException("The command \"show ip pim rp-address\" returned a malformed result - no group IP");
                    }

                    startIndex += groupsTag.length();
                    if (line.charAt(startIndex) ==  ':') // the tag may be followed by a colon
                    {
                        startIndex += 2;
                    }
                    else
                    {
                        startIndex++; // for the space
                    }

                    entry.group = line.substring(startIndex, endIndex);

                    // See if this is static RP
                    if (line.indexOf("224.0.0.0/4, Static") != -1)
                    { // info is for all groups
                        entry.forAllGroups = true;
                        // A later static all-groups line replaces this one.
                        this.staticRp = entry;
                        logger.write("MulticastRIM_RPInfo: static RP for all groups as been configured");
                    }
                    line = reader.readLine();
                    if (line == null)
                    {
                        throw new DeviceException("The command \"show ip pim rp-address\" returned a malformed result - no RP line");
                    }
                }
                else
                { // Build a copy of the last entry
                    // The clone keeps the previous group and flags, so a line without the group
                    // tag needs an earlier group line.
                    entry = (RpEntry)entry.clone();
                }

                // The RP text ends at the next space, e.g. "RP: rp1 (name), v2" gives rp "rp1" and
                // info "v2"; an RP with nothing after it throws.
                startIndex = line.indexOf(rpTag) + rpTag.length();
                if (line.charAt(startIndex) ==  ':') // the tag may be followed by a colon
                {
                    startIndex += 2;
                }
                else
                {
                    startIndex++; // for the space
                }
                endIndex = line.indexOf(' ', startIndex);
                if (endIndex == -1)
                {
                    throw new DeviceException("The command \"show ip pim rp-address\" returned a malformed result - no rendevous point");
                }
                entry.rp = line.substring(startIndex, endIndex);

                // See if there is an info
                final String nextInfoTag = new String(", ");
                int infoIndex = line.indexOf(nextInfoTag);

                if (infoIndex != -1)
                {
                    entry.info = line.substring(infoIndex + nextInfoTag.length());
                }

                // read uptime and expiration
                final String uptimeTag = new String("Uptime: ");
                final String expiresTag = new String("expires: ");
                // The line right after the RP line is skipped and the one after that must hold the
                // uptime and expiry; if either line is missing, the entry is added without them.
                line = reader.readLine();
                if (line != null)
                {
                    line = reader.readLine();
                    if (line != null)
                    {
                        // Example: "Uptime: 00:05:10, expires: 00:02:30" gives uptime 00:05:10 (up
                        // to the first comma-space) and expires 00:02:30 (the rest of the line).
                        startIndex = line.indexOf(uptimeTag) + uptimeTag.length();
                        endIndex = line.indexOf(", ");

                        if ((startIndex == -1) || (endIndex <= startIndex))
                        {
                                throw new DeviceException("The command \"show ip pim rp-address\" returned a malformed result - no uptime");
                        }

                        entry.uptime = line.substring(startIndex, endIndex);

                        startIndex = line.indexOf(expiresTag) + expiresTag.length();
                        if (startIndex == -1)
                        {
                                throw new DeviceException("The command \"show ip pim rp-address\" returned a malformed result - no expiration");
                        }

                        entry.expires = line.substring(startIndex);
                    }
                }

                // Entries append to the list kept from earlier calls, and staticRp keeps its value
                // if this input has no static line.
                this.entries.add(entry);
                logger.write("MulticastPIM_RPInfo: Added Enty - " + entry.toString());
            } // while
        }
        catch (IOException e)
        {
            throw new DeviceException("Invalid result row for show ip pim rp - " + e.toString());
        }
    }


    protected List entries;
    protected RpEntry staticRp;
    protected static Logger logger = Logger.forLevel(2);
}
