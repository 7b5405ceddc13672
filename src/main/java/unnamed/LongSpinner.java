package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Numeric field with custom up/down controls to allow user selection of integer
 * values.
 */
public class LongSpinner extends ValidatedCellEditor
implements DocumentListener, ActionListener {

  private long minValue;
  private long maxValue;
  private long step;
  
  private JPanel panel;
  private JTextField textField;
  private JLabel label;
  private JButton upButton;
  private JButton downButton;
  
  private Long value;
  
  final private static LayoutConstraints DEFAULT_LAYOUT = 
    new LayoutConstraints(10, 2, 0);
  private boolean allowNull = false;
  private Long currentValue;

  
  /**
   * Prepares a new LongSpinner.
   * @param name Label associated with the spinner, may be null.
   * @param length Number of columns in the displayed numeric field.
   * @param minValue Smallest value the spinner will accept as input.
   * @param maxValue Largest value the spinner will accept as input.
   */
  public LongSpinner(
      String name, int length, long minValue, long maxValue) {
    super();
    
    // Each spinner takes its own copy of the shared default layout, so per-instance changes never
    // touch DEFAULT_LAYOUT.
    spec = new LayoutConstraints(DEFAULT_LAYOUT);
    buildUI(name, length);
    
    // This listener is attached to the first document only; setFilter below swaps in a new
    // document and attaches the listener there.
    textField.getDocument().addDocumentListener(this);
    textField.addFocusListener(this);
    
    // Range, filter and step are set only after buildUI, because setFilter replaces the document
    // of the text field that buildUI creates.
    setRange(minValue, maxValue);
    // The filter admits digits and '-' only, so the text can still hold a lone or misplaced '-',
    // which fails to parse.
    setFilter("0123456789-");
    setStep(1);
    
    upButton.addActionListener(this);
    upButton.addFocusListener(this);
    upButton.setMnemonic(KeyEvent.VK_D);
    upButton.setActionCommand("increment");
    downButton.addActionListener(this);
    downButton.addFocusListener(this);
    downButton.setMnemonic(KeyEvent.VK_D);
    downButton.setActionCommand("decrement");
  }


  //
  // SUPPORT METHODS.
  //  
  
  static JTextField getTextField(LongSpinner spinner) {
    return spinner.textField;
  }
  

  /**
   * Changes the LongSpinner's current value.
   * <p>
   * Is invoked when the user clicks one of the up/down arrows.
   * The value is increased or decreased by the current step interval.
   * If the value is outside the range, the
   * value will be set to the nearest extreme. If the text does
   * not represent a valid value the value will be reset to zero.
   *  
   * @param   evt   Event whose action command selects the direction.
   */
  public void actionPerformed(ActionEvent evt) {
    // The text is reparsed on every click, so hand edits since the last commit are honoured;
    // unparseable or empty text counts as zero before clamping.
    long newValue;
    try {
      newValue = Long.parseLong(textField.getText());
    } catch (NumberFormatException exc) {
      // probably because the field is empty or not numeric...
      newValue = 0;
    }
    // An out-of-range value only snaps to the nearest bound on this click; it does not also step.
    // With a range of 1..10, text 15 becomes 10.
    if (newValue >maxValue) {
      newValue = maxValue;
    } else if (newValue < minValue) {
      newValue = minValue;
    } else if (evt.getActionCommand().equals("increment")) {
      // Stepping is skipped at the bound but is not clamped afterwards, so with a step of 5 and a
      // range of 0..12, clicking up from 10 gives 15.
      if (newValue != maxValue) {
        newValue += step;
      }
    } else {
      if (newValue != minValue) {
        newValue -= step;
      }
    }
    Long vWrapper = new Long(newValue);
    // Setting the text fires the document listeners, which commit on their own, before the
    // explicit commit below.
    textField.setText(vWrapper.toString());
    commitEdit();
  }


  /**
   * Adds the LongSpinner to a panel.
   * @param   panel   FormSection webpanel to contain the spinner's GUI
   */
  public void relayout(FormSection panel) {
    if (label == null) {
      // Without a label, the spinner's own layout position is used; with a label, both the label
      // and the panel use a fixed position.
      panel.addComponent(this.panel, spec.start, spec.end, spec.kind);
    } else {
      panel.addComponent(label, 17, 2, 0);
      panel.addComponent(this.panel, 17, 2, 0);
    }
  }
  
  public void changedUpdate(DocumentEvent evt) {
    commitEdit();
  }


  //
  // PUBLIC METHODS.
  //
  
  /**
   * Updates the current value to match the stored value.
   * <p>
   * Is used to synchronize the LongSpinner with the model.
   */
  protected void syncValue() {
    // This copies the committed value into currentValue, so isChanged reports false straight
    // afterwards.
    if (value == null) {
      currentValue = null;
    } else {
      currentValue = new Long(value.longValue());
    }
  }


  /**
   * Creates an arrow button showing the named image from /images/.
   * @param   name    Image file name
   * @return  Button with the image, or a plain button if it is missing
   */
  private JButton createArrowButton(String name) {
    URL url = getClass().getResource("/images/" + name);
    if (url != null) {
      ImageIcon arrowIcon = new ImageIcon(url);
      return new JButton(arrowIcon);
    } else {
      System.out.println("could not find image");
      return new JButton();
    }
  }


  /**
   * Generates the items in the LongSpinner user interface.
   * @param   name    Name of the field.
   * @param   length  Number of columns in the textField.
   */
  private void buildUI(String name, int length) {
    GridBagLayout fieldLayout = new GridBagLayout();
    GridBagConstraints rules = new GridBagConstraints();
    panel = new JPanel(fieldLayout);
    // A null or empty name means no label is created, and layoutIn and addComponents then skip the
    // label.
    if ((name == null) || name.equals("")) {
      label = null;
    } else {
      label = new JLabel(name);
    }

    rules.fill = GridBagConstraints.NONE;
    textField = new JTextField(length);

    // Use the preferred size as the minimum size so that the JTextField doesn't
    // get squeezed to 0 horizontally by the layout manager.
    textField.setMinimumSize(textField.getPreferredSize());
    rules.fill = GridBagConstraints.BOTH;
    // The text field spans two grid rows, so the up and down buttons stack in the column beside
    // it.
    rules.gridheight = 2;
    rules.weightx = 1;
    rules.gridx = 0;
    rules.gridy = 0;
    fieldLayout.setConstraints(textField, rules);
    panel.add(textField);

    upButton = createArrowButton("up_arrow_5.gif");
    upButton.setMargin(new Insets(0, 0, 0, 0));

    // The same constraints object is reused, so every field must be reset here; the down button
    // inherits these settings and changes only its grid position.
    rules.fill = GridBagConstraints.NONE;
    rules.weightx = 0;
    rules.gridx = 1;
    rules.gridy = 0;
    rules.gridheight = 1;
    fieldLayout.setConstraints(upButton, rules);
    panel.add(upButton);

    downButton = createArrowButton("down_arrow_5.gif");
    downButton.setMargin(new Insets(0, 0, 0, 0));

    rules.gridx = 1;
    rules.gridy = 1;
    fieldLayout.setConstraints(downButton, rules);
    panel.add(downButton);
    
    updateBorder();
  }


  /**
   * Enables the LongSpinner to gather input in a table.
   * @param   context   Action that will use the resulting edited value.
   * @return  Editor to use in the form cell, that modifies the magnitude
   *          of a number.
   */
  public DefaultCellEditor getCellEditor(Action context) {
    return new LongSpinnerCellEditor(this, this, textField);
  }


  /**
   * Underlying object.
   * @return  Main JComponent
   */
  JComponent getComponent() {
    return panel;
  }


  /**
   * Current value.
   * @return  Entered number value
   */
  public long getValue() {
    // An empty committed value reads as 0 here; use getValueObject to tell an empty value from
    // zero.
    if (value == null) {
      return 0;
    } else {
      return value.longValue();
    }
  }


  /**
   * Returns the field's current value as a Long.
   */
  protected Object getValueObject() {
    return currentValue;
  }


  /**
   * Text contained in the spinner's field.
   * @return  Entered number String
   */
  public String getText() {
    return textField.getText().trim();
  }

  public void insertUpdate(DocumentEvent evt) {
    commitEdit();
  }


  /**
   * Determines whether the current GUI settings represent a modification
   * to this field's original value.
   * @return  True when a change is found.
   */
  public boolean isChanged() {
    boolean changed;
    // Null and non-null differ from each other, and two nulls count as unchanged.
    if (value == null) {
      changed = (currentValue != null);
    } else {
      changed = !value.equals(currentValue);
    }
    return changed;
  }


  /**
   * Removes the spinner's components from a panel.
   * @param   panel   FormSection webpanel that contains the spinner's GUI
   */
  void detachInto(FormSection panel) {
    if (label != null) {
      panel.removeComponent(label);
    }
    panel.removeComponent(this.panel);
  }

  public void removeUpdate(DocumentEvent evt) {
    commitEdit();
  }
  
  /**
   * Changes the spinner's displayed value.
   * @param   value   Replacement display value
   */
  public void setValue(long value) {
    currentValue = new Long(value);
    refreshText(null);
  }

  public void setCurrentValue(Long value) {
    this.currentValue = value;
    refreshText(null);
  }

  /**
   * Controls whether a spinner allows manual editing of its value.
   * @param   editable   New state flag
   */
  public void setEditable(boolean editable) {
    textField.setEditable(editable);
  }
  
  protected void updateEnabled() {
    textField.setEnabled(isAllowed() && ! isReadOnly());
    downButton.setEnabled(isAllowed() && ! isReadOnly());
    upButton.setEnabled(isAllowed() && ! isReadOnly());
  }
  
  
  /**
   * Alters the LongSpinner's step size.
   * @param   increment   Change in a value for the up/down buttons
   */
  public void setStep(long increment) {
    step = increment;
  }


  /**
   * Alters the text field's document handling to ignore unwanted characters.
   * @param   allowed   Legitimate characters for the field
   */
  public void setFilter(String allowed) {
    // Replacing the document detaches any listeners on the old one, so this listener must be added
    // again to keep commits firing.
    Document doc = 
        new FilteredDocument(0, allowed);
    textField.setDocument(doc);
    doc.addDocumentListener(this);
  }


  /**
   * Controls whether an empty field is accepted as valid.
   * @param   state   True when an empty field is acceptable
   */
  public void setAllowNull(boolean state) {
    allowNull = state;
  }

  /**
   * Sets the range of values that the spinner will accept as input.
   * @param   low   Lowest valid input value
   * @param   high  Highest valid input value
   */
  public void setRange(long low, long high) {
    // If the bounds are given in reverse order, swap them.
    if (low <= high) {
      minValue = low;
      maxValue = high;
    } else {
      minValue = high;
      maxValue = low;
    }
  }


  /**
   * Sets the spinner's user-visible value.
   * @param   value   New displayed number
   */
  public void displayValue(Long value) {
    // The value must be non-null, because toString is called on it directly.
    String vText = value.toString();

    textField.setText(vText);
  }


  /**
   * Sets the text in the LongSpinner's text field to the
   * string passed in as the parameter.
   * @param text String to put into the number field.
   */
  public void setText(String text) {
    textField.setText(text);
  }


  /**
   * Renders the LongSpinner's current value to a String. 
   * A null value is rendered as an empty string.
   * @param value ignored.
   */
  public void refreshText(Object value) {
    if (currentValue == null) {
      textField.setText("");
    } else {
      textField.setText(currentValue.toString());
    }
  }

  /**
   * Changes the LongSpinner's internal model to match the current GUI 
   * settings. If the string in the LongSpinner's text field cannot be
   * parsed, the change is ignored.
   */
  public void updateValueFromText() {
    try {
      String vText = textField.getText();
      // Empty text clears the value, while unparseable text keeps the previous value.
      if (vText == null || vText.equals("")) {
    	value = null;
      } else {
    	Long vWrapper = new Long(vText);
        value = vWrapper;
      }
    } catch (NumberFormatException exc) {
    	// unparseable text leaves the value unchanged
    	}
  }


  /**
   * Ensures that the LongSpinner represents a valid integer.
   * <p>
   * In addition to checking for numeric representation (String is parseable 
   * into a <code>long</code> within the range), this method will return true
   * if null values are allowed and the field is empty.
   * @see ValidatedField#validate()
   * @return true when the data is acceptable, false if there is an error.
   */
  protected boolean validate() {
    String strVal = textField.getText();
    String errorVal = "";
    boolean valid = true;
    // The raw text is tested untrimmed, so text made only of spaces is judged by parsing, not as
    // empty.
    if (strVal.equals("")) {
      if (allowNull) {
        // don't take any action: null is acceptable
      } else {
        valid = false;
        errorVal = "Value must be specified";
      }
    } else {
      try {
        long val = Long.parseLong(strVal);
        // Both bounds are inclusive.
        valid = ((minValue <= val) && (val <= maxValue));
        if (!valid) {
          errorVal = "Value is out of range.";
        }
      } catch (NumberFormatException exc) {
        valid = false;
        errorVal = "Incorrect number format.";
      }
    }
    setError(!valid, errorVal);
    return valid;
  }
}
