/*
 * Rewrites the description column of several selected switch table rows from a pattern, in one of
 * two modes picked by a combo box that starts on "Basic". buildContent builds both form sections
 * and shows the one with the starting description and increment fields; onSectionChanged swaps
 * sections when the mode changes. apply pre-fills the shown fields from the first selected row.
 * matches then dispatches to applyBasic, which appends a counting number or letter to a starting
 * text, or to applyAdvanced, which appends up to three levels that advance like an odometer. A
 * non-empty selection is needed before buildContent and apply.
 */
package unnamed;

import java.util.List;

public class PortDescriptionEditor extends WizardPanel  {
	ComboBoxField modeSelector;
	/**
	 * Index 0, "Basic", is the initial selection; matches, apply and onSectionChanged compare
	 * against these exact strings.
	 */
	String[] modeNames =
	{
		"Basic", "Advanced",
	};
	
	ItemTablePanel entryList;
	
	/**
	 * Holds the starting description and increment fields that applyBasic reads and that "Basic"
	 * mode shows.
	 */
	FormSection advancedPanel;
	StringField startingDescription;
	StringField startingIncrement;
	
	
	/**
	 * Holds the fixed text and the three level sections that applyAdvanced reads and that
	 * "Advanced" mode shows.
	 */
	FormSection basicPanel;
	
	StringField advancedFixedText;
	
	/**
	 * Level fields are created with the object, so buildLevel only makes them editable and groups
	 * them; each increment defaults to "1".
	 */
	StringField level1Connector =
		new StringField("Connector:", 5, "");
	StringField level1Min = new StringField("Min:", 5, "");
	StringField level1Max = new StringField("Max:", 5, "");
	StringField level1Increment =
		new StringField("Increment:", 5, "1");
	
	StringField level2Connector =
		new StringField("Connector:", 5, "");
	StringField level2Min = new StringField("Min:", 5, "");
	StringField level2Max = new StringField("Max:", 5, "");
	StringField level2Increment =
		new StringField("Increment:", 5, "1");
	
	StringField level3Connector =
		new StringField("Connector:", 5, "");
	StringField level3Min = new StringField("Min:", 5, "");
	StringField level3Max = new StringField("Max:", 5, "");
	StringField level3Increment =
		new StringField("Increment:", 5, "1");
	
	
	public PortDescriptionEditor(
		CmsApplet app,
		ItemTablePanel entryList) {
		super(app);
		this.entryList = entryList;
                
	}
	
	protected void buildContent() {
		// Create the form fields and their containers
		setTitle("Port Description: Multiple Ports");
		
		modeSelector = new ComboBoxField(null, modeNames, modeNames[0]);
		// The selector starts disabled on "Basic".
		modeSelector.setEnabled(false);
		modeSelector.addListener((SectionListener) this);
		addVisitor(modeSelector);
		
		// Both build methods call setDescription; since buildBasicPanel runs second, "prtdesca" is
		// the description left in place.
		advancedPanel = buildAdvancedPanel();
		basicPanel = buildBasicPanel();
		
		//set starting widget
		addVisitor(advancedPanel);
		
	}
	
	protected FormSection buildBasicPanel() {
		setDescription("prtdesca");
		FormSection c = new FormSection();
		
		// Reads the first selected row, so this needs a non-empty selection; that row's
		// description becomes the default fixed text.
		SwitchTableRow row =
			(SwitchTableRow) entryList.getSelectedItems().get(0);
		FormSection advancedFixedTextRow = new FormSection(false);
		
		advancedFixedText = new StringField("Fixed Text", 15, row.getColumn1());
		advancedFixedText.setEditable(true);
		advancedFixedTextRow.addListener((Visitor) this);
		advancedFixedTextRow.addVisitor(advancedFixedText);
		
		FormSection level1 =
			buildLevel(
				"Level 1",
				level1Connector,
				level1Min,
				level1Max,
				level1Increment);
		FormSection level2 =
			buildLevel(
				"Level 2",
				level2Connector,
				level2Min,
				level2Max,
				level2Increment);
		FormSection level3 =
			buildLevel(
				"Level 3",
				level3Connector,
				level3Min,
				level3Max,
				level3Increment);
		
		// Groups the three level sections under one heading.
		FormSection incrementPanel = new FormSection(false);
		incrementPanel.setTitle(
			"Specify up to three levels of incrementation: ");
		incrementPanel.addVisitor(level1);
		incrementPanel.addVisitor(level2);
		incrementPanel.addVisitor(level3);
		incrementPanel.addListener((Visitor) this);
	
		c.addVisitor(advancedFixedTextRow);
		c.addVisitor(incrementPanel);	
		return c;
	}
	
