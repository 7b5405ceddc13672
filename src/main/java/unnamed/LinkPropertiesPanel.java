package unnamed;

import java.util.Iterator;

/**
 * Shows the two ends of the link chosen in the topology view: device, port and address of each
 * end, and the state of the link.
 */
public class LinkPropertiesPanel extends WizardPanel {
    private final TopologyView view;

    public LinkPropertiesPanel(TopologyView view, CmsApplet applet) {
        super(applet);
        this.view = view;
    }

    public void buildContent() {
        setPanelIndex(1);
        setTitle("Link Properties");

        LinkEndpoint link = null;
        // Takes the first LinkEndpoint among the view's items; the loop stops once one is found,
        // so any later link is ignored.
        for (Iterator it = view.getItems().iterator(); it.hasNext() && link == null;) {
            Object item = it.next();
            if (item instanceof LinkEndpoint) {
                link = (LinkEndpoint) item;
            }
        }
        if (link == null) {
            // With no link among the items, the panel keeps only its title.
            return;
        }

        addVisitor(endSection("Local Device", link.getLocalDevice(), link.getLocalPortName(), link.getLocalAddress()));
        addVisitor(endSection("Remote Device", link.getRemoteDevice(), link.getRemotePortName(), link.getRemoteAddress()));

        FormSection stateSection = new FormSection(2);
        stateSection.setTitle("Link Information");
        // isForwarding is true for every state other than FWD.
        stateSection.addVisitor(new MessageField("Link State:", link.isForwarding() ? "Blocking" : "Forwarding"));
        stateSection.addVisitor(new MessageField("Long-Reach Ethernet:", link.isLongReach() ? "Yes" : "No"));
        addVisitor(stateSection);
    }

    private FormSection endSection(String title, Device device, String port, String address) {
        FormSection section = new FormSection(2);
        section.setTitle(title);
        // Precondition: device and address are non-null for both ends, since both are dereferenced
        // here.
        section.addVisitor(new MessageField("Host Name:", device.getName()));
        section.addVisitor(new MessageField("Interface:", port));
        // "NA", "" and "0" stand for no port group, as in LinkEndpoint.hasValidAddresses.
        boolean none = address.equals("NA") || address.equals("") || address.equals("0");
        section.addVisitor(new MessageField("Port Group:", none ? "None" : address));
        return section;
    }
}
