/*
 * Works out which of eight fixed port security columns a table shows for a device.
 * applyCapabilities fills visibleNames and visibleIndexes, and indexOfColumn maps a model column
 * index to its visible position. Both arrays stay null until applyCapabilities has run.
 */
package unnamed;

class PortSecurityModel
{
	private final PortSecurityPanel model;
	boolean hiddenColumns[];
	private final String columnNames[] = {
		"Static-Access Interface",
		"Security",
		"Trap",
		"Shutdown",
		"Secure Address Count",
		"Maximum Secure Address Count",
		"Security Reject Count",
		"Action"
	};
	private String visibleNames[] = null;
	private int visibleIndexes[] = null;

	private final int columnIndexes[] = {
		0, 1, 2, 3, 4, 5, 6, 7,
	};

	PortSecurityModel(PortSecurityPanel parent){
		this.model = parent;
		hiddenColumns = null;
	}

	public String[] getVisibleNames(){
		return visibleNames;
	}

	public int[] getVisibleIndexes(){
		return visibleIndexes;
	}

	/**
	 * Returns -1 when the column is hidden; in the portsecurity_actions case, indexOfColumn(4)
	 * returns 2.
	 */
	public int indexOfColumn(int index)
	{
		int column = -1;

		for(int i = 0; i < visibleIndexes.length; i++)
		{
			if(visibleIndexes[i] == index)
			{
				column = i;
				break;
			}
		}

		return(column);
	}

	/**
	 * With the portsecurity_actions feature, columns 2 and 3 are hidden, leaving six visible with
	 * indexes 0, 1, 4, 5, 6, 7; without it only column 7 is hidden, leaving 0 to 6.
	 */
	public void applyCapabilities(Device capabilities)
	{
		hiddenColumns = new boolean[8];

		int numColumns = columnNames.length;

		if(capabilities.hasFeature("portsecurity_actions"))
		{
			hiddenColumns[2] = hiddenColumns[3] = true;
			numColumns -= 2;
		}
		else
		{
			hiddenColumns[7] = true;
			numColumns--;
		}

		visibleIndexes = new int[numColumns];
		visibleNames = new String[numColumns];

		for(int i = 0, nCol = 0; i < columnIndexes.length; i++)
		{
			int index = columnIndexes[i];

			if(hiddenColumns[index] == false)
			{
				visibleIndexes[nCol] = index;
				visibleNames[nCol++] = columnNames[index];
			}
		}
	}
}
