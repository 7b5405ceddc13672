package unnamed;

/**
 * Checked failure of the polled data store: no adapter under a name, or data that could not
 * be collected.
 */
public class ConfigException extends Exception
{
    public ConfigException(String message)
    {
        // Only a message is kept; no cause is attached.
        super(message);
    }

}
