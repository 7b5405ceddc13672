/*
 * Builds a slot module holding two FastEthernet ports and lazily creates one reusable slot panel
 * for it.
 */
package unnamed;

public class TwoPortFastEthernetModule extends Slot
{
    public TwoPortFastEthernetModule(String type, int num, Device owner)
    {
        super(type, num, owner);
        // Port numbers 1 and 2 give names such as "FastEthernet3/1" and "FastEthernet3/2" for slot
        // 3.
        for (int i = 1; i < 3; ++i)
        {
            addPort(new FastEthernetPort2(owner, num, i));
        }
    }

    public BasePortPanel getPanel()
    {
        if (panel == null)
        {
            panel = new SlotPanel(this);
        }
        return panel;
    }

}
