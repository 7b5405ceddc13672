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
        // Each class is looked up by name only once and kept in its static field; later build()
        // calls reuse the cached Class. The names are bare, with no package prefix, so they must
        // resolve as written.
        addField(">Device>QoS>Statistics...", qosStatisticsClass != null ? qosStatisticsClass : (qosStatisticsClass = loadClass("jl")));
        addField(">Device>QoS>Enable/Disable...", qosEnableClass != null ? qosEnableClass : (qosEnableClass = loadClass("ju")));
        addField(">Device>QoS>Trust Settings...", qosTrustClass != null ? qosTrustClass : (qosTrustClass = loadClass("jt")));
        addField(">Device>QoS>Queues...", qosQueuesClass != null ? qosQueuesClass : (qosQueuesClass = loadClass("jf")));
        addField(">Device>QoS>Maps...", qosMapsClass != null ? qosMapsClass : (qosMapsClass = loadClass("jw")));
        // Classes, Aggregate Policers and Policies are flagged advanced.
        addField(">Device>QoS>Classes...", qosClassesClass != null ? qosClassesClass : (qosClassesClass = loadClass("jk"))).setAdvanced(true);
        addField(">Device>QoS>Aggregate Policers...", qosPolicersClass != null ? qosPolicersClass : (qosPolicersClass = loadClass("jq"))).setAdvanced(true);
        addField(">Device>QoS>Policies...", qosPoliciesClass != null ? qosPoliciesClass : (qosPoliciesClass = loadClass("js"))).setAdvanced(true);
        // The three AVVID wizards are all registered with mode 3.
        addField(">Device>AVVID Wizards>Voice...", voiceWizardClass != null ? voiceWizardClass : (voiceWizardClass = loadClass("kq"))).setMode(3);
        addField(">Device>AVVID Wizards>Video...", videoWizardClass != null ? videoWizardClass : (videoWizardClass = loadClass("mp"))).setMode(3);
        addField(">Device>AVVID Wizards>Data...", dataWizardClass != null ? dataWizardClass : (dataWizardClass = loadClass("kx"))).setMode(3);
        // The two report entries are kept off the toolbar.
        addField(">Reports>QoS Reports...", qosReportsClass != null ? qosReportsClass : (qosReportsClass = loadClass("jz"))).setShowInToolbar(false);
        addField(">Reports>QoS Graphs...", qosGraphsClass != null ? qosGraphsClass : (qosGraphsClass = loadClass("ke"))).setShowInToolbar(false);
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
