package unnamed;

/**
 * CLI of the XL switches running the WC3 and later images, which report all LEDs on one page and
 * the port states in "show interfaces status"; it answers the same commands as the other XL
 * images.
 */
public class InterfaceStatusReader extends SwitchCommandClient
{
    public InterfaceStatusReader(String host, int port, String basePath)
    {
        // This class adds nothing to SwitchCommandClient; only its type sets these images apart.
        super(host, port, basePath);
    }
}
