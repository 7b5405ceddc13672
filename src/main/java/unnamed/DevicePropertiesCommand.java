package unnamed;

/**
 * Clicking this command opens the device properties in the view, just as ClearCommand does.
 */
public final class DevicePropertiesCommand extends ChoiceSource {
	private final TopologyView view;

	/**
	 * Creates a new <code>DevicePropertiesCommand</code> instance.
	 *
	 * @param view a <code>TopologyView</code> object
	 */
	public DevicePropertiesCommand(TopologyView view) {
		// The view is not checked for null.
		this.view = view;
	}

	/**
	 * Forwards this command to the view.
	 */
	public void refresh() {
		// The view receives this command itself as the source of the request.
		view.showDeviceProperties(this);
	}
}
