/*
 * Holds an integer start and end and formats them as "[start - end]"; for example, Range(3, 7)
 * prints "[3 - 7]". The no-argument constructor leaves both at 0.
 */
package unnamed;

public class Range {
	int start;
	int end;
	public Range() {}
	
	public Range(int start, int end) {
		this.start = start;
		this.end = end;
	}
	
	public int getEnd() {
		return end;
	}
	
	public int getStart() {
		return start;
	}
	
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("[");
		buf.append(getStart());
		buf.append(" - ");
		buf.append(getEnd());
		buf.append("]");
		return buf.toString();
	}

}
