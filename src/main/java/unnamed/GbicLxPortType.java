/*
 * Describes an LX GBIC transceiver that prints as GBIC-LX and draws its port as an LED icon,
 * created once and kept on the port.
 */
package unnamed;

public class GbicLxPortType extends Transceiver {

    public GbicLxPortType(SwitchPort p) {
        context = p;
    }

    public BasePortPanel createView() {
        // The icon is stored in the port's panel field, so later calls for the same port return
        // the same object.
        if (context.panel == null) {
            context.panel = new PortLedIcon(context);
        }
        return context.panel;
    }

    public String toString() {
        return "GBIC-LX";
    }
}
