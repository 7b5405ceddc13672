/*
 * Reads an interface statistics table into labelled counters and derives three totals from them.
 * initCounters walks the table label by label through the inherited parseField, passing a position
 * from each call to the next. The getters then read the parsed text back out of the inherited
 * stringStats and valueStats lookups and add the values as longs. Labels parsed with the flag true
 * are the ones later read from stringStats, and labels parsed with false are the ones read from
 * valueStats.
 */
package unnamed;

public class SequentialInterfaceCounters extends InterfaceStats {

  public SequentialInterfaceCounters(String tableString) {
    super(tableString);
  }

  /**
   * Adds the fifteen labels "1 collision frames" through "15 collision frames". If any lookup
   * gives null or non-numeric text, Long.parseLong throws NumberFormatException, so one missing
   * label fails the whole total instead of counting as zero.
   */
  public long getSingleCollisionCount() {
                return
                (0 +
                Long.parseLong((String) stringStats.get("1 collision frames")) +
                Long.parseLong((String) stringStats.get("2 collision frames")) +
                Long.parseLong((String) stringStats.get("3 collision frames")) +
                Long.parseLong((String) stringStats.get("4 collision frames")) +
                Long.parseLong((String) stringStats.get("5 collision frames")) +
                Long.parseLong((String) stringStats.get("6 collision frames")) +
                Long.parseLong((String) stringStats.get("7 collision frames")) +
                Long.parseLong((String) stringStats.get("8 collision frames")) +
                Long.parseLong((String) stringStats.get("9 collision frames")) +
                Long.parseLong((String) stringStats.get("10 collision frames")) +
                Long.parseLong((String) stringStats.get("11 collision frames")) +
                Long.parseLong((String) stringStats.get("12 collision frames")) +
                Long.parseLong((String) stringStats.get("13 collision frames")) +
                Long.parseLong((String) stringStats.get("14 collision frames")) +
                Long.parseLong((String) stringStats.get("15 collision frames")));
  }

  /**
   * Sums the no-bandwidth, no-buffers and three no-destination counters, all from valueStats. For
   * example, values 2, 0, 5, 1 and 0 give 8.
   */
  public long getDiscardedFrameCount() {
                return
                (0 +
                Long.parseLong((String) valueStats.get("No bandwidth frames")) +
                Long.parseLong((String) valueStats.get("No buffers frames")) +
                Long.parseLong((String) valueStats.get("No dest, unicast")) +
                Long.parseLong((String) valueStats.get("No dest, multicast")) +
                Long.parseLong((String) valueStats.get("No dest, broadcast")));

  }

  /**
   * Adds the too-old, discarded, excessive-collision and late-collision counts from stringStats.
   * For example, 1, 3, 0 and 2 give 6.
   */
  public long getAbortedFrameCount() {
                return
                (0 +
                Long.parseLong((String) stringStats.get("Too old frames")) +
                Long.parseLong((String) stringStats.get("Discarded frames")) +
                Long.parseLong((String) stringStats.get("Excessive collisions")) +
                Long.parseLong((String) stringStats.get("Late collisions")));

  }

  /**
   * Each parseField call starts from the index the previous call returned, so the order of these
   * calls matters. Moving, adding or dropping one changes the starting point for every later
   * label. The true and false flags alternate in most rows, pairing one label of each kind.
   */
  protected void initCounters() {
                int i = 0;
                // Bytes and the unicast, multicast and broadcast labels each appear twice, once
                // with each flag.
                i = parseField(i, "Receive", true );
                i = parseField(i, "Bytes", true );
                i = parseField(i, "Bytes", false);
                i = parseField(i, "Unicast frames", true );
                i = parseField(i, "Unicast frames", false);
                i = parseField(i, "Multicast frames", true );
                i = parseField(i, "Multicast frames", false);
                i = parseField(i, "Broadcast frames", true );
                i = parseField(i, "Broadcast frames", false);
                i = parseField(i, "Discarded frames", true );
                i = parseField(i, "No bandwidth frames", false);
                i = parseField(i, "Too old frames", true );
                i = parseField(i, "No buffers frames", false);
                i = parseField(i, "Deferred frames", true );
                i = parseField(i, "No dest, unicast", false);
                i = parseField(i, "1 collision frames", true );
                i = parseField(i, "No dest, multicast", false);
                i = parseField(i, "2 collision frames", true );
                i = parseField(i, "No dest, broadcast", false);
                i = parseField(i, "3 collision frames", true );
                i = parseField(i, "Alignment errors", false);
                i = parseField(i, "4 collision frames", true );
                i = parseField(i, "FCS errors",false);
                i = parseField(i, "5 collision frames", true );
                i = parseField(i, "Collision fragments",false);
                i = parseField(i, "6 collision frames", true );
                // Two true labels in a row break the alternating pattern here, so the order must
                // be kept as it is.
                i = parseField(i, "7 collision frames", true );
                i = parseField(i, "Undersize frames",false);
                i = parseField(i, "8 collision frames", true );
                i = parseField(i, "Minimum size frames",false);
                i = parseField(i, "9 collision frames", true );
                i = parseField(i, "65 to 127 byte frames",false);
                i = parseField(i, "10 collision frames", true );
                i = parseField(i, "128 to 255 byte frames",false);
                i = parseField(i, "11 collision frames", true );
                i = parseField(i, "256 to 511 byte frames",false);
                i = parseField(i, "12 collision frames", true );
                i = parseField(i, "512 to 1023 byte frames", false);
                i = parseField(i, "13 collision frames", true );
                i = parseField(i, "1024 to 1518 byte frames", false);
                i = parseField(i, "14 collision frames", true );
                i = parseField(i, "Oversize frames", false);
                i = parseField(i, "15 collision frames", true );
                i = parseField(i, "Flooded frames", false);
                i = parseField(i, "Excessive collisions", true );
                i = parseField(i, "Overrun frames", false);
                i = parseField(i, "Late collisions", true );
  }
}
