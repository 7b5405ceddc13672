/*
 * Six-field text record whose fields start as empty strings, so columns left unset print as empty
 * text.
 */
package unnamed;

public final class TextRow
{
    public TextRow()
    {
        this.column1 = "";
        this.column2 = "";
        this.column3 = "";
        this.column4 = "";
        this.column5 = "";
        this.column6 = "";
    }

    /**
     * Joins all six columns in order with comma-space separators, e.g. columns a to f give "a, b,
     * c, d, e, f".
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(this.column1);
        buf.append(", ");
        buf.append(this.column2);
        buf.append(", ");
        buf.append(this.column3);
        buf.append(", ");
        buf.append(this.column4);
        buf.append(", ");
        buf.append(this.column5);
        buf.append(", ");
        buf.append(this.column6);
        return buf.toString();
    }


    public String column1;
    public String column2;
    public String column3;
    public String column4;
    public String column5;
    public String column6;
}
