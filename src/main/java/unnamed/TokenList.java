package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Token - a sequential elements collection.
 * 
 * 
 */
public class TokenList {

	/**
	 * Number of elements.
	 */
	private int count = 0;

	private Enumeration elements;

	/**
	 * Vector of elements.
	 */
	private Vector items = new Vector();

	/**
	 * Stores the strings in order. The enumeration is created only when there is at least one
	 * string, so an empty list has no elements.
	 */
	public TokenList(final String[] a) {
		for (int i = 0; i < a.length; i++) {
			items.addElement(a[i]);
			count++;
			elements = items.elements();
		}
	}

	/**
	 * Returns true if token has more elements.
	 * 
	 * @return true if token has more elements
	 */
	public boolean hasMore() {
		// This reads from a single cursor: next() uses it up and nothing resets it.
		return elements != null && elements.hasMoreElements();
	}

	/**
	 * Returns the next CommaList element if it has more
	 * 
	 * @return CommaList - the next CommaList element on the token sequence, null if there is no more
	 *         elements
	 */
	public CommaList next() {
		if ((elements != null) && (elements.hasMoreElements())) {
			return new CommaList((String) elements.nextElement());
		}
		return null;
	}

	/**
	 * Building the string reads its own copy of the elements, so hasMore() is not affected.
	 */
	public String toString() {

		StringBuffer buf = new StringBuffer(1024);

		buf.append("[ ");

		Enumeration e = items.elements();
		while (e.hasMoreElements()) {
			CommaList list = new CommaList((String) e.nextElement());

			if (list != null) {
				buf.append(list);
			}

			if (e.hasMoreElements()) {
				buf.append(", ");
			}
		}

		buf.append(" ]");

		return buf.toString();
	}

	/**
	 * Returns a vector of strings with the elements as <code>str</code> divided by the occurrence of
	 * string <code>c</code> on it. For example, if we have str="Aa:B:C" and c=":" the result will be
	 * a set of the strings {Aa, B, C}. If <code>c</code> does not occur in <code>str</code>, the
	 * vector is empty.
	 * 
	 * @return Vector the vector with the split strings
	 */
	public static Vector split(String str, String c) {
		int u = 0;
		int l = 0;

		Vector v = new Vector();

		while ((u = str.indexOf(c, l)) != -1) {
			if (u == l) {
				v.addElement("");
			} else {
				v.addElement(str.substring(l, u));
			}

			// Skips one character after each match, so this only works for single-character
			// separators.
			l = u + 1;
		}

		// The trailing piece is added only when there was at least one match. For example, ("a:b",
		// ":") gives {a, b}, but ("ab", ":") gives an empty vector.
		if (v.size() >= 1) {
			v.addElement(str.substring(l, str.length()));
		}

		return v;
	}
}
