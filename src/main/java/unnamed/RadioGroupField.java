package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * This class manages a user-specified list of radio buttons.
 */
public class RadioGroupField extends ValidatedField implements ActionListener {
	protected JRadioButton[] buttons;
	protected String pendingValue;
	protected String value;
	protected FormSection buttonPanel;
	protected ButtonGroup group;

	/**
	 * Generates a series of radio buttons labeled with the passed-in names.
	 * <p>
	 * Also calls <code>ensureInitialized</code> to get the field into a
	 * known state.
	 * 
	 * @param names
	 *            Column entries to use as choices.
	 */
	public RadioGroupField(String[] names) {
		this(names, true, 1);
	}

	/**
	 * Generates a series of radio buttons that may be arranged vertically or
	 * horizontally.
	 * <p>
	 * Calls <code>ensureInitialized</code> to get the field into a known
	 * state.
	 * 
	 * @param names
	 *            Contents of the generated table.
	 * @param orientation
	 *            True when the table should be a single column.
	 */
	public RadioGroupField(String[] names, boolean orientation) {
		this(names, orientation, 1);
	}

	/**
	 * Generates a table out of the passed-in choices.
	 * <p>
	 * Calls <code>ensureInitialized</code> to get the field into a known
	 * state.
	 * 
	 * @param names
	 *            Contents of the generated table.
	 * @param orientation
	 *            True when the table should be a single column.
	 * @param groups
	 *            Number of groups in the layout.
	 */
	public RadioGroupField(String[] names, boolean orientation, int groups) {
		this(names, orientation, groups, null);
	}

	/**
	 * Generates a table out of the passed-in choices.
	 * <p>
	 * Calls <code>ensureInitialized</code> to get the field into a known
	 * state.
	 * 
	 * @param names
	 *            Contents of the generated table.
	 * @param orientation
	 *            True when the table should be a single column.
	 * @param groups
	 *            Number of groups in the layout.
	 * @param components
	 *            JComponents to preface the generated radio buttons.
	 */
	public RadioGroupField(String[] names, boolean orientation, int groups,
			JComponent[] components) {
		// The prefix components are used only when there is exactly one per name; otherwise they
		// are ignored.
		boolean useComps = ((components != null) && (components.length == names.length));
		if (useComps && !orientation) {
			// Horizontal layout with components uses one group per name, so each component lines
			// up with its button.
			buttonPanel = new FormSection(true, names.length);
		} else {
			buttonPanel = new FormSection(orientation, groups);
		}
		group = new ButtonGroup();
		buttons = new JRadioButton[names.length];
		if (useComps) {
			for (int index = 0; index < components.length; index++) {
				buttonPanel.addComponent(components[index], 10, 0, 0);
			}
		}
		for (int index = 0; index < names.length; index++) {
			buttons[index] = new JRadioButton(names[index]);
			buttons[index].setActionCommand(names[index]);
			buttonPanel.addComponent(buttons[index], 17, 0, 0);
			group.add(buttons[index]);
			buttons[index].addActionListener(this);
			buttons[index].addFocusListener(this);
		}
		// names must be non-empty; the first button starts selected and holds the value.
		value = names[0];
		buttons[0].setSelected(true);
		updateBorder();
	}

	/**
	 * Responds to the user clicking a radio button.
	 * 
	 * @param event
	 *            Ignored.
	 */
	public void actionPerformed(ActionEvent event) {
		commitEdit();
	}

	/**
	 * Adds the group of buttons to the table.
	 * 
	 * @param webpanel
	 *            FormSection to render into.
	 */
	void relayout(FormSection webpanel) {
		webpanel.addComponent(buttonPanel.getComponent(), 17, 0, 0);
	}

	/*
	 * @see ValidatedField#syncValue()
	 */
	protected void syncValue() {
		value = pendingValue;
	}

	/**
	 * Uses the panel in <code>buttonPanel</code> to contain the radio component.
	 * 
	 * @return radio button group panel.
	 */
	JComponent getComponent() {
		return buttonPanel.getComponent();
	}

	public String getPendingValue() {
		return pendingValue;
	}

	/*
	 * @see ValidatedField#getValueObject()
	 */
	protected Object getValueObject() {
		return value;
	}

	/**
	 * Reports the active button.
	 * 
	 * @return action command of the selected button.
	 */
	public String getSelectedCommand() {
		// Throws when no button is selected.
		return group.getSelection().getActionCommand();
	}

	/**
	 * Checks whether a value has changed.
	 * 
	 * @return true when the pending value differs from the value.
	 */
	public boolean isChanged() {
		boolean changed;
		// A field that has never been read from the GUI reports no change.
		if (pendingValue == null) {
			changed = false;
		} else {
			changed = !pendingValue.equals(value);
		}
		return changed;
	}

	/**
	 * Removes the radio button group from a JPanel.
	 * 
	 * @param webpanel
	 *            FormSection webpanel that holds the JPanel in question.
	 */
	void detachInto(FormSection webpanel) {
		webpanel.removeComponent(buttonPanel.getComponent());
	}

	/**
	 * Selects a button, notifying as if it had been clicked when the
	 * selection changes.
	 * 
	 * @param target
	 *            Radio button to select.
	 * 
	 * @see #refreshText
	 */
	private void select(JRadioButton target) {
		// Notification is only sent when the selection actually changes, which avoids a redundant
		// commit.
		boolean skip = target.isSelected();
		target.setSelected(true);
		if (!skip) {
			actionPerformed(null);
		}
	}

	/**
	 * Reassigns the button group's selection.
	 * @param text New text value, preferably the label on one of the 
	 *    buttons.
	 */
	public void setValue(String text) {
		value = text;
		refreshText(null);
	}

	protected void updateEnabled() {
		boolean newStatus = (isAllowed() && !isReadOnly());
		for (int index = 0; index < buttons.length; index++) {
			buttons[index].setEnabled(newStatus);
		}
	}


	/*
	 * @see ValidatedField#refreshText(java.lang.Object)
	 */
	public void refreshText(Object arg) {
		for (int i = 0; i < buttons.length; i++) {
			// Matching is done on the button label, so a value that matches no label leaves the
			// selection unchanged.
			if (buttons[i].getText().equals(value)) {
				select(buttons[i]);
				break;
			}
		}
	}


	/**
	 * Copies the selected button's command to the field's pending value.
	 */
	public void updateValueFromText() {
		pendingValue = getSelectedCommand();
	}
}
