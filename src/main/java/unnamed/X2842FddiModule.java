package unnamed;

/**
 * This class models a Catalyst switch module that holds a single port
 * numbered -1.
 */
public class X2842FddiModule extends Slot {
    /**
     * Constructor
     *@param  m    Module name
     *@param  s    Slot number
     *@param  dev  Owning device
     */
    public X2842FddiModule(String m, int s, Device dev) {
        // A module slot holding a single FDDI uplink port numbered -1.
        super(m, s, dev);

        // Add the uplink port.
        addPort(new X2842FddiPort(dev, s, -1));
    }

    /**
     * Get port panel.
     */
    @Override
	public BasePortPanel getPanel() {
        // Every caller after the first gets the same FddiDasPanel instance, so they all share one
        // panel.
        if (panel == null) {
            // The panel is built lazily on first request and then reused on later calls.
            panel = new FddiDasPanel(this);
        }

        return panel;
    }
}
