/*
 * Holds fifteen public double traffic counters that callers set directly, and formats the eight
 * byte and packet counters as a text report. There is no logic beyond field storage and the report
 * built in toString.
 */
package unnamed;

/**
 * Traffic counters held as doubles, all starting at 0.
 */
public class GraphCounters
{
    /**
     * Fields are public and have no range checks, so any value a caller assigns is stored as
     * given, including a negative number or NaN.
     */
    public double inBytes = 0.0D;
    public double inUcastPkts = 0.0D;
    public double inMcastPkts = 0.0D;
    public double inBcastPkts = 0.0D;
    public double outBytes = 0.0D;
    public double outUcastPkts = 0.0D;
    public double outMcastPkts = 0.0D;
    public double outBcastPkts = 0.0D;
    public double inDiscards = 0.0D;
    public double outDiscards = 0.0D;
    public double queueDrops = 0.0D;
    public double inErrors = 0.0D;
    public double outErrors = 0.0D;
    public double crcErrors = 0.0D;
    public double collisions = 0.0D;

    public GraphCounters()
    {
    }

    /**
     * Prints only the eight in/out counters; the discard, error and collision counters are left out.
     */
    public String toString()
    {
        // Each line has the form "name : value" followed by a newline. Values use Java's default
        // double formatting, so 1500 prints as "1500.0" and 1.0E7 or larger prints in exponent
        // form, such as "1.0E7".
        StringBuffer buf = new StringBuffer();

        buf.append("GraphCounters:\n");
        buf.append(new StringBuffer("inBytes : ").append(this.inBytes).append(
            "\n").toString());
        buf.append(new StringBuffer("inUcastPkts : ").append(this.inUcastPkts).
            append("\n").toString());
        buf.append(new StringBuffer("inMcastPkts : ").append(this.inMcastPkts).
            append("\n").toString());
        buf.append(new StringBuffer("inBcastPkts : ").append(this.inBcastPkts).
            append("\n").toString());

        buf.append(new StringBuffer("outBytes : ").append(this.outBytes).append(
            "\n").toString());
        buf.append(new StringBuffer("outUcastPkts : ").append(this.outUcastPkts).
            append("\n").toString());
        buf.append(new StringBuffer("outMcastPkts : ").append(this.outMcastPkts).
            append("\n").toString());
        buf.append(new StringBuffer("outBcastPkts : ").append(this.outBcastPkts).
            append("\n").toString());

        // The trailing empty line separates one report from the next when several are printed in a
        // row.
        buf.append("\n");
        return buf.toString();
    }
}
