package unnamed;

/**
 * Clicking this command opens the cluster properties in the view.
 */
public final class ClusterPropertiesCommand extends ChoiceSource {
	private final TopologyView view;

	/**
	 * Creates a new <code>ClusterPropertiesCommand</code> instance.
	 *
	 * @param view a <code>TopologyView</code> object
	 */
	public ClusterPropertiesCommand(TopologyView view) {
		// The view is not checked for null here, so a null view fails only when the command is
		// refreshed.
		this.view = view;
	}

	/**
	 * Forwards this command to the view.
	 */
	public void refresh() {
		// The view receives this command itself as the source of the request.
		view.showDeviceDetails(this);
	}
}
