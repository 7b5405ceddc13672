package unnamed;

/**
 * Clicking this command adds the chosen candidates to the cluster in the view.
 */
public final class AddToClusterCommand extends ChoiceSource {
	private final TopologyView view;

	/**
	 * Creates a new <code>AddToClusterCommand</code> instance.
	 *
	 * @param view a <code>TopologyView</code> object
	 */
	public AddToClusterCommand(TopologyView view) {
		this.view = view;
	}

	/**
	 * Forwards this command to the view.
	 */
	public void refresh() {
		// refresh does no work of its own. The view gets this command as the source of the
		// request.
		view.addToCluster(this);
	}
}
