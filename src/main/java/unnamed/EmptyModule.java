/*
 * Models a slot with no ports and no panel to show.
 */
package unnamed;

public class EmptyModule extends Slot
{
    public EmptyModule(String name, int index, Device device)
    {
        super(name, index, device);
    }

    public BasePortPanel getPanel()
    {
        return null;
    }

}
