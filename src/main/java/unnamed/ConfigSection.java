/*
 * Named run of commands, from startIndex up to the exclusive endIndex.
 */
package unnamed;

public class ConfigSection
{
    public String name;
    public int startIndex;
    public int endIndex;
}
