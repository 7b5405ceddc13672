/*
 * Plain holder for seven public strings plus a private detail string that other classes in the
 * package reach only through the static getDetail and setDetail, passing the instance in.
 */
package unnamed;

public class StpRootBridge
{
    public String primary;
    public String secondary;
    public String tertiary;
    public String quaternary;
    public String quinary;
    public String senary;
    public String septenary;
    private String detail;

    static String getDetail(StpRootBridge labeledValues)
    {
        return labeledValues.detail;
    }

    static void setDetail(StpRootBridge labeledValues, String detail)
    {
        labeledValues.detail = detail;
    }
}
