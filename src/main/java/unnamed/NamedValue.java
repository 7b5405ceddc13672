/*
 * Holds a trimmed name with an optional value; two instances are equal when their names match,
 * whatever their values.
 */
package unnamed;

public class NamedValue
{
    public String name;
    public String value;

    public NamedValue (
        String theName
    )
    {
        this (theName, null);
    }

    public NamedValue (
        String theName,
        String theValue
    )
    {
        // The name must be non-null, because trim() is called on it.
        name = theName.trim();
        value = theValue;
    }

    public boolean equals (
        Object obj
    )
    {
        if (obj == null)
            return false;

        NamedValue c = (NamedValue)obj;

        if (name.equals (c.name) == true)
            return true;

        return false;
    }
}
