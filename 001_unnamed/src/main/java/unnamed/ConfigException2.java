package unnamed;

/**
 * Checked failure for sending configuration; it carries only a message.
 */
public class ConfigException2 extends Exception
{
    public ConfigException2(String message)
    {
        super(message);
    }

}
