package unnamed;

/**
 * Clicking this command removes the chosen members from the cluster in the view.
 */
public final class RemoveFromClusterCommand extends ChoiceSource {
	private final TopologyView view;

	/**
	 * Creates a new <code>RemoveFromClusterCommand</code> instance.
	 *
	 * @param view a <code>TopologyView</code> object
	 */
	public RemoveFromClusterCommand(TopologyView view) {
		this.view = view;
	}

	/**
	 * Forwards this command to the view.
	 */
	public void refresh() {
		// The command hands itself to the view, which does the removal.
		view.removeFromCluster(this);
	}
}
