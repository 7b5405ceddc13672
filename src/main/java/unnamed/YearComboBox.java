package unnamed;

/**
 * Class to create a combo box with a pre selected range of dates. Default values range from 1993 to
 * 2035
 *
 */
public class YearComboBox
   extends ComboBoxField {

   //~ Instance/static variables .............................................................

   private static final Integer[] years;

   //~ Static initializers ...................................................................

   static {
      // One entry per year from 1993 to 2035 inclusive, which is 43 entries.
      years = new Integer[(2035 - 1993) + 1];
      for (int i = 1993; i <= 2035; i++) {
         years[i - 1993] = new Integer(i);
      }
   }

   //~ Constructors ..........................................................................

   public YearComboBox() {
      super("Year: ", years);
   }

   //~ Methods ...............................................................................

   /**
    * Gets the maximum year included in this combo box
    */
   public int getMaximumYear() {
      return 2035;
   }

   /**
    * Gets the minimum year included in this combo box
    */
   public int getMinimumYear() {
      return 1993;
   }

   /**
    * Determines if year is a leap year.
    *
    * @param year 
    */
   public static boolean isLeapYear(int year) {
      
      // A year divisible by 4 is a leap year unless it is divisible by 100 and not by 1000. For
      // example, 2000 counts as a leap year and 1900 does not.
      if ((year % 4) == 0) { /* Multiple of 4, so may be a leap year */
         if (((year % 100) != 0) || ((year % 1000) == 0)) /* Not a multiple of 100, or a multiple of 1000, so is leap year */
         {
            return true;
         }
         else { /* Multiple of 100, not of 1000, so is not a leap year */

            return false;
         }
      } /* end if */
      else
         return false;
   }

}
