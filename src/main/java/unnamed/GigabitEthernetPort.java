/*
 * Models a Gigabit Ethernet port named GigabitEthernet<slot>/<port>, with a lazily built LED
 * indicator panel; toString gives its connector label.
 */
package unnamed;

public class GigabitEthernetPort extends SwitchPort {
    public GigabitEthernetPort(Device d, int s, int p) {
        super(d, s, p);
        name = "GigabitEthernet" + s + "/" + p; // GigabitEthernetX/Y
    }

    public BasePortPanel getPanel() {
        if (panel == null) {
            panel = new LedIndicator(this);
        }

        return panel;
    }

    /**
     * Get the connector label.
     * @return plain text label.
     */
    public String toString() {
        // The leading spaces are part of the returned label.
        return "  (RJ45)";
    }
}
