/*
 * Samples one switch port's traffic counters each time tick runs and feeds the chart panel one of
 * four views, chosen by datasetIndex: 0 is percent utilization, 1 is kilobytes moved, 2 is
 * kilopackets moved and 3 is error and drop totals. setDevice picks the port and reads its speed,
 * and reset relabels the series and Y axis for a dataset. Rates are differences between
 * consecutive ticks, so each tick saves its raw counters in the prev fields for the next tick to
 * use.
 */
package unnamed;

import custom.CiscoChartPanel;

import javachart.chart.Chart;

public class ChartDataPoller extends ChartUpdateThread {
    private Device device;
    private String portId;
    private double prevSample = 0.0;
    private double prevTotal = 0.0;
    /**
     * Counter values saved by the previous tick. Several hold counters other than their names
     * suggest, so the save switch at the end of tick decides what each one holds.
     */
    private double prevUnicastIn = 0.0;
    private double prevUnicastOut = 0.0;
    private double prevBytesIn = 0.0;
    private double prevBytesOut = 0.0;
    private double prevPacketsIn = 0.0;
    private double prevPacketsOut = 0.0;
    private double prevErrors = 0.0;
    private double prevPackets = 0.0;
    private double prevRx = 0.0;
    private double prevTx = 0.0;
    private double prevBytes = 0.0;
    private double prevDropped = 0.0;
    private double prevDropped2 = 0.0;
    /**
     * Port speed in bits per second. It stays 0 until setDevice runs, and tick does nothing while
     * it is 0.
     */
    private int maxBandwidth = 0;

    public ChartDataPoller(CiscoChartPanel graphPanel, int dataset, int interval) {
        super(graphPanel, dataset, interval);
    }

    /**
     * Reads all of the port's counters, sums the ones the current dataset needs, plots the change
     * since the previous tick, then saves this tick's values as the new baseline. Nothing is
     * plotted while lastTick is still 0, because there is no baseline yet.
     */
    protected void tick() {
        if (portId == null) {
            return;
        }
        if (maxBandwidth == 0) {
            return;
        } else {
            double newBytes = 0.0;
            double newPackets = 0.0;

            double newErrors = 0.0;
            double newDropped = 0.0;

            GraphCounters counters = device.getCli().getPortTrafficCounters(device.getSwitchId(), portId);

            double inBytes = counters.inBytes;
            double inUcast = counters.inUcastPkts;
            double inMcast = counters.inMcastPkts;
            double inBcast = counters.inBcastPkts;
            double outBytes = counters.outBytes;
            double outUcast = counters.outUcastPkts;
            double outMcast = counters.outMcastPkts;
            double outBcast = counters.outBcastPkts;
            double inDiscards = counters.inDiscards;
            double outDiscards = counters.outDiscards;
            double queueDrops = counters.queueDrops;
            double inErrors = counters.inErrors;
            double outErrors = counters.outErrors;
            double crcErrors = counters.crcErrors;
            double collisions = counters.collisions;

            long newTimestamp = System.currentTimeMillis();

            // Dataset 0 falls from case 1 into case 2, so it sums both bytes and packets. Dataset
            // 1 stops after bytes, dataset 2 sums only packets, and dataset 3 sums only errors and
            // drops.
            switch (super.datasetIndex) {
                case 0:
                case 1:
                    newBytes = inBytes + outBytes;

                    if (super.datasetIndex == 1) {
                        break;
                    }
                case 2:
                    newPackets = inUcast + outUcast + inMcast + outMcast + inBcast + outBcast;
                    break;
                case 3:
                    newErrors = outErrors + inErrors + crcErrors + collisions;
                    newDropped = inDiscards + outDiscards + queueDrops;
                    break;
            }

            if (lastTick != 0L) {
                switch (super.datasetIndex) {
                    case 0: {
                        // port ids look like "<type><module>/<port>"
                        int slashIdx = portId.indexOf('/');
                        // For example, "Fa0/12" gives unit "Fa", module "0" and port "12". The
                        // module is only the single character before the slash.
                        String unit = portId.substring(0, slashIdx - 1);
                        String module = portId.substring(slashIdx - 1, slashIdx);
                        String port = portId.substring(slashIdx + 1, portId.length());

                        // The port info is fetched on each utilization tick only so that its
                        // duplex setting can be read below.
                        PortStatus status = device.getCli().getPortInfo(device.getSwitchId(), unit, Integer.parseInt(module), Integer.parseInt(port));

                        double bytes = newBytes - prevBytes;
                        double packets = newPackets - prevPackets;

                        // Each packet adds 160 bits of overhead on top of 8 bits per byte. The
                        // divisor is the elapsed time in seconds, fractions included. Example:
                        // 1,000,000 bytes and 1000 packets over 10 s on
                        // a 10 Mb port gives 100*(8,160,000/10)/10,485,760 ≈ 7.8%.
                        double bw = 100.0 * ((packets * 160.0 + bytes * 8.0) / ((newTimestamp - lastTick) / 1000.0) / (double) maxBandwidth);

                        // Bytes in and out are summed, so on a full-duplex port the traffic is
                        // measured against twice the speed and the percentage is halved.
                        if (status.duplex.toLowerCase().equals("full")) {
                            bw /= 2.0;
                        }

                        // A counter below its saved baseline gives a negative value, which is not
                        // plotted; the baseline is still replaced further down.
                        if (!(bw < 0.0)) {
                            super.chartPanel.newObservation(labels[0], newTimestamp, bw);
                        }
                        break;
                    }
                    case 1: {
                        // Dividing by 1024 matches the kBytes axis set in reset. The series are
                        // nested, so a negative total also skips received and transmitted for this
                        // tick, and a negative received value skips transmitted.
                        double sample = (newBytes - prevBytes) / 1024.0;
                        if (!(sample < 0.0)) {
                            super.chartPanel.newObservation(labels[0], newTimestamp, sample);
                            sample = (inBytes - prevRx) / 1024.0;
                            if (!(sample < 0.0)) {
                                super.chartPanel.newObservation(labels[1], newTimestamp, sample);
                                sample = (outBytes - prevTx) / 1024.0;
                                if (!(sample < 0.0)) {
                                    super.chartPanel.newObservation(labels[2], newTimestamp, sample);
                                }
                            }
                        }
                        break;
                    }
                    case 2: {
                        long rx = newTimestamp;
                        double sample = (newPackets - prevPackets) / 1024.0;
                        if (!(sample < 0.0)) {
                            super.chartPanel.newObservation(labels[0], rx, sample);
                            // prevUnicastOut and prevPacketsIn hold the last inUcast and outUcast.
                            // In the next line prevBytesIn, prevPacketsOut, prevBytesOut and
                            // prevErrors hold the last inMcast, outMcast, inBcast and outBcast.
                            sample = (inUcast + outUcast - (prevUnicastOut + prevPacketsIn)) / 1024.0;
                            if (!(sample < 0.0)) {
                                super.chartPanel.newObservation(labels[1], rx, sample);
                                sample = (inMcast + outMcast + inBcast + outBcast - (prevBytesIn + prevPacketsOut + prevBytesOut + prevErrors)) / 1024.0;
                                if (!(sample < 0.0)) {
                                    super.chartPanel.newObservation(labels[2], rx, sample);
                                }
                            }
                        }
                        break;
                    }
                    case 3: {
                        // Errors and drops are plotted as running totals, not differences, so no
                        // baseline or sign check applies here.
                        super.chartPanel.newObservation(labels[0], newTimestamp, newErrors);
                        super.chartPanel.newObservation(labels[1], newTimestamp, newDropped);
                    }
                    default:
                        break;
                }
            }

            lastTick = newTimestamp;

            // Dataset 1 falls through into case 0, so it saves received and transmitted bytes as
            // well as the totals; newPackets is 0 for dataset 1.
            switch (super.datasetIndex) {
                case 1:
                    prevRx = inBytes;
                    prevTx = outBytes;
                case 0:
                    prevBytes = newBytes;
                    prevPackets = newPackets;
                    break;
                case 2:
                    prevUnicastOut = inUcast;
                    prevPacketsIn = outUcast;
                    prevBytesIn = inMcast;
                    prevPacketsOut = outMcast;
                    prevBytesOut = inBcast;
                    prevErrors = outBcast;
                    prevPackets = newPackets;
                    break;
                case 3:
                    prevDropped = newErrors;
                    prevDropped2 = newDropped;
                    break;
            }

            return;
        }
    }

