package unnamed;

/**
 * Clicking this command opens the host name settings in the view.
 */
public final class HostNameCommand extends ChoiceSource {
	private final TopologyView view;

	/**
	 * Creates a new <code>HostNameCommand</code> instance.
	 *
	 * @param view a <code>TopologyView</code> object
	 */
	public HostNameCommand(TopologyView view) {
		this.view = view;
	}

	/**
	 * Forwards this command to the view.
	 */
	public void refresh() {
		// Hands this command itself to launchHostName; refresh does nothing else.
		view.launchHostName(this);
	}
}
