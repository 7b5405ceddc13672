/*
 * Models a module with a single ATM port.
 */
package unnamed;

public class AtmUtpModule extends Slot
{
    public AtmUtpModule(String name, int index, Device device)
    {
        super(name, index, device);

        // Add the port to the module.
        addPort(new AtmPort(device, index, -1));
    }

    public BasePortPanel getPanel()
    {
        // Builds the panel on the first call and returns that same panel afterwards.
        if (panel == null) panel = new AtmUtpPanel(this);
        return panel;
    }

}
