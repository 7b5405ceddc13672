package unnamed;

/**
 * Clicking this command opens the device manager in the view.
 */
public final class ApplyCommand extends ChoiceSource {
	private final TopologyView view;

	/**
	 * Creates a new <code>ApplyCommand</code> instance.
	 *
	 * @param owner a <code>TopologyView</code> object
	 */
	public ApplyCommand(TopologyView owner) {
		this.view = owner;
	}

	/**
	 * Forwards this command to the view.
	 */
	public void refresh() {
		view.launchDeviceManager(this);
	}
}
