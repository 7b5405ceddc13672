/*
 * Draws bandwidth charts for one device chosen in a selector that lists only devices matching a
 * bandwidth-graphs menu path. addExtraControls builds that selector, registers this view as its
 * listener and sets the Y axis label precision to 3. prepareOptions may take the polling interval
 * from cluster settings, and initData builds a BandwidthPoller over the chart panel. An event from
 * the chart wrapper gives the poller the selected device and starts it, while a selector change
 * only retargets it.
 */
package unnamed;

import javachart.chart.Chart;

public class BandwidthGraphsPanel extends ChartView
{
   private DeviceSelectorPanel graphPanel;
   
   public BandwidthGraphsPanel(CmsApplet dReference)
   {
      super(dReference);    
   }

   protected void addExtraControls() {
      this.setTitle("Bandwidth Graphs");
      this.setDescription("bandwdth");

      graphPanel = new DeviceSelectorPanel(super.context, null, this);
      graphPanel.setDeviceFilterPattern(">Reports>Bandwidth Graphs...");
      graphPanel.addListener((SectionListener) this);
      this.addItemField(graphPanel);

      chartPanel.getChart().getYAxis().setLabelPrecision(3);

      this.setPriority(1);
   }

   // No stacked buttons
   protected boolean supportsStacked() {
      return false;
   }

   protected void initData()
   {
      // The interval and point limit are passed as values, so the poller gets them as they are at
      // this call. apply and onSectionChanged cast zoomHandler to BandwidthPoller, so they need
      // this to have run first.
      super.zoomHandler = new BandwidthPoller(super.chartPanel, 
         super.updateInterval, super.pointLimit);
   }

   protected void prepareOptions()
   {
      // Get polling interval from Cluster settings 
      try {
         // Without cluster settings the inherited updateInterval stays; otherwise the stored
         // seconds, default 20, become milliseconds, so 20 gives 20000.
         Cluster cluster = (Cluster)super.context.getHelper().getData("clusterdata");
         Device commander = cluster.getCommandSwitch();
         ClusterProperties props = new ClusterProperties(
            commander.getSwitchId(), commander, "configfile");
         updateInterval = Integer.valueOf(
            props.getOrSetProperty("GraphPollingInterval", "20")).intValue()*1000; 
      } 
      catch (ConfigException e) { 
      } 
      catch (UnsupportedOperationException e) { 
      }
   }

   
   public void apply(Action evt) {
      if( evt == super.chartWrapper ) {
         ((BandwidthPoller)super.zoomHandler).setDevice(graphPanel.getSelectedDevice());
         super.zoomHandler.start();
      }
   }

   public void onSectionChanged(Action evt) {
      super.onSectionChanged(evt);
      // A device change does not call start; only apply starts polling.
      if( evt == graphPanel ) {
         ((BandwidthPoller)super.zoomHandler).setDevice(graphPanel.getSelectedDevice());
      }
   }
 

}
