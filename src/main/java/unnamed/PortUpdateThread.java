package unnamed;

/**
 * Thread that hands the capability configuration to the layout listener.
 */
public final class PortUpdateThread extends Thread {
	/**
	 * The configuration is handed to the listener unchanged.
	 */
	private final CapabilityConfig task;
	private final TopologyOptionsPanel owner;

	/**
	 * Creates a new <code>PortUpdateThread</code> instance.
	 *
	 * @param task a <code>CapabilityConfig</code> object
	 * @param owner an <code>TopologyOptionsPanel</code> object
	 */
	public PortUpdateThread(CapabilityConfig task, TopologyOptionsPanel owner) {
		this.task = task;
		this.owner = owner;
	}

	/**
	 * Passes the configuration to the layout listener, if there is one.
	 */
	public void run() {
        // Assumes the owner is a WizardPanel whose context is a ClusterApplet; otherwise the cast
        // throws.
        LayoutListener listener = ((ClusterApplet) ((WizardPanel) owner).context).getLayoutListener();

        // With no layout listener registered, the thread ends without doing anything.
        if (listener != null) {
            listener.apply(task);
        }
    }
}
