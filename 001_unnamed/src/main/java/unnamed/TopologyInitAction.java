package unnamed;

/**
 * Clicking this command opens the link graph in the view.
 */
public final class TopologyInitAction extends ChoiceSource {
	private final TopologyView view;

	/**
	 * Creates a new <code>TopologyInitAction</code> instance.
	 *
	 * @param view a <code>TopologyView</code> object
	 */
	public TopologyInitAction(TopologyView view) {
		this.view = view;
	}

	/**
	 * Forwards this command to the view.
	 */
	public void refresh() {
		view.showLinkGraph(this);
	}
}
