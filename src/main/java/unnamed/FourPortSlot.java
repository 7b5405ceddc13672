package unnamed;

/**
 * Slot with four TypedFastEthernetPort's.
 */

public class FourPortSlot extends Slot {

/**
 * creates a slot with four ports.
 */

    public FourPortSlot(String type, int slot, Device device) {
        super(type, slot, device);

        // Create and add 4 ports.
        for (int i = 1; i < 5; i ++) {
            SwitchPort port = new TypedFastEthernetPort(device, slot, i);
            addPort(port);
            // Ports are numbered 1 to 4 at indices 0 to 3, each set to state 2.
            getPort(i - 1).setState(2);
        }
    }

/**
 * @return Four cell panels.
 */

    public BasePortPanel getPanel() {

        if (panel == null) {
            panel = new PortPanel(this);
        }

        return panel;
    }
}
