/*
 * Reacts only to the "page" property, matched case-insensitively. The stored runnable runs at once
 * on the event dispatch thread; from other threads the event is re-sent there through
 * DeferredPropertyChange with invokeLater.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

class PrinterPropertyListener implements PropertyChangeListener {

    private final CmsPrinter printer;
    private Runnable onPageReady;

    public PrinterPropertyListener(CmsPrinter printThread, Runnable runnable) {
        this.printer = printThread;
        onPageReady = runnable;
    }

    public void propertyChange(PropertyChangeEvent event) {
        PropertyChangeEvent pageEvent = event;
        if (!pageEvent.getPropertyName().
                equalsIgnoreCase("page")) {
            return;
        }
        if (SwingUtilities.isEventDispatchThread()) {
            CmsPrinter.getLog().write("PrinterListener.propertyChange(): todo.run()");
            onPageReady.run();
        } else {
            SwingUtilities.invokeLater(
                new DeferredPropertyChange(pageEvent, this));
        }
    }
}
