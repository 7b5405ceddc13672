package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the STP page: a device selector and a tab set that starts with four tabs. Optional
 * UplinkFast, BackboneFast and root-guard tabs are added or removed according to the selected
 * device's features. apply and onSectionChanged apply the same device rules. apply also loads data
 * into tabs it creates, while onSectionChanged can also remove unsupported tabs and then refreshes
 * the tab set. Static accessors expose the VLAN arrays, flags and lookup helpers to other classes
 * in the package. buildContent must run before either handler, since both use stpMenuItem and
 * stpTabs.
 */
public final class StpPanel extends WizardPanel {
    private DeviceSelectorPanel stpMenuItem;
    private SectionTabs stpTabs;

    private SpanningTreePanel firstTab;
    private StpRootsPanel secondTab;
    private StpRootPanel thirdTab;
    private PortParametersPanel fourthTab;
    private UplinkFastPanel uplinkFastPanel;
    private BackboneFastTab extraPanel;
    private RootGuardPortsPanel bpduPanel;

    /**
     * These are parallel arrays: vlanEnabled[i] is the flag for vlanIds[i], as hasVlanFlagNamed
     * reads them.
     */
    private String[] vlanIds;
    private boolean[] vlanEnabled;
    private boolean dirty = false;
    private List vlanList;

    /**
     * stays null until buildContent builds it from the context's first page items.
     */
    private NodeCollection stpInfo = null;
    /**
     * apply resets enabled and visible to true on every call. pending is only read and written
     * through the static accessors.
     */
    private boolean enabled = true;
    private boolean visible = true;
    private boolean pending = false;

    public StpPanel(CmsApplet appContext) {
        super(appContext);
    }

    static DeviceSelectorPanel getMenuItem(StpPanel stpPanel) {
        return stpPanel.stpMenuItem;
    }

    static String[] getVlanIds(StpPanel panel) {
        return panel.vlanIds;
    }

    static List getVlanList(StpPanel panel) {
        return panel.vlanList;
    }

    static void setVlanList(StpPanel panel, List list) {
        panel.vlanList = list;
    }

    static PortParametersPanel getFourthTab(StpPanel stpPanel) {
        return stpPanel.fourthTab;
    }

    static SpanningTreeParser findEntry(StpPanel stpPanel, String string, List list) {
        return stpPanel.findEntry(string, list);
    }

    static boolean hasVlanFlag(StpPanel stpPanel, String string) {
        return stpPanel.hasVlanFlagNamed(string);
    }

    static boolean isEnabled(StpPanel stpPanel) {
        return stpPanel.enabled;
    }

    static void setEnabled(StpPanel stpPanel, boolean bl) {
        stpPanel.enabled = bl;
    }

    static NodeCollection getStpInfo(StpPanel stpPanel) {
        return stpPanel.stpInfo;
    }

    static boolean isVisible(StpPanel stpPanel) {
        return stpPanel.visible;
    }

    static void setVisible(StpPanel stpPanel, boolean bl) {
        stpPanel.visible = bl;
    }

    static void setVlanIds(StpPanel stpPanel, String[] strings) {
        stpPanel.vlanIds = strings;
    }

    static boolean isPending(StpPanel stpPanel) {
        return stpPanel.pending;
    }

    static void setPending(StpPanel stpPanel, boolean bl) {
        stpPanel.pending = bl;
    }

    static String[] filterVlans(StpPanel stpPanel, String[] strings) {
        return stpPanel.withoutReservedVlans(strings);
    }

    static boolean[] getVlanEnabled(StpPanel stpPanel) {
        return stpPanel.vlanEnabled;
    }

    static void setVlanEnabled(StpPanel stpPanel, boolean[] bls) {
        stpPanel.vlanEnabled = bls;
    }

    static boolean isDirty(StpPanel stpPanel) {
        return stpPanel.dirty;
    }

    static void setDirty(StpPanel stpPanel, boolean bl) {
        stpPanel.dirty = bl;
    }

