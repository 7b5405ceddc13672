/*
 * Pairs a name with a version number; isSameAs requires both to match, while toString shows only
 * the name. Both name and the argument must be non-null.
 */
package unnamed;

public class NamedVersion
{
    public NamedVersion( PriorityDataWizard config, String name, int version )
    {
        this.registry = config;
        this.name = name;
        this.version = version;
    }

    public boolean isSameAs( NamedVersion o )
    {
        return name.equals( o.name ) && version == o.version;
    }

    public String toString()
    {
        return name;
    }

    public String name;

    public int version;

	private final PriorityDataWizard registry;
}
