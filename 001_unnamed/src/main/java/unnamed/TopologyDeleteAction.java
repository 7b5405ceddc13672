package unnamed;

/**
 * Clicking this command opens the link properties in the view.
 */
public final class TopologyDeleteAction extends ChoiceSource {
	private final TopologyView view;

	/**
	 * Creates a new <code>TopologyDeleteAction</code> instance.
	 *
	 * @param view a <code>TopologyView</code> object
	 */
	public TopologyDeleteAction(TopologyView view) {
		this.view = view;
	}

	/**
	 * Forwards this command to the view.
	 */
	public void refresh() {
		view.showLinkProperties(this);
	}
}
