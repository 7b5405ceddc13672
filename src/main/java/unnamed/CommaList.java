package unnamed;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *	Container for comma-separated lists. Breaks them into separate items
 */



public class CommaList {
	private String token;			//	token - all non-comma items (watching commas)
	private String source;

	/**
	 * Holds one item per field, and an empty field becomes "". For "a,,b" the items are "a", "",
	 * "b".
	 */
	private Vector items = new Vector(20);		//	the array of items contained within list

	public CommaList(String source) {
		this.source = source;			//	the original source list

//		tokenize the source and build the array

		StringTokenizer t = new StringTokenizer(source, ",", true);
		while (t.hasMoreTokens()) {							//	check whether it is empty element
			token = t.nextToken();
			if (token.compareTo(",") == 0) {
				items.addElement("");
				continue;
			}

			items.addElement(token);						//	add token - not a comma

			if (t.hasMoreTokens())	{	t.nextToken(); }	//	skip the comma
		}
	}


	//	return item in requested position

	public String getItem(int position)	{
		// A position past the end gives "", the same as an empty field. A negative position
		// throws.
		if (position < items.size())	{ return (String) items.elementAt(position); }
		return "";
	}

	public String getSource() { return source; }

	/**
	 * @return the list of items as comma-separated with space between comma and brackets
	 */

	public String toString() {
		Enumeration enumeration = items.elements();
		StringBuffer sb = new StringBuffer(120);

		sb.append("[ ");

		while (enumeration.hasMoreElements()) {
			String s = (String) enumeration.nextElement();
			if (s != null)	{ sb.append(s); }
			if (enumeration.hasMoreElements()) { sb.append(", "); }
		}
		sb.append(" ]");

		return sb.toString();
	}
}
