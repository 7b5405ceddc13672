package unnamed;

/**
 * Runs on a SPAN session panel. It either shows an error explaining why the selected port cannot
 * be a monitor port or opens a MonitorPortsPanel as a child of that panel. The checks run in a
 * fixed order, and the first one that matches decides the message.
 */
final class MonitorPortAction implements Runnable {
    private final SpanSessionPanel owner;

    MonitorPortAction(SpanSessionPanel owner) {
        this.owner = owner;
    }

    public void run() {
        // A port name containing "ATM" anywhere is rejected first. Next, the description is
        // compared exactly to the codes n, g, ng and s. Last, the session owner must equal Static
        // Access.
        if (SpanSessionPanel.getSelectedPort(owner).indexOf("ATM") != -1) {
            owner.showError("ARM port cannot be a monitor port.");
        } else if (SpanSessionPanel.getPortDescription(owner).equals("n")) {
            owner.showError("Network port cannot be a monitor port.");
        } else if (SpanSessionPanel.getPortDescription(owner).equals("g")) {
            owner.showError("Grouped port cannot be a monitor port.");
        } else if (SpanSessionPanel.getPortDescription(owner).equals("ng")) {
            owner.showError("Network and Grouped  port cannot be a monitor port.");
        } else if (SpanSessionPanel.getPortDescription(owner).equals("s")) {
            owner.showError("Secured port cannot be a monitor port.");
        } else if (!SpanSessionPanel.getSessionOwner(owner).equals("Static Access")) {
            owner.showError("Only Static Access port can be a monitor port.");
        } else {
            // This is reached only when every check above passes. The new panel gets its session
            // name and table from the owner.
            MonitorPortsPanel monitorPanel = new MonitorPortsPanel(owner.panelContext, SpanSessionPanel.getSessionName(owner), SpanSessionPanel.getSessionTable(owner), owner);
            owner.addChildPanel(monitorPanel);
        }
    }
}
