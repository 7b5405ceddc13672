package unnamed;

import java.util.StringTokenizer;

/**
 * Builds traffic counters from the output of "show controllers ethernet-controller <port>", where
 * every counter is a number followed by its label, the transmit column first.
 */
public class ControllerStatusFactory
{
    /**
     * The counters of one port; kind names the image family and does not change the parsing.
     */
    public static GraphCounters create(int kind, String text)
    {
        GraphCounters counters = new GraphCounters();
        // Null text yields the counters exactly as newly built, with no parsing done.
        if (text == null)
            return counters;
        EthernetCounters stats = new EthernetCounters(text);
        counters.inBytes = toDouble(stats.getReceivedBytes());
        counters.inUcastPkts = toDouble(stats.getReceivedUnicastFrames());
        counters.inMcastPkts = toDouble(stats.getReceivedMulticastFrames());
        counters.inBcastPkts = toDouble(stats.getReceivedBroadcastFrames());
        counters.outBytes = toDouble(stats.getTransmittedBytes());
        counters.outUcastPkts = toDouble(stats.getTransmittedUnicastFrames());
        counters.outMcastPkts = toDouble(stats.getTransmittedMulticastFrames());
        counters.outBcastPkts = toDouble(stats.getTransmittedBroadcastFrames());
        // the error counters the Link Graph plots: in discards, in errors, CRC errors, collisions
        counters.inDiscards = toDouble(stats.getDiscardedFrames());
        counters.inErrors = toDouble(stats.getReceiveErrors());
        counters.crcErrors = toDouble(stats.getFcsErrors());
        // Only single collisions feed the collisions counter; no other collision counts are added.
        counters.collisions = toDouble(stats.getSingleCollisions());
        return counters;
    }

    public static GraphCounters parseStatus(int kind, String text)
    {
        // Same as create; kind has no effect on the result.
        return create(kind, text);
    }

    /**
     * The first number in the text, 0 when there is none.
     */
    public static int parseCount(int kind, String text)
    {
        if (text == null)
            return 0;
        StringTokenizer tokens = new StringTokenizer(text);
        while (tokens.hasMoreTokens())
        {
            try
            {
                // Tokens are split on whitespace and non-numbers are skipped, so "Port 5 up" gives
                // 5, but "5," gives nothing.
                return Integer.parseInt(tokens.nextToken());
            }
            catch (NumberFormatException e) {}
        }
        return 0;
    }

    private static double toDouble(String value)
    {
        try
        {
            // Null or unparsable text counts as 0; padding is trimmed, so " 1024 " gives 1024.0.
            return value == null ? 0 : Double.parseDouble(value.trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
}
