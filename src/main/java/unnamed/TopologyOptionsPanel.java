/*
 * Builds a wizard step of ten check boxes, split into filter, link and node groups that are each
 * shown on their own tab. The boxes exist only after buildContent has run, so apply and matches
 * need it called first; before that every box field is null. apply loads each box from a named
 * flag in the applet's layout options. matches reads the committed state of every box into one
 * boolean array in the order of PhoneTypes.TYPES and saves it in a single call. It then reports
 * that one outcome to every box and starts a port update thread.
 */
package unnamed;

public class TopologyOptionsPanel
    extends WizardPanel
    implements PhoneTypes {

    private SectionTabs tabs = null;
    private FormSection linkGroup = null;
    private FormSection nodeGroup = null;
    private FormSection filterGroup = null;
    private CheckBoxCellEditor ipPhonesOption = null;
    private CheckBoxCellEditor accessPointsOption = null;
    private CheckBoxCellEditor cpesOption = null;
    private CheckBoxCellEditor candidatesOption = null;
    private CheckBoxCellEditor neighborsOption = null;
    private CheckBoxCellEditor interfaceIdOption = null;
    private CheckBoxCellEditor actualSpeedOption = null;
    private CheckBoxCellEditor hostNameOption = null;
    private CheckBoxCellEditor ipAddressOption = null;
    private CheckBoxCellEditor macAddressOption = null;
    private Device localDevice;

    /**
     * The superclass is given the applet first; only after that is the command switch looked up
     * from the helper's cluster data.
     */
    public TopologyOptionsPanel(CmsApplet app) {
        super(app);
        try {
            // If the cluster data cannot be fetched, localDevice stays null.
            localDevice = ((Cluster) app.getHelper().getData("clusterdata")).getCommandSwitch();
        } catch (Exception ignore) {
        }
    }

    public void buildContent() {
        setTitle("Topology Options");
        setDescription("topoptw");
        setColumnCount(1);
        setStep(2);
        ipPhonesOption = new CheckBoxCellEditor("IP Phones");
        accessPointsOption = new CheckBoxCellEditor("Access Points");
        cpesOption = new CheckBoxCellEditor("CPEs");
        candidatesOption = new CheckBoxCellEditor("Candidates");
        neighborsOption = new CheckBoxCellEditor("Neighbors");

        interfaceIdOption = new CheckBoxCellEditor("Interface ID");
        actualSpeedOption = new CheckBoxCellEditor("Actual Speed");

        hostNameOption = new CheckBoxCellEditor("Host Name");
        ipAddressOption = new CheckBoxCellEditor("IP Address");
        macAddressOption = new CheckBoxCellEditor("MAC Address");

        // Each titled group is wrapped in an untitled outer section, and the tab holds the outer
        // section, so the title stays with the inner group.
        tabs = new SectionTabs();
        linkGroup = new FormSection(1);
        nodeGroup = new FormSection(1);
        filterGroup = new FormSection(2);
        FormSection linkSection = new FormSection();
        linkSection.addVisitor(linkGroup);
        FormSection nodeSection = new FormSection();
        nodeSection.addVisitor(nodeGroup);
        FormSection filterSection = new FormSection();
        filterSection.addVisitor(filterGroup);
        linkGroup.setTitle("Link Options");
        nodeGroup.setTitle("Node Options");
        filterGroup.setTitle("Filter Options");
        linkGroup.addVisitor(interfaceIdOption);
        linkGroup.addVisitor(actualSpeedOption);
        nodeGroup.addVisitor(hostNameOption);
        nodeGroup.addVisitor(ipAddressOption);
        nodeGroup.addVisitor(macAddressOption);
        filterGroup.addVisitor(ipPhonesOption);
        filterGroup.addVisitor(accessPointsOption);
        filterGroup.addVisitor(cpesOption);
        filterGroup.addVisitor(candidatesOption);
        filterGroup.addVisitor(neighborsOption);
        // Tabs show in the order Filter, Link, Node, which differs from the order the groups were
        // built.
        tabs.addSection(filterSection, "Filter");
        tabs.addSection(linkSection, "Link");
        tabs.addSection(nodeSection, "Node");
        addVisitor(tabs);
        // The panel registers itself, cast to Visitor, only after the tabs are in place.
        addListener((Visitor) this);
    }

    public boolean matches(Action notused) {
        // The layout options are fetched again on each call through a cast of the context, so this
        // needs a ClusterApplet context.
        CapabilityConfig options = ((ClusterApplet) super.context).getLayoutOptions();
        boolean successful = true;
        // This text is replaced only when an exception is caught, so a plain false result from
        // saveFlags reaches the boxes with this default message.
        String errorString = "undetermined cause of error";
        // Slots 0 to 9 must follow the order of PhoneTypes.TYPES; 0-4 are filters, 5-6 link
        // options and 7-9 node options.
        boolean[] allNewOptions = new boolean[PhoneTypes.TYPES.length];
        try {
            // Committed states are read, not the displayed ones, so a box still being edited keeps
            // the value it last committed.
            allNewOptions[0] = ipPhonesOption.isCommittedChecked();
            allNewOptions[1] = accessPointsOption.isCommittedChecked();
            allNewOptions[2] = cpesOption.isCommittedChecked();
            allNewOptions[3] = candidatesOption.isCommittedChecked();
            allNewOptions[4] = neighborsOption.isCommittedChecked();

            allNewOptions[5] = interfaceIdOption.isCommittedChecked();
            allNewOptions[6] = actualSpeedOption.isCommittedChecked();

            allNewOptions[7] = hostNameOption.isCommittedChecked();
            allNewOptions[8] = ipAddressOption.isCommittedChecked();
            allNewOptions[9] = macAddressOption.isCommittedChecked();

            // Names and values go in as parallel arrays, index for index, and the returned flag
            // becomes the result of this method.
            successful = options.saveFlags(PhoneTypes.TYPES, allNewOptions);
        } catch (Exception ex) {
            successful = false;
            errorString = ex.toString();
        }

        // Every check box shows the same result, since the save reports success or failure
        // only for the whole set.
        ipPhonesOption.finishEdit(successful, errorString);
        accessPointsOption.finishEdit(successful, errorString);
        cpesOption.finishEdit(successful, errorString);
        candidatesOption.finishEdit(successful, errorString);
        neighborsOption.finishEdit(successful, errorString);
        interfaceIdOption.finishEdit(successful, errorString);
        actualSpeedOption.finishEdit(successful, errorString);
        hostNameOption.finishEdit(successful, errorString);
        ipAddressOption.finishEdit(successful, errorString);
        macAddressOption.finishEdit(successful, errorString);

        // The port update starts even when the save failed or threw.
        PortUpdateThread update = new PortUpdateThread(options, this);
        // The update runs on its own thread, so this method returns without waiting for it.
        update.start();
        return successful;
    }

    /**
     * The argument is not used; each box is set from the current stored flags only.
     */
    public void apply(Action notused) {
        // This uses the same cast as matches, so a context that is not a ClusterApplet fails here
        // before any box is touched.
        CapabilityConfig options = ((ClusterApplet) super.context).getLayoutOptions();
        // Each box is loaded from the flag it saves to, so this list must match the order in
        // matches.
        ipPhonesOption.setChecked(options.isEnabledFlag("IPPhone"));
        accessPointsOption.setChecked(options.isEnabledFlag("AP"));
        cpesOption.setChecked(options.isEnabledFlag("CPE"));
        candidatesOption.setChecked(options.isEnabledFlag("Candidate"));
        neighborsOption.setChecked(options.isEnabledFlag("Neighbor"));
        interfaceIdOption.setChecked(options.isEnabledFlag("IName"));
        actualSpeedOption.setChecked(options.isEnabledFlag("LinkSpeed"));
        hostNameOption.setChecked(options.isEnabledFlag("HName"));
        ipAddressOption.setChecked(options.isEnabledFlag("IPAddr"));
        macAddressOption.setChecked(options.isEnabledFlag("MACAddr"));
    }
}
