package unnamed;

/**
 * Checked failure to find out which devices are in the network.
 */
public class NetworkException extends Exception
{
    public NetworkException(String message)
    {
        // Carries a message only, with no cause.
        super(message);
    }

}
