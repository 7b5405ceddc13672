/*
 * Builds HSRP group entries from two CLI listings: the brief form gives one entry per row, and the
 * detailed form then adds group names to matching entries. parseHsrpInfo appends to entries
 * without clearing it, and the find methods and getEntries read that list, getEntries through a
 * read-only view. Reader failures become DeviceException, while rows that are too short are logged
 * and kept.
 */
package unnamed;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class HsrpInfoParser
{
	protected static Logger log = Logger.forLevel(2);

	protected List entries = new ArrayList();

	public HsrpInfoParser() {}

	/**
	 * Matches on group only, ignoring case, and returns the first entry in parse order, or null.
	 */
	public HsrpGroupEntry findByGroup(String group)
	{
		Iterator entryIterator = entries.iterator();
		while (entryIterator.hasNext())
		{
			HsrpGroupEntry entry = (HsrpGroupEntry)entryIterator.next();
			if (entry.group.equalsIgnoreCase(group))
				return entry;
		}
		return null;
	}

	/**
	 * Interface and group are both compared ignoring case; null when nothing matches.
	 */
	public HsrpGroupEntry findByInterfaceAndGroup(String interfaceName, String group)
	{
		Iterator entryIterator = entries.iterator();
		while (entryIterator.hasNext())
		{
			HsrpGroupEntry entry = (HsrpGroupEntry)entryIterator.next();
			if (entry.interfaceName.equalsIgnoreCase(interfaceName) && entry.group.equalsIgnoreCase(group))
				return entry;
		}
		return null;
	}

	public List getEntries()
	{
		return Collections.unmodifiableList(entries);
	}

	public void parseHsrpInfo(String shortShow, String longShow) throws DeviceException
	{
		HsrpGroupEntry entry;

		log.write("HSRPInfo: brief input is:\n" + shortShow);
		log.write("HSRPInfo: long input is:\n" + longShow);

		LineNumberReader shortReader = new LineNumberReader(new StringReader(shortShow));
		LineNumberReader longReader = new LineNumberReader(new StringReader(longShow));

		try
		{
			// The first three lines of the brief output are treated as header and discarded.
			shortReader.readLine();
			shortReader.readLine();
			shortReader.readLine();
		}
		catch (IOException ioex)
		{
			throw new DeviceException("Invalid header for show standby brief output - " + ioex.toString());
		}

		try
		{
			String currentLine;

			while ((currentLine = shortReader.readLine()) != null)
			{
				log.write("HSRPInfo: Current Line - " + currentLine);
				StringTokenizer st = new StringTokenizer(currentLine);
				entry = new HsrpGroupEntry();

				// A row that runs out of tokens is logged, and its entry is still added with the
				// fields read so far.
				try
				{
					entry.interfaceName = InterfaceParser.normalizePortName(st.nextToken(), true);
					entry.group = st.nextToken();
					entry.priority = st.nextToken();
					String preempt = st.nextToken();
					if (preempt.equalsIgnoreCase("P"))
					{
						entry.preempt = "Yes";
						entry.activeAddress = st.nextToken();
					}
					else
					{
						entry.preempt = "No";
						entry.activeAddress = preempt;
					}
					entry.standbyAddress = st.nextToken();
					entry.virtualIp = st.nextToken();
					entry.state = st.nextToken();
				}
				catch (NoSuchElementException nsex)
				{
					log.write("HSRPInfo: Error processing line - " + nsex.toString());
				}

				entries.add(entry);
				log.write("HSRPInfo: Added Enty - " + entry.toString());
			}
		}
		catch (IOException ioex)
		{
			throw new DeviceException("Invalid result row for show standby brief - " + ioex.toString());
		}

		String currentGroup = "";
		String currentInterface = "";
		String GROUP_SEP = new String(" - Group ");
		String NAME_IS = new String("Name is ");

		try
		{
			String currentLine;

			// Interface and group carry over between lines, so each Name is line applies to the
			// latest Group heading seen before it.
			while ((currentLine = longReader.readLine()) != null)
			{
				log.write("HSRPInfo: Current Line - " + currentLine);
				int index = currentLine.indexOf(GROUP_SEP);
				if (index != -1)
				{
					// The interface is the text before the first space of the heading line,
					// normalized the same way as in the brief pass so the lookup can match.
					currentInterface = InterfaceParser.normalizePortName(currentLine.substring(0, currentLine.indexOf(" ")), true);
					currentGroup = currentLine.substring(index + GROUP_SEP.length());
					log.write("HSRPInfo: current group - " + currentGroup);
				}
				index = currentLine.indexOf(NAME_IS);
				if (index != -1)
				{
					entry = findByInterfaceAndGroup(currentInterface, currentGroup);
					if (entry != null)
					{
						entry.name = currentLine.substring(index + NAME_IS.length());
						log.write("HSRPInfo: Current name - " + entry.name);
					}
				}
			}
		}
		catch (IOException ioex)
		{
			throw new DeviceException("Invalid result row for show standby - " + ioex.toString());
		}
	}
}
