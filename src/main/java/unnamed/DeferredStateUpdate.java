/*
 * Stores the latest state and queues itself on the Swing event thread, where run passes that state
 * and the dialog to WizardDialog.notifyPageDone.
 */
package unnamed;

import javax.swing.SwingUtilities;

class DeferredStateUpdate implements StateListener, Runnable {

    private final WizardDialog dialog;

    private boolean state;

    DeferredStateUpdate(WizardDialog dialog) {
        this.dialog = dialog;
    }

    public void onStateChanged(boolean state, Object source) {
        this.state = state;
        SwingUtilities.invokeLater(this);
    }

    public void run() {
        WizardDialog.notifyPageDone(dialog, state);
    }
}
