/*
 * One row of an interface table: column 0 holds the interface name and column 1 the VLAN id, which
 * getCell boxes as an Integer and setCell unboxes.
 */
package unnamed;

class InterfaceRow extends NamedItem implements ItemTableRow
{
	private final VoiceWizard config;

	public InterfaceRow(VoiceWizard config, String label, int cell)
	{
		super(label);
		this.config = config;
		interfaceName = label;
		vlanId = cell;
	}

	public boolean isEmpty()
	{
		return true;
	}

	public Object getCell(int i)
	{
		switch (i)
		{
		case 0:
			return interfaceName;

		case 1:
			return new Integer(vlanId);
		}
		// Any column index other than 0 or 1 yields null here, and setCell ignores it.
		return null;
	}

	public void setCell(int i, Object obj)
	{
		switch (i)
		{
		case 0:
			interfaceName = (String) obj;
			break;

		case 1:
			vlanId = ((Integer) obj).intValue();
			break;

		}
	}

	public String interfaceName;

	// These are the VLAN column variables
	public int vlanId;
}
