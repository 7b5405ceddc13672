package unnamed;

/**
 * Clicking this command opens the link report with no second argument.
 */
public final class ShowLinkReportCommand extends ChoiceSource {
	private final TopologyView view;

	/**
	 * Creates a new <code>ShowLinkReportCommand</code> instance.
	 *
	 * @param view a <code>TopologyView</code> object
	 */
	public ShowLinkReportCommand(TopologyView view) {
		this.view = view;
	}

	/**
	 * Forwards this command to the view.
	 */
	public void refresh() {
	    // Each refresh passes this command as the source and null as the second argument.
	    view.showLinkReport(this, null);
	}
}
