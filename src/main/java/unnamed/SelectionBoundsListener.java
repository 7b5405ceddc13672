package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Brings the node selection in line with the selection rectangle whenever its bounds change.
 */
final class SelectionBoundsListener
    implements PropertyChangeListener {

    private final GraphPanel target;

    SelectionBoundsListener(GraphPanel canvas) {
        target = canvas;
    }

    public void propertyChange(PropertyChangeEvent event) {
        // Any property change triggers a sync; the event itself is not read.
        target.syncSelection();
    }
}
