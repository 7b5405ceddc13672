package unnamed;

/**
 * This defines an interface to a configuration command.
 */
public interface Command
{

    /**
     * Return the command text that represents this command.
     * 
     * @return String
     */
    public String getText();

    /**
     * Return the command text to send to the actual switch in a form suitable for direct CLI
     * configuration.
     * 
     * @return String
     */
    public String toCliText();

}