	protected FormSection buildAdvancedPanel() {
		
		setDescription("prtdescb");
		FormSection c = new FormSection(false);
		c.setTitle("Starting Description");
		// setDisallowedChars keeps "?" out of both starting fields.
		startingDescription = new StringField("Fixed Text:", 15, null);
		startingDescription.setDisallowedChars("?");
		startingDescription.setEditable(true);
		startingDescription.addListener((Visitor) this);
		
		startingIncrement = new StringField(null, 3);
		startingIncrement.setDisallowedChars("?");
		startingIncrement.setEditable(true);
		startingIncrement.addListener((Visitor) this);
	
	c.addVisitor(startingDescription);
	c.addVisitor(startingIncrement);
	c.addVisitor(new MessageField("Increment"));
		
		return c;
	}
	
	protected FormSection buildLevel(
		String label,
		StringField connector,
		StringField min,
		StringField max,
		StringField increment) {
		// Shared by all three levels: makes the four given fields editable and groups them under
		// the label.
		connector.setEditable(true);
		min.setEditable(true);
		max.setEditable(true);
		increment.setEditable(true);
		FormSection container = new FormSection(2);
		container.setTitle(label);
		container.addVisitor(connector);
		container.addVisitor(min);
		container.addVisitor(max);
		container.addVisitor(increment);
		return container;
	}
	
