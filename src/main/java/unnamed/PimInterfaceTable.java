/*
 * Turns the text of a PIM interface listing into rows and looks rows up by interface name.
 * parseBriefOutput skips two header lines, splits each later line on whitespace into the six
 * columns of a TextRow, and appends the row to the shared interfaces list that findByName scans.
 * The list is never cleared, so rows from repeated parses pile up, and a lookup returns the
 * earliest matching row.
 */
package unnamed;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public final class PimInterfaceTable
{
    protected static Logger LOG = Logger.forLevel(2);
    
    protected List interfaces = new ArrayList();

    public TextRow findByName(String intName)
    {
        Iterator i = interfaces.iterator();
        while (i.hasNext())
        {
            TextRow currRow = (TextRow) i.next();

            // The name is the second token of each row; the match ignores case, and a null name
            // never matches, so the method then returns null.
            if (currRow.column2.equalsIgnoreCase(intName))
            {
                return currRow;
            }
        }
        
        return null;
    }
    
    public void parseBriefOutput(String input) throws DeviceException
    {
        LOG.write("MulticastPIMIntInfo: brief input is:\n" + input);
        
        LineNumberReader reader = new LineNumberReader(new StringReader(input));
        
        // throw away the first two header lines
        try {
            // If the input has fewer than two lines, readLine just returns null here and the row
            // loop below reads nothing.
            for (int i=0; i<2; i++)
                reader.readLine();
        } catch (IOException e1) {
            throw new DeviceException("Invalid header for show ip pim int output - " + e1.toString());
        }
        
        // now read in the row data
        String line;
        try {
            while ((line = reader.readLine()) != null)
            {
                LOG.write("MulticastPIMIntInfo: Current Line - " + line);
                
                // now, make a string tokenizer to get out the various fields
                StringTokenizer strtok = new StringTokenizer(line);
                
                TextRow textrow = new TextRow();
                
                // A short line stops at the first missing token: the earlier columns stay filled,
                // the later ones keep their initial values, and the row is still added below.
                try
                {
	                textrow.column1 = strtok.nextToken();
	                textrow.column2 = strtok.nextToken();
	                textrow.column3 = strtok.nextToken();
	                textrow.column4 = strtok.nextToken();
	                textrow.column5 = strtok.nextToken();
	                textrow.column6 = strtok.nextToken();
                }
                catch (NoSuchElementException nsee)
                {
                    // there was an error parsing the line
                    LOG.write("MulticastPIMIntInfo: Error processing line - " + nsee.toString());
                }
                
                interfaces.add(textrow);
                LOG.write("MulticastPIMIntInfo: Added Enty - " + textrow.toString());
            }
        } catch (IOException ioe) {
            throw new DeviceException("Invalid result row for show ip pim int - " + ioe.toString());
        }        
    }
}
