/*
 * Tree node with an integer id, an optional label and a list of children. Equality depends only on
 * id, so two nodes with the same id compare equal even when their labels differ.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Node {

	public int id;
	public String label;
	public List children;

	public Node(int i) {
		this(i, null, null);
	}

	public Node(int i, String label) {
		this(i, label, null);
	}

	public Node(int i, String label, List c) {
		id = i;
		this.label = label;
		// A null list becomes a new empty list; a list that is passed in is kept as the node's
		// own.
		if(null == c) {
			children = new ArrayList();
		} else {
			children = c;
		}
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		Node n = (Node)o;

		if (this.id == n.id) {
			return true;
		}

		return false;
	}



}
