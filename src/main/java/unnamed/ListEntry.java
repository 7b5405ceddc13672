/*
 * Holds an entry's code, label, value and description, all set by the constructor with no setters.
 * toString returns only the label, so Swing lists and combo boxes that render entries by toString
 * show the label while callers read the rest through the getters.
 */
package unnamed;

public class ListEntry
{
   private final HelpDialog owner;
   private int code;
   private String label;
   private String value;
   private String description;

    protected ListEntry(HelpDialog helpdialog, int i, String label, String value, String description)
    {
        owner = helpdialog;
        code = i;
        this.label = label;
        this.value = value;
        this.description = description;
    }

    protected int getCode()
    {
        return code;
    }

    protected String getDescription()
    {
        return description;
    }

    protected String getValue()
    {
        return value;
    }

    public String toString()
    {
        return label;
    }
}
