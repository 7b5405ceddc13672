/*
 * Scrolls the canvas to a point whenever a property change reports a new, non-null point that
 * differs from the old one.
 */
package unnamed;

import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class PointChangeListener
    implements PropertyChangeListener {

    private final GraphPanel target;

    PointChangeListener(GraphPanel canvas) {
        target = canvas;
    }

    public void propertyChange(PropertyChangeEvent event) {
        Point oldPoint = (Point) event.getOldValue();
        Point newPoint = (Point) event.getNewValue();

        // A null old value counts as a change.
        if (newPoint != null && !newPoint.equals(oldPoint)) {
            target.autoScroll(newPoint.x, newPoint.y);
        }
    }
}
