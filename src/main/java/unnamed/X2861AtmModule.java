/*
 * Slot holding a single ATM port with port index -1 and a panel created on first request.
 */
package unnamed;

public class X2861AtmModule extends Slot
{
	public X2861AtmModule(String name, int index, Device owner)
	{
		super(name, index, owner);
		addPort(new AtmPort(owner, index, -1));
	}

	public BasePortPanel getPanel()
	{
		if (panel == null)
			panel = new AtmFiberPanel(this);
		return panel;
	}
}
