package unnamed;

/**
 * Queue settings of the interfaces selected in the QoS Queues list, one tab each: bandwidth, then
 * queue limits, thresholds and DSCP thresholds for Gigabit (WRED) interfaces or minimum reserves
 * for the others, CoS to queue map and egress priority. The tabs write into the selected entries;
 * the Queues page sends them.
 */
public class QosQueueConfigPanel extends WizardPanel
{

    protected DeviceSelectorPanel deviceSource;
    protected ItemListPanel interfaceTable;
    protected SectionTabs tabs;

    public QosQueueConfigPanel(CmsApplet context, DeviceSelectorPanel deviceSource, ItemListPanel interfaceTable)
    {
        super(context);
        this.deviceSource = deviceSource;
        this.interfaceTable = interfaceTable;
    }

    public void buildContent()
    {
        setTitle("QoS Queue Configuration");
        setDescription("qosqueue");
        tabs = new SectionTabs();
        addVisitor(tabs);
        // Tabs appear in the order they are added, and bandwidth always comes first.
        tabs.addGuide(new QueueBandwidthPanel(context, interfaceTable, 1));
        // The selection holds one type of interface only, so the first entry tells which.
        if (interfaceTable.getSelectedItems().get(0) instanceof WredProfile)
        {
            tabs.addGuide(new QueueBandwidthPanel(context, interfaceTable, 2));
            tabs.addGuide(new QueueThresholdPanel(context, interfaceTable));
            tabs.addGuide(new DscpTablePanel(context, deviceSource, interfaceTable, 2));
        } else
        {
            tabs.addGuide(new QueueBandwidthPanel(context, interfaceTable, 3));
        }
        // The CoS map and egress priority tabs come last for both kinds of interface.
        tabs.addGuide(new CosQueueMapPage(context, deviceSource, interfaceTable));
        tabs.addGuide(new EgressPriorityPanel(context, interfaceTable));
    }
}
