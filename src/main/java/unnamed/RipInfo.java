/*
 * Parses RIP routing-protocol text into per-interface send and receive versions, passive
 * interfaces and the auto-summary flag, alongside a networks list. parseRipOutput first narrows
 * the text to the RIP section, then reads the interface table by column positions taken from its
 * header, so rows must line up with that header. interfaces is cleared before it is refilled,
 * networks changes only through setNetworks, and passiveInterfaces is appended to.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class RipInfo
{
	public ArrayList networks = new ArrayList();
	public ArrayList interfaces = new ArrayList();
	public ArrayList passiveInterfaces = new ArrayList();
	public boolean autoSummary = false;

	public RipInfo()
	{
	}

	/**
	 * Replaces the current contents with the elements of the given list.
	 */
	public void setNetworks(List networks)
	{
		this.networks.clear();
		this.networks.addAll(networks);
	}

	public void parseRipOutput(String result)
	{
		// strip to just contain the portion refering to "rip"
		String separator = "Routing Protocol is \"rip";
		int index = result.indexOf(separator);

		// Without a RIP heading the whole text is parsed as it is.
		if (index >= 0)
		{
			int index_start = index;

			index = result.indexOf("Routing Protocol is", index_start + separator.length());
			if (index >= 0)
			{
				int index_end = index;

				result = result.substring(index_start, index_end);
			}
			else
			{
				result = result.substring(index_start);
			}
		}

		// parse for the interface settings table
		RipInterfaceInfo info;
		separator = "Default version control";
		index = result.indexOf(separator);
		if (index >= 0)
		{
			index = result.indexOf('\n', index);
			if (index >= 0)
			{
				// strip out the interface settings table from the result
				int index_start = index + 1;
				index = result.indexOf('\n', index_start);
				// The line right after the Default version control line is the column header; the
				// offsets of send, recv and key-chain in it locate those columns in each row.
				String table = result.substring(index_start, index).trim().toLowerCase();

				// determine the offset of different columns of the table
				int index_send = table.indexOf("send");
				int index_recv = table.indexOf("recv");
				int index_keychain = table.indexOf("key-chain");
				String line = "";

				int index_end = index;
				// Rows run from after the header up to Automatic network summarization; without
				// that text no interface rows are read.
				index = result.indexOf("Automatic network summarization", index_end + 1);
				if (index >= 0)
				{
					// strip out the remaining info
					table = result.substring(index_end + 1, index).trim();

					interfaces.clear();

					// tokenize the table to get the interface info
					StringTokenizer lines = new StringTokenizer(table, "\n");
					while (lines.hasMoreTokens())
					{
						info = new RipInterfaceInfo();
						info.receive1 = "";
						info.receive2 = "";
						info.send1 = "";
						info.send2 = "";
						info.hasKeyChain = false;
						info.keyChainName = "";

						line = lines.nextToken().trim();
						// The interface name is the text before the first space, so each row needs
						// a space.
						info.interfaceName = line.substring(0,line.indexOf(' '));
						String byte1 = "";
						String byte2 = "";
						// Receive versions are single characters at recv and recv+2: with recv at
						// offset 20, a row holding 1 2 there sets receive1 to 1 and receive2 to 2,
						// while a lone 2 sets only receive2.
						if (line.length() >= index_recv)
							byte1 = line.substring(index_recv,index_recv + 1);
						if (line.length() >= index_recv + 2)
							byte2 = line.substring(index_recv + 2,index_recv + 3);
						if (byte1.equals("1"))
							info.receive1 = byte1;
						else
							if (byte1.equals("2"))
								info.receive2 = byte1;
						if (byte2.equals("1"))
							info.receive1 = byte2;
						else
							if (byte2.equals("2"))
								info.receive2 = byte2;

						// Send versions are read the same way at the send column.
						if (line.length() >= index_send + 1)
							byte1 = line.substring(index_send,index_send + 1);
						if (line.length() >= index_send + 2)
							byte2 = line.substring(index_send + 2,index_send + 3);
						if (byte1.equals("1"))
							info.send1 = byte1;
						else
						if (byte1.equals("2"))
							info.send2 = byte1;
						if (byte2.equals("1"))
							info.send1 = byte2;
						else
						if (byte2.equals("2"))
							info.send2 = byte2;

						// Any text from the key-chain column on is taken as the key chain name.
						if (line.length() >= index_keychain + 1)
						{
							info.keyChainName = line.substring(index_keychain);
							info.hasKeyChain = true;
						}

						interfaces.add(info);
					}
				}
			}
		}

		// Passive interfaces are the lines between the heading line and Routing Information
		// Sources.
		separator = "Passive Interface(s)";
		index = result.indexOf(separator);
		if (index >= 0)
		{
			index = result.indexOf('\n', index);
			if (index >= 0)
			{
				// strip out the passive interface table from the result
				int index_start = index + 1;
				int index_end = result.indexOf("Routing Information Sources", index);
				if (index_end >= 0)
				{
					String table = result.substring(index_start, index_end).trim();
					StringTokenizer lines = new StringTokenizer(table, "\n");
					while (lines.hasMoreTokens())
					{
						String interfaceName = lines.nextToken().trim();
						passiveInterfaces.add(interfaceName);
					}
				}
			}
		}

		// determine the auto summary status
		if (result.indexOf("Automatic network summarization is in effect") >= 0)
			autoSummary = true;
		else
			autoSummary = false;
	}
}
