package unnamed;

/**
 * Traffic counters held as doubles, all starting at 0.
 */
public class GraphCounters
{
    public double inBytes = 0.0D;
    public double inUcastPkts = 0.0D;
    public double inMcastPkts = 0.0D;
    public double inBcastPkts = 0.0D;
    public double outBytes = 0.0D;
    public double outUcastPkts = 0.0D;
    public double outMcastPkts = 0.0D;
    public double outBcastPkts = 0.0D;
    public double reservedC = 0.0D;
    public double reservedE = 0.0D;
    public double reservedF = 0.0D;
    public double reservedG = 0.0D;
    public double reservedH = 0.0D;
    public double reservedJ = 0.0D;
    public double reservedK = 0.0D;

    public GraphCounters()
    {
    }

    /**
     * Prints only the eight in/out counters; the reserved fields are left out.
     */
    public String toString()
    {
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

        buf.append("\n");
        return buf.toString();
    }
}
