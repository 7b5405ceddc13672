package unnamed;

/**
 *  This class defines a Slot on the chassis with a single connector.
 */
public class SinglePortModule extends Slot {


    public SinglePortModule(String id, int sequence, Device parent) {
        super(id, sequence, parent);
        // The loop runs once and creates only port 1.
        for (int i = 1; i < 2; i++) {
            SwitchPort port = new AtmPort(parent, sequence, i);
            addPort(port);

        }
    }


    public BasePortPanel getPanel() {
        if (panel == null) {
            // Built once on first request, then reused.
            panel = new AtmSmLrPanel(this);
        }
        return panel;
    }
}
