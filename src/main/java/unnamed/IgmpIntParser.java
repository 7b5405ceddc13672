/*
 * Parses the text of an IGMP interface listing into NameFlagPair records and lets callers look one
 * up by interface name. parse walks the text line by line: a line holding the line-protocol tag
 * opens a new record named by its first word, and a later line holding the CGMP tag marks the open
 * record as enabled. findEntry then searches the records gathered so far.
 */
package unnamed;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class IgmpIntParser 
{

    public IgmpIntParser() 
    {
        this.entries = new ArrayList();
    }

     
    /**
     * Matches ignoring case and returns the first hit; gives null when nothing matches, including
     * before any parse.
     */
    public NameFlagPair findEntry(final String interfaceName)
    {
       NameFlagPair fp = null;
       for (Iterator it = this.entries.iterator(); it.hasNext();)
       {
          fp = (NameFlagPair) it.next();
          if (fp.name.equalsIgnoreCase(interfaceName))
             return fp;
       }
       return null;
    }


    /**
     * Records are appended to the existing list, so parsing twice keeps the interfaces from the
     * earlier input as well.
     */
    public void parse (String input) throws DeviceException
    {
        logger.write("MulticastIGMPIntInfo: brief input is:\n" + input);

        LineNumberReader reader = new LineNumberReader(new StringReader(input));
        NameFlagPair entry = null;
        String line = null;

        try
        {
           while((line = reader.readLine()) != null)
           {
              logger.write("MulticastIGMPIntInfo: Current Line - " + line);
              try
              {
                    if (line.indexOf(this.lineProtocolTag) != -1)
                    {
                        // A record is stored only when the next interface line or the end of input
                        // closes it, so its CGMP flag is final by then.
                        if (entry != null) // add the old entry
                        {
                            this.entries.add(entry);
                            logger.write("MulticastIGMPIntInfo: Added Entry - " + entry.toString());
                            entry = null;
                        }

                        entry = new NameFlagPair();
                        // The name is the text before the first space, e.g. "Vlan1 is up, line
                        // protocol is up" gives "Vlan1".
                        entry.name = line.substring(0, line.indexOf(" "));
                        continue;
                    }

                    if (line.indexOf(this.cgmpEnabledTag) != -1)
                    {
                        // CGMP lines seen before the first interface line are ignored because no
                        // record is open yet.
                        if (entry != null)
                            entry.enabled = true;
                    } 
               }
               catch (NoSuchElementException e)
               {
                  logger.error("MulticastIGMPIntInfo: Error processing line - " + e.getMessage());
               }
            }

            if (entry != null) // Add any pending entries
            {
               this.entries.add(entry);
               logger.write("MulticastIGMPIntInfo: Added Entry - " + entry.toString());
            }
        }
        catch (IOException e)
        {
            throw new DeviceException("Invalid result row for show ip igmp int - " + e.toString());
        }
    }


    protected final String lineProtocolTag        = new String("line protocol");
    protected final String cgmpEnabledTag         = new String("CGMP is enabled");

    protected List entries; // list of NameFlagPair objects
    protected static Logger logger = Logger.forLevel(2);
 }
