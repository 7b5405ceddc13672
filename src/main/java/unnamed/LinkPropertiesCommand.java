package unnamed;

/**
 * Clicking this command opens the link properties in the view.
 */
public final class LinkPropertiesCommand extends ChoiceSource {
	/**
	 * Set once by the constructor; each click goes to this view.
	 */
	private final TopologyView view;

	/**
	 * Creates a new <code>LinkPropertiesCommand</code> instance.
	 *
	 * @param view a <code>TopologyView</code> object
	 */
	public LinkPropertiesCommand(TopologyView view) {
		this.view = view;
	}

	/**
	 * Forwards this command to the view.
	 */
	public void refresh() {
		view.showLinkProperties(this);
	}
}
