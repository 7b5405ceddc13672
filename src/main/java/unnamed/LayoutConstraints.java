package unnamed;

public class LayoutConstraints {
    public int start;
    public int end;
    public int kind;

    /**
     * Neither start against end nor id is checked, and the fields are public, so they can change
     * after construction.
     */
    public LayoutConstraints(int s, int e, int id) {
	super();
	start = s;
	end = e;
	kind = id;
    }

    public LayoutConstraints(LayoutConstraints other) {
	super();
	this.start = other.start;
	this.end = other.end;
	this.kind = other.kind;
    }

    public int getStart() {
	return start;
    }
    
    public int getEnd() {
	return end;
    }

    // kind 1 counts for both dividers, 2 for the first only, 3 for the second only
    public int hasFirst() {
	// A kind other than 1, 2 or 3 gives 0 from both this method and hasSecond.
	return (kind == 2 ||
		kind == 1) ? 1 : 0;
    }

    public int hasSecond() {
	return (kind == 3 ||
		kind == 1) ? 1 : 0;
    }
}
