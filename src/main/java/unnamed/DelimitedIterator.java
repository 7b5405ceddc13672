/*
 * Splits a string on ": " into a list up front and then iterates over the tokens.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DelimitedIterator implements java.util.Iterator {

    private final Source owner;
    String delimiter;
    List tokens;
    Iterator tokenIterator;

    public DelimitedIterator(Source source, String s) {
        this.owner = source;
        delimiter = ": ";
        tokens = new ArrayList();
        tokenIterator = null;
        tokenize(s);
    }

    /**
     * The text after the last delimiter is always added. Example: "a: b: c" gives a, b, c; "a: "
     * gives a and an empty token; text without the delimiter gives one token. Calling it again
     * appends to tokens and restarts iteration over the whole list.
     */
    public void tokenize(String s) {
        int i = 0;
        int j = 0;
        do {
            if ((j = s.indexOf(delimiter, i)) == -1) {
                break;
            }
            tokens.add(s.substring(i, j));
            i = j + delimiter.length();
        } while (true);
        tokens.add(s.substring(i));
        tokenIterator = tokens.iterator();
    }

    public boolean hasMoreTokens() {
        return tokenIterator.hasNext();
    }

    /** Returns true if there are more tokens
     *@see java.util.Iterator#hasNext() */
    public boolean hasNext() {
        return tokenIterator.hasNext();
    }

    /** Advances the wrapped iterator
     *@see java.util.Iterator#next() */
    public Object next() {
        return tokenIterator.next();
    }

    /** Returns the next token */
    public String nextToken() {
        return (String) tokenIterator.next();
    }

    public void remove() {
        tokenIterator.remove();
    }
}
