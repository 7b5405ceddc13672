package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * DeviceEventList is a container for a set of system message log entries.
 * These entries are available through the getEntries() method.
 */
public class DeviceEventList {
  private int headerIndex;
  private List lines;
  private List entries;
  private int entryOffset;
  private String rawText;
  private Source anchorEntry;
  private boolean showAll;
  private Device device;

  /**
   * Fetches the device log, splits it into lines and parses the entries. With initialLoad true
   * every entry is kept; otherwise only lines after the anchor's raw line are kept.
   */
  public DeviceEventList(Device device, Source anchor, boolean initialLoad) {
    headerIndex = 0;
    lines = new ArrayList();
    entries = null;
    rawText = null;

    this.device = device;
    anchorEntry = anchor;
    this.showAll = initialLoad;

    // load the entries for the device
    rawText = buildText();

    // cut the raw text into lines
    StringTokenizer st = new StringTokenizer(rawText,"\n\r");

    // CR and LF are both delimiters and empty tokens are dropped, so CRLF endings and blank lines
    // add no lines.
    while( st.hasMoreElements() ) {
      String line = st.nextToken();

      lines.add(line);
    }

    // -- now parse the text
    parseEntries();
    // Runs after parsing because it reads the last parsed entry.
    applyLastEntryFlags();
  }

  /**
   * If the newest entry lacks a sequence number or a timestamp, asks the device CLI to turn that
   * on; buildText can start from an anchor's sequence number.
   */
  private void applyLastEntryFlags() {
    if (entries == null) return;

    int count=entries.size();

    // the device has no entries? just return
    if (count == 0) return;

    Source last = (Source)(entries.get(count-1));

    String switchName = device.getSwitchId();

    CliDevice cli = device.getCli();

    // the last entry has no sequence number?
    // turn on sequence numbers
    if (!last.hasNumber()) {
      cli.enableSequenceNumbers(switchName);
    }

    // the last entry has no timestamp?
    // turn on timestamps
    if (!last.hasDate()) {
      cli.enableServiceTimestamps(switchName);
    }
  }

  /**
   * parse the raw text into a list of Source objects
   */
  private void parseEntries() {
    Source current = null;

    // -- skip the lines before the first message header

    findHeaderStart();

    // When no header line exists, headerIndex stays 0 and every line is kept.
    List subList = lines.subList(headerIndex,lines.size());

    // no entries after the header? no raw entries
    if (subList.size() == 0) return;

    //  now process the rest of the entry lines
    entries = new ArrayList();

    // find the position just past the previously seen entry
    entryOffset = findAnchorIndex(subList);

    // show only newer entries
    if (!showAll) {
      // if we have an entry to anchor on, show only the new entries
      if (anchorEntry != null) {
        // Example: the anchor matches the third line, entryOffset is 3, and parsing starts at the
        // fourth. An anchor that is not found gives 0, so all lines are kept.
        subList = subList.subList(entryOffset,subList.size());
        entryOffset = 0;
      }
    }

    // now process each line separately
    for (Iterator i = subList.iterator(); i.hasNext(); ) {
      String line = (String)(i.next());
      Source se = new Source(line);

      // Lines without a three-part header, or with three or more leading tokens, are dropped, so
      // every stored entry has a header.
      if (se.hasHeader()) {
        entries.add(se);
      }
    }
  }
          
  /**
   * Get the event list
   * @return list of syslog entries, or null if the device returned no lines
   */

  public List getEntries() {
    return entries;
  }

  /**
   * get the last log entry for this device
   */

  public Source getCurrentEntry() {
    // Returns the newest parsed entry, or the anchor passed in when nothing was parsed, so the
    // next pass anchors on the same line.
    Source current = anchorEntry;

    // nothing was parsed? keep the previous entry
    if (entries == null) return current;

    int count = entries.size();

    // the device has no entries? just return
    if (count == 0) return current;

    current = (Source)(entries.get(count-1));

    if (!current.hasHeader()) current = anchorEntry;

    return current;
  }       

  /**
   * Reads the first two characters of the version text as a number; 12 or more gives true, and
   * non-numeric text gives false.
   */
  private boolean isAfternoonTime() {

    // get the substring starting from the beginning and
    // having two places

    String hour = (device.getIosVersion()).substring(0,2);

    boolean rv;

    try {
      int hourValue = Integer.parseInt(hour);

      rv = (hourValue >= 12);
    } catch (NumberFormatException e) {
      rv = false;
    }

    return rv;
  }

  /**
   * Returns -1 without an anchor and 0 when the anchor's raw line is absent. Otherwise it returns
   * the 1-based position of the match, which is the index just past it.
   */
  private int findAnchorIndex(List subList) {
    int index = -1;

    if (anchorEntry == null) return index;

    // the anchor line was not found: start at the beginning
    index = 0;

    int count = 1;

    for (Iterator i = subList.iterator(); i.hasNext(); ) {
      String line = (String)(i.next());

      if (line.equals(anchorEntry.getRawLine())) {
        index = count;

        break;
      }

      count++;
    }

    return index;
  }

  private void findHeaderStart() {
    int count = 0;

    for (Iterator i = lines.iterator(); i.hasNext(); ) {
      String line = (String)(i.next());

      // A header line either starts with "%" or has ": %" after a prefix.
      if (line.startsWith("%") || (line.indexOf(": %") != -1)) {
        headerIndex = count;

        break;
      }

      count++;
    }
  }

  private String buildText() {
    String text;

    String switchName = device.getSwitchId();

    CliDevice cli = device.getCli();

    // Asks for the log from the anchor's sequence number only on a later pass with a numbered
    // anchor and isAfternoonTime true; otherwise the whole log is fetched.
    if (!showAll && isAfternoonTime()) {
      if (anchorEntry != null && anchorEntry.hasNumber()) {
        text = cli.getLoggingBegin(switchName,anchorEntry.getNumericText());
      } else {
        text = cli.getLoggingInfo(switchName);
      }
    } else {
      text = cli.getLoggingInfo(switchName);
    }

    return text;
  }
  }
