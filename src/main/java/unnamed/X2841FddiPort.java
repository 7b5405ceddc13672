/*
 * FDDI port named FDDI followed by the slot index, with its panel created once on first request.
 */
package unnamed;

public class X2841FddiPort extends SwitchPort
{
	public X2841FddiPort(Device owner, int slotIndex, int portIndex)
	{
		super(owner, slotIndex, portIndex);
		name = new StringBuffer("FDDI").append(slotIndex).toString();
	}

	public BasePortPanel getPanel()
	{
		if (panel == null)
			panel = new FdsLed(this);
		return panel;
	}
}
