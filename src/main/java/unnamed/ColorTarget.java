/*
 * Lets a component be given a Color through one setter.
 */
package unnamed;

import java.awt.Color;

public interface ColorTarget {
	void setColor(Color color);
}
