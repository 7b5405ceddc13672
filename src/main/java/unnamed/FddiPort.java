/*
 * Models an FDDI port named from its slot, whose panel is a lazily created LED indicator.
 */
package unnamed;

public class FddiPort extends SwitchPort {
    public FddiPort(Device d, int s, int p) {
        super(d, s, p);
        // The port number p is not used in the name, so every FDDI port in slot s gets the same
        // name.
        name = "FDDI" + s; // FDDIX
    }

    public BasePortPanel getPanel() {
        if (panel == null) {
            panel = new LedIndicator(this);
        }

        return panel;
    }
}
