/*
 * Shows a tabbed set of QoS map sections for the device picked in the selector. buildContent
 * creates the selector and the two sections every device gets. apply rebuilds the whole section
 * list from the selected device's features, creating new instances of the optional panels on each
 * call. A device change in the selector refreshes the tab container.
 */
package unnamed;

import java.util.Vector;

public class QosMapsPanel extends WizardPanel {

    protected Device device;
    protected DeviceSelectorPanel tabs;
    protected SectionTabs container;
    protected DscpMutationPanel dscpMutationMap;
    protected DscpTablePanel policedDownMap;
    protected DscpMapPage precedenceMap;
    protected DscpMapPage cosMap;
    protected DscpTablePanel dscpMap;
    protected MinReservePanel minReservePanel;

    public QosMapsPanel(CmsApplet context) {
        super(context);
    }

    public void buildContent() {
        setTitle("QoS Maps");
        setDescription("qosmap");
        tabs = new DeviceSelectorPanel(context, null, this);
        tabs.setDeviceFilterPattern(">Device>QoS>Maps...");
        addItemField(tabs);
        container = new SectionTabs();
        addVisitor(container);
        // These two sections are built once and reused in every apply.
        cosMap = new DscpMapPage(context, tabs, 0);
        container.addGuide(cosMap);
        dscpMap = new DscpTablePanel(context, tabs, 1);
        container.addGuide(dscpMap);
        container.addListener((Visitor) this);
    }

    @Override
    public void apply(Action action) {
        // The sections shown depend on whichever device is selected at apply time.
        device = tabs.getSelectedDevice();
        // Order of the tabs: CoS map, DSCP map, then, where supported, DSCP mutation, IP
        // Precedence, policed-down and min reserve.
        Vector vector = new Vector();
        vector.add(cosMap);
        vector.add(dscpMap);
        if (device.hasFeature("DSCP Mutation Table")) {
            dscpMutationMap = new DscpMutationPanel(context, tabs);
            vector.add(dscpMutationMap);
        }
        if (device.hasFeature("IP Precedence")) {
            precedenceMap = new DscpMapPage(context, tabs, 1);
            vector.add(precedenceMap);
        }
        if (device.hasFeature("Policed Down DSCP Mapping")) {
            policedDownMap = new DscpTablePanel(context, tabs, 0);
            vector.add(policedDownMap);
        }
        if (device.hasFeature("Minimum Reserve")) {
            minReservePanel = new MinReservePanel(context, tabs);
            vector.add(minReservePanel);
        }
        // Replaces the whole section list, so optional sections from a previously selected device
        // do not carry over.
        container.setSections(vector);
    }

    @Override
    public void onSectionChanged(Action action) {
        if (action == tabs) {
            container.refresh();
        }
    }
}
