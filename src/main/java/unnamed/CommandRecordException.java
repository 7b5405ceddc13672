/*
 * Checked exception with a message, declared by ConfigSender's send and close.
 */
package unnamed;

public class CommandRecordException extends Exception
{
    public CommandRecordException(String message)
    {
        super(message);
    }

}
