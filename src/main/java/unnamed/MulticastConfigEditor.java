/*
 * Edits the PIM mode and CGMP state of the first entry selected in the owning table. apply loads
 * that entry into the title and widgets; matches writes changed values back; accept checks the
 * CGMP box against the mode. buildContent must run before these methods, since it creates both
 * widgets.
 */
package unnamed;

/**
* The editor for the multicast settings of the entry selected in an
* ItemTablePanel.
*
* @see ItemTablePanel
*/
public final class MulticastConfigEditor  extends WizardPanel implements Acceptor {
	// Interactive Log Debugger
	protected static Logger log = Logger.forLevel(2);
	// Task that owns this editor
	protected ItemTablePanel configTask = null;
	// Input widgets for data
	protected ComboBoxField modeCombo;
	protected CheckBoxCellEditor cgmpCheckbox;


	/**
	* Constructor.
	*/
	public MulticastConfigEditor(CmsApplet applet, ItemTablePanel configTask) {
		super(applet);
		this.configTask = configTask;
	}

	/**
	 * The combo is registered through the Visitor type and the checkbox through the Acceptor type,
	 * whose accept method holds the CGMP check.
	 */
	protected void buildContent() {
		setTitle("Modify Multicast Settings");
		setDescription("mcastmod");
		FormSection section = new FormSection();
		section.setTitle("Protocol Independent Multicast");
		modeCombo = new ComboBoxField("Mode", new String[]{"None", "Sparse", "Dense", "Sparse-Dense"} );
		modeCombo.addListener((Visitor) this);
		section.addVisitor(modeCombo);

		section.setDatePart(new LayoutConstraints(10, 2, 2));
		FormSection igmpSection = new FormSection();
		igmpSection.setTitle("Cisco Group Management Protocol");

		cgmpCheckbox = new CheckBoxCellEditor("Enable Server");
		cgmpCheckbox.addListener((Acceptor) this);
		igmpSection.setDatePart(new LayoutConstraints(10, 2, 2));
		igmpSection.addVisitor(cgmpCheckbox);

		addVisitor(section);
		addVisitor(igmpSection);
	}

	/**
	 * Reports valid even while accept has set an error on the checkbox.
	 */
	public boolean isValid() {
		return true;
	}

	/**
	 * Acts only for the mode combo, yet writes back both mode and CGMP state to entry 0. If either
	 * changed, it marks every row changed: with 5 rows, rows 0 to 4. Always returns true.
	 */
	public boolean matches(Action source) {
		if(source == modeCombo) {
			MulticastInterfaceEntry entry = (MulticastInterfaceEntry)configTask.getSelectedItems().get(0);
			boolean updateTable = false;
			if(modeCombo.isChanged()) {
				updateTable = true;
				entry.setPimMode((String)modeCombo.getOriginalValue());
			}
			
			if(cgmpCheckbox.isChanged()) {
				log.write("MulticastConfigEditTask: updating cgmp");
				updateTable = true;
				if(cgmpCheckbox.isCommittedChecked())
					entry.setCgmpState("Enabled");
				else
					entry.setCgmpState("Disabled");
			}

			if(updateTable == true)
				configTask.markRangeChanged(0, configTask.getCount()-1);
		}
		return true;
	}

	/**
	 * The checkbox ends up checked only when the entry's CGMP state is exactly Enabled; any other
	 * text leaves it unchecked.
	 */
	public void apply(Action source) {
		if(source == modeCombo) {
			// update heading
			MulticastInterfaceEntry entry = (MulticastInterfaceEntry)configTask.getSelectedItems().get(0);
			setTitle(new StringBuffer("IP Multicast Configuration - ").append(entry.getInterfaceName()).toString());
			
			modeCombo.setValue(entry.getPimMode());
			if(entry.getCgmpState().equals("Enabled"))
				cgmpCheckbox.setChecked(true);
			else
				cgmpCheckbox.setChecked(false);
		}
	}

	/**
	 * Sets the error when the mode is None and the box is checked, otherwise clears it, so each
	 * checkbox event replaces the previous result.
	 */
	public void accept(Action source) {
		if(source == cgmpCheckbox) {
			// trying to enable cgmp while pim is off
			if((String)modeCombo.getOriginalValue() == "None" && cgmpCheckbox.isCommittedChecked()) 
				cgmpCheckbox.setError(true, "CGMP cannot be used when PIM Mode is None");
			// otherwise clear the error
			else
				cgmpCheckbox.setError(false, null);
		}
	}

}
