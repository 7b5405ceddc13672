package unnamed;

public class ManagementModule extends Slot
{
    public ManagementModule(String name, int index, Device device)
    {
        super(name, index, device);

        // Add the port to the module.
        addPort(new AtmPort(device, index, -1));
    }

    public BasePortPanel getPanel()
    {
        if (panel == null) panel = new AtmUtpPanel(this);
        return panel;
    }

}
