/*
 * Splits text shaped like prefix-digit-suffix into three pieces, one per nextToken call. The
 * constructor searches from index 1 for a hyphen followed by a digit and a second hyphen. On a
 * match it sets remaining to 3 and leaves tokenEnd on the first hyphen; otherwise remaining stays
 * 0 and nextToken returns null.
 */
package unnamed;

class HyphenTokenizer
{
    private final Source source;
    int scanPos;
    int tokenEnd;
    int remaining;
    String text;

    public HyphenTokenizer(Source source, String text)
    {
        this.source = source;
        this.scanPos = 1;
        this.tokenEnd = 1;
        this.remaining = 0;
        this.text = null;

        this.text = text;
        while ((tokenEnd = this.text.indexOf("-", scanPos)) != -1)
        {
            if ((Character.isDigit(text.charAt(tokenEnd + 1)))
                &&
                (text.charAt(tokenEnd + 2) == '-'))
            {
                remaining = 3;
                break;
            }
            scanPos = tokenEnd + 1;
        }
    }

    public int getRemaining()
    {
        return remaining;
    }

    public String nextToken()
    {
        switch (remaining)
        {
            case 1:
                --remaining;
                return this.text.substring(++tokenEnd);
            case 2:
                --remaining;
                // Returns just the digit and leaves tokenEnd on the second hyphen; for "x12-3-ab"
                // the three calls yield "12", "3", then "ab".
                return this.text.substring(++tokenEnd, ++tokenEnd);
            case 3:
                --remaining;
                return this.text.substring(1, tokenEnd);
        }
        return null;
    }
}
