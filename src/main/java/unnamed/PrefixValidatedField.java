/*
 * A string field whose validation requires non-empty text and checks only its first character
 * against a configured character set.
 */
package unnamed;

public class PrefixValidatedField
   extends StringField {

   //~ Instance/static variables .............................................................

   private int mode;
   private String allowedFirstChars;

   //~ Constructors ..........................................................................

   public PrefixValidatedField (String labelText, int columns) {
        this(labelText, columns, null);
    }

    public PrefixValidatedField(String labelText, int columns, String value) {
        super(labelText,columns,value);
      suppressChanges = false;
   }


  /**
   * Sets the characters that are NOT allowed in this field.
   *
   */
  public void setDisallowedChars(String disallowedChars) {
    // Both setters store their string as the first-character set and switch to mode 1, in which a
    // first character found in the set is rejected.
    super.setDisallowedChars(disallowedChars);
    this.allowedFirstChars = disallowedChars;
    mode = 1;
  }

  /**
   * Sets the characters that the first character of this field must be one of.
   *
  */
  public void setDisallowedPrefix(String disallowedPrefix) {
    super.setDisallowedPrefix(disallowedPrefix);
    this.allowedFirstChars = disallowedPrefix;
    mode = 1;
  }


  /**
   * In mode 1 a first character inside the set fails and one outside passes; mode 0 reverses this,
   * and with no set every character passes. Example: with the set "0123", the text "1ab" fails in
   * mode 1. The text must be non-empty, because chars[0] is read.
   */
  private boolean isFirstCharAllowed(String start) {
    boolean result = true;

    char[] chars = start.toCharArray();
    int startPos = 0;

    if (allowedFirstChars != null) {
      result = allowedFirstChars.indexOf(chars[0]) >= 0
        ? (mode == 0)
        : (mode == 1);
      startPos = 1;
    }

    return result;
  }

  protected boolean validate() {
    boolean result = true;

    String value = getText();
    String msg = "";
    if (value.equals("")) {
      if (!suppressChanges) {
        result = false;
        msg = "Value must be specified";
      }
    }
    else {
      result = isFirstCharAllowed(value);
      msg = "Invalid first character.";
    }

    setError(!result, msg);
    return result;
  }
}
