package unnamed;

import custom.CiscoChartPanel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javachart.chart.Chart;

/**
 * Polls the QoS statistics of one interface each tick and plots, per DSCP value, how many packets
 * or bytes came in (dataset 0, ingress) or went out (dataset 1, egress) since the last sample.
 */
public class QosStatsPoller extends ChartUpdateThread
{
    private Device device;
    private String portId;
    private Map previous;

    public QosStatsPoller(CiscoChartPanel graphPanel, int interval, int points)
    {
        super(graphPanel, interval, points);
    }

    /**
     * Nothing is polled until setDevice has given a port. Dataset 0 reads ingress counters, any
     * other index reads egress counters.
     */
    protected void tick()
    {
        if (portId == null)
            return;
        CliDevice cli = device.getCli();
        List stats = datasetIndex == 0 ? cli.getIngressStats(device.getName(), portId) : cli.getEgressStats(device.getName(), portId);
        long newTimestamp = System.currentTimeMillis();
        for (Iterator i = stats.iterator(); i.hasNext();)
        {
            ThreeValueCounter entry = (ThreeValueCounter)i.next();
            // A value of -1 is plotted under "Others".
            String label = entry.getValue() == -1 ? "Others" : "DSCP " + entry.getValue();
            // The newest count is always stored, even after a drop, so the next delta starts from
            // the cleared value.
            Long last = (Long)previous.put(label, new Long(entry.getFirst()));
            // The first sample only sets the baseline; a drop means the counters were cleared.
            if (last != null && entry.getFirst() >= last.longValue())
                chartPanel.newObservation(label, newTimestamp, entry.getFirst() - last.longValue());
        }
        lastTick = newTimestamp;
    }

    protected void resetTick()
    {
        super.resetTick();
        // Also run by the constructor of ChartUpdateThread, before this class's fields are set.
        previous = new HashMap();
    }

    protected int getPointCount()
    {
        return 0;
    }

    /**
     * The reset clears the stored counts, so the first tick on the new port only sets a baseline.
     */
    public void setDevice(Device newDevice, String newPortId)
    {
        device = newDevice;
        portId = newPortId;
        reset(datasetIndex, true);
        if (portId != null)
            chartPanel.getChart().getYAxis().setTitleString(device.getCli().getQosStatUnits(device.getName(), portId));
    }
}
