/*
 * Text field limited to hex digits and dots, whose value must pass AddressValidator, with errors
 * reported through setError.
 */
package unnamed;

public class MacAddressField extends StringField
{
  public MacAddressField(String itemName)
  {
    this(itemName, null);
  }
  
  public MacAddressField(String itemName, String value)
  {
    super(itemName, 15, value);
    setAllowedChars("0123456789.abcdefABCDEF");    
    suppressChanges = false;
  }
    
  protected boolean validate()
  {
    String name = getText();
    boolean correct = true;
    String msg = new String("");
    
    // Empty text fails only while suppressChanges is false, as the constructor sets it; any other
    // text must pass AddressValidator.
    if (name.equals(""))
    {
      if (! suppressChanges)
      {
        correct = false;
        msg = "Value must be specified";
      }
    }
    else if (! AddressValidator.isValidAddress(name))
    {
      correct = false;
      msg = "Incorrect MAC address format.";
    }
    
    setError(! correct, msg);
    return correct;
  }
}
