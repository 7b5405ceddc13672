package unnamed;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that filters the characters inserted into it.
 */
class FilteredDocument extends PlainDocument {

    private int mode; // 0 to allow or 1 to deny the listed characters
    private String allowedChars; // The listed characters

    /**
     * Create a new instance to filter the text in a <code>JTextField</code>
     * or <code>JTextArea</code>.
     * 
     * @param mode 0 to allow only the listed characters, 1 to deny them
     * @param allowedChars A sting containing all the characters that are
     *			allowed or denied.
     */
    FilteredDocument(int mode, String allowedChars) {

        this.mode = mode;
        this.allowedChars = allowedChars;

    } // end of constructor

    /**
     * This method is invoked every time the controlling component adds a
     * string to the attached text field or area.
     * 
     * @param intPosition the character position at which the string is to be
     *		  inserted
     * @param str the string to insert
     * @param attributeSet the attribute set for the inserted string
	 * @throws BadLocationException
	 *             if the insertion is impossible.
     */
    public void insertString(int intPosition, String str,
	    AttributeSet attributeSet) throws BadLocationException {

        char[] candidates = str.toCharArray();
        char[] accepted = new char[candidates.length];
        boolean beep = true;
        int i, j = 0;

        // Construct an array for the accepted characters

        for (i = 0; i < candidates.length; i++) {

            // A character passes when it is listed and the mode is 0, or when it is not listed and
            // the mode is 1; for example, with listed characters "0123456789" and mode 0, typing
            // "a1b2" inserts "12".
            if ((allowedChars.indexOf(candidates[i]) >= 0) ? (mode == 0)
                    : (mode == 1)) {
                accepted[j++] = candidates[i];
            } else {
                // The beep sounds at most once per insertion, however many characters are
                // rejected.
                if (beep) {
                    Toolkit.getDefaultToolkit().beep();
                    beep = false;
                }
            }
        }

        // Send the filtered string to the superclass

        super.insertString(intPosition,
                new String(accepted, 0, j), attributeSet);

    } // end of insertString()

} // end of class FilteredDocument
