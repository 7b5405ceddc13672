package unnamed;

/**
 * Slot that always holds one ATM port, numbered -1.
 */
public class StackMember extends Slot
{
	public StackMember(String name, int index, Device owner)
	{
		super(name, index, owner);
		addPort(new AtmPort(owner, index, -1));
	}

	/**
	 * The panel is created on first request and reused.
	 */
	public BasePortPanel getPanel()
	{
		if (panel == null)
			panel = new AtmFiberPanel(this);
		return panel;
	}
}
