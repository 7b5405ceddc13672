/*
 * Parses an Ethernet counter dump in which each number comes before its label. initCounters walks
 * the labels in the order the dump prints them and files each value in stringStats or valueStats
 * as each call's flag says. The count methods then add the parsed strings as longs.
 */
package unnamed;

public class EthernetStats extends InterfaceStats {
  public EthernetStats(String text) {
    super(text);
  }

  public long getSingleCollisionCount() {
    long total = 0L;
    total += Long.parseLong((String) this.stringStats.get("Single collision frames"));
    return total;
  }

  public long getDiscardedFrameCount() {
    long total = 0L;
    total += Long.parseLong((String) this.valueStats.get("Discarded Frames"));
    return total;
  }

  public long getAbortedFrameCount() {
    long total = 0L;
    // Each value must be a plain digit string after trimming, or parseLong throws
    // NumberFormatException.
    total += Long.parseLong((String) this.stringStats.get("Aborted Frames"));
    total += Long.parseLong((String) this.stringStats.get("Excessive collisions"));
    total += Long.parseLong((String) this.stringStats.get("Late collisions"));
    return total;
  }

  protected void initCounters() {
    int offset;
    // The first call moves past the header ending in "Receive". Each later search starts where the
    // previous label ended, so the labels must occur in this order. Example: "Transmit Receive 100
    // Bytes 200 Bytes" stores "100" in stringStats and "200" in valueStats under "Bytes".
    offset = parseField(0, "Receive", true);
    offset = parseField(offset, "Bytes", true);
    offset = parseField(offset, "Bytes", false);
    offset = parseField(offset, "Unicast frames", true);
    offset = parseField(offset, "Unicast frames", false);
    offset = parseField(offset, "Multicast frames", true);
    offset = parseField(offset, "Multicast frames", false);
    offset = parseField(offset, "Broadcast frames", true);
    offset = parseField(offset, "Broadcast frames", false);
    offset = parseField(offset, "Deferred frames", true);
    offset = parseField(offset, "Alignment errors", false);
    offset = parseField(offset, "Single collision frames", true);
    offset = parseField(offset, "FCS errors", false);
    offset = parseField(offset, "Excessive collisions", true);
    offset = parseField(offset, "Collision fragments", false);
    offset = parseField(offset, "Late collisions", true);
    offset = parseField(offset, "Undersize frames", false);
    offset = parseField(offset, "Aborted Frames", true);
    offset = parseField(offset, "Oversize frames", false);
    offset = parseField(offset, "Pause frames", true);
    offset = parseField(offset, "Discarded Frames", false);
  }
}
