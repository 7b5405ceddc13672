/*
 * Shared window size of 725 by 500 pixels for implementing classes.
 */
package unnamed;

import java.awt.Dimension;

public interface LayoutConstants {

   //~ Instance/static variables .............................................................

   public static final Dimension WINDOW_SIZE = new Dimension(725, 500);

}
