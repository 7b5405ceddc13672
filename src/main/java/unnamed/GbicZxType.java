package unnamed;

/**
 *  Defines a GBIC of type ZX.
 */
public class GbicZxType extends Transceiver {

    public GbicZxType(SwitchPort context) {
        // The port this GBIC belongs to; the view is stored on it.
        this.context = context;
    }


    /**
     *  Creates the panel view for this GBIC type.
     *
     * @return    The panel of the port.
     */
    public BasePortPanel createView() {
        // The panel is cached on the port, so any existing panel on the port is returned
        // unchanged.
        if (context.panel == null) {
            context.panel = new PortLedIcon(context);
        }
        return context.panel;
    }


    /**
     *  Returns a string representation of the class.
     *
     * @return    The GBIC type name.
     */
    public String toString() {
        return "GBIC-ZX";
    }

}
