/*
 * Plain holder for an option's label, its current selection and its default state.
 */
package unnamed;

public final class DisplayOption {

	public String label;
	public boolean selected;
	public boolean enabledByDefault;

}
