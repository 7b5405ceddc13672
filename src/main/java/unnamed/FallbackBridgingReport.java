/*
 * Shows a read-only text report of bridge group summaries for one device, picked in a selector
 * limited to devices with the fallback bridging menu entry. Applying fetches the selected device's
 * CLI, clears the text area and writes the summary into it; changing the device only refreshes the
 * view.
 */
package unnamed;

public class FallbackBridgingReport extends WizardPanel {

	protected CliDevice api;

	protected String deviceName;

	protected DeviceSelectorPanel selector;

	protected TextAreaPanel reportView;

	public FallbackBridgingReport(CmsApplet context) {
		super(context);
	}

	public void buildContent() {
		setTitle("Fallback Bridging Report");
		setDescription("fbrpt");

		selector = new DeviceSelectorPanel(super.context, null, this);
		selector.setDeviceFilterPattern(">Device>Fallback Bridging...");
		addItemField(selector);

		reportView = new TextAreaPanel("Fallback Bridging Report");
		reportView.setPreferredSize(500, 250);
		addVisitor(reportView);
		reportView.addListener((Visitor) this);

		selector.addListener((SectionListener) this);

		setProgress(2);
	}

	public void apply(Action source) {
		api = selector.getSelectedDevice().getCli();
		deviceName = selector.getSelectedDevice().getName();
		reportView.clear();
		// The CLI is cast to VegasCliCommands, so the selected device must provide that command
		// set.
		reportView.appendLine(((VegasCliCommands) api).getBridgeGroupSummary(deviceName));
	}

	public void onSectionChanged(Action source) {
		if (source == selector) {
			reportView.refresh();
		}
	}

}
