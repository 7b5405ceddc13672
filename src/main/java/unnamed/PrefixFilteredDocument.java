/*
 * Drops unwanted characters from inserted text before the PlainDocument stores it. Text inserted
 * at offset 0 first passes through the leading set until one character fits, and the rest are
 * checked against the allowed set. For both sets, mode 0 lists permitted characters and mode 1
 * lists forbidden ones. The allowed set must be stored before text is inserted, because the second
 * pass reads it without a null check.
 */
package unnamed;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Plain document which filters the inserted characters
 * against a given character set.
 */
class PrefixFilteredDocument extends PlainDocument {
  private int allowedMode;
  private String allowedChars = null;

  private int leadingMode;
  private String leadingChars = null;

  private PrefixFilteredDocument() {
    allowedMode = allowedMode;
    allowedChars = allowedChars;
  }

  PrefixFilteredDocument(PlaceholderOne access) {
    this();
  }

  static void setAllowedChars(PrefixFilteredDocument doc, int mode, String chars) {
    doc.storeAllowed(mode, chars);
  }

  static void setLeadingChars(PrefixFilteredDocument doc, int mode, String chars) {
    doc.storeLeading(mode, chars);
  }

  private void storeLeading(int mode, String chars){
    leadingMode = mode;
    leadingChars = chars;
  }

  private void storeAllowed(int mode, String chars){
    allowedMode = mode;
    allowedChars = chars;
  }

  public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
    char[] chars = str.toCharArray();
    char[] validated = new char[chars.length];

    // flags and counters
    boolean beep = true;
    boolean valid;
    int invalidChars = 0;
    int j = 0;

    // check first char
    if (offset==0 && leadingChars!=null) {
      for (int i=0; i<chars.length;i++) {
        boolean found = leadingChars.indexOf(chars[i])>=0;
        // Any mode other than 0 or 1 makes every character invalid.
        valid = (found && leadingMode==0) || (!found && leadingMode==1);
        if (valid) {
          // The count includes the accepted leading character, so it marks where the second pass
          // starts: with leading set "+-" in mode 0, inserting "x-12" at offset 0 drops 'x', keeps
          // '-', sets the count to 2, and the second pass checks "12".
          invalidChars++;
          validated[j++] = chars[i];
          break;
        }
        if (beep) {
          // invalid char
          Toolkit.getDefaultToolkit().beep();
          beep = false;
        }
        // If no character fits, every one is counted and nothing is inserted.
        invalidChars++;
      }
    }

    // check remaining chars
    if (chars.length>invalidChars) {
      for (int i=invalidChars; i<chars.length;i++) {
        boolean found = allowedChars.indexOf(chars[i])>=0;
        valid = (found && allowedMode==0) || (!found && allowedMode==1);
        if (valid)
          validated[j++] = chars[i];
        else {
          if (beep) {
            // invalid char
            Toolkit.getDefaultToolkit().beep();
            beep = false;
          }
        }
      }
    }

    // insert
    super.insertString(offset, new String(validated, 0, j), attr);
  }
}
