/*
 * Slot holding one FddiPort created with port number -1, shown through an FddiDasPanel created on
 * first use.
 */
package unnamed;

public class X2831FddiModule extends Slot
{
    public X2831FddiModule(String type, int num, Device owner)
    {
        super(type, num, owner);
        addPort(new FddiPort(owner, num, -1));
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
