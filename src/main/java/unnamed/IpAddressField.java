/*
 * A text field that accepts only digits and dots and checks its text with IpAddressValidator,
 * marking blank input as an error.
 */
package unnamed;

public class IpAddressField
   extends StringField {

   //~ Constructors ..........................................................................

   /**
    * Creates a new instance
    *
    * @param labelText 
    */
   public IpAddressField(String labelText) {
      this(labelText, null);
   }

   /**
    * Creates a new instance
    *
    * @param labelText 
    * @param value 
    */
   public IpAddressField(String labelText, String value) {
      super(labelText, 15, value); /* "255.255.255.255" */
      setAllowedChars("0123456789.");
      // Clearing suppressChanges makes a blank entry fail validation instead of passing.
      suppressChanges = false;
   }

   //~ Methods ...............................................................................

   protected boolean validate() {
      boolean result = true;
      String ipAddress = getText();
      String msg = "";

      if (ipAddress.equals("")) { /* Blank */
         if (!suppressChanges) {
            result = false;
            msg = "Value must be specified";
         }
      }
      else if (!IpAddressValidator.isValidIpAddress(ipAddress)) { /* Invalid format */

         result = false;
         msg = "Incorrect IP address format.";
      } /* end if */

      // Clears the error when the text is valid and sets it with the message otherwise; msg stays
      // empty on success.
      setError(!result, msg);
      return result;
   }
}
