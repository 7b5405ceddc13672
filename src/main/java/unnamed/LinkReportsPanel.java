/*
 * Wizard page holding up to two PortLinkPanel reports for one link, one per end, and linking each
 * as the other's parent.
 */
package unnamed;

public class LinkReportsPanel extends WizardPanel {

    protected PortLinkPanel outboundReport = null;
    protected PortLinkPanel inboundReport = null;
    protected LinkEndpoint link = null;

    /*
     * The constructor.
     * Builds the panel for the specified link endpoint.
     */
    public LinkReportsPanel(CmsApplet context, LinkEndpoint link) {
        super(context, false);
        this.link = link;
    }

    /*
     * Creates a report per each site.
     */
    public void buildContent() {
        this.setTitle("Link Reports");
        this.setDescription("linkrpt");
        this.setPanelIndex(33);
        this.setPriority(1);

        // only reachable, selectable devices that are not Series1900Switch get a report
        if (!(link.getLocalDevice() instanceof Series1900Switch)
            && link.getLocalDevice().isUp()
            && link.getLocalDevice().isWritable())
        {
            this.outboundReport = new PortLinkPanel(super.context, link, true);
            // The outbound report is editable only if the remote end is also up and writable.
            this.outboundReport.readWrite = link.getRemoteDevice().isUp() && link.getRemoteDevice().isWritable();
            this.addItemField(this.outboundReport);
        }

        if ( !(link.getRemoteDevice() instanceof Series1900Switch)
            && link.getRemoteDevice().isUp()
            && link.getRemoteDevice().isWritable())
        {
            this.inboundReport = new PortLinkPanel(super.context, link, false);
            // outboundReport is still null here if the local end was skipped.
            this.inboundReport.setParentPanel(this.outboundReport);
            this.addItemField(this.inboundReport);
        }
        
        // Done after both reports exist, so the outbound report gets the inbound one, or null, as
        // its parent.
        if (this.outboundReport != null) {
            this.outboundReport.setParentPanel(this.inboundReport);
        }
    }

}
