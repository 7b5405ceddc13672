/*
 * A validated field that wraps a JPasswordField and an optional label. Every document insert,
 * removal or change commits the edit, and updateValueFromText copies the typed characters into
 * value as a String. isChanged compares value with originalValue, which syncValue resets from the
 * current text.
 */
package unnamed;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class combines a password field with a label
 *
 */
public class PasswordField
   extends ValidatedCellEditor
   implements DocumentListener {

   //~ Instance/static variables .............................................................

   private JPasswordField passwordField;
   private JLabel label;
   private Border normalBorder;
   private String value;
   private String originalValue;

   //~ Constructors ..........................................................................

   public PasswordField() {
      this(null, 0, null);
   }

   /**
    * A null value shows as empty text but leaves value and originalValue null until the text is
    * read back.
    */
   public PasswordField(String labelText, int columns, String value) {
      if ((labelText != null) && !labelText.equals("")) {
        label = new JLabel(labelText);
      } else {
        label = null;
      }

      String txt;

      if (value != null) {
         txt = value;
      }
      else {
         txt = "";
      }

      this.value = value;
      originalValue = value;
      passwordField = new JPasswordField(txt, columns);
      passwordField.getDocument().addDocumentListener(this);

      passwordField.addFocusListener(this);
      // The field's own border is saved before updateBorder runs, and getBaseBorder hands it back
      // to be used inside the validation borders.
      normalBorder = passwordField.getBorder();
      updateBorder();
   }

   void relayout(FormSection panel) {
      if ( label == null ) {
         panel.addComponent( passwordField, 10, 2, 0 );
      }
      else {
         panel.addComponent( label, 17, 2, 0 );
         panel.addComponent( passwordField, 17, 2, 0 );
      }
   }

   //~ Methods ...............................................................................

   /**
    * Gives notification that there was a change to the text.
    *
    * @param e the notification information
    */
   public void changedUpdate(DocumentEvent e) {
      commitEdit();
   }

  protected void revertValue() {
    value = originalValue;
  }

  protected void updateValueFromText() {
    value = String.valueOf(passwordField.getPassword());
  }


  public DefaultCellEditor getCellEditor(Action action) {
    return new FocusAwareCellEditor(this,passwordField);
  }

  JComponent getComponent() {
      return passwordField;
   }

  public String getOriginalValue() {
      return value;
   }

   Border getBaseBorder() {
      return normalBorder;
   }

  protected Object getValueObject() {
    return value;
  }

  public void insertUpdate(DocumentEvent e) {
      commitEdit();
   }

   /**
    * With a null original, any non-null value counts as changed, even an empty string; otherwise
    * equals decides, so "abc" against "abd" is a change.
    */
   public boolean isChanged() {
      boolean result;

      if (originalValue == null) {
        result = (value != null);
      }
      else {
        result = !originalValue.equals(value);
      }

      return result;
   }

  void detachInto(FormSection panel) {
    if (label != null) {
      panel.removeComponent(label);
    }
    panel.removeComponent(passwordField);
  }

  /**
   * Gives notification that a portion of the text has been removed
   *
   * @param e the notification information
   */
  public void removeUpdate(DocumentEvent e) {
      commitEdit();
   }

   /**
    * @param visible
    */
   public void setVisible(boolean visible) {
      // Unlike ComboBoxField, this applies visibility directly on the calling thread, then asks
      // the owner panel to lay out again.
      passwordField.setVisible(visible);
      if (label != null) {
         label.setVisible(visible);
      }
      if (ownerPanel != null) {
         ownerPanel.resetController();
      }
   }


  /**
   * The argument is ignored; the text is always reset from value.
   */
  public void refreshText(Object invalidValue) {
    passwordField.setText(value);
  }

  public void syncValue() {
    // Turns the current characters into a String and makes it the baseline for isChanged.
    originalValue = String.valueOf( this.passwordField.getPassword() );
  }
}
