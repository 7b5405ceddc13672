/*
 * Sets the progress bar value from lockedCount while the panel is locked, and from pendingCount
 * otherwise.
 */
package unnamed;

final class ValueUpdater implements Runnable
{
   private final ProgressPanel panel;

   ValueUpdater(ProgressPanel panel)
   {
      this.panel = panel;
   }

   public void run()
   {
      if (panel.locked == true)
      {
         panel.progressBar.setValue(panel.lockedCount);
      }
      else
      {
         panel.progressBar.setValue(panel.pendingCount);
      }
   }
}
