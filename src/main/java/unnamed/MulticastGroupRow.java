/*
 * Holds one table row of four string cells, read and written by position 0 to 3 through getCell
 * and setCell. The same fields back copyFrom, clone, equals and matches. matches compares only the
 * first three cells, so rows that differ only in the fourth still match, while equals compares all
 * four. splitItems does not touch the row's fields and turns a parenthesised item list into its
 * names.
 */
package unnamed;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class MulticastGroupRow implements ItemTableRow
{
	String first;
	String second;
	String third;
	String fourth;

	MulticastGroupRow(String first, String second, String third, String fourth){
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

	/**
	 * Reads only the first four entries; a shorter array throws ArrayIndexOutOfBoundsException and
	 * extra entries are ignored.
	 */
	MulticastGroupRow(String[] fields){
		this.first = fields[0];
		this.second = fields[1];
		this.third = fields[2];
		this.fourth = fields[3];
	}

	/**
	 * When cloning succeeds, Object.clone copies the four field references, so the copy and the
	 * original share the same String objects.
	 */
	public Object clone(){
		Object rec = null;
		try{
			rec = super.clone();
		}
		catch(CloneNotSupportedException e){
			e.printStackTrace();
		}
		return rec;
	}

	public void copyFrom(Copyable co){
		MulticastGroupRow rec = (MulticastGroupRow) co;

		first = rec.first;
		second = rec.second;
		third = rec.third;
		fourth = rec.fourth;
	}

	/**
	 * Compares all four cells; a non-MulticastGroupRow argument throws ClassCastException and a null cell
	 * throws NullPointerException.
	 */
	public boolean equals(Object o){
		if (o == null)
			return false;

		MulticastGroupRow rec = (MulticastGroupRow) o;

		if (! first.equals(rec.first))
			return false;
		if (! second.equals(rec.second))
			return false;
		if (! third.equals(rec.third))
			return false;
		if (! fourth.equals(rec.fourth))
			return false;
		return true;
	}

	public Object getCell(int position) {
		switch (position) {
		case  0:
			return first;
		case  1:
			return second;
		case  2:
			return third;
		case  3:
			return fourth;
		default:
			return null;
		}
	}

	/**
	 * The tokenizer splits on parentheses and commas and keeps every other token as a name,
	 * dropping the value that follows it; for "a(1),b(2)" the tokens a, 1, b, 2 give [a, b].
	 */
	public List splitItems(String items){
		List itemNames = new Vector();

		StringTokenizer st = new StringTokenizer(items,"(),");
		while(st.hasMoreElements()){
			String name = (String)st.nextElement();
			itemNames.add(name);
			if(st.hasMoreElements())
				st.nextElement();		// skip over token's value
		}

		return itemNames;
	}

	public boolean matches(Copyable co){
		if (co == null)
			return false;

		MulticastGroupRow rec = (MulticastGroupRow) co;

		if (! first.equals(rec.first))
			return false;
		if (! second.equals(rec.second))
			return false;
		if (! third.equals(rec.third))
			return false;
		return true;
	}

	public boolean isEmpty() { return true; }

	/**
	 * Positions outside 0 to 3 are ignored, and a non-String value throws ClassCastException.
	 */
	public void setCell(int position, Object val) {

		switch (position) {
		case  0:
			first = (String)val;
			break;

		case  1:
			second = (String)val;
			break;

		case  2:
			third = (String)val;
			break;

		case  3:
			fourth = (String)val;
			break;
		}
	}

	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append(getClass().getName());
		buf.append(": ");
		buf.append(first);
		buf.append(" ");
		buf.append(second);
		buf.append(" ");
		buf.append(third);
		buf.append(" ");
		buf.append(fourth);

		return buf.toString();
	}
}
