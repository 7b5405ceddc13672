package unnamed;

/**
 * Makes the loaded values of the section the saved ones and clears the busy state of its panel.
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
    section.markLoaded();
    section.ownerPanel.setEnabledState(false);
  }
}
