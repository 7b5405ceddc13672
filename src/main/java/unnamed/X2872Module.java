/*
 * A module with a single AtmPort, drawn by an AtmCardPanel that is built on first request and then
 * reused.
 */
package unnamed;

public class X2872Module extends Slot {

    public X2872Module(String typeName, int slot, Device device) {
        super(typeName, slot, device);

        addPort(new AtmPort(device, slot, -1));
    }

    public BasePortPanel getPanel() {
        if (panel == null)
            panel = new AtmCardPanel(this);
        return panel;
    }

}
