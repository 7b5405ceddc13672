package unnamed;

import java.util.List;

/**
 * Ordered store of configuration commands with optional named sections.
 */
public interface ConfigSource
{
    /**
     * Add a command to the end of the list of commands.
     * @param cmd - Cmd to add to the end of the list of commands.
     */
    public abstract void addCommand(Command cmd);

    /**
     * Get the flags describing the source of the configuration.
     * @return byte
     */
    public abstract byte getFlags();

    /**
     * Returns an unmodifiable list of Command objects containing the relative
     * configuration commands.
     * @return List of Command
     */
    public abstract List getCommands();

    /**
     * Returns an unmodifiable list of the section marking add and end point indices 
     * from an existing configuration source.
     * @return List of ConfigSection
     */
    public abstract List getSections();

    /**
     * Transform a list of Commands into CLI command text that includes all the required submode commands.
     * 
     * @return List of String.
     */
    public List toCliList();

    /**
     * Set the configuration changes flag.
     * @param flags - Flags to set.
     */
    public void setFlags(byte flags);

    /**
     * Add a section name, start and end point to the list of config file sections.
     * @param name - A section name. 
     */
    public void addSection(String name);

}
