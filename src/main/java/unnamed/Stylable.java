package unnamed;

/**
 * The interface that must be implemented by all stylables.
 * 
 * ***** All of the implemented methods are to remain public *****
 */
public interface Stylable {

	/**
	 * Reset a stylable element.
	 */
	void reset();

	/**
	 * Set the position and size of the element.
	 * 
	 * @param x
	 *            the element's leftmost pixel
	 * @param y
	 *            the element's topmost pixel
	 * @param width
	 *            the element's width in pixels
	 * @param height
	 *            the element's height in pixels
	 */
	void setBounds(int x, int y, int width, int height);

	/**
	 * Apply the specified bounds.
	 */
	void apply();

	/**
	 * Test the active status of the stylable.
	 * 
	 * @return <code>true</code> if this object is active
	 */
	boolean isActive();

	/**
	 * Set the active status of the stylable.
	 * 
	 * @param active
	 *            <code>true</code> if this object is to be active, else
	 *            <code>false</code>.
	 */
	void setActive(boolean active);

} // end of interface Stylable