	//Advanced mode apply/matches helper method
	protected boolean applyAdvanced() {
		// A level is on when its min or max is non-blank. A single-letter min makes it a letter
		// level, and any other min makes it a number level. A blank or mismatched max clears
		// maxValue, so that level has no upper bound and never wraps.
		String 	fixedDescription = advancedFixedText.getText();
		String 	connectorText1 = level1Connector.getText();
		String 	connectorText2 = level2Connector.getText();
		String 	connectorText3 = level3Connector.getText();
		String 	minText1 = level1Min.getText();
		String 	minText2 = level2Min.getText();
		String 	minText3 = level3Min.getText();
		String 	maxText1 = level1Max.getText();
		String 	maxText2 = level2Max.getText();
		String 	maxText3 = level3Max.getText();
		String 	incrementText1 = level1Increment.getText();
		String 	incrementText2 = level2Increment.getText();
		String 	incrementText3 = level3Increment.getText();
		String 	newDescription;
		char			minChar1 = 'A', maxChar1='A', currentChar1='A';
		char			minChar2 = 'A', maxChar2='A', currentChar2='A';
		char			minChar3 = 'A', maxChar3='A', currentChar3='A';
		int				minNum1 = 0, maxNum1=0, currentNum1=0;
		int				minNum2 = 0, maxNum2=0, currentNum2=0;
		int				minNum3 = 0, maxNum3=0, currentNum3=0;
		int				increment1 = 1, increment2 = 1, increment3 = 1;
		boolean			enabled1 = true, enabled2 = true, enabled3 = true;
		// maxValue false means no upper bound; num true means the level counts numbers, false
		// means letters.
		boolean			maxValue1 = true, maxValue2 = true, maxValue3 = true;
		boolean			num1=true, num2=true, num3=true;
		String			val1 = "", val2 = "", val3 = "";
		
		//check to see if the first level has any input
		//if no new level is specified skip it
		if(minText1.trim().equals("") && maxText1.trim().equals("")) 
			enabled1 = false;
		else {
			// A letter max is only used when the min is also a single letter; a numeric max with a
			// letter min leaves the level unbounded.
			if(minText1.length() == 1 && Character.isLetter(minText1.charAt(0))) {
				if(maxText1.length() == 1 && Character.isLetter(maxText1.charAt(0)))
					maxChar1 = maxText1.charAt(0);
				else maxValue1 = false;
				minChar1 = minText1.charAt(0);
				currentChar1 = minChar1;
				val1 = String.valueOf(currentChar1);
				num1 = false;
			} else {
				try {
					// Max is parsed before min, so a letter max with a numeric min, or a blank min
					// with a filled max, lands in the catch and aborts with an error.
					if(!maxText1.trim().equals("")) 
						maxNum1 = Integer.valueOf(maxText1).intValue();
					else maxValue1 = false;
					minNum1 = Integer.valueOf(minText1).intValue();
					currentNum1 = minNum1;
					val1 = String.valueOf(currentNum1);
					num1 = true;
				} 
				catch (NumberFormatException n) {
					//if any fields are neither char or num:
					showError(
						"Invalid Max/Min Value(s)."
						+ "\n\nFirst level Max and/or Min value is not a numerical" 
						+ " or letter value.");
					return false;
				}
			}
			
			try {	
				// The increment is parsed only for enabled levels; a blank increment field aborts
				// with an error.
				increment1 = Integer.valueOf(incrementText1).intValue();
			} catch (NumberFormatException n) {
				showError("Invalid Increment Value."
						+ "\n\nFirst level increment value is not an integer.");
				return false;
			}
		}//end first level widget checking
		
		//check to see if the second level has any input
		//if blank, skip it, if value is invalid, show an error
		if(minText2.trim().equals("") && maxText2.trim().equals("")) 
			enabled2 = false;
		else {
			// Same parsing rules as level 1, with its own error text.
			if(minText2.length() == 1 && Character.isLetter(minText2.charAt(0))) {
				if(maxText2.length() == 1 && Character.isLetter(maxText2.charAt(0)))
					maxChar2 = maxText2.charAt(0);
				else maxValue2 = false;
				minChar2 = minText2.charAt(0);
				currentChar2 = minChar2;
				val2 = String.valueOf(currentChar2);
				num2 = false;
			} else {
				try {
					if(!maxText2.trim().equals("")) 
						maxNum2 = Integer.valueOf(maxText2).intValue();
					else maxValue2 = false;
					minNum2 = Integer.valueOf(minText2).intValue();
					currentNum2 = minNum2;
					val2 = String.valueOf(currentNum2);
					num2 = true;
				} 
				catch (NumberFormatException n) {	
					//if any fields are neither char or num:
					showError(
						"Invalid Max/Min Value(s)"
						+ "\n\nSecond level Max and/or Min value is not a numerical" 
						+ " or letter value.");
					return false;
				}
			}
		
			try {
				increment2 = Integer.valueOf(incrementText2).intValue();
			} catch (NumberFormatException n) {	
				showError("Invalid Increment Value."
						+ "\n\nSecond level increment value is not an integer.");
				return false;
			}
		}//end second level widget checking
		
		//check to see if the third level has any input
		//if blank, skip it, if value is invalid, show an error
		if(minText3.trim().equals("") && maxText3.trim().equals("")) 
			enabled3 = false;
		else {
			if(minText3.length() == 1 && Character.isLetter(minText3.charAt(0))) {
				if(maxText3.length() == 1 && Character.isLetter(maxText3.charAt(0)))
					maxChar3 = maxText3.charAt(0);
				else maxValue3 = false;
				minChar3 = minText3.charAt(0);
				currentChar3 = minChar3;
				val3 = String.valueOf(currentChar3);
				num3 = false;
			} else {
				try {
					if(!maxText3.trim().equals("")) 
						maxNum3 = Integer.valueOf(maxText3).intValue();
					else maxValue3 = false;
					minNum3 = Integer.valueOf(minText3).intValue();
					currentNum3 = minNum3;
					val3 = String.valueOf(currentNum3);
					num3 = true;
				} 
				catch (NumberFormatException n) {	
					showError(
						"Invalid Max/Min Value(s)."
						+ "\n\nThird level Max and/or Min value is not a numerical" 
						+ " or letter value.");
					return false;
				}
			}
		
			try {
				increment3 = Integer.valueOf(incrementText3).intValue();
			} catch (NumberFormatException n) {	
				showError("Invalid Increment Value."
						+ "\n\nThird level increment value is not an integer.");
				return false;
			}
		}//end third level widget checking

		List rows = entryList.getSelectedItems();
		//avoid a loop if all Incrementation info is blank
		if(!enabled1 && !enabled2 && !enabled3) {
			for (int i = 0;i < rows.size(); i++) {
				SwitchTableRow row =
					(SwitchTableRow) rows.get(i);
				row.setColumn1(fixedDescription);
			}
			entryList.deleteSelectedRows();
			return true;
		}
		//loop through each row and assign level values
		for (int i = 0;i < rows.size(); i++) {
			SwitchTableRow row =
				(SwitchTableRow) rows.get(i);
			//set new Port Description
			newDescription = fixedDescription + connectorText1 + val1 + 
						connectorText2 + val2 + connectorText3 + val3;
			// Connector text is appended even for a level that is off, since only that level's
			// value stays "".
			row.setColumn1(newDescription);
		
			// The levels advance like an odometer after each row. Level 3 steps every row, and
			// level 2 steps only when level 3 wraps back to its min, or every row if level 3 is
			// off. Level 1 likewise waits on level 2. Example: fixed "Gi", level 2 letters A to B,
			// level 3 numbers 1 to 2, connectors "/" on levels 2 and 3, and four rows give Gi/A/1,
			// Gi/A/2, Gi/B/1, Gi/B/2.
			boolean doReset3 = true, doReset2 = true, doReset1 = true;
			
			if(enabled3 && doReset3) {	
				if(num3) {
					currentNum3 += increment3;
					// Wrap is tested after stepping, so the value may land on max itself and only
					// resets to min once a step passes it.
					if(maxValue3 && currentNum3 > maxNum3) {
						currentNum3 = minNum3;
						doReset1 = true;
						doReset2 = true;
					} else {
						doReset1 = false;
						doReset2 = false;
					}
					val3 = String.valueOf(currentNum3);
				} else {
					// Char arithmetic: 'A' plus an increment of 2 gives 'C'.
					currentChar3 += increment3;
					if(maxValue3 && currentChar3 > maxChar3) {
						currentChar3 = minChar3;
						doReset1 = true;
						doReset2 = true;
					} else {
						doReset1 = false;
						doReset2 = false;
					}
					val3 = String.valueOf(currentChar3);
				}
				doReset3 = false;
			}
			
			if(enabled2 && doReset2) {	
				if(num2) {
					currentNum2 += increment2;
					if(maxValue2 && currentNum2 > maxNum2) {
						currentNum2 = minNum2;
						doReset1 = true;
					} else {
						doReset1 = false;
					}
					val2 = String.valueOf(currentNum2);
				} else {
					currentChar2 += increment2;
					if(maxValue2 && currentChar2 > maxChar2) {
						currentChar2 = minChar2;
						doReset1 = true;
					} else {
						doReset1 = false;
					}
					val2 = String.valueOf(currentChar2);
				}
				doReset2 = false;
			}
						
			if(enabled1 && doReset1) {	
				if(num1) {
					currentNum1 += increment1;
					if(maxValue1 && currentNum1 > maxNum1)
						currentNum1 = minNum1;
					val1 = String.valueOf(currentNum1);
				} else {
					currentChar1 += increment1;
					if(maxValue1 && currentChar1 > maxChar1)
						currentChar1 = minChar1;
					val1 = String.valueOf(currentChar1);
				}
			}
		}
		
		// Runs once, after every selected row has its new text.
		entryList.deleteSelectedRows();
		
		return true;
	}
	
