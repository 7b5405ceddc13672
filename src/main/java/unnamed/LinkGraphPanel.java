/*
 * Wires a port picker and a dataset box to a ChartDataPoller: initData creates the poller, apply
 * hands it the picked device and interface and starts it when the chart wrapper fires, and later
 * picks update its device or switch its dataset. The poller lives in the inherited zoomHandler
 * field, so initData must run before apply or onSectionChanged use it.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Link Graphs: plots the traffic of one port as utilization, bytes, packets or errors, the
 * datasets of ChartDataPoller. The port is chosen by device and port name; the topology view
 * presets the port of the chosen link.
 */
public class LinkGraphPanel extends ChartView
{
   /**
    * The list order is the dataset index given to the poller, so "Packets" becomes index 2;
    * reordering it changes which data each choice plots.
    */
   private static final List DATASETS = Arrays.asList(new String[] {"Utilization", "Bytes", "Packets", "Errors"});

   private DeviceInterfaceSelector portSelector;
   private ComboBoxField datasetBox;
   private Device device;
   private String port;

   public LinkGraphPanel(CmsApplet context)
   {
      this(context, null, null);
   }

   public LinkGraphPanel(CmsApplet context, Device device, String port)
   {
      super(context);
      this.device = device;
      this.port = port;
   }

   protected void addExtraControls() {
      this.setTitle("Link Graphs");
      this.setDescription("linkrpt");

      // With no preset device the picker gets a null item and starts with nothing chosen.
      portSelector = new DeviceInterfaceSelector(super.context, device != null ? new DeviceItem(device) : null, port, this);
      portSelector.setDeviceFilter(">Reports>Link Graphs...");
      portSelector.setListMode(2);
      this.addItemField(portSelector);

      datasetBox = new ComboBoxField("Graph:", DATASETS, DATASETS.get(0));
      datasetBox.removeItem(false);
      super.optionsPanel.addVisitor(datasetBox);
      datasetBox.addListener((SectionListener) this);

      this.setPriority(1);
   }

   // No stacked buttons
   protected boolean supportsStacked() {
      return false;
   }

   protected void initData()
   {
      super.zoomHandler = new ChartDataPoller(super.chartPanel, super.updateInterval, super.pointLimit);
   }

   public void apply(Action evt) {
      // Polling starts only on the chart wrapper's action; other actions leave the poller as it
      // is.
      if( evt == super.chartWrapper ) {
         ((ChartDataPoller)super.zoomHandler).setDevice(portSelector.getSelectedDevice(), portSelector.getSelectedInterface());
         super.zoomHandler.start();
      }
   }

   public void onSectionChanged(Action evt) {
      super.onSectionChanged(evt);
      if( evt == portSelector ) {
         ((ChartDataPoller)super.zoomHandler).setDevice(portSelector.getSelectedDevice(), portSelector.getSelectedInterface());
      } else if( evt == datasetBox ) {
         // The chosen name is turned into its index in DATASETS, so picking "Bytes" resets the
         // poller to dataset 1.
         super.zoomHandler.reset(DATASETS.indexOf(datasetBox.getSelectedItem()), true);
      }
   }
}
