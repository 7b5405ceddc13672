/*
 * Holds two table rows together as public fields.
 */
package unnamed;

public class ValuePair {

	public ItemTableRow second;
	public ItemTableRow first;

	public ValuePair(ItemTableRow first, ItemTableRow second){
		this.first = first;
		this.second = second;
	}
}
