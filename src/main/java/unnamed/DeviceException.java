package unnamed;

/**
 * Failure reported by a device: a CLI command that answered with an error, or output that
 * could not be read. Pages handle it like any other failure of reading or applying.
 */
public class DeviceException extends ApplyException
{
    public DeviceException(String message)
    {
        // Only a message is kept; no cause is attached.
        super(message);
    }

}
