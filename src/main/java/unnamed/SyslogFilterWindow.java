/*
 * Edits the syslog filter of its owning SyslogViewer through eight boxes for severity levels 0 to
 * 7 and free-text facility and mnemonic fields. The owner's filter is read once, at construction.
 * apply copies that filter into the controls, or checks every box when there is no filter. matches
 * reads the committed controls back and builds an EventFilter only when they differ from the
 * default of all levels with blank text, then hands it to the owner with the matching title. The
 * Default Setting button resets the controls.
 */
package unnamed;

class SyslogFilterWindow extends WizardPanel {

	private CheckBoxCellEditor emergency;

	private CheckBoxCellEditor alert;

	private CheckBoxCellEditor critical;

	private CheckBoxCellEditor error;

	private CheckBoxCellEditor warning;

	private CheckBoxCellEditor notification;

	private CheckBoxCellEditor informational;

	private CheckBoxCellEditor debugging;

	private StringField	facilityField;
	private StringField	mnemonicField;

	private SyslogViewer owner;

	private LabeledButton	defaultButton;

	/**
	 * Snapshot of owner.getFilter() taken in the constructor; later changes to the owner's filter
	 * do not update it.
	 */
	private EventFilter currentFilter;

	public SyslogFilterWindow(CmsApplet applet, SyslogViewer owner) {
		super(applet);
		this.owner = owner;

		currentFilter = owner.getFilter();
	}

	/**
	 * Creates every control; apply, matches and onSectionChanged dereference these fields, so this
	 * must run before them.
	 */
	public void buildContent() {
		setTitle("System Message Filter");
		setDescription("slogfilt");

		FormSection levels = new FormSection(2);
		levels.setTitle("Severity Levels");
		addVisitor(levels);

		emergency = new CheckBoxCellEditor("0-Emergency");
		alert = new CheckBoxCellEditor("1-Alert");
		critical = new CheckBoxCellEditor("2-Critical");
		error = new CheckBoxCellEditor("3-Error");
		warning = new CheckBoxCellEditor("4-Warning");
		notification = new CheckBoxCellEditor("5-Notification");
		informational = new CheckBoxCellEditor("6-Informational");
		debugging = new CheckBoxCellEditor("7-Debugging");

		// Boxes are added in the pairs (0,4), (1,5), (2,6), (3,7); if the two-column section fills
		// row by row, levels 0 to 3 run down one column and 4 to 7 down the other.
		levels.addVisitor(emergency);
		levels.addVisitor(warning);
		levels.addVisitor(alert);
		levels.addVisitor(notification);
		levels.addVisitor(critical);
		levels.addVisitor(informational);
		levels.addVisitor(error);
		levels.addVisitor(debugging);

		FormSection fields	= new FormSection();
		addVisitor(fields);

		facilityField = new StringField("Facility:", 15);
		mnemonicField = new StringField("Mnemonic:", 15);

		fields.addVisitor(facilityField);
		fields.addVisitor(mnemonicField);

		defaultButton = new LabeledButton("Default Setting");
		addVisitor(defaultButton);

		// Clicks on this button reach onSectionChanged, which resets the form.
		defaultButton.addListener((SectionListener) this);

		levels.setPriority(1);
		fields.setPriority(1);
		defaultButton.setPriority(1);

		addListener((Visitor) this);
	}

	public boolean matches(Action source) {
		// Stays true only while every box is checked and both text fields are blank.
		boolean defaultFilter = true;

        boolean[] levels = new boolean[8];

		// Index i reads the box labelled with prefix "i-", so levels[i] lines up with severity i.
		for (int index = 0; index < levels.length; index++) {
			switch (index) {
				case 0:
					levels[index] = emergency.isCommittedChecked();
					defaultFilter = defaultFilter && levels[index];
					break;
				case 1:
					levels[index] = alert.isCommittedChecked();
					defaultFilter = defaultFilter && levels[index];
					break;
				case 2:
					levels[index] = critical.isCommittedChecked();
					defaultFilter = defaultFilter && levels[index];
					break;
				case 3:
					levels[index] = error.isCommittedChecked();
					defaultFilter = defaultFilter && levels[index];
					break;
				case 4:
					levels[index] = warning.isCommittedChecked();
					defaultFilter = defaultFilter && levels[index];
					break;
				case 5:
					levels[index] = notification.isCommittedChecked();
					defaultFilter = defaultFilter && levels[index];
					break;
				case 6:
					levels[index] = informational.isCommittedChecked();
					defaultFilter = defaultFilter && levels[index];
					break;
				case 7:
					levels[index] = debugging.isCommittedChecked();
					defaultFilter = defaultFilter && levels[index];
					break;
			}
		}

		String facility = facilityField.getValue();

		// Text that is blank after trimming, such as "  ", keeps the default; any other text
		// forces a filter.
		if (facility != null && facility.trim().length() != 0) {
			defaultFilter = false;
		}

		String mnemonic = mnemonicField.getValue();

		if (mnemonic != null && mnemonic.trim().length() != 0) {
			defaultFilter = false;
		}

		EventFilter filter = null;

		// Example: all boxes checked and both fields blank gives a null filter and the plain
		// title; unchecking 7-Debugging sets levels[7] to false and builds a filter.
		if (!defaultFilter) {
			filter = new EventFilter(levels, facility, mnemonic);
			owner.setTitle(SyslogViewer.FILTERED_TITLE);
		} else {
			owner.setTitle(SyslogViewer.TITLE);
		}

		// A null filter removes filtering; the owner rebuilds its shown list at once.
		owner.setFilter(filter);
		return true;
	}

	/**
	 * Copies the snapshot filter into the controls: flag i goes to the box for severity i, the
	 * facility field gets getOwnerFilter and the mnemonic field gets getHostFilter.
	 */
	public void apply(Action source) {
		if (currentFilter != null) {
			boolean[] levels = currentFilter.getDayFlags();

			for (int index = 0; index < levels.length; index++) {
				switch (index) {
					case 0:
						emergency.setChecked(levels[index]);
						break;
					case 1:
						alert.setChecked(levels[index]);
						break;
					case 2:
						critical.setChecked(levels[index]);
						break;
					case 3:
						error.setChecked(levels[index]);
						break;
					case 4:
						warning.setChecked(levels[index]);
						break;
					case 5:
						notification.setChecked(levels[index]);
						break;
					case 6:
						informational.setChecked(levels[index]);
						break;
					case 7:
						debugging.setChecked(levels[index]);
						break;
				}

				facilityField.setValue(currentFilter.getOwnerFilter());
				mnemonicField.setValue(currentFilter.getHostFilter());
			}
		} else {
			// With no filter everything is shown, so every level is checked; the text fields keep
			// whatever they hold.
			emergency.setChecked(true);
			alert.setChecked(true);
			critical.setChecked(true);
			error.setChecked(true);
			warning.setChecked(true);
			notification.setChecked(true);
			informational.setChecked(true);
			debugging.setChecked(true);
		}
	}

	/**
	 * Only the Default Setting button is registered with this listener. It restores the state that
	 * matches treats as unfiltered: all levels checked and both text fields empty.
	 */
	public void onSectionChanged(Action source) {
		emergency.setCheckedAndNotify(true);
		alert.setCheckedAndNotify(true);
		critical.setCheckedAndNotify(true);
		error.setCheckedAndNotify(true);
		warning.setCheckedAndNotify(true);
		notification.setCheckedAndNotify(true);
		informational.setCheckedAndNotify(true);
		debugging.setCheckedAndNotify(true);

		facilityField.setText("");
		mnemonicField.setText("");
	}
}
