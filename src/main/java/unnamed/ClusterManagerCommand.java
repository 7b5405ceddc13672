package unnamed;

/**
 * An action that hands itself to the controller's launchClusterManager
 * method.
 */
public final class ClusterManagerCommand extends ChoiceSource {

	private final TopologyView controller; //the current controller

	/**
	 * Create an action class that calls the controller's launchClusterManager
	 * method.
	 * 
	 * @param controller
	 *            the enclosing controller
	 */
	public ClusterManagerCommand(TopologyView controller) {
		// The controller must not be null; refresh calls it without a check, so a null fails only
		// at refresh.
		this.controller = controller;
	} // end of constructor

	/**
	 * Pass this action to the controller's launchClusterManager method.
	 */
	public void refresh() {
		// refresh passes this action on to the controller and does nothing itself.
		controller.launchClusterManager(this);
	} // end of refresh()

} // end of class ClusterManagerCommand
