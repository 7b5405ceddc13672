package unnamed;

/**
 * The WS-X2961-XL module slot, one ATM multimode fiber port.
 */
public class AtmModule extends Slot
{
    public AtmModule(String name, int index, Device device)
    {
        super(name, index, device);
        // The module's only port, numbered 1 within this slot's index.
        addPort(new AtmPort(device, index, 1));
    }

    public BasePortPanel getPanel()
    {
        if (panel == null)
            panel = new AtmFiberPanel(this);
        return panel;
    }
}