    public void buildContent() {
        String heading = "STP";
        this.setTitle(heading);
        String description = "stpdg";
        this.setDescription(description);

        stpMenuItem = new DeviceSelectorPanel(super.context);
        stpMenuItem.setDeviceFilterPattern(">Device>STP...");
        addItemField(stpMenuItem);

        stpTabs = new SectionTabs();
        addVisitor(stpTabs);

        firstTab = new SpanningTreePanel(this, null, super.context);
        stpTabs.addGuide(firstTab);

        secondTab = new StpRootsPanel(this, null, super.context);
        stpTabs.addGuide(secondTab);

        thirdTab = new StpRootPanel(this, null, super.context);
        stpTabs.addGuide(thirdTab);

        fourthTab = new PortParametersPanel(this, null, super.context);
        stpTabs.addGuide(fourthTab);

        stpTabs.addListener((Visitor) this);
        stpMenuItem.addListener((SectionListener) this);
        stpInfo = new NodeCollection(super.context.getFirstPageItems());
    }

    /**
     * Scans the list in order and returns the first parser whose interfaceName equals the string.
     * Later duplicates are never reached, and null is returned when nothing matches.
     */
    private SpanningTreeParser findEntry(String string, List list) {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            SpanningTreeParser spanningTreeParser = (SpanningTreeParser) iterator.next();
            if (!spanningTreeParser.interfaceName.equals(string)) continue;
            return spanningTreeParser;
        }
        return null;
    }

    /**
     * Returns the flag at the index of the first matching id, or false for an unknown id.
     * vlanEnabled must be at least as long as vlanIds.
     */
    private boolean hasVlanFlagNamed(String string) {
        for (int i = 0; i < vlanIds.length; ++i) {
            if (!vlanIds[i].equals(string)) continue;
            return vlanEnabled[i];
        }
        return false;
    }

    /**
     * Drops the exact strings 1002 through 1005 and keeps everything else in order. For example,
     * {"1","1002","20"} gives {"1","20"}, while "01002" is kept because matching is by string.
     */
    private String[] withoutReservedVlans(String[] arrstring) {
        ArrayList arrayList = new ArrayList();
        int n = 0;
        while (n < arrstring.length) {
            if (arrstring[n].equals("1002") || arrstring[n].equals("1003") || arrstring[n].equals("1004") || arrstring[n].equals("1005")) {
                // empty if block
            } else {
                arrayList.add(arrstring[n]);
            }
            ++n;
        }
        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    public void apply(Action section) throws ApplyException {
        // add the tabs the selected device supports
        Device selectedDevice = stpMenuItem.getSelectedDevice();
        enabled = true;
        visible = true;
        // Devices with either feature get all three optional tabs. An existing UplinkFast panel
        // whose group was detached gets that group attached again.
        if (selectedDevice.hasFeature("is_vegas_switch") || selectedDevice.hasFeature("is_calhounII_running")) {
            if (uplinkFastPanel == null) {
                uplinkFastPanel = new UplinkFastPanel(this, null, super.context, true);
                stpTabs.addGuide(uplinkFastPanel);
                // Data is loaded only when the tab is created here. Tabs that onSectionChanged
                // already created are not null, so apply does not load them.
                uplinkFastPanel.loadData();
            } else if (!(uplinkFastPanel.uplinkFastGroup.getParentNode() != null)) {
                uplinkFastPanel.addVisitor(uplinkFastPanel.uplinkFastGroup);
            }
            if (extraPanel == null) {
                extraPanel = new BackboneFastTab(this, super.context);
                stpTabs.addGuide(extraPanel);
                extraPanel.loadData();
            }

            if (bpduPanel == null) {
                bpduPanel = new RootGuardPortsPanel(this, super.context);
                stpTabs.addGuide(bpduPanel);
                bpduPanel.loadData();
            }

        } else if (!selectedDevice.supportsUplinkFast() || (selectedDevice instanceof CommonSwitch || selectedDevice instanceof AbstractFixedCatalyst2900XlSwitch) && selectedDevice.getModelName().indexOf("SA6") != -1) {
            // no extra tabs for this device
        } else {
            // This branch is reached when the device supports UplinkFast and is not a CommonSwitch
            // or AbstractFixedCatalyst2900XlSwitch whose model name contains SA6. Devices that
            // fail this test get no new tabs from apply, but tabs made earlier stay.
            if (uplinkFastPanel == null) {
                uplinkFastPanel = new UplinkFastPanel(this, null, super.context, false);
                stpTabs.addGuide(uplinkFastPanel);
                uplinkFastPanel.loadData();
            }

            // Without port_uplinkfast, the port table is cleared and the group detached, if it was
            // attached. This branch of apply never re-attaches the group; onSectionChanged does.
            if (!selectedDevice.hasFeature("port_uplinkfast") && (uplinkFastPanel.uplinkFastGroup.getParentNode() != null)) {
                UplinkFastPanel.getPortTable(uplinkFastPanel).clearAll();
                uplinkFastPanel.removeVisitor(uplinkFastPanel.uplinkFastGroup);

            }

            if (bpduPanel == null) {
                bpduPanel = new RootGuardPortsPanel(this, super.context);
                stpTabs.addGuide(bpduPanel);
                bpduPanel.loadData();
            }
        }
    }

    public void onSectionChanged(Action section) {
        // Only changes coming from the device selector are handled; any other section is ignored.
        if (section.equals(stpMenuItem)) {
            Device device = stpMenuItem.getSelectedDevice();
            if (device.hasFeature("is_vegas_switch") || device.hasFeature("is_calhounII_running")) {
                if (uplinkFastPanel == null) {
                    // Tabs created in this method are not loaded, unlike in apply. Only the
                    // UplinkFast tab in the other branch gets a refresh.
                    uplinkFastPanel = new UplinkFastPanel(this, null, super.context, true);
                    stpTabs.addGuide(uplinkFastPanel);
                } else if (!(uplinkFastPanel.uplinkFastGroup.getParentNode() != null)) {
                    uplinkFastPanel.addVisitor(uplinkFastPanel.uplinkFastGroup);
                }
                if (extraPanel == null) {
                    extraPanel = new BackboneFastTab(this, super.context);
                    stpTabs.addGuide(extraPanel);
                }

                if (bpduPanel == null) {
                    bpduPanel = new RootGuardPortsPanel(this, super.context);
                    stpTabs.addGuide(bpduPanel);
                }
            } else {
                // This is the same test as in apply written positively: UplinkFast support and not
                // an SA6 model of CommonSwitch or AbstractFixedCatalyst2900XlSwitch. By De Morgan,
                // the two conditions select the same devices.
                if (device.supportsUplinkFast() && (!(device instanceof CommonSwitch) && !(device instanceof AbstractFixedCatalyst2900XlSwitch) || device.getModelName().indexOf("SA6") == -1)) {
                    if (uplinkFastPanel == null) {
                        uplinkFastPanel = new UplinkFastPanel(this, null, super.context, false);
                        stpTabs.addGuide(uplinkFastPanel);
                        uplinkFastPanel.refresh();
                    }
                    if (device.hasFeature("port_uplinkfast")) {
                        if (!(uplinkFastPanel.uplinkFastGroup.getParentNode() != null)) {
                            uplinkFastPanel.addVisitor(uplinkFastPanel.uplinkFastGroup);
                        }
                    } else if ((uplinkFastPanel.uplinkFastGroup.getParentNode() != null)) {
                        UplinkFastPanel.getPortTable(uplinkFastPanel).clearAll();
                        uplinkFastPanel.removeVisitor(uplinkFastPanel.uplinkFastGroup);
                    }

                    if (bpduPanel == null) {
                        bpduPanel = new RootGuardPortsPanel(this, super.context);
                        stpTabs.addGuide(bpduPanel);
                    }
                } else {
                    // Unsupported devices lose the UplinkFast and root-guard tabs. The fields are
                    // set to null so a later supported device builds new tabs.
                    if (uplinkFastPanel != null) {
                        stpTabs.removeSection(uplinkFastPanel);
                        uplinkFastPanel = null;
                    }

                    if (bpduPanel != null) {
                        stpTabs.removeSection(bpduPanel);
                        bpduPanel = null;
                    }

                }

                // The BackboneFast tab is removed for every device without either feature,
                // whatever the UplinkFast outcome.
                if (extraPanel != null) {
                    stpTabs.removeSection(extraPanel);
                    extraPanel = null;
                }
            }

            // The tab set is refreshed once, after all additions and removals for the new device.
            stpTabs.refresh();

        }
    }
}
