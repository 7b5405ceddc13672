/*
 * Sums groups of per-interface counters that the base class parses from text into two maps,
 * stringStats and valueStats. initCounters registers each label with parseAfterOccurrence, and the
 * three getters add up fixed groups of those labels as long values. Every key read from
 * stringStats was registered with true, and every key read from valueStats with false. A new sum
 * must therefore read from the map that matches its label's flag.
 */
package unnamed;

public class InterfaceCounters  extends InterfaceStats
{

 /*==============================================
 ** Construction
 **============================================*/

   public InterfaceCounters( String intfName)
   {
      super(intfName);
   }
   
   /** Returns the total number of frames sent after 1 to 15 collisions */
   public long getSingleCollisionCount()
   {
     // A missing label gives null from get, and Long.parseLong(null) throws NumberFormatException,
     // as does any non-numeric text. Example: with 1 collision frames at 3, 2 collision frames at
     // 1 and the other thirteen at 0, the result is 4.
     return 0L + Long.parseLong((String)stringStats.get("1 collision frames")) +
                Long.parseLong((String)stringStats.get("2 collision frames")) +
                Long.parseLong((String)stringStats.get("3 collision frames")) +
                Long.parseLong((String)stringStats.get("4 collision frames")) +
                Long.parseLong((String)stringStats.get("5 collision frames")) +
                Long.parseLong((String)stringStats.get("6 collision frames")) +
                Long.parseLong((String)stringStats.get("7 collision frames")) +
                Long.parseLong((String)stringStats.get("8 collision frames")) +
                Long.parseLong((String)stringStats.get("9 collision frames")) +
                Long.parseLong((String)stringStats.get("10 collision frames")) +
                Long.parseLong((String)stringStats.get("11 collision frames")) +
                Long.parseLong((String)stringStats.get("12 collision frames")) +
                Long.parseLong((String)stringStats.get("13 collision frames")) +
                Long.parseLong((String)stringStats.get("14 collision frames")) +
                Long.parseLong((String)stringStats.get("15 collision frames"));
   }

   /** Returns the total number of discarded frames */
   public long getDiscardedFrameCount()
   {
     // Adds only the three No dest counters. The label Discarded frames is not part of this sum;
     // it belongs to getAbortedFrameCount.
     return 0L + Long.parseLong((String)valueStats.get("No dest, unicast")) +
                Long.parseLong((String)valueStats.get("No dest, multicast")) +
                Long.parseLong((String)valueStats.get("No dest, broadcast"));
   }

   /** Returns the total number of non-standard, aborted frames */
   public long getAbortedFrameCount()
   {
     // Example: Too old 0, Discarded 2, Excessive 1 and Late 4 give 7. All four labels must be
     // present and numeric, or parseLong throws.
     return 0L + Long.parseLong((String)stringStats.get("Too old frames")) +
                Long.parseLong((String)stringStats.get("Discarded frames")) +
                Long.parseLong((String)stringStats.get("Excessive collisions")) +
                Long.parseLong((String)stringStats.get("Late collisions"));
   }

   protected void initCounters()
   {
      // Bytes and the unicast, multicast and broadcast frame labels are each registered twice,
      // once with 1 and true and once with 2 and false. Every other label is registered once, with
      // 1.
      parseAfterOccurrence( 1, "Bytes", true);
      parseAfterOccurrence( 2, "Bytes", false);
      parseAfterOccurrence( 1, "Unicast frames", true);
      parseAfterOccurrence( 2, "Unicast frames", false);
      parseAfterOccurrence( 1, "Multicast frames", true);
      parseAfterOccurrence( 2, "Multicast frames", false);
      parseAfterOccurrence( 1, "Broadcast frames", true);
      parseAfterOccurrence( 2, "Broadcast frames", false);
      // The getters look labels up only by key, never by their position in this list.
      parseAfterOccurrence( 1, "Discarded frames", true);
      parseAfterOccurrence( 1, "No dest, unicast", false);
      parseAfterOccurrence( 1, "Too old frames", true);
      parseAfterOccurrence( 1, "No dest, multicast", false);
      parseAfterOccurrence( 1, "Deferred frames", true);
      parseAfterOccurrence( 1, "No dest, broadcast", false);
      parseAfterOccurrence( 1, "1 collision frames", true);
      parseAfterOccurrence( 1, "2 collision frames", true);
      parseAfterOccurrence( 1, "Alignment errors", false);
      parseAfterOccurrence( 1, "3 collision frames", true);
      parseAfterOccurrence( 1, "FCS errors", false);
      parseAfterOccurrence( 1, "4 collision frames", true);
      parseAfterOccurrence( 1, "Oversize frames", false);
      parseAfterOccurrence( 1, "5 collision frames", true);
      parseAfterOccurrence( 1, "Undersize frames", false);
      parseAfterOccurrence( 1, "6 collision frames", true);
      parseAfterOccurrence( 1, "Collision fragments", false);
      parseAfterOccurrence( 1, "7 collision frames", true);
      parseAfterOccurrence( 1, "8 collision frames", true);
      parseAfterOccurrence( 1, "Minimum size frames", false);
      parseAfterOccurrence( 1, "9 collision frames", true);
      parseAfterOccurrence( 1, "65 to 127 byte frames", false);
      parseAfterOccurrence( 1, "10 collision frames", true);
      parseAfterOccurrence( 1, "128 to 255 byte frames", false);
      parseAfterOccurrence( 1, "11 collision frames", true);
      parseAfterOccurrence( 1, "256 to 511 byte frames", false);
      parseAfterOccurrence( 1, "12 collision frames", true);
      parseAfterOccurrence( 1, "512 to 1023 byte frames", false);
      parseAfterOccurrence( 1, "13 collision frames", true);
      parseAfterOccurrence( 1, "1024 to 1518 byte frames", false);
      parseAfterOccurrence( 1, "14 collision frames", true);
      parseAfterOccurrence( 1, "15 collision frames", true);
      parseAfterOccurrence( 1, "Flooded frames", false);
      parseAfterOccurrence( 1, "Excessive collisions", true);
      parseAfterOccurrence( 1, "Overrun frames", false);
      parseAfterOccurrence( 1, "Late collisions", true);
   }


}
