/*
 * Something shown as a Swing component with given bounds, which can switch into print mode.
 */
package unnamed;

import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

public interface Displayable {

    public JComponent getComponent();

    public Rectangle2D getBounds();

    public void setPrintMode(boolean active);
}
