/*
 * Turns the text of a PIM neighbor listing into TextRowAlt rows kept in the neighbors list.
 * parseNeighborOutput drops two header lines, then splits each remaining line on whitespace,
 * needing five columns and taking a sixth only when one is present. getNeighbors hands out a
 * read-only view of that same list, so rows added by later parses show through it; the list is
 * never cleared.
 */
package unnamed;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public final class PimNeighborTable
{
    protected static Logger LOG = Logger.forLevel(2);
    
    protected List neighbors = new ArrayList();

    public List getNeighbors()
    {
        // Callers cannot add or remove rows through this view, but it is not a copy and tracks the
        // live list.
        return Collections.unmodifiableList(neighbors);
    }
    
    public void parseNeighborOutput(String input) throws DeviceException
    {
        LOG.write("MulticastPIMNeighborInfo: input is:\n" + input);
        
        LineNumberReader reader = new LineNumberReader(new StringReader(input));
        
        // throw away the first two header lines
        try {
            for (int i=0; i<2; i++)
                reader.readLine();
        } catch (IOException e1) {
            throw new DeviceException("Invalid header for show ip pim neighbor output - " + e1.toString());
        }
        
        // now read in the row data
        String line;
        try {
            while ((line = reader.readLine()) != null)
            {
                LOG.write("MulticastPIMIntInfo: Current Line - " + line);
                
                // now, make a string tokenizer to get out the various fields
                StringTokenizer strtok = new StringTokenizer(line);
                
                TextRowAlt textrow = new TextRowAlt();
                
                try
                {
	                textrow.column1 = strtok.nextToken();
	                textrow.column2 = strtok.nextToken();
	                textrow.column3 = strtok.nextToken();
	                textrow.column4 = strtok.nextToken();
	                textrow.column5 = strtok.nextToken();
	                
	                // The sixth token is optional, so a five-token line is a complete row with
	                // column6 left unset rather than a parse error.
	                if (strtok.hasMoreTokens())
	                    textrow.column6 = strtok.nextToken();
                }
                catch (NoSuchElementException nsee)
                {
                    // there was an error parsing the line
                    LOG.write("MulticastPIMNeighborInfo: Error processing line - " + nsee.toString());
                }
                
                // Lines with fewer than five tokens are added as well, holding only the columns
                // read before the tokenizer ran out.
                neighbors.add(textrow);
                
                LOG.write("MulticastPIMNeighborInfo: Added Enty - " + textrow.toString());
            }
        } catch (IOException ioe) {
            throw new DeviceException("Invalid result row for show ip pim neighbor - " + ioe.toString());
        }        
    }
}