	//basic mode apply/matches helper method
	protected boolean applyBasic() {
		
		SwitchTableRow row;
		int incrementValue = 0;
		char incrementChar = 'A';
		String newDescription;
		boolean incNumerical = true;
		
		// Nothing is written unless either starting field was edited; otherwise the call returns
		// true with no change.
		if (
				startingDescription.isChanged() || startingIncrement.isChanged()) {
			String newStartingDescription = startingDescription.getText();
			String newStartingIncrement = startingIncrement.getText();
			List rows = entryList.getSelectedItems();
			// No autofill
			if (newStartingIncrement.trim().equals("")) {
				// A blank increment means every selected row gets the same starting description.
				for (int i = 0; i < rows.size(); i++) {
					row = (SwitchTableRow) rows.get(i);
					
					row.setColumn1(newStartingDescription);
				}
				entryList.deleteSelectedRows();
				return true;
			}
			
			try {	
				// Anything other than one letter is treated as a number, so "07" becomes 7 and
				// rows count 7, 8, 9; text such as "x1" fails to parse and aborts.
				if(!(newStartingIncrement.length() == 1) || !(Character.isLetter(newStartingIncrement.charAt(0)))) {
					incrementValue = Integer.valueOf(newStartingIncrement).intValue();
					incNumerical = true;
				} else incNumerical = false;
			} 
			catch (NumberFormatException n) {
				//the increment is neither a letter nor a number
				showError(
					"Invalid Increment Value."
						+ "\n\nIncrement is not a numerical or letter value.");
				return false;
			}
			
			if(incNumerical) {
				newStartingIncrement = String.valueOf(incrementValue);
			} else {
				incrementChar = newStartingIncrement.charAt(0);
				newStartingIncrement = String.valueOf(incrementChar);
				// Checks that each letter the selection needs stays a letter. Starting at 'X' with
				// four rows needs 'Y', 'Z' and the code after 'Z', which is not a letter, so the
				// call aborts.
				for (int i = 1; i < rows.size(); i++ ) {
					if(!Character.isLetter((char)(incrementChar + i)) ) {
					showError(
						"Invalid Increment Value."
						+ "\n\nSelection contains too many ports to\nbe autofilled by alphabetical letters.");
					return false;
					}
				}
			}
			// Run through each row and assign a new starting description
			for (int i = 0;i < rows.size(); i++) {
				// Each row gets the description plus the current increment, then the increment
				// steps by one: "Port" and "7" over three rows give Port7, Port8, Port9.
				row = (SwitchTableRow) rows.get(i);
				
				//set new Port Description
				newDescription = newStartingDescription.concat(newStartingIncrement);
				row.setColumn1(newDescription);
				if(incNumerical) {
					incrementValue++;
					newStartingIncrement = String.valueOf(incrementValue);
				} else {
					incrementChar++;
					newStartingIncrement = String.valueOf(incrementChar);
				}
			}
			entryList.deleteSelectedRows();
		}
		return true;
	}
	
