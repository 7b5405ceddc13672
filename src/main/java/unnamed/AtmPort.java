/*
 * Builds an ATM port named "ATM" plus the slot, adding "/port" unless the port is -1, and creates
 * its LED panel on first use.
 */
package unnamed;

/**
 * ATM port named by slot and, if given, port number
 *
 */
public class AtmPort extends SwitchPort
{
    public AtmPort(Device owner, int slot, int port)
    {
        super(owner, slot, port);
        // Slot 3 with port -1 gives "ATM3"; with port 2 it gives "ATM3/2".
        if (port == -1)
        {
            name = new StringBuffer("ATM").append(slot).toString();
        }
        else
        {
            name = new StringBuffer("ATM").append(slot).append("/").append(port).toString();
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
