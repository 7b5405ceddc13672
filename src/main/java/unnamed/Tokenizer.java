package unnamed;

import java.util.Enumeration;

/*
 * Breaks a string into tokens separated by a delimiter string.
 * The delimiter can be given at creation time or changed for each token,
 * and delimiters can optionally be returned as tokens.
 */
public class Tokenizer implements Enumeration
{

    private int position; // current position in string 
    private int maxPosition; // string length
    private String text; // the string to be tokenized
    private String delimiters; // the delimiter string to use 
    private int delimiterLength; // the length of the current delimiter 
    private boolean returnDelims;

    /**
     * Construct a Tokenizer for the specified String, using a single
     * space as the delimiter.
     *
     * @param	text     the String to be parsed.
     */
    public Tokenizer(String text)
    {
        this(text, " ", false);
    }

    /**
     * Construct a Tokenizer for the specified String and
     * the specified delimiter.
     *
     * @param	text     the String to be parsed.
     * @param	delimiters    the delimiter string.
     */
    public Tokenizer(String text, String delimiters)
    {
        this(text, delimiters, false);
    }

    /**
     * Construct a Tokenizer for the specified String and
     * the specified delimiter.  If returnDelims is true, the
     * delimiter is also returned as a token.
     *
     * @param	text		the String to be parsed.
     * @param	delimiters	the delimiter string.
     * @param	returnDelims	flag, if true the delimiter is returned as token
     */
    public Tokenizer(String text, String delimiters, boolean returnDelims)
    {
        this.text = text;
        position = 0; // initial position
        maxPosition = text.length();
        // The whole string is one delimiter matched as a unit, not a set of single characters.
        this.delimiters = delimiters;
        delimiterLength = this.delimiters.length();
        this.returnDelims = returnDelims;
    }

    /**
     * Returns the number of tokens available.
     *
     * @return	int		the number tokens available.
     */
    public int countTokens() 
    {
        // Counts by tokenizing a copy of the remaining text, so this tokenizer's position does not
        // move.
        int count = 0; // count number of tokens so far
        Tokenizer copy = new Tokenizer(text.substring(position), delimiters,
            returnDelims); // a copy of the remaining text 
        while(copy.hasMoreTokens()) 
        {
            count ++;
            copy.nextToken();
        }
        return count;
    }

    /**
     * Returns true if there are more tokens available.
     *
     * @return	boolean		true, if there are more tokens available.
     */
    public boolean hasMoreElements()
    {
        return hasMoreTokens();
    }

    /**
     * Returns true if there are more tokens available.
     *
     * @return	boolean		true, if there are more tokens available.
     */
    public boolean hasMoreTokens() 
    {
        // With returnDelims, a delimiter at the current position is itself the next token.
        if((text.indexOf(delimiters, position) == position) && returnDelims)
        {
            return true;
        }
        // This can move the position past delimiters, so calling it is not free of side effects.
        skipDelimiters(); // position should be at the beginning of token
        return (position < maxPosition); 
    }

    /**
     * Returns the next token.
     *
     * @return Object	The next token.
     */
    public Object nextElement()
    {
        return nextToken();
    }

    /**
     * Returns the next token.
     *
     * @return	String	The next token.
     */
    public String nextToken()
    {
        if((text.indexOf(delimiters, position) == position) && returnDelims)
        {
            position += delimiterLength;
            return delimiters;
        }
        skipDelimiters(); // position should be at the beginning of token

        int tokenStart = position; // start of new token
        // A token runs up to the next delimiter or to the end of the text; for "a,,b" with "," and
        // returnDelims off, the tokens are "a" and "b".
        position = text.indexOf(delimiters, position); // move past token
        if(position == -1)
        {
            position = maxPosition;
        }
        return text.substring(tokenStart, position);
    }

    /**
     * Returns the next token.
     *
     * @return	String	The next token.
     * @param	delimiter	The delimiter to be applied on this token.
     */
    public String nextTokenWithDelimiter(String delimiter)
    {
        // The new delimiter stays in effect for all later tokens, not just this one.
        delimiters = delimiter;
        delimiterLength = delimiters.length();
        return nextToken();
    }

    /* Skips consecutive delimiters unless delimiters are returned
     * as tokens.
     */ 
    private void skipDelimiters() 
    {
        // skip delimiters
        while(!returnDelims && (position < maxPosition) &&
            (text.indexOf(delimiters, position) == position)) 
        {
            position += delimiterLength;
        }
    }
}