	public boolean matches(Action e) {
		// Dispatches on the selected mode; any other mode string returns true with no change.
		String newMode = (String) modeSelector.getSelectedItem();
		//call the helper method for the selected mode
		if(newMode.equals("Basic")) return applyBasic();
		if(newMode.equals("Advanced")) return applyAdvanced();	
		return true;
	}
	
	public void apply(Action e) {	
		String newMode = (String) modeSelector.getSelectedItem();
		// Pre-fills the shown fields from the first selected row, so a non-empty selection is
		// needed.
		SwitchTableRow row = (SwitchTableRow) entryList.getSelectedItems().get(0);
		String oldDescription = row.getColumn1();
		
		// In "Basic" mode the old text is split into a fixed part and a trailing increment; blank
		// old text leaves both fields as they are.
		if(newMode.equals("Basic")) {
			String currentString = new String("");
			if (!oldDescription.trim().equals("")) {
				char check = oldDescription.charAt((oldDescription.length() - 1));
				int i = (oldDescription.length() - 1);
				// A trailing letter becomes the increment, so "LinkB" gives "Link" and "B";
				// otherwise trailing digits are gathered, so "Port12" gives "Port" and "12". If
				// the last character is neither, the loop stops at once and the whole text becomes
				// the starting description with an empty increment.
				if(!Character.isLetter(check)) {
					//collect the trailing digits
					for (i = (oldDescription.length() - 1);i >= 0 && Character.isDigit(check = oldDescription.charAt(i));i--) {
						currentString = String.valueOf(check).concat(currentString);
					}
				} else {
					currentString = String.valueOf(check);
					i--;
				}
			
				// i ends just before the increment, so i+1 is where the fixed part stops.
				startingDescription.setValue(oldDescription.substring(0, i+1));
				startingIncrement.setValue(currentString);
			}
		} else if(newMode.equals("Advanced")) {		
		// In "Advanced" mode the whole old text becomes the fixed text.
		advancedFixedText.setValue(oldDescription);
		}
	}
	
	
	public void onSectionChanged(Action e) {
		// Only the mode selector triggers a swap: "Basic" shows the starting-description section
		// and "Advanced" shows the level section, then notifyUpdated signals the change.
		if (e == modeSelector) {
			String newMode = (String) modeSelector.getSelectedItem();
			if (newMode.equals("Basic")) {
				removeVisitor(basicPanel);
				addVisitor(advancedPanel);
			} else if (newMode.equals("Advanced")) {
				removeVisitor(advancedPanel);
				addVisitor(basicPanel);
			}
			notifyUpdated();
			
		}
	}
	
	
	
}
