/*
 * Turns a syslog table into one row object per table row, using TableParser for the splitting.
 * Fields are filled by column position, and the position depends on the format of the third
 * column.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 *	Used to extract information from SYSLOG entries.
 */
public class SpanningTreeBridgeRow {

	/**
	 * Set once at class load; forLevel(2) returns the verbose logger.
	 */
	protected static Logger log;

	public String vlan;
	public String time;
	public String severity;
	public String facility;
	public String mnemonic;
	public String text;
	public String device;

	static {
		log = Logger.forLevel(2);
	}

	/**
	 * Instances are created only by parse.
	 */
	private SpanningTreeBridgeRow() {
	}

	/**
	 *	Extracts one or more log entries from a syslog table.
	 *
	 *	@param	entries	The table to parse.
	 */
	public static List parse(String entries) {
		List parsed = new ArrayList();
		String[][] logEntries = null;

		try {
			logEntries = TableParser.parseTableRows(entries, true);
		} catch (DeviceException ns) {
		}

		for (int index = 0; index < logEntries.length; index++) {
			int offset = 0;
			SpanningTreeBridgeRow entry = new SpanningTreeBridgeRow();

			entry.vlan = logEntries[index][0];

			// A "VLAN" prefix is removed, so "VLAN0010" is stored as "0010".
			if (entry.vlan.startsWith("VLAN")) {
				entry.vlan = logEntries[index][0].substring(4);
			}

			entry.time = logEntries[index][1];

			// When column 2 splits on dots into exactly three parts (for example "12.34.56"),
			// columns 2 to 6 hold severity, facility, mnemonic, text and device. Otherwise every
			// field sits one column further right, in columns 3 to 7.
			if (new StringTokenizer(logEntries[index][2], ".").countTokens()
					== 3) {
				entry.severity = logEntries[index][2];
				entry.facility = logEntries[index][3];
				entry.mnemonic = logEntries[index][4];
				entry.device = logEntries[index][6];
				entry.text = logEntries[index][5];
			} else {
				entry.severity = logEntries[index][3];
				entry.facility = logEntries[index][4];
				entry.mnemonic = logEntries[index][5];
				entry.device = logEntries[index][7];
				entry.text = logEntries[index][6];
			}

			parsed.add(entry);
		}

		return parsed;
	}
}
