package unnamed;

/**
 * Clicking this command opens the device properties in the view.
 */
public final class ClearCommand extends ChoiceSource {
	private final TopologyView view;

	/**
	 * Creates a new <code>ClearCommand</code> instance.
	 *
	 * @param view a <code>TopologyView</code> object
	 */
	public ClearCommand(TopologyView view) {
		this.view = view;
	}

	/**
	 * Forwards this command to the view.
	 */
	public void refresh() {
		view.showDeviceProperties(this);
	}
}
