package unnamed;

/**
 * Represents a CLI command.
 */
public class CliCommand implements Command
{
    String text;

    public CliCommand(String text)
    {
        // Throws NullPointerException on null text; the stored text is trimmed.
        this.text = text.trim();
    }

    public String getText()
    {
        return this.text;
    }

    /**
     * Converts the command into CLI text prefixed with the prompt of its submode.
     */
    public String toCliText()
    {
        // Runs the same decode and prefix removal that getSubMode does again, so the result does
        // not depend on the order of those steps.
        StringBuffer cmd = new StringBuffer(CommandParser.decodeHttp(this.text));

        CommandParser.removeEsPrefix(cmd);
        CommandParser.trimSpaces(cmd);

        // Get the submode definition required for the input command.
        LinkSpec subMode = CommandParser.getSubMode(cmd.toString());

        // Replace the submode part of the command with the submode prompt.
        if (subMode != null)
        {
            CommandParser.removeSubMode(cmd, subMode);
            CommandParser.trimSpaces(cmd);
            // Example: "int fa0 shutdown" becomes "(config-if)# shutdown".
            cmd.insert(0, subMode.host);
        }
        else
        {
            // Commands outside any submode get the exec prompt prefix.
            cmd.insert(0, "# ");
        }

        CommandParser.removeTrailingCr(cmd);
        CommandParser.trimSpaces(cmd);

        return cmd.toString();
    }

}
