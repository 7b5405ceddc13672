package unnamed;

/**
 * An authorization record consisting of a name, a status, a kind, a detail
 * and some extra text.
 */
class Dot1xPortRow extends ValueArray {

	/**
	 * Create an authorization record.
	 *
	 * @param parent the owning object.
	 * @param name the name from the host.
	 * @param status the authorization status.
	 * @param kind the kind of name.
	 * @param detail the detail for the authorization record.
	 * @param extra some extra text to display.
	 */
	Dot1xPortRow(PlaceholderOne parent, String name, String status, String kind,
		String detail, String extra) {

		// The parent is not stored.
		this(name, status, kind, detail, extra);
	}

	/**
	 * Create an authorization record.
	 *
	 * @param name the name from the host.
	 * @param status the authorization status.
	 * @param kind the kind of name.
	 * @param detail the detail for the authorization record.
	 * @param extra some extra text to display.
	 */
	private Dot1xPortRow(String name, String status, String kind, String detail,
		String extra) {

		// The five strings sit in the cells in the order name (0), status (1), kind (2), detail
		// (3), extra (4); the getters and setters depend on that order.
		super(new String[] { name, status, kind, detail, extra }, new int[1]);
	}

	/**
	 * Each getter reads the cell fixed by the constructor order; getKind is cell 2 and getDetail
	 * is cell 3.
	 */
	public String getName(){ return (String) getCell(0); }
	public String getStatus(){ return (String) getCell(1); }
	public String getDetail(){ return (String) getCell(3); }
	public String getKind(){ return (String) getCell(2); }
	public String getExtra(){ return (String) getCell(4); }

	/**
	 * Changing the status leaves the detail cell as it is. Call setDetail after setStatus for the
	 * "Authorized" rule to take effect.
	 */
	public void setStatus(String status) { setCell(1, status); }

	// If the STATUS is authorized, then set the detail record to disabled
	public void setDetail(String detail) { 
		// When the status is "Authorized", the detail passed in is discarded and the cell is set
		// to "Disabled". This needs a non-null status in cell 1.
		if(getCell(1).equals("Authorized"))
			setCell(3, "Disabled");
		else
			setCell(3, detail); 
	}

	/**
	 * Fields are joined with single spaces; a null cell prints as "null".
	 */
	public String toString() {
		return getName() + " " + getStatus() + " " + getKind() + " " +
			getDetail() + " " + getExtra();
	}

} // end of class Dot1xPortRow
