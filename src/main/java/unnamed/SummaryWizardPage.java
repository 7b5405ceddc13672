/*
 * Builds the final wizard page, with a configuration summary, an optional save choice and a
 * progress area for applying the configuration. buildContent stores each section and widget in
 * fields of the shared ConfigurationPanel, where other code can reach them. Selecting the summary
 * section shows the results and marks the page busy, and selecting the progress section clears
 * busy. The Show CLI Sequence item opens a CliSequencePage through createPage.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JProgressBar;

class SummaryWizardPage extends WizardPanel implements SelectionObserver {
	private final ConfigurationPanel panel;
	SummaryWizardPage(ConfigurationPanel panel,CmsApplet context){super(context);this.panel=panel;}
	public void buildContent() {
		setModes(new Object[]{"Guide"});
		setDescription("endwiz");
		panel.wizardPanel = new FormSection();
		panel.wizardPanel.setTitled(true);
		panel.wizardPanel.setTitleText("Summary of Configuration");
		addVisitor(panel.wizardPanel);
		panel.logArea = new TextAreaPanel("Summary of Configuration","");
		panel.wizardPanel.addVisitor(panel.logArea);
		panel.configuration = new FactoryPageItem("Show CLI Sequence",this);
		
		// LayoutConstraints values here and below set the item's layout as LayoutConstraints defines it.
		panel.configuration.setDatePart(new LayoutConstraints(13,0,0));
		panel.wizardPanel.addVisitor(panel.configuration);
		// The page observes the summary and save sections, so selecting them reaches onSelect.
		panel.wizardPanel.setObserver(this);
		panel.buttonPanel = new FormSection();
		panel.buttonPanel.setTitled(true);
		panel.buttonPanel.setTitleText("Optional: Save Configuration");
		addVisitor(panel.buttonPanel);
		panel.saveOption = new CheckBoxCellEditor("Yes, save configuration");
		// Saving starts selected.
		panel.saveOption.setChecked(true);
		panel.buttonPanel.addVisitor(panel.saveOption);
		panel.buttonPanel.setObserver(this);
		panel.saveOption.addListener((Visitor) this);
		panel.progressPanel = new FormSection();
		panel.progressPanel.setTitled(true);
		panel.progressPanel.setTitleText("Applying Configuration");
		addVisitor(panel.progressPanel);
		panel.progressBar = new JProgressBar();
		panel.progressBar.setValue(0);
		panel.progressBar.setPreferredSize(new Dimension(400,10));
		panel.busyIndicator = new ComponentField(panel.progressBar);	
		panel.busyIndicator.setDatePart(new LayoutConstraints(10,0,0));
		panel.progressPanel.addVisitor(panel.busyIndicator);
		panel.statusLabel = new MessageField("");
		panel.detailLabel = new MessageField("");
		panel.progressPanel.addVisitor(panel.statusLabel);
		panel.progressPanel.addVisitor(panel.detailLabel);
	}
	/**
	 * Only the CLI sequence item yields a page; any other item gets null.
	 */
	public final WizardPanel createPage(FactoryPageItem item) {
		if(item != panel.configuration) {
			return null;
		}

		return new CliSequencePage(panel,super.context);
	}
	protected void onBeforeShow() {
		panel.wizardPanel.setHelpId("wizsum");
		panel.buttonPanel.setHelpId("wizsc");
	}
	/**
	 * Selecting the summary shows the results, marks the page busy and puts the progress section
	 * into state 3.
	 */
	public void onSelect(Action action) {
		if(action == panel.wizardPanel) {
			ConfigurationPanel.showResults(panel);
			setBusy(true);
			panel.progressPanel.setState((byte)3);
		}

		if(action == panel.progressPanel) {
			setBusy(false);
		}
	}
	public void onDeselect(Action action) {
	}
	/**
	 * This adds the progress section and passes it to canLeave, and always reports a match.
	 */
	public boolean matches(Action action) {
		addVisitor(panel.progressPanel);
		canLeave(panel.progressPanel);
		return true;
	}
}
