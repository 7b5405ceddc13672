/*
 * Builds a four-port Fast Ethernet module and gives it a port panel that is created on first
 * request and then reused.
 */
package unnamed;

public class X2914XlModule extends Slot {

    public X2914XlModule(String typeName, int slot, Device device) {
        super(typeName, slot, device);

        // Four Fast Ethernet ports numbered 1 to 4, all given state 2.
        for (int i = 1; i < 5; i++) {
            addPort(new TypedFastEthernetPort(device, slot, i));
            // Port number i sits at list position i - 1, so port 1 is at position 0.
            getPort(i - 1).setState(2);
        }
    }

    public BasePortPanel getPanel() {
        if (panel == null)
            panel = new PortPanel(this);
        return panel;
    }

}
