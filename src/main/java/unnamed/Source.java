/*
 * Parses one syslog line into prefix parts, an optional %-header split into three fields, and the
 * message text. Tokens from a DelimitedIterator are collected as prefix parts until one starts
 * with %. That token is the header, and all remaining tokens are concatenated in order into the
 * message. The prefix parts are then read as a sequence number, a timestamp or both, depending on
 * how many there are. One SimpleDateFormat is re-patterned by each date accessor, so an instance
 * must not be used from several threads at once.
 */
package unnamed;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Source {

    /**
     * Tokens before the header; their count decides how they are interpreted.
     */
    private List parts;
    private int numericValue;
    private String numericText;
    private String secondField;
    private String firstField;
    private String thirdField;
    private String messageText;
    private boolean headerFound;
    private boolean noNumber;
    private boolean noDate;
    private Date date;
    private String rawLine;

    SimpleDateFormat dateFormat;

    public Source(String toParse) {

        parts     = null;
        numericValue = -1;
        numericText  = null;
        secondField  = null;
        firstField   = null;
        thirdField   = null;
        messageText  = null;
        headerFound  = false;
        noNumber  = true;
        noDate    = true;
        date      = null;
        rawLine   = null;

        dateFormat = null;

        rawLine=toParse;
        parts=new ArrayList();
        DelimitedIterator di=new DelimitedIterator(this,toParse);
        StringBuffer messageBuf=new StringBuffer();

        while (di.hasMoreTokens()) {
            String token=di.nextToken();
            boolean isHeader=parseHeader(token);

            // After the header nothing more goes into parts; a line with no % token puts every
            // token in parts and leaves the message null.
            if (isHeader) {

                while (di.hasMoreTokens()) {
                    messageBuf.append(di.nextToken());
                }

                messageText=messageBuf.toString();
            } else {
                parts.add(token);
            }
        }

        // Must exist before interpretParts, whose parseDate applies a pattern to it.
        dateFormat=new SimpleDateFormat();
        interpretParts();                 
    }

    private void interpretParts() {
        String value=null;

        // Two parts are read as number then date, such as "123" and "Mar 1 10:00:00". One part is
        // tried as a date first and then as a number. Zero parts keeps the header.
        switch (parts.size()) {
            case 0:

                noDate=true;
                noNumber=true;
                break;

            case 2:
                value=(String)parts.get(0);
                parseNumber(value);
                value=(String)parts.get(1);
                parseDate(value);
                break;

            case 1:
                value=(String)parts.get(0);
                boolean rv=parseDate(value);
                if (!rv) {
                    parseNumber(value);   
                }
                break;

            default:

                // Even a valid header is discarded when more than two prefix tokens precede it.
                headerFound=false;
                noNumber=true;
                noDate=true;
                break;

        }
    }

    public String getShortDate() {                                     
        if (hasDate()) {                                         
            // Month and two-digit day, such as "Mar 05".
            dateFormat.applyPattern("MMM dd");                            
            return dateFormat.format(date);                      
        } else {                                                       
            return null;                                               
        }                                                            
    }                                                                  

    public String getRawLine() {
        return rawLine;
    }

    public String getFirstField() {
        return firstField;
    }

    public String getThirdField() {
        return thirdField;
    }

    public String getNumericText() {
        return numericText;
    }

    public String getSecondField() {
        return secondField;
    }

    public String getMessageText() {
        return messageText;
    }
                     
    public String getShortTime() {
        if (hasDate()) {
            // 24-hour time, such as "14:03:27".
            dateFormat.applyPattern("HH:mm:ss");
            return dateFormat.format(date);
        } else {
            return null;
        }
    }

    public boolean hasDate() {
        return !noDate;
    }

    public boolean hasNumber() {
        return !noNumber;
    }

    private boolean parseHeader(String str) {                                              
        if (str.startsWith("%")) {                                   
            HyphenTokenizer ht=new HyphenTokenizer(this,str);                
            // Only a header giving exactly three tokens from the HyphenTokenizer sets the fields;
            // otherwise headerFound stays false, but the token still counts as the header.
            if (ht.getRemaining() == 3) {                                  
                firstField=ht.nextToken();                                
                secondField=ht.nextToken();                               
                thirdField=ht.nextToken();                                
                headerFound=true;                                             
            }

            return true;
        } else {
            return false;
        }
    }

    public boolean hasHeader() {
        return headerFound;
    }

    private boolean parseDate(String str) {
        ParsePosition pp;
        int start;

        // Strict parsing of text such as "Mar 1 10:00:00"; the pattern has no year, so
        // SimpleDateFormat defaults it to 1970.
        dateFormat.applyPattern("MMM d HH:mm:ss");
        dateFormat.setLenient(false);

        // Parsing starts at the first identifier character, skipping leading marks such as '*' or
        // '.'.
        start = findFirstIdentifier(str);
        pp = new ParsePosition(start);

        // parse returns null on failure and ignores any text after the time.
        date = dateFormat.parse(str,pp);

        if (date == null) {
            noDate = true;
            return false;
        } else {
            noDate = false;
            return true;
        }
    }

    private boolean parseNumber(String str) {
        try {
            // Only plain integers count: "000123" gives 123, while "123:" fails.
            numericValue = Integer.parseInt(str);
            numericText = str;
        } catch (NumberFormatException e) {
            noNumber = true;
            numericText = null;
            return false;
        }

        noNumber = false;
        return true;
    }

    /**
     * Returns the string length when no identifier character exists, so the date parse then fails.
     */
    private int findFirstIdentifier(String s) {
        int rv = 0;
        int max = s.length();
        int i;

        for (i = 0; i < max; i++) {
            if (Character.isJavaIdentifierPart(s.charAt(i))) {
                break;
            }
        }

        return i;
    }
}
