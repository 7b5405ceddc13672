package unnamed;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the Port Statistics tables of a PortStatsPanel for one device. The port counters are read
 * twice, the panel's refresh interval apart: rates come from the difference, totals from the
 * second reading. A device that gives no counters (a read-only session on an image that refuses
 * the command) sets the page's flag, and the panel shows its read-only message.
 */
class InterfaceStatsCollector
{
    private final PortStatsPanel panel;
    private Device source;
    private DecimalFormat rateFormat = new DecimalFormat("0.000");
    private DecimalFormat countFormat = new DecimalFormat("0");

    InterfaceStatsCollector(PortStatsPanel panel, Device source)
    {
        this.panel = panel;
        this.source = source;
    }

    void setSource(Device source)
    {
        this.source = source;
    }

    /**
     * Fills the overview, transmit and receive tables, and the LRE table for the long reach ports.
     */
    void load()
    {
        CliDevice cli = source.getCli();
        String dev = source.getSwitchId();
        SwitchInfo[] before = cli.getEthernetControllers(dev);
        try
        {
            // An interrupt is swallowed and the second reading follows at once. The rates stay
            // correct because they divide by the timestamp difference, not by the interval.
            Thread.sleep(PortStatsPanel.getRefreshInterval(panel));
        }
        catch (InterruptedException e) {}
        SwitchInfo[] after = cli.getEthernetControllers(dev);
        // The counts differ or nothing came back, so the readings cannot be paired by index. The
        // tables are left untouched and keep their previous rows.
        if (after.length == 0 || after.length != before.length)
        {
            SwitchView.setRefreshing(PortStatsPanel.getDevice(panel), true);
            return;
        }
        String[] names = cli.getPortNameArray(dev);
        String[] descriptions = cli.getPortDescription(dev);
        String[] states = cli.getInterfaceState(dev);
        String[] speeds = cli.getActualSpeed(dev);
        String[] upRates = null;
        String[] downRates = null;
        if (source.hasFeature("is_vdsl_switch"))
        {
            upRates = cli.getAdminUsRate(dev);
            downRates = cli.getAdminDsrRate(dev);
        }
        List overview = new ArrayList();
        List transmit = new ArrayList();
        List receive = new ArrayList();
        List lre = new ArrayList();
        int lreIndex = 0;
        // Ports beyond the length of the name list are skipped.
        for (int i = 0; i < after.length && i < names.length; i++)
        {
            SwitchInfo now = after[i];
            // Timestamps are in ms, and the difference is held at no less than 1 ms to avoid
            // dividing by zero. Example: 2500 ms gives 2.5 s, and 1,000,000 bytes then gives
            // 3,200,000 bit/s, shown as 3.200.
            double seconds = Math.max(1, now.getTimestamp() - before[i].getTimestamp()) / 1000.0;
            double txBits = 8 * delta(now.getTransmittedBytes(), before[i].getTransmittedBytes()) / seconds;
            double rxBits = 8 * delta(now.getReceivedBytes(), before[i].getReceivedBytes()) / seconds;
            double txGroup = (delta(now.getTransmittedMulticastFrames(), before[i].getTransmittedMulticastFrames())
                + delta(now.getTransmittedBroadcastFrames(), before[i].getTransmittedBroadcastFrames())) / seconds;
            double rxGroup = (delta(now.getReceivedMulticastFrames(), before[i].getReceivedMulticastFrames())
                + delta(now.getReceivedBroadcastFrames(), before[i].getReceivedBroadcastFrames())) / seconds;
            // The packet rates include the multicast and broadcast frames along with unicast.
            double txPackets = txGroup + delta(now.getTransmittedUnicastFrames(), before[i].getTransmittedUnicastFrames()) / seconds;
            double rxPackets = rxGroup + delta(now.getReceivedUnicastFrames(), before[i].getReceivedUnicastFrames()) / seconds;
            String description = i < descriptions.length ? descriptions[i] : "";
            // The usage needs the speed the port runs at, which only a port that is up has.
            double speed = 0;
            // The speed is read as Mb/s and is parsed without a guard, so a non-numeric speed
            // throws NumberFormatException. Example: "100" gives 100,000,000 bit/s, and 30,000,000
            // bit/s of traffic then shows as 30.000.
            if (i < states.length && states[i].equals(PortStatsPanel.getUpText(panel)) && i < speeds.length)
                speed = Double.parseDouble(speeds[i]) * 1000000;

            // The row arrays are sized by the panel's column counts; the indexes used need at
            // least 12 overview columns, 8 transmit, 11 receive and 7 LRE.
            String[] row = new String[PortStatsPanel.getOverviewColumns(panel).length];
            row[0] = names[i];
            row[1] = description;
            row[2] = rateFormat.format(txBits / 1000000);
            row[3] = rateFormat.format(rxBits / 1000000);
            row[4] = percent(txBits, speed);
            row[5] = percent(rxBits, speed);
            row[6] = countFormat.format(txPackets);
            row[7] = countFormat.format(rxPackets);
            row[8] = countFormat.format(txGroup);
            row[9] = countFormat.format(rxGroup);
            row[10] = now.getDroppedFrames();
            row[11] = now.getReceiveErrors();
            overview.add(new ValueArray(row));

            row = new String[PortStatsPanel.getTransmitColumns(panel).length];
            row[0] = names[i];
            row[1] = description;
            row[2] = now.getTransmittedUnicastFrames();
            row[3] = now.getTransmittedMulticastFrames();
            row[4] = now.getTransmittedBroadcastFrames();
            row[5] = now.getSingleCollisions();
            row[6] = now.getExcessiveCollisions();
            row[7] = now.getLateCollisions();
            transmit.add(new ValueArray(row));

            row = new String[PortStatsPanel.getReceiveColumns(panel).length];
            row[0] = names[i];
            row[1] = description;
            row[2] = now.getReceivedUnicastFrames();
            row[3] = now.getReceivedMulticastFrames();
            row[4] = now.getReceivedBroadcastFrames();
            row[5] = now.getDiscardedFrames();
            row[6] = now.getAlignmentErrors();
            row[7] = now.getFcsErrors();
            row[8] = now.getCollisionFragments();
            row[9] = now.getUndersizeFrames();
            row[10] = now.getOversizeFrames();
            receive.add(new ValueArray(row));

            // The long reach ports are measured against the rates set for their links; the line
            // quality counters are not read.
            if (upRates != null && names[i].startsWith(PortStatsPanel.getLreLabel(panel)))
            {
                row = new String[PortStatsPanel.getLreColumns(panel).length];
                row[0] = names[i];
                row[1] = description;
                // Received traffic is measured against the upstream rate, and transmitted traffic
                // against the downstream rate.
                row[2] = percent(rxBits, lreIndex < upRates.length ? parseRate(upRates[lreIndex]) : 0);
                row[3] = percent(txBits, lreIndex < downRates.length ? parseRate(downRates[lreIndex]) : 0);
                row[4] = PortStatsPanel.getNotAvailableText(panel);
                row[5] = PortStatsPanel.getNotAvailableText(panel);
                row[6] = PortStatsPanel.getNotAvailableText(panel);
                lre.add(new ValueArray(row));
                lreIndex++;
            }
        }
        PortStatsPanel.getOverviewModel(panel).setItems(overview);
        PortStatsPanel.getTransmitModel(panel).setItems(transmit);
        PortStatsPanel.getReceiveModel(panel).setItems(receive);
        // All four models are replaced; without the VDSL feature the LRE table gets an empty list.
        PortStatsPanel.getLreModel(panel).setItems(lre);
    }

    private static double delta(String now, String before)
    {
        // A counter that went down, for example after a reset, gives 0 rather than a negative
        // rate. Non-numeric counters throw NumberFormatException.
        return Math.max(0, Double.parseDouble(now) - Double.parseDouble(before));
    }

    /**
     * The share of the bandwidth (bit/s) the traffic takes, "NA" when the bandwidth is not known.
     */
    private String percent(double bits, double bandwidth)
    {
        if (bandwidth <= 0)
            return PortStatsPanel.getNotAvailableText(panel);
        // Example: 5,000,000 bit/s on a 10,000,000 bit/s link gives "50.000".
        return rateFormat.format(100 * bits / bandwidth);
    }

    /**
     * A link rate given in Mb/s, in bit/s; 0 when it is not a number.
     */
    private static double parseRate(String rate)
    {
        try
        {
            // Example: " 2.5 " gives 2,500,000.
            return Double.parseDouble(rate.trim()) * 1000000;
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
}
