package unnamed;

/**
 * Clicking this command opens the cluster properties in the view.
 */
public final class TopologyRefreshAction extends ChoiceSource {
	private final TopologyView view;

	/**
	 * Creates a new <code>TopologyRefreshAction</code> instance.
	 *
	 * @param view a <code>TopologyView</code> object
	 */
	public TopologyRefreshAction(TopologyView view) {
		this.view = view;
	}

	/**
	 * Forwards this command to the view.
	 */
	public void refresh() {
		view.showDeviceDetails(this);
	}
}
