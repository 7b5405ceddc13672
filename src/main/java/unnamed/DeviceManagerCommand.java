package unnamed;

/**
 * Clicking this command opens the device manager in the view.
 */
public final class DeviceManagerCommand extends ChoiceSource {
	private final TopologyView view;

	/**
	 * Creates a new <code>DeviceManagerCommand</code> instance.
	 *
	 * @param owner a <code>TopologyView</code> object
	 */
	public DeviceManagerCommand(TopologyView owner) {
		// The owner is not checked for null.
		this.view = owner;
	}

	/**
	 * Forwards this command to the view.
	 */
	public void refresh() {
		// The view receives this command itself as the source of the request.
		view.launchDeviceManager(this);
	}
}
