/*
 * A chassis slot with one FastEthernetPort2 given port number -1, shown by a ButtonRow panel that
 * is created on first request and then kept.
 */
package unnamed;

/**
 *  A simple chassis slot holding a single connector.
 */
public class UplinkModule extends Slot {

    public UplinkModule(String id, int sequence, Device parent) {
        super(id, sequence, parent);
        SwitchPort port = new FastEthernetPort2(parent, sequence, -1);
        addPort(port);
    }


    public BasePortPanel getPanel() {
        if (panel == null) {
            panel = new ButtonRow(this);
        }
        return panel;
    }
}
