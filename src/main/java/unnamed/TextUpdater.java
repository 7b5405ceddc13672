/*
 * Copies lockedMessage into the status label while the panel is locked, and message otherwise.
 */
package unnamed;

final class TextUpdater implements Runnable
{
   private final ProgressPanel panel;

   TextUpdater(ProgressPanel panel)
   {
      this.panel = panel;
   }

   public void run()
   {
      if (panel.locked == true)
      {
         panel.statusLabel.setText(panel.lockedMessage);
      }
      else
      {
         panel.statusLabel.setText(panel.message);
      }
   }
}
