/*
 * Shares one ordered list of property names with every class that implements this interface.
 */
package unnamed;

public interface PhoneTypes {

	/**
	 * Implementers read entries by position, such as index 7 for the default set, so inserting or
	 * reordering names changes which property each index reaches.
	 */
	static final String[] TYPES = new String[] { "IPPhone", "AP", "CPE", "Candidate",
		"Neighbor", "IName", "LinkSpeed", "HName",
		"IPAddr", "MACAddr" };

} // end of PhoneTypes class
