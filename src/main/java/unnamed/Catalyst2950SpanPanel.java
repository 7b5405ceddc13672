/*
 * A wizard panel that places one session sub-panel in a tab pane and, on each apply, points that
 * sub-panel at the device selected in the owning SpanPanel's window. buildContent must run before
 * apply, because apply uses the sessionPanel that buildContent creates.
 */
package unnamed;

final class Catalyst2950SpanPanel extends WizardPanel
{

    private final SpanPanel owner;
    private Catalyst2950SpanSessionPanel sessionPanel;
    private SectionTabs tabPane;

    private Catalyst2950SpanPanel(SpanPanel spanpanel, CmsApplet app)
    {
        super(app);
          owner = spanpanel;
    }

    Catalyst2950SpanPanel(SpanPanel spanpanel, Placeholder2 placeholder, CmsApplet app)
    {
        this(spanpanel, app);
    }

    public void buildContent()
    {
        tabPane = new SectionTabs();
        addVisitor(tabPane);
        sessionPanel = new Catalyst2950SpanSessionPanel(super.context, 1);
        tabPane.addGuide(sessionPanel);
        addListener((Visitor) this);
    }

    public void apply(Action action)
        throws ApplyException
    {
        // The device is looked up again on every apply, so the session panel follows whatever is
        // selected in the owner's window at that moment.
        Device selectedDevice = SpanPanel.getSpanWindow(owner).getSelectedDevice();
        sessionPanel.setNode(selectedDevice);
    }
}
