/*
 * Tracks maximum paths and metric variance for each routing protocol in arrays that run parallel
 * to protocolNames. setProtocols must run before parseRoutingOutput, since it stores the names and
 * sizes the arrays with default values that parsing then overwrites.
 */
package unnamed;

import java.util.StringTokenizer;
import java.util.Vector;

public class RoutingProtocolInfo
{
	public Range config;
	public Vector protocolNames;	// String
	public long[] maximumPaths;	 // long
	public String[] metricVariance;	// String

	public RoutingProtocolInfo()
	{
	}

	/**
	 * Case-insensitive lookup that returns -1 when the name is absent.
	 */
	public int indexOfProtocol(String protocol)
	{
		// look in the protocol names for the given name
		for (int i = 0; i < protocolNames.size(); i++)
		{
			String name = (String)protocolNames.elementAt(i);
			if (name.toLowerCase().equals(protocol.toLowerCase()))
				return i;
		}

		return -1;
	}

	public void parseRoutingOutput(String result)
	{
		StringTokenizer tokenizer = new StringTokenizer(result, "\n");
		String currentLine = "";

		int index = -1;

		while (tokenizer.hasMoreTokens()) {
			currentLine = tokenizer.nextToken().trim().toLowerCase();

			if (currentLine.startsWith("routing protocol is"))
			{
				// A lowercased heading such as routing protocol is "ospf 1" selects the protocol
				// named ospf 1, and the lines after it update that slot.
				index = indexOfProtocol(currentLine.substring(currentLine.indexOf('\"') + 1, currentLine.lastIndexOf('\"')));
			}
			else if (currentLine.startsWith("maximum path"))
			{
				long value;

				try
				{
					// The last word is the value; a non-numeric value leaves the stored one
					// unchanged.
					value = Long.parseLong(currentLine.substring(currentLine.lastIndexOf(' ') + 1).trim());
				}
				catch (NumberFormatException e)
				{
					continue;
				}

				maximumPaths[index] = value;
			}
			else if (currentLine.indexOf("maximum metric variance") >= 0)
			{
				String value;
				value = currentLine.substring(currentLine.lastIndexOf(' ') + 1).trim();

				metricVariance[index] = value;
			}
		}
	}

	public void setProtocols(Vector protocols)
	{
		this.protocolNames = protocols;

		// build the path array
		maximumPaths = new long[protocols.size()];
		for (int i = 0; i < maximumPaths.length; i++)
		{
			// Each protocol defaults to 4 paths; RIP and OSPF protocols get N/A variance and all
			// others 1.
			maximumPaths[i] = 4;
		}

		// build the metric variance array
		metricVariance = new String[protocols.size()];
		for (int i = 0; i < metricVariance.length; i++)
		{
			if (((String)protocols.elementAt(i)).toLowerCase().startsWith("rip"))
				metricVariance[i] = "N/A";
			else if (((String)protocols.elementAt(i)).toLowerCase().startsWith("ospf"))
				metricVariance[i] = "N/A";
			else
				metricVariance[i] = "1";
		}
	}
}
