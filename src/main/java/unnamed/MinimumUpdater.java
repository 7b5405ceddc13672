/*
 * Sets the panel's progress bar minimum, taken from lockedMaximum while the panel is locked and
 * from pendingMaximum otherwise.
 */
package unnamed;

final class MinimumUpdater implements Runnable
{
   private final ProgressPanel panel;

   MinimumUpdater(ProgressPanel panel)
   {
      this.panel = panel;
   }

   public void run()
   {
      if (panel.locked == true)
      {
         panel.progressBar.setMinimum(panel.lockedMaximum);
      }
      else
      {
         panel.progressBar.setMinimum(panel.pendingMaximum);
      }
   }
}
