package unnamed;

import java.beans.PropertyChangeEvent;

/**
 * Carries a property change event so that the listener can be called later from a Runnable, for
 * example on another thread.
 */
final class PropertyChangeTask2 implements Runnable {
    private final PrinterPropertyListener listener;

    private final PropertyChangeEvent event;

    PropertyChangeTask2(PropertyChangeEvent event, PrinterPropertyListener listener) {
        this.event = event;
        this.listener = listener;
    }

    public void run() {
        this.listener.propertyChange(this.event);
    }
}
