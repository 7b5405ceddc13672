/*
 * Runnable that delivers one stored property-change event to one stored listener when run, so the
 * delivery can be queued and run later.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DeferredPropertyChange implements Runnable {
    private final PropertyChangeListener listener;

    private final PropertyChangeEvent event;

    DeferredPropertyChange(PropertyChangeEvent event, PropertyChangeListener listener) {
        this.event = event;
        this.listener = listener;
    }

    public void run() {
        this.listener.propertyChange(this.event);
    }
}
