package unnamed;

public class ValuePair {

	/**
	 * These public fields are set once here and can still be reassigned by any caller.
	 */
	public TableRow2 second;
	public TableRow2 first;

	public ValuePair(TableRow2 first, TableRow2 second){
		this.first = first;
		this.second = second;
	}
}
