/*
 * Six-field text record with the same empty-string defaults as TextRow but a different toString
 * order.
 */
package unnamed;

public final class TextRowAlt
{
    public TextRowAlt()
    {
        this.column1 = "";
        this.column2 = "";
        this.column3 = "";
        this.column4 = "";
        this.column5 = "";
        this.column6 = "";
    }

    /**
     * Joins column1, column2, column4, column5, column1 again and column6 with comma-space
     * separators, leaving column3 out, e.g. a to f give "a, b, d, e, a, f".
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(this.column1);
        buf.append(", ");
        buf.append(this.column2);
        buf.append(", ");
        buf.append(this.column4);
        buf.append(", ");
        buf.append(this.column5);
        buf.append(", ");
        buf.append(this.column1);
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
