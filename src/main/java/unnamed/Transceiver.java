package unnamed;

public abstract class Transceiver
{
    SwitchPort context;

    /**
     * Get the appropriate transceiver model.
     * 
     * @param type
     * @return Transceiver, or null for an unknown type.
     */
    public static Transceiver create(String type, SwitchPort context)
    {
        // Unknown types return null and callers must check; type must not be null.
        Transceiver model = null;

        if (type.equals("GBIC-CX_GIGASTACK"))
        {
            model = new GbicCxModule(context);
        }
        else if (type.equals("GBIC-LX"))
        {
            model = new GbicLxPortType(context);
        }
        else if (type.equals("GBIC-SX"))
        {
            model = new GbicSxModule(context);
        }
        else if (type.equals("GBIC-ZX"))
        {
            model = new GbicZxType(context);
        }
        else if (type.equals("GBIC-T"))
        {
            model = new CopperGbic(context);
        }

        return model;
    }

    /**
     * Provide a view of the transceiver information and fiber connections to be
     * added to the device graphical image.
     * 
     * @return Cell
     */
    public abstract BasePortPanel createView();

}
