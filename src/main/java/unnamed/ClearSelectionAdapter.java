/*
 * On any mouse press, clears the global selection and its current element.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClearSelectionAdapter extends MouseAdapter {

    public void mousePressed(MouseEvent event) {
        Selection.clearSelection();
        Selection.current = null;
    }


}
