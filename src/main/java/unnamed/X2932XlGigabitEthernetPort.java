package unnamed;

public class X2932XlGigabitEthernetPort extends SwitchPort {

/**
 * Gigabit Ethernet port.
 */

    public X2932XlGigabitEthernetPort(Device device, int slot, int portNumber) {
        // The name is assigned after super, so it replaces any name set there.
        super(device, slot, portNumber);

        // Init the name attribute.
        StringBuffer nameBuffer = new StringBuffer();
        // The name is built as "GigabitEthernet" + slot + "/" + port, e.g. slot 0 port 2 gives
        // "GigabitEthernet0/2".
        nameBuffer.append("GigabitEthernet").append(slot).append("/").append(portNumber);

        this.name = nameBuffer.toString();
    }

/**
 * @return The panel representing the port in front view.
 */

    public BasePortPanel getPanel() {

        if (panel == null) {
            // The LedIndicator is created on the first call and returned on every later one.
            panel = new LedIndicator(this);
        }

        return panel;
    }
}
