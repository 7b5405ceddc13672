package unnamed;

/**
 * Checked failure of a page or field: reading, checking or applying its values. It carries
 * only a message, which the page shows to the user.
 */
public class ConfigException3 extends Exception
{
    public ConfigException3(String message)
    {
        super(message);
    }

}
