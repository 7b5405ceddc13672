package unnamed;

/**
 * A module slot holding exactly one ATM port.
 */
public class X2951XlModule extends Slot {
    /**
     * Constructor
     *@param  m  Module name
     *@param  s  Slot number
     *@param  d  Owning device
     */
    public X2951XlModule(String m, int s, Device d) {
        // The port here is numbered 1, unlike the -1 used by the X2861 ATM module.
        super(m, s, d);

        // The loop runs once, adding a single port numbered 1.
        for (int i = 1; i < 2; i++) {
            addPort(new AtmPort(d, s, i));
        }
    }

    /**
     * Get port panel.
     * @return port panel.
     */
    @Override
	public BasePortPanel getPanel() {
        // The panel is built lazily on first request and then reused on later calls.
        if (panel == null) {
            // The AtmUtpPanel is built once and shared by later calls.
            panel = new AtmUtpPanel(this);
        }

        return panel;
    }
}
