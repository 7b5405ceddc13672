package unnamed;

/**
 * Flooding Control window: a device selector and the tabs the selected switch offers, either the
 * storm control of each traffic type or the suppression levels, and the blocking of frames for
 * unknown MAC addresses. The tabs are built again when the selected switch needs other ones.
 */
public class FloodingControlPanel extends WizardPanel {
    private DeviceSelectorPanel floodPanel;
    private NodeCollection statsChart;
    private SectionTabs tabs;
    /**
     * Kind string of the switch the tabs were built for; a different kind means the tabs must be
     * rebuilt.
     */
    private String tabKind;

    /**
     * Set by a tab that finds the switch refusing a read, until one tab has told the user.
     */
    private boolean ready;

    public FloodingControlPanel(CmsApplet context) {
        super(context);
    }

    static DeviceSelectorPanel getFloodPanel(FloodingControlPanel panel) {
        return panel.floodPanel;
    }

    static NodeCollection getStatsChart(FloodingControlPanel panel) {
        return panel.statsChart;
    }

    static boolean isReady(FloodingControlPanel panel) {
        return panel.ready;
    }

    static void setReady(FloodingControlPanel panel, boolean ready) {
        panel.ready = ready;
    }

    public void buildContent() {
        setTitle("Flooding Control");
        setDescription("floodwin");

        floodPanel = new DeviceSelectorPanel(context, null, this);
        floodPanel.setDeviceFilterPattern(">Port>Flooding Control...");
        addItemField(floodPanel);
        statsChart = new NodeCollection(context.getFirstPageItems());
        addListener((Visitor) this);
    }

    /**
     * Builds the tabs for the selected switch the first time; they load after this window.
     */
    public void apply(Action action) throws ApplyException {
        if (tabs == null) {
            // The selector must load before a device is read from it.
            floodPanel.apply(floodPanel);
            buildTabs(floodPanel.getSelectedDevice());
        }
    }

    public void onSectionChanged(Action action) {
        if (action == floodPanel) {
            Device device = floodPanel.getSelectedDevice();
            // Switches of the same kind keep the current tabs and only refresh them.
            if (!kindOf(device).equals(tabKind)) {
                // The old tabs are removed before new ones are added, so only one set is shown.
                removeVisitor(tabs);
                buildTabs(device);
            }
            // tabs must exist already; refresh also runs when the kind is unchanged.
            tabs.refresh();
        }
    }

    private static String kindOf(Device device) {
        // suppression_level wins over is_calhounII_running. For example, a switch with
        // is_calhounII_running and unknown_macs but no suppression_level gives "utilization
        // unknown_macs".
        return (device.hasFeature("suppression_level") ? "suppression" : device.hasFeature("is_calhounII_running") ? "utilization" : "threshold")
            + (device.hasFeature("unknown_macs") ? " unknown_macs" : "");
    }

    /**
     * Suppression levels where the switch has them, else one storm control tab per traffic type
     * (thresholds in percent of the bandwidth with "is_calhounII_running", in packets without);
     * then the unknown MAC addresses tab where the switch can block them.
     */
    private void buildTabs(Device device) {
        // Stored first, so the next selection is compared against this switch's kind.
        tabKind = kindOf(device);
        tabs = new SectionTabs();
        addVisitor(tabs);
        if (device.hasFeature("suppression_level")) {
            tabs.addGuide(new SuppressionLevelPanel(this, null, context));
        } else {
            boolean percent = device.hasFeature("is_calhounII_running");
            String[] types = {"Broadcast Storm", "Multicast Storm", "Unicast Storm"};
            // Suffixes line up with the types by index; broadcast has none.
            String[] modes = {"", "/multicast", "/unicast"};
            for (int i = 0; i < types.length; i++) {
                StormThresholdPanel storm = new StormThresholdPanel(this, null, context, types[i], modes[i]);
                storm.setUsePercent(percent);
                storm.setThresholdType(percent ? "utilization" : "threshold");
                tabs.addGuide(storm);
            }
        }
        if (device.hasFeature("unknown_macs"))
            tabs.addGuide(new UnknownMacsPanel(this, null, context));
    }
}
