/*
 * Models a module holding one ATM port, numbered 1 by its loop, shown by an AtmSmMrPanel built on
 * first request.
 */
package unnamed;

public class X2971XlModule extends Slot
{
    public X2971XlModule(String name, int index, Device device)
    {
        super(name, index, device);

        // Add the ports to the module.
        for(int i=1; i<2; i++)
            addPort(new AtmPort(device, index, i));
    }

    public BasePortPanel getPanel()
    {
        if (panel == null) panel = new AtmSmMrPanel(this);
        return panel;
    }

}
