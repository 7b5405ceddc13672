/*
 * Polls a device's total rate on each tick and plots it as the single "Bandwidth Utilization"
 * series, with the Y axis titled kbits/sec. setDevice must run before ticking starts, because tick
 * reads device directly; setDevice also calls reset with a last tick of 0.
 */
package unnamed;

import custom.CiscoChartPanel;

import javachart.chart.Chart;

public class BandwidthPoller extends ChartUpdateThread {

    private Device device;

    public BandwidthPoller(CiscoChartPanel chartPanel, int tickPeriod, int maxScreens) {
        super(chartPanel, tickPeriod, maxScreens);
        super.labels[0] = "Bandwidth Utilization";
        chartPanel.getChart().getYAxis().setTitleString("kbits/sec");
    }

    protected void tick () {

			CliDevice     connection;
            long     curr;

            connection = device.getCli();


			curr       =  System.currentTimeMillis();

			// With lastTick at 0, as right after setDevice, the tick only stores the time and
			// plots nothing. From then on, a negative rate is plotted as 0.
			if(lastTick != 0) {
				double m =  connection.getTotalRate(device.getSwitchId());

			    if (m < 0.0 ) {
			     	m = 0.0;
			    }

			    super.chartPanel.newObservation (labels[0], curr, m);
            }

			lastTick = curr;
	}

    protected int getPointCount(){
		return 0;
	}

    public void reset(int lastTickVal, boolean restartIt){
		super.reset(lastTickVal, restartIt);
	}

    protected void setDevice(Device device) {
		this.device = device;
        reset(0, true);            
	}
}
