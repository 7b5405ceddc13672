/*
 * Wraps one syslog Source as a table row. getCell maps column positions 0 to 5 to the entry's
 * date, time, three message fields and the device name supplied by the caller. equals depends only
 * on the wrapped Source; matches compares the listed columns cell by cell, and passesFilter defers
 * to an EventFilter.
 */
package unnamed;

/**
 *	A table row showing one system message of a device.
 */
public final class SyslogRow implements ItemTableRow {

	// Variables

	final int dateIndex			= 0;
	/**
	 * Fixed column positions; because they are constant variables they can serve as switch labels
	 * in getCell.
	 */
	final int timeIndex			= 1;
	final int severityIndex		= 2;
	final int facilityIndex		= 3;
	final int mnemonicIndex		= 4;
	final int deviceIndex		= 5;

	private Source entry;

	/**
	 * Columns compared by matches; null makes matches fall back to equals.
	 */
	private int[] columns;

	private String device		= null;

	public SyslogRow(Source source, String deviceName, int[] columns) {
		entry = source;
		this.columns = columns;
		device = deviceName;
	}

	// BEGIN Copyable

	// Operations

	public Object clone() {
		return this;
	}

	public void copyFrom(Copyable dah) {
	}

	public boolean equals(Object that) {
		if (that == null) {
			return false;
		}

		if (!getClass().equals(that.getClass())) {
			return false;
		}

		// Device name and columns play no part in equality.
		if (!((SyslogRow)that).entry.equals(entry)) {
			return false;
		}

		return true;
	}

	// END Copyable

	// BEGIN ValueArray

	// Operations

	public Object getCell(int column) {
		if (entry == null) {
			return null;
		}

		switch (column) {
			case dateIndex:
				return entry.getShortDate();
			case timeIndex:
				return entry.getShortTime();
			case severityIndex:
				// Severity comes from the second field, facility from the first and mnemonic from
				// the third.
				return entry.getSecondField();
			case facilityIndex:
				return entry.getFirstField();
			case mnemonicIndex:
				return entry.getThirdField();
			case deviceIndex:
				return device;
		}

		// Any column outside 0 to 5 gives null, as does a row without an entry.
		return null;
	}

	public String getMessageText() {
		return entry.getMessageText();
	}

	/**
	 *	Returns true if the given object may be used interchangeably with
	 *	this.
	 */
	public boolean matches(Copyable dah) {
		if (columns == null) {
			return equals(dah);
		}

		ValueArray that = (ValueArray)dah;
        int column;

		for (int index = 0; index < columns.length; index++) {
			column = columns[index];

			// With columns {0,1,2,3,4}, two rows match when date, time, severity, facility and
			// mnemonic agree, even if their device names differ.
			if (!getCell(column).equals(that.getCell(column))) {
				return false;
			}
		}
		return true;
	}

	public boolean passesFilter(EventFilter filter) {
		return filter.matches(entry);
	}

	// END ValueArray

	public boolean isEmpty() {
		return true;
	}

	public void setCell(int column, Object value) {
	}

}
