package unnamed;

/**
 * Clicking this command opens the link graph in the view.
 */
public final class LinkGraphCommand extends ChoiceSource {
	/**
	 * Set once by the constructor; each click goes to this view.
	 */
	private final TopologyView view;

	/**
	 * Creates a new <code>LinkGraphCommand</code> instance.
	 *
	 * @param view a <code>TopologyView</code> object
	 */
	public LinkGraphCommand(TopologyView view) {
		this.view = view;
	}

	/**
	 * Forwards this command to the view.
	 */
	public void refresh() {
		// Each click calls the view again; this command keeps no state between calls.
		view.showLinkGraph(this);
	}
}
