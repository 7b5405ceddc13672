package unnamed;

/**
 * Wraps the notification method as a task to execute.
 */
final class TargetNotifyTask implements Runnable {
  private final ComboBoxField target;
  private final boolean flag;

  TargetNotifyTask(boolean flag, ComboBoxField drop) {
    this.flag = flag;
    this.target = drop;
  }

  /**
   * Passes the stored flag to the target's applyVisibility when the task runs.
   */
  public void run() {
    target.applyVisibility(flag);
  }
}
