package unnamed;

/**
 * Slot with an ATM uplink.
 */

public class UplinkSlot extends Slot {

/**
 * creates an uplink port
 */

    public UplinkSlot(String type, int slot, Device device) {
        super(type, slot, device);

        // Create the ATM port.
        SwitchPort uplinkPort = new AtmPort(device, slot, -1);
        addPort(uplinkPort);
    }

/**
 * @return The panel of the uplink module.
 */

    public BasePortPanel getPanel() {

        if (panel == null) {
            panel = new AtmSmMrPanel(this);
        }

        return panel;
    }
}
