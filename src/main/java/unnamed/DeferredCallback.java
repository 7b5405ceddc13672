/*
 * Stores the success flag passed to onStateChanged and queues itself with invokeLater, so run
 * later tells the WizardDialog of the page change and then clears its busy state.
 */
package unnamed;

import javax.swing.SwingUtilities;

/**
 * Forwards a state change to the owner dialog on the event dispatch thread.
 */
class DeferredCallback implements StateListener, Runnable {
  private final WizardDialog controller;
  private boolean result;
  private Action section;
  private WizardPanel panel;

  DeferredCallback(WizardDialog controller, Action section, WizardPanel panel) {
    this.controller = controller;
    this.section = section;
    this.panel = panel;
  }

  public void onStateChanged(boolean success, Object rootMode) {
    result = success;
    SwingUtilities.invokeLater(this);
  }

  public void run() {
    WizardDialog.notifyPageChanged(controller, result, section, panel);
    controller.setBusy(false, false);
  }
}
