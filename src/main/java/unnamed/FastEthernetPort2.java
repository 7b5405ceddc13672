/*
 * Builds a FastEthernet port named from its slot, and from its port unless that is -1, and creates
 * its LED panel on first use.
 */
package unnamed;

/**
 * FastEthernet port named by slot and, if given, port number
 *
 */
public class FastEthernetPort2 extends SwitchPort
{
    public FastEthernetPort2(Device owner, int slot, int port)
    {
        super(owner, slot, port);
        // Slot 2 with port -1 gives "FastEthernet2"; with port 4 it gives "FastEthernet2/4".
        if (port == -1)
        {
            name = new StringBuffer("FastEthernet").append(slot).toString();
        }
        else
        {
            name = new StringBuffer("FastEthernet").append(slot).append("/").append(port).toString();
        }
    }

    public BasePortPanel getPanel()
    {
        if (panel == null)
        {
            panel = new LedIndicator(this);
        }
        return panel;
    }
}