    protected void resetTick() {
        super.resetTick();

        prevTotal = 0.0;
        prevSample = 0.0;
        prevUnicastIn = 0.0;
        prevUnicastOut = 0.0;
        prevBytesIn = 0.0;
        prevBytesOut = 0.0;
        prevPacketsIn = 0.0;
        prevPacketsOut = 0.0;
        prevErrors = 0.0;
        prevPackets = 0.0;

        prevRx = 0.0;

        prevTx = 0.0;

        prevBytes = 0.0;

        prevDropped = 0.0;

        prevDropped2 = 0.0;
    }

    protected int getPointCount() {
        return 0;
    }

    /**
     * Converts the speed the CLI reports with a factor of 1024 × 1024. A speed of 10 gives
     * 10,485,760, the divisor used in the utilization example.
     */
    private int computeMaxBandwidth() {
        int bw = 0;

        bw = device.getCli().getPortSpeed(device.getSwitchId(), portId);

        return bw * 1024 * 1024;
    }

    /**
     * After the base reset, sets the three series labels and the Y axis for the dataset. "none"
     * fills any slot the dataset does not plot, and label precision is 5 for percentages, 3 for
     * kBytes and kPackets, and 0 for counts.
     */
    public void reset(int datasetIndex, boolean force) {
        super.reset(datasetIndex, force);

        switch (datasetIndex) {
            case 0: {
                labels[0] = "Utilization";
                labels[1] = "none";
                labels[2] = "none";

                super.chartPanel.getChart().getYAxis().setTitleString(" % Utilization");
                super.chartPanel.getChart().getYAxis().setLabelPrecision(5);
                break;
            }
            case 1: {
                labels[0] = "Total Bytes";
                labels[1] = "Total Received";
                labels[2] = "Total Transmitted";

                super.chartPanel.getChart().getYAxis().setTitleString(" kBytes");
                super.chartPanel.getChart().getYAxis().setLabelPrecision(3);
                break;
            }
            case 2: {
                labels[0] = "Total Packets";
                labels[1] = "Unicast Packets";
                labels[2] = "Bcast&Mcast Packets";

                super.chartPanel.getChart().getYAxis().setTitleString("kPackets");
                super.chartPanel.getChart().getYAxis().setLabelPrecision(3);
                break;
            }
            case 3: {
                labels[0] = "Total Errors";
                labels[1] = "Total Packets Dropped";
                labels[2] = "none";

                super.chartPanel.getChart().getYAxis().setTitleString("Number of Errors");
                super.chartPanel.getChart().getYAxis().setLabelPrecision(0);
                break;
            }
        }
    }

    /**
     * device and portId must be assigned before computeMaxBandwidth runs, because it queries the
     * CLI with both.
     */
    public void setDevice(Device newDevice, String newPortId) {
        device = newDevice;
        portId = newPortId;

        reset(super.datasetIndex, true);
        maxBandwidth = computeMaxBandwidth();
    }
}
