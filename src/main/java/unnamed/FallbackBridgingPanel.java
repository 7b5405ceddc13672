/*
 * Builds a page with a device selector and a bridge-groups sub-panel. Each time the selector's
 * section changes, the sub-panel is replaced with a new one and refreshed. apply creates the
 * sub-panel only when none exists yet. A "Workaround" button is also added, but it is hidden and
 * disabled.
 */
package unnamed;

public class FallbackBridgingPanel extends WizardPanel implements PageFactory {
    protected DeviceSelectorPanel fallbackMenuItem;
    protected WizardPanel fallbackPanel;

    public FallbackBridgingPanel(CmsApplet appContext) {
        super(appContext);
    }

    public void buildContent() {
        String heading = "Fallback Bridging";
        this.setTitle(heading);
        String description = "fbwin";
        this.setDescription(description);

        String title = "Fallback Bridging";

        fallbackMenuItem = new DeviceSelectorPanel(super.context, null, this);
        fallbackMenuItem.setDeviceFilterPattern(">Device>" + title + "...");
        addItemField(fallbackMenuItem);

        // The button is disabled, invisible and not focusable, so users cannot reach it even
        // though it is attached and has this panel as a listener.
        LabeledButton workaroundButton = new LabeledButton("Workaround");
        workaroundButton.setEnabled(false);
        workaroundButton.setVisible(false);
        workaroundButton.getComponent().setFocusable(false);
        addVisitor(workaroundButton);

        fallbackMenuItem.addListener((SectionListener) this);
        workaroundButton.addListener((Visitor) this);
    }

    public void apply(Action action) throws ApplyException {
        // apply only creates the sub-panel the first time and keeps it on later calls.
        // onSectionChanged is the only place that swaps it.
        if (fallbackPanel == null) {
            fallbackPanel = new BridgeGroupsPanel(this, null, super.context);
            addItemField(fallbackPanel);
        }
    }

    public void onSectionChanged(Action action) {
        // The current sub-panel is passed to removeVisitor before a new one is built, so the new
        // device selection starts from a newly loaded BridgeGroupsPanel.
        removeVisitor(fallbackPanel);
        fallbackPanel = new BridgeGroupsPanel(this, null, super.context);
        addItemField(fallbackPanel);
        fallbackPanel.refresh();
    }
}
