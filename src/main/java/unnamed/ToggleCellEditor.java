package unnamed;

class ToggleCellEditor extends CheckBoxCellEditor implements SectionListener {
	private final SectionTabs owner;
	private FormSection section;
	private byte savedValue;

	/**
	 * Creates a new <code>ToggleCellEditor</code> instance.
	 *
	 * @param owner a <code>SectionTabs</code> object
	 * @param section a <code>FormSection</code> object
	 */
	ToggleCellEditor(SectionTabs owner, FormSection section) {
		super(section.getTitle());
		this.owner = owner;
		this.section = section;
		// The committed state starts unchecked and the display starts checked, so the first commit
		// counts as a change. The listener is added after that commit, so the section keeps its
		// state until the user changes the box.
		syncValue();
		setChecked(true);
		addListener(this);
	}

	/**
	 * Remembers the current state of the section.
	 */
	void captureValue() {
		savedValue = section.getState();
	}

	/**
	 * @param action a <code>Action</code> value
	 */
	public void onSectionActivated(Action action) {}

	/**
	 * Puts the remembered state back into the section.
	 */
	void restoreValue() {
		section.setState(savedValue);
	}

	/**
	 * @param action a <code>Action</code> value
	 */
	public void onSectionDeactivated(Action action) {}

	/**
	 * Applies the remembered state, or 0 when unchecked, and refreshes.
	 *
	 * @param action a <code>Action</code> value
	 */
	public void onSectionChanged(Action action) {
		// Unchecking stores state 0 and checking brings back the state last captured, so
		// captureValue must run before the box is unchecked.
		section.setState((isCommittedChecked()) ? savedValue : 0);
		owner.ownerPanel.getController().refreshCurrentPane();
	}
}
