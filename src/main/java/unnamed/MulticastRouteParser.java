/*
 * Decides from the first line of a multicast routing listing whether multicast forwarding is on:
 * forwarding becomes true unless that line carries the not-enabled message.
 */
package unnamed;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;

public final class MulticastRouteParser 
{
    public MulticastRouteParser()
    {
          this.forwarding = false;
    }

   public boolean isForwarding()
   {
      return this.forwarding;
   }

    public void parse (String input) throws DeviceException
    {
        logger.write("MulticastRouteInfo: input is:\n" + input);
        
        LineNumberReader reader = new LineNumberReader(new StringReader(input));

        try
        {
           String line;

           // Empty input only logs an error and leaves forwarding as it was.
           if ((line = reader.readLine()) != null)
           {
              // parse never sets forwarding back to false, so a parser reused after a true result
              // stays true.
              if (line.indexOf("IP Multicast Forwarding is not enabled.") == -1)
                forwarding = true;
           }
           else
              logger.error("MulticastRouteInfo: Unable to parse the first line of the input result");
        }
        catch (IOException e)
        {
            throw new DeviceException("Invalid result row for show ip mroute - " + e.toString());
        }

        logger.write("MulticastRouteInfo: Forwarding - " + this.forwarding);
    }

    protected boolean forwarding;
    protected static Logger logger = Logger.forLevel(2);
 }
