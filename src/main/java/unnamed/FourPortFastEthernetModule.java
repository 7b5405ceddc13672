/*
 * Builds a slot module holding four FastEthernet ports and creates its port panel on first use.
 */
package unnamed;

/**
 * module with four FastEthernet ports
 *
 */
public class FourPortFastEthernetModule extends Slot
{
    public FourPortFastEthernetModule(String type, int num, Device owner)
    {
        super(type, num, owner);
        // i runs from 1 to 4, so the ports are numbered 1 to 4 rather than 0 to 3.
        for (int i = 1; i < 5; ++i)
        {
            addPort(new FastEthernetPort2(owner, num, i));
        }
    }

    public BasePortPanel getPanel()
    {
        if (panel == null)
        {
            panel = new PortPanel(this);
        }
        return panel;
    }

}
