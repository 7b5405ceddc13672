/*
 * Tab container holding a single mirror session page. apply passes the device selected in the
 * owner's span window down to that page. The static accessors let other classes in the package
 * read the sub panel and container and store a current panel, which stays null until set. Only the
 * three-argument constructor is visible outside the class, and it passes just the owner and
 * context on.
 */
package unnamed;

final class VegasSpanPanel extends WizardPanel {
    private final SpanPanel owner;
    private MirrorSessionPanel subPanel;
    private MirrorSessionPanel currentPanel;
    private SectionTabs container;

    private VegasSpanPanel(SpanPanel owner, CmsApplet context) {
        super(context);
        this.owner = owner;
    }

    VegasSpanPanel(SpanPanel owner, Placeholder2 placeholder, CmsApplet context) {
        this(owner, context);
    }

    static MirrorSessionPanel getCurrentPanel (VegasSpanPanel target){
        return target.currentPanel;
    }

    static void setCurrentPanel (VegasSpanPanel target, MirrorSessionPanel value){
        target.currentPanel = value;
    }
    static MirrorSessionPanel getSubPanel (VegasSpanPanel target){
        return target.subPanel;
    }
    static SectionTabs getContainer (VegasSpanPanel target){
        return target.container;
    }
  
    public void buildContent() {
        container = new SectionTabs();
        addVisitor(container);
        subPanel  = new MirrorSessionPanel(super.context, 1);
        container.addGuide(subPanel);
        addListener((Visitor) this);
    }

    public void apply(Action change) throws ApplyException {
		Device device = SpanPanel.getSpanWindow(owner).getSelectedDevice();
        subPanel.setDevice(device);
	}
}
