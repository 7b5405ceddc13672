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
     * Any missing class is turned into an Error rather than a checked exception, so build() can
     * call this inline without a try block.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Register each page class under its menu path.
     */
    public void build()
    {
        // Each class is kept in its static field; later build() calls reuse the cached Class.
        addField(">Device>QoS>Statistics...", qosStatisticsClass != null ? qosStatisticsClass : (qosStatisticsClass = QosStatisticsPanel.class));
        addField(">Device>QoS>Enable/Disable...", qosEnableClass != null ? qosEnableClass : (qosEnableClass = QosEnableDialog.class));
        addField(">Device>QoS>Trust Settings...", qosTrustClass != null ? qosTrustClass : (qosTrustClass = QosTrustPanel.class));
        addField(">Device>QoS>Queues...", qosQueuesClass != null ? qosQueuesClass : (qosQueuesClass = QosQueuesPanel.class));
        addField(">Device>QoS>Maps...", qosMapsClass != null ? qosMapsClass : (qosMapsClass = QosMapsPanel.class));
        // Classes, Aggregate Policers and Policies are flagged advanced.
        addField(">Device>QoS>Classes...", qosClassesClass != null ? qosClassesClass : (qosClassesClass = QosClassListPage.class)).withSecondary(true);
        addField(">Device>QoS>Aggregate Policers...", qosPolicersClass != null ? qosPolicersClass : (qosPolicersClass = AggregatePolicersPanel.class)).withSecondary(true);
        addField(">Device>QoS>Policies...", qosPoliciesClass != null ? qosPoliciesClass : (qosPoliciesClass = QosPolicyPanel.class)).withSecondary(true);
        // The three AVVID wizards are all registered with mode 3.
        addField(">Device>AVVID Wizards>Voice...", voiceWizardClass != null ? voiceWizardClass : (voiceWizardClass = VoiceWizard.class)).withState(3);
        addField(">Device>AVVID Wizards>Video...", videoWizardClass != null ? videoWizardClass : (videoWizardClass = VideoWizard.class)).withState(3);
        addField(">Device>AVVID Wizards>Data...", dataWizardClass != null ? dataWizardClass : (dataWizardClass = PriorityDataWizard.class)).withState(3);
        // The two report entries are kept off the toolbar.
        addField(">Reports>QoS Reports...", qosReportsClass != null ? qosReportsClass : (qosReportsClass = QosReportsPanel.class)).withEnabled(false);
        addField(">Reports>QoS Graphs...", qosGraphsClass != null ? qosGraphsClass : (qosGraphsClass = QosGraphsPanel.class)).withEnabled(false);
    }

    static Class qosStatisticsClass;
    static Class qosEnableClass;
    static Class qosTrustClass;
    static Class qosQueuesClass;
    static Class qosMapsClass;
    static Class qosClassesClass;
    static Class qosPolicersClass;
    static Class qosPoliciesClass;
    static Class voiceWizardClass;
    static Class videoWizardClass;
    static Class dataWizardClass;
    static Class qosReportsClass;
    static Class qosGraphsClass;
}
