package unnamed;

public class GbicCxModule extends Transceiver
{

    /**
     * The port is stored as context; the view is kept on that port rather than on this
     * transceiver.
     */
    public GbicCxModule(SwitchPort port)
    {
        context = port;
    }

    /**
     * Returns the panel of the port, creating it on first use.
     *
     * @return the panel of the port this transceiver belongs to
     */
    public BasePortPanel createView()
    {
        // Shares the port's panel slot, so whichever creator runs first decides the panel type.
        if (context.panel == null)
        {
            context.panel = new PortLedIcon(context);
        }
        return context.panel;
    }

    public String toString()
    {
        return "GBIC-CX";
    }

}
