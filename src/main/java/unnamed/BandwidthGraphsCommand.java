package unnamed;

/**
 * Clicking this command opens the bandwidth graphs in the view.
 */
public final class BandwidthGraphsCommand extends ChoiceSource {
	private final TopologyView view;

	/**
	 * Creates a new <code>BandwidthGraphsCommand</code> instance.
	 *
	 * @param view a <code>TopologyView</code> object
	 */
	public BandwidthGraphsCommand(TopologyView view) {
		// The view is fixed here; every refresh forwards to this same view.
		this.view = view;
	}

	/**
	 * Forwards this command to the view.
	 */
	public void refresh() {
		view.showBandwidthGraphs(this);
	}
}
