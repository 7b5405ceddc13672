/*
 * Mutable pair of a name and an enabled flag, starting as "" and false; toString gives "name,
 * flag", for example "a, true".
 */
package unnamed;

public final class NameFlagPair
{
    public String name;
    public boolean enabled;
    
    public NameFlagPair()
    {
        name = "";
        enabled = false;
    }
    
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(name);
        buf.append(", ");
        buf.append(enabled);
        return buf.toString();
    }
}
