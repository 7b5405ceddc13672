/*
 * Totals and exposes Ethernet counters that the InterfaceStats base parses from the device's
 * counter output. initCounters fills two maps, stringStats and valueStats, with
 * parseAfterOccurrence, and then adds alias entries. The getters read entries parsed with true
 * from stringStats and entries parsed with false from valueStats. The getters therefore depend on
 * initCounters having stored every label they read.
 */
package unnamed;

/**
 * Ethernet counters read from the device's counter output.
 */
public class EthernetCounters extends InterfaceStats {

    public EthernetCounters(String host) {
        super( host );
    }

    /**
     * Sum of the single collision and 2-15 collision counters.
     */
    public long getSingleCollisionCount() {
        // Long.parseLong throws NumberFormatException on a missing (null) or non-numeric entry, so
        // both labels must have been parsed. For example, 3 single and 2 multiple collisions give
        // 5.
        long returnBVal = 0;
        returnBVal += Long.parseLong((String) stringStats.get("Single collision frames"));
        returnBVal += Long.parseLong((String) stringStats.get("2-15 collisions"));
        return returnBVal;
    }

    /**
     * Sum of the aborted, excessive collision, late collision and too old counters.
     */
    public long getAbortedFrameCount() {
        // This adds four stringStats entries, and each of them must be present and numeric. For
        // example, 1 aborted, 0 excessive, 2 late and 0 too old frames give 3.
        long returnBVal = 0;
        returnBVal += Long.parseLong((String) stringStats.get("Aborted Tx frames"));
        returnBVal += Long.parseLong((String) stringStats.get("Excessive collisions"));
        returnBVal += Long.parseLong((String) stringStats.get("Late collisions"));
        returnBVal += Long.parseLong((String) stringStats.get("Too old frames"));
        return returnBVal;
    }

    /**
     * The discarded frames counter.
     */
    public long getDiscardedFrameCount() {
        // This reads valueStats, not stringStats, because "Discarded frames" is parsed with false.
        long valueNew = 0;
        valueNew += Long.parseLong((String) valueStats.get("Discarded frames"));
        return valueNew;
    }

    /**
     * Reads the counters and fills in the derived entries.
     */
    @Override
    protected void initCounters() {
        // Labels that appear twice in the output are read by occurrence number. The first
        // occurrence goes in with true and the second with false, so the same label fills both
        // maps.
        parseAfterOccurrence(1, "Bytes", true);
        parseAfterOccurrence(2, "Bytes", false);

        parseAfterOccurrence(1, "Frames", true);
        parseAfterOccurrence(2, "Frames", false);

        parseAfterOccurrence(1, "Multicast frames", true);
        // The pairs follow the order in which the labels appear in the output, so "Multicast
        // frames" and "Broadcast frames" are each read at a first and a second occurrence.
        parseAfterOccurrence(1, "FCS errors", false);

        parseAfterOccurrence(1, "Broadcast frames", true);
        parseAfterOccurrence(2, "Multicast frames", false);

        parseAfterOccurrence(2, "Broadcast frames", false);
        parseAfterOccurrence(1, "Alignment errors", false);

        parseAfterOccurrence(1, "Single collision frames", true);
        parseAfterOccurrence(1, "2-15 collisions", true);

        parseAfterOccurrence(1, "Late collisions", true);
        parseAfterOccurrence(1, "Excessive collisions", true);

        parseAfterOccurrence(1, "Valid frames, too small", false);
        parseAfterOccurrence(1, "Valid frames, too large", false);

        parseAfterOccurrence(1, "Aborted Tx frames", true);
        parseAfterOccurrence(1, "Too old frames", true);

        parseAfterOccurrence(1, "Discarded frames", false);

        // These entries add alias keys by copying values that were already parsed, so they must
        // come after the parse calls above. "Collision fragments" is always set to the constant
        // "0".
        valueStats.put("Oversize frames", valueStats.get("Valid frames, too large"));
        valueStats.put("Undersize frames", valueStats.get("Valid frames, too small"));
        valueStats.put("Collision fragments", "0");
        // Unicast frames copies the plain "Frames" entry in both maps, so callers can read it from
        // either map.
        stringStats.put("Unicast frames", stringStats.get("Frames"));
        valueStats.put("Unicast frames", valueStats.get("Frames"));
    }
}
