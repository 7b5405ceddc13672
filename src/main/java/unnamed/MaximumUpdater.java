/*
 * Sets the panel's progress bar maximum, from lockedValue while the panel is locked and from
 * pendingValue otherwise.
 */
package unnamed;

final class MaximumUpdater implements Runnable
{
   private final ProgressPanel panel;

   MaximumUpdater(ProgressPanel panel)
   {
      this.panel = panel;
   }

   public void run()
   {
      if (panel.locked == true)
      {
         panel.progressBar.setMaximum(panel.lockedValue);
      }
      else
      {
         panel.progressBar.setMaximum(panel.pendingValue);
      }
   }
}
