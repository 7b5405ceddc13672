/*
 * Registers each QoS page and AVVID wizard class under a menu path; nothing is registered until
 * build is called. Three QoS pages are marked secondary, the three wizards are given state 3, and
 * the two report pages are registered disabled.
 */
package unnamed;

/**
 * Registers the QoS pages and AVVID wizards at their menu locations.
 */
public class QosMenuRegistry extends FieldContainer
{
    public QosMenuRegistry()
    {
    }

    /**
     * Register each page class under its menu path.
     */
    public void build()
    {
        // This path and the Aggregate Policers one below are the same strings those pages pass as
        // their device filters, so renaming one means renaming the other.
        addField(">Device>QoS>Statistics...", QosStatisticsPanel.class);
        addField(">Device>QoS>Enable/Disable...", QosEnableDialog.class);
        addField(">Device>QoS>Trust Settings...", QosTrustPanel.class);
        addField(">Device>QoS>Queues...", QosQueuesPanel.class);
        addField(">Device>QoS>Maps...", QosMapsPanel.class);
        addField(">Device>QoS>Classes...", QosClassListPage.class).withSecondary(true);
        addField(">Device>QoS>Aggregate Policers...", AggregatePolicersPanel.class).withSecondary(true);
        addField(">Device>QoS>Policies...", QosPolicyPanel.class).withSecondary(true);
        addField(">Device>AVVID Wizards>Voice...", VoiceWizard.class).withState(3);
        addField(">Device>AVVID Wizards>Video...", VideoWizard.class).withState(3);
        addField(">Device>AVVID Wizards>Data...", PriorityDataWizard.class).withState(3);
        addField(">Reports>QoS Reports...", QosReportsPanel.class).withEnabled(false);
        addField(">Reports>QoS Graphs...", QosGraphsPanel.class).withEnabled(false);
    }

}
