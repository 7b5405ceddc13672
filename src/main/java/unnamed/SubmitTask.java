package unnamed;

/**
 * Applies the changes of a panel on its own thread and reports the result to the caller.
 */
final class SubmitTask implements Runnable {
  private final WizardPanel panel;
  private final StateListener caller;
  private final Object rootMode;

  SubmitTask(WizardPanel panel, StateListener caller, Object rootMode) {
    this.panel = panel;
    this.caller = caller;
    this.rootMode = rootMode;
  }

  /**
   * A failure the panel throws is shown by the panel and reported as a failed apply.
   */
  public void run() {
    boolean success;
    try {
      // Only ApplyException is caught; any other exception ends the run without calling the
      // caller.
      success = panel.commitChanges();
    } catch (ApplyException e) {
      panel.showError(e.getMessage());
      success = false;
    }
    // Called on both outcomes, with rootMode passed back as it was given.
    caller.onStateChanged(success, rootMode);
  }
}
