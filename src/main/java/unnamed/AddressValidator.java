/*
 * Accepts a string only when it is three hexadecimal numbers, each from 0 to 65535, joined by
 * single dots, such as "1a.ff.0".
 */
package unnamed;

import java.util.StringTokenizer;

public class AddressValidator {
  public static boolean isValidAddress(String addr) {
      // hex validation
      StringTokenizer tokenizer = new StringTokenizer(addr,".",true);
      int len = tokenizer.countTokens();
      if (len!=5) {
        return false;
      }

      for (int i=0; i<3; i++) {
        int value;
        try {
          value = Integer.parseInt(tokenizer.nextToken(),16);
          if (value<0 || value>65535)
            return false;
          if (i!=2)
            tokenizer.nextToken();
        }  catch (NumberFormatException e) {
          return false;
        }
      }
      return true;
  }
}
