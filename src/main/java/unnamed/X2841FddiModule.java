/*
 * Slot holding one X2841FddiPort created with port number -1, shown through an FddiDasPanel
 * created on first use.
 */
package unnamed;

public class X2841FddiModule extends Slot
{
    public X2841FddiModule(String type, int num, Device owner)
    {
        super(type, num, owner);
        addPort(new X2841FddiPort(owner, num, -1));
    }

    public BasePortPanel getPanel()
    {
        if (panel == null)
        {
            panel = new FddiDasPanel(this);
        }
        return panel;
    }

}
