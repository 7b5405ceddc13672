/*
 * Builds an Ethernet port named from its slot and port, and creates its LED panel on first use.
 */
package unnamed;

/**
 * Ethernet port named by slot and port number
 *
 */
public class EthernetPort extends SwitchPort
{
    public EthernetPort(Device owner, int slot, int port)
    {
        super(owner, slot, port);
        // Slot 0 and port 5 give "Ethernet0/5".
        name = new StringBuffer("Ethernet").append(slot).append("/").append(port).toString();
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
