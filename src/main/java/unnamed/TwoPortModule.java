/*
 * A chassis slot holding two FastEthernetPort2 connectors, numbered 1 and 2, shown by a SlotPanel
 * that is built on first request and then reused.
 */
package unnamed;

public class TwoPortModule extends Slot {

    public TwoPortModule(String id, int sequence, Device parent) {
        super(id, sequence, parent);
        for (int i = 1; i < 3; i++) {
            SwitchPort port = new FastEthernetPort2(parent, sequence, i);
            addPort(port);

        }
    }

    public BasePortPanel getPanel() {
        if (panel == null) {
            panel = new SlotPanel(this);
        }
        return panel;
    }
}
