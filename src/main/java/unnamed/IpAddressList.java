package unnamed;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
* A structure for holding a list of IP addresses.  One instance of this class
* should be created per switch device.  This class contains two parse methods for
* <i>show ip alias</i> and <i>show ip</i> command output, one of which should be
* invoked.  All the addresses will be added to one list.
*
* <p>The format of the <i>show ip alias</i> command is expected to be:
* <pre>
* Interface       IP Address      IP Mask         Primary  <-- row 0 <b>ignore this row</b>
* Vlan1           172.30.10.1     255.0.0.0       Yes      <-- row 1
* Vlan10          172.30.10.1     255.0.0.0       Yes
* </pre>
* The format of the <i>show ip</i> command is expected to be:
* <pre>  
* IP address: 10.23.33.57
* Subnet mask: 255.255.240.0
*   <b>OR</b>
* %IP address: ?
*
*</pre>
*/
public final class IpAddressList {
	/**
	 * Level-2 logger shared by all instances.
	 */
	protected static Logger log = Logger.forLevel(2);

	// List contains string values only.
	protected List addresses = new ArrayList();

	/**
	* Constructor.
	*/
	public IpAddressList() {
	}

	/**
	* Gets the list of ip addresses.  This value should be called after one
	* of the parse methods on this object has been called.
	*/
	public List getAddresses() {
		// A read-only view backed by the list, so later parses show through it.
		return Collections.unmodifiableList(addresses);
	}

	/**
	* Parses the output from the <i>show ip alias</i> command from an IOS
	* Catalyst switch.  One or more entries should be present in the return
	* format of the command.  Rows that cannot be parsed are logged and skipped;
	* a read failure throws an exception.
	*
	* @param data  Output of a <i>show ip alias</i> command from an IOS Catalyst
	* switch.
	*/
	public void parseAliasOutput(String data) throws DeviceException {
		LineNumberReader reader = new LineNumberReader(new StringReader(data));

		// Skip header row.
		try {
			// The first line is the column header; empty data just yields no addresses.
			reader.readLine();
		} catch(IOException exc) {
			throw new DeviceException("Invalid header for show ip alias - " + exc.getMessage());
		}

		try {
			// Start reading rows.
			String nextLine = null;
			while( (nextLine=reader.readLine())!=null ) {
				log.write( "IP_AddressInfo: Current Line - " + nextLine);
				StringTokenizer line = new StringTokenizer(nextLine);
				try {
				// skip the interface name
				line.nextToken();
				String ip = line.nextToken();
				addresses.add(ip);
				} catch (NoSuchElementException exc) {
					log.error("IP_AddressInfo: Invalid result row for show ip alias - " + nextLine);
				}
			}

		} catch(IOException exc) {
			throw new DeviceException("IP_AddressInfo: Invalid result row for show ip alias - " + exc.getMessage());
		}
	}

	/**
	* Parses the output from the <i>show ip</i> command from an IOS
	* Catalyst switch.  Only the first line is read.  A line that cannot be
	* parsed is logged; a read failure throws an exception.
	*
	* @param data  Output of a <i>show ip</i> command from an IOS Catalyst
	* switch.
	*/
	public void parseShowIpOutput(String data) throws DeviceException {
		LineNumberReader reader = new LineNumberReader(new StringReader(data));

		try {
			// Show IP will return only one row, Possibly no IP
			String nextLine = null;
			if( (nextLine=reader.readLine())!=null ) {
				log.write( "IP_AddressInfo: Current Line - " + nextLine);
				StringTokenizer line = new StringTokenizer(nextLine, " "); // only strange case of whitespace
				try {
				// skip the "IP address:" label
				line.nextToken();
				line.nextToken();
				String ip = line.nextToken();
				if( ip.trim().equals("0.0.0.0"))
					ip = "No IP Address";
				addresses.add(ip);
				} catch (NoSuchElementException exc) {
					   log.error("IP_AddressInfo: Invalid result row for show ip - " + nextLine);
				}
			}
		} catch(IOException exc) {
			throw new DeviceException("IP_AddressInfo: Invalid result row for show ip - " + exc.getMessage());
		}
	}


  
}  // class
