/*
 * Loads a section's data with its owner panel marked busy, shows an ApplyException's message
 * there, and queues the section's finish task even when loading fails.
 */
package unnamed;

import javax.swing.SwingUtilities;

/**
 * Refreshes the panel
 */
final class SectionInitTask implements Runnable {
  private final Action section;

  SectionInitTask(Action section) {
    this.section = section;
  }

  public void run() {
    try{
      section.ownerPanel.setEnabledState(true);
      section.loadData();
    } catch (ApplyException e){
      section.ownerPanel.showError(e.getMessage());
    } finally {
      SwingUtilities.invokeLater(Action.createFinishTask(section));
    }
  }
}
