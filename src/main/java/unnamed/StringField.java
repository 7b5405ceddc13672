package unnamed;

public class StringField extends LabeledTextField {
  protected String value;
  protected String defaultValue;

  public StringField() {
    this(null, 0, "");
  }

  public StringField(String name, int length) {
    this(name, length, "");
  }
  
  /**
   * Generates a StringField with GUI components to manage the data.
   * @param name Title or label for the field.
   * @param length Number of columns for the text entry.
   * @param fillText Initial text of the field.
   */
  public StringField(String name, int length, String fillText) {
    super(name, length, fillText);
    // normalize is applied to both the value and the default, so they start out equal and
    // isChanged starts false.
    value = normalize(fillText);
    defaultValue = normalize(fillText);
    // With suppressChanges set in the constructor, validate accepts an empty field.
    suppressChanges = true;
  }


  protected void syncValue() {
    value = defaultValue;
  }

  
  //
  // PUBLIC METHODS
  //
  
  public String getValue() {
    return defaultValue;
  }
  
  public String getDefaultValue() {
    return defaultValue;
  }
  
  
  /*
   * @see ValidatedField#getValueObject()
   */
  protected Object getValueObject() {
    return value;
  }


  /*
   * @see ValidatedField#isChanged()
   */
  public boolean isChanged() {
    boolean result;
    if (defaultValue == null){
      result = (value != null);
    } else {
      result = !(defaultValue.equals(value));
    }
    return result;
  }

  
  public void setValue(String text) {
    value = normalize(text);
    refreshText(null);
  }
  
  /*
   * @see ValidatedField#refreshText(java.lang.Object)
   */
  public void refreshText(Object arg) {
    setText(value);
  }
  
  /*
   * @see ValidatedField#updateValueFromText()
   */
  public void updateValueFromText() {
    // The GUI text goes into defaultValue, not value, and syncValue then copies it into value.
    defaultValue = getText();
  }
  
  
  /**
   * Ensures that the field is not empty, unless empty values are
   * allowed by <code>suppressChanges</code>.
   * @return Returns "false" when the field is empty and must not be.
   */
  protected boolean validate() {
    boolean valid = true;
    String message = "";
    String strVal = this.getText();
    if (strVal.equals("") && (!suppressChanges)) {
      valid = false;
      message = "Value must be specified";
    }
    setError(!valid, message);
    return valid;
  }
}
