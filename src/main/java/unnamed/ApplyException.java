package unnamed;

/**
 * Checked failure of a page or field: reading, checking or applying its values. It carries
 * only a message, which the page shows to the user.
 */
public class ApplyException extends Exception
{
    /**
     * Pages show this message to the user, so write it as plain text for them.
     */
    public ApplyException(String message)
    {
        super(message);
    }

}
