/*
 * Turns EIGRP routing-protocol text and interface listings into table rows, using the CLI only to
 * resolve interface names for the given host. parseEigrpOutput clears all four collections and
 * refills passive-interface rows, summary-address rows and one auto-summary row per process;
 * parseInterfaces appends non-passive interface rows and the per-process interface lists. Because
 * parseEigrpOutput clears interfaceRows and interfacesByProcess, calling it after parseInterfaces
 * discards what parseInterfaces added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

public class EigrpInfo
{
	/**
	 * Each row is {process, interface name, Boolean passive}: true when it comes from the passive
	 * list, false when it comes from the interface listing.
	 */
	public ArrayList interfaceRows = new ArrayList();
	/**
	 * Each row is {process, Boolean}, true when automatic summarization is in effect for that
	 * process.
	 */
	public ArrayList autoSummaryRows = new ArrayList();
	/**
	 * Each row is a String array {process, interface, address, mask}, one per interface a summary
	 * address applies to.
	 */
	public ArrayList addressSummaryRows = new ArrayList();
	/**
	 * Maps a process string to the ArrayList of interface names listed under it.
	 */
	public Hashtable interfacesByProcess = new Hashtable();
	public List processList;
	private String hostName;
	private CliDevice cli;

	public EigrpInfo(CliDevice cli, String hostName)
	{
		this.cli = cli;
		this.hostName = hostName;
	}

	/**
	 * Empty output adds nothing. Each process header starts a block whose rows name the interface
	 * as the text before the first space, or before the first tab when there is no space; a block
	 * ends at the next header or at the end of the output.
	 */
	public void parseInterfaces(String o)
	{
		if (o.equals(""))
			return;

		String processStr = "IP-EIGRP interfaces for process";
		StringTokenizer lines = new StringTokenizer(o, "\n");
		String line = lines.nextToken().trim();
		while (lines.hasMoreTokens())
		{
			if (line.startsWith(processStr))
			{
				String p = line.substring(processStr.length()).trim();
				// skip the two table header lines
				line = lines.nextToken();
				line = lines.nextToken();
				ArrayList interfaces = new ArrayList();
				String intf;
				while (lines.hasMoreTokens())
				{
					line = lines.nextToken();
					if (line.startsWith(processStr))
						break;

					int index = line.indexOf(' ');
					if (index < 0)
						index = line.indexOf('\t');
					intf = line.substring(0, index).trim();
					intf = cli.resolveInterfaceName(hostName, intf);
					interfaces.add(intf);
					interfaceRows.add(new Object[] {p, intf, new Boolean(false)});
				}
				interfacesByProcess.put(p, interfaces);
			}
		}
	}

	public void parseEigrpOutput(String result)
	{
		interfaceRows.clear();
		autoSummaryRows.clear();
		addressSummaryRows.clear();
		interfacesByProcess.clear();

		// One pass per EIGRP process: for a heading Routing Protocol is "eigrp 100" the process is
		// 100, taken up to the closing quote.
		String separator = "Routing Protocol is \"eigrp";
		int index = result.indexOf(separator);

		// no eigrp settings
		if (index < 0)
			return;

		while (index >= 0)
		{
			// separate off the configuration for the current eigrp process
			int index_start = index;
			// look for the next instance of the protocol
			index = result.indexOf(separator, index_start + separator.length());
			// get the process name
			int index_end = result.indexOf("\"", index_start + separator.length());
			String process = result.substring(index_start + separator.length(), index_end).trim();

			// look for the next instance of any protocol or the end of the string
			String section;
			// The section runs to the next Routing Protocol is heading of any protocol, or to the
			// end, so other protocols' text is not scanned.
			int index_next = result.indexOf("Routing Protocol is", index_start + separator.length());
			if (index_next >= 0)
				section = result.substring(index_start, index_next);
			else
				section = result.substring(index_start);

			// get the passive interfaces
			ArrayList eigrpInterfaces = new ArrayList();
			// Passive interfaces are the lines after the heading line up to Routing Information
			// Sources; without that terminator none are recorded.
			int pos = section.indexOf("Passive Interface(s)");
			if (pos >= 0)
			{
				pos = section.indexOf('\n', pos);
				if (pos >= 0)
				{
					int table_start = pos + 1;
					int table_end = section.indexOf("Routing Information Sources", pos);
					if (table_end >= 0)
					{
						String interfaces = section.substring(table_start, table_end).trim();

						// parse the interface list
						StringTokenizer lines = new StringTokenizer(interfaces, "\n");
						while (lines.hasMoreTokens())
						{
							String interfaceName = lines.nextToken().trim();
							interfaceRows.add(new Object[] {process, interfaceName, new Boolean(true)});
						}
					}
				}
			}

			// parse the address summarization info
			pos = section.indexOf("Address Summarization");
			if (pos >= 0)
			{
				pos = section.indexOf('\n', pos);
				if (pos >= 0)
				{
					// strip out the summary table from the section
					int table_start = pos + 1;
					// Summary rows are the lines between the heading line and Routing for
					// Networks.
					int table_end = section.indexOf("Routing for Networks", pos);
					if (table_end >= 0)
					{
						String table = section.substring(table_start, table_end).trim();

						StringTokenizer lines = new StringTokenizer(table, "\n");
						List addressData = new ArrayList();
						while (lines.hasMoreTokens())
						{
							String line = lines.nextToken().trim();
							StringTokenizer t = new StringTokenizer(line, " ,\t\n");
							// get the network
							String network = t.nextToken();
							int mask_index = network.indexOf('/');
							String address = ((mask_index < 0) ? network : network.substring(0, mask_index));
							if (!IpAddressValidator.isValidIpAddress(address))
								continue;

							// The second token is skipped; every remaining token is an interface,
							// and each gets its own row with the same address and mask.
							t.nextToken();

							while (t.hasMoreTokens())
							{
								String intf = cli.resolveInterfaceName(hostName, t.nextToken());

								String addressAndMask[] = IpAddressUtil.splitAddressAndMask(network);

								addressSummaryRows.add(new String[] {process, intf, addressAndMask[0], addressAndMask[1]});
							}
						}
					}
				}
			}

			// parse the auto summary info
			if (section.indexOf("Automatic network summarization is in effect") >= 0)
				autoSummaryRows.add(new Object[] {process, new Boolean(true)});
			else
				autoSummaryRows.add(new Object[] {process, new Boolean(false)});
		}
	}
}
