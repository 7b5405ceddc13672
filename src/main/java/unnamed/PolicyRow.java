/*
 * Video wizard table row: column 0 holds the row name, 1 the policy name, and 2 and 3 a timeout
 * and maximum size boxed as Long, which default to 16000 and 64. Setting column 1 looks the name
 * up in the owner's policyMap and, on a hit, stores that entry's in-match name as policyValue.
 */
package unnamed;

class PolicyRow extends NamedItem implements ItemTableRow
{
	private final VideoWizard owner;

	public PolicyRow(VideoWizard owner, String label)
	{
		super(label);
		this.owner = owner;
		name = label;
		policyName = null;
		policyValue = null;
		timeout = 16000;
		maxSize = 64;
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
			return name;

		case 1:
			return policyName;

		case 2:
			return new Long(timeout);

		case 3:
			return new Long(maxSize);
		}
		return null;
	}

	public void setCell(int i, Object obj)
	{
		switch (i)
		{

		case 0:
			name = (String) obj;
			break;

		case 1:
			// Associate the Policy Name with a value
			if (obj != null && !(policyName = (String) obj).equals(""))
			{
				owner.getConfigContext();
				if (owner.policyMap.containsKey( policyName ))
				{
					PolicyEntry policyEntry = (PolicyEntry) owner.policyMap
							.get(policyName);
					policyValue = policyEntry.getInMatchName();
				}
			}

			break;

		case 2:
			// A null or "" value keeps the previous number; any other value must be a Long.
			if (obj != null && !obj.equals(""))
				timeout = ((Long) obj).longValue();
			break;

		case 3:
			if (obj != null && !obj.equals(""))
				maxSize = ((Long) obj).longValue();
			break;

		}
	}

	// Table displayed elements
	String name;

	String policyName;

	String policyValue;

	long timeout;

	long maxSize;
}
