package unnamed;

import javax.swing.JTextField;

/**
 * Number-specific TableCellEditor.
 * <p>
 * Because this editor is operating on Long values, it overrides 
 * the getCellEditorValue method to return a Long instead of the text string.
 */
final class LongCellEditor extends FocusAwareCellEditor {
  private final LongField owner;


  LongCellEditor(
      LongField context, ValidatedCellEditor payload, 
      JTextField display) {
    super(payload, display);
    owner = context;
  }


  /**
   * Enhances the TableCellEditor to return a long value.
   * @return Long value of the LongField, or <code>null</code> if no 
   *    number was entered.
   */
  public Object getCellEditorValue() {
    String strVal = ((LabeledTextField) owner).textField.getText();
    Long longVal;
    // Empty or unparseable text gives null, so the table stores no value instead of raising an
    // error.
    if ((strVal == null) || (strVal.equals(""))) {
      longVal = null;
    } else {
      try {
        longVal = new Long(strVal);
      } catch (NumberFormatException exc) {
        longVal = null;
      }
    }
    return longVal;
  }
}
