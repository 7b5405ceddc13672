/*
 * Charts the QoS statistics of one device interface over time, with a QosStatsPoller as the
 * chart's updater; the interface selector and the Ingress/Egress box tell the poller which
 * interface and dataset to plot.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * QoS Graphs: plots the QoS statistics of one interface over time, one line per DSCP value, for
 * the ingress or the egress traffic (the datasets of QosStatsPoller).
 */
public class QosGraphsPanel extends ChartView
{
   /**
    * The list order gives the dataset index passed to the poller: Ingress is 0, Egress 1.
    */
   private static final List DATASETS = Arrays.asList(new String[] {"Ingress", "Egress"});

   private DeviceInterfaceSelector portSelector;
   private ComboBoxField datasetBox;

   public QosGraphsPanel(CmsApplet context)
   {
      super(context);
   }

   protected void addExtraControls() {
      this.setTitle("QoS Graphs");
      this.setDescription("qosgrph");

      portSelector = new DeviceInterfaceSelector(super.context, null, null, this);
      portSelector.setDeviceFilter(">Reports>QoS Graphs...");
      this.addItemField(portSelector);

      datasetBox = new ComboBoxField("Graph:", DATASETS, DATASETS.get(0));
      datasetBox.removeItem(false);
      super.optionsPanel.addVisitor(datasetBox);
      datasetBox.addListener((SectionListener) this);

      this.setPriority(1);
   }

   protected boolean supportsStacked() {
      return true;
   }

   protected void initData()
   {
      // Built from ChartView's chart panel, update interval and point limit; apply and
      // onSectionChanged cast zoomHandler back to QosStatsPoller.
      super.zoomHandler = new QosStatsPoller(super.chartPanel, super.updateInterval, super.pointLimit);
   }

   public void apply(Action evt) {
      // Only the chart wrapper's action points the poller at the selected interface and starts it.
      if( evt == super.chartWrapper ) {
         ((QosStatsPoller)super.zoomHandler).setDevice(portSelector.getSelectedDevice(), portSelector.getSelectedInterface());
         super.zoomHandler.start();
      }
   }

   public void onSectionChanged(Action evt) {
      super.onSectionChanged(evt);
      if( evt == portSelector ) {
         ((QosStatsPoller)super.zoomHandler).setDevice(portSelector.getSelectedDevice(), portSelector.getSelectedInterface());
      } else if( evt == datasetBox ) {
         // Choosing Egress, for example, maps to index 1 and resets the poller to that dataset.
         super.zoomHandler.reset(DATASETS.indexOf(datasetBox.getSelectedItem()), true);
      }
   }
}
