package unnamed;

/**
 * Clears the busy state of the section's panel.
 */
final class SectionResetTask implements Runnable {
  private final Action section;

  SectionResetTask(Action section) {
    this.section = section;
  }

  /**
   * Clears the busy state set by SectionInitTask.
   */
  public void run() {
    section.ownerPanel.setEnabledState(false);
  }
}
