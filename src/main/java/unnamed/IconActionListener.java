/*
 * Action listener that also supplies an icon through getIcon.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.Icon;

public interface IconActionListener extends ActionListener{
	public Icon getIcon();
}
