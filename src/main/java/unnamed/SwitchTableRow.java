/*
 * Base for table rows that expose numbered logical columns through named getters and setters. Each
 * accessor maps its column number to a cell position through the subclass's findColumnIndex. A
 * column that maps to -1 reads as "" and ignores writes, so each subclass decides which columns
 * its rows carry and in what cell order. findColumnIndex must return either -1 or a valid cell
 * position.
 */
package unnamed;

public abstract class SwitchTableRow extends ValueArray
{
	private Device device;
	protected String[] cells = new String[16];

	protected static int[] columnIndexCache = new int[1];

	protected PortColumns owner = null;
	protected int rowIndex = 0;

	// construction
	SwitchTableRow(PlaceholderOne factory, Device device, PortColumns owner)
	{
		this(device, owner);
	}

	private SwitchTableRow(Device device, PortColumns owner)
	{
		// The row starts with an empty cell array, so any cell a subclass maps a column to has to
		// be supplied by that subclass.
		super(new Object[0]);

		this.owner = owner;
		this.device = device;
	}

	/** Methods */

	// accessors

	public String getColumn13()
	{
		return readColumn(13);
	}

	public String getColumn7()
	{
		return readColumn(7);
	}

	public String getColumn14()
	{
		return readColumn(14);
	}

	public String getColumn9()
	{
		return readColumn(9);
	}

	public String getColumn2()
	{
		return readColumn(2);
	}

	public String getColumn1()
	{
		return readColumn(1);
	}

	public String getColumn12()
	{
		return readColumn(12);
	}

	public String getColumn0()
	{
		return readColumn(0);
	}

	public String getColumn11()
	{
		return readColumn(11);
	}

	// get the value from the specified column
	private String readColumn(int columnId)
	{
		int index = findColumnIndex(columnId);
		if (index == -1)
			return "";

		// The cell is cast to String, so every mapped cell must hold a String or null.
		return (String)getCell(index);
	}

	// mutators

	public void setColumn13(String value)
	{
		writeColumn(13, value);
	}

	public void setColumn7(String value)
	{
		writeColumn(7, value);
	}

	public void setColumn14(String value)
	{
		writeColumn(14, value);
	}

	public void setColumn9(String value)
	{
		writeColumn(9, value);
	}

	public void setColumn2(String value)
	{
		writeColumn(2, value);
	}

	public void setColumn1(String value)
	{
		writeColumn(1, value);
	}

	public void setColumn12(String value)
	{
		writeColumn(12, value);
	}

	public void setColumn11(String value)
	{
		writeColumn(11, value);
	}

	// write a new value to the specified column
	private void writeColumn(int columnId, String newValue)
	{
		// A column mapped to -1 silently keeps no value.
		int index = findColumnIndex(columnId);
		if (index == -1)
			return;

		setCell(index, newValue);
	}

	// helpers

	// locate the cell index of the specified column, or -1 if it has none
	public abstract int findColumnIndex(int columnId);
}
