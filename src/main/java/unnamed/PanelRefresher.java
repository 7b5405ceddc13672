/*
 * Rebuilds the panel's top area: while busy or locked busy it holds the progress bar followed by
 * the status label; otherwise only the progress bar is taken out, and then the area is laid out
 * and repainted.
 */
package unnamed;

final class PanelRefresher implements Runnable
{
   private final ProgressPanel panel;

   PanelRefresher(ProgressPanel panel)
   {
      this.panel = panel;
   }

   public void run()
   {
      if ((panel.busy == true) || (panel.lockedBusy == true))
      {
         ProgressPanel.getTopPanel(panel).removeAll();
         ProgressPanel.getTopPanel(panel).add(panel.progressBar);
         ProgressPanel.getTopPanel(panel).add(panel.statusLabel);
      }
      else
      {
         ProgressPanel.getTopPanel(panel).remove(panel.progressBar);
      }

      ProgressPanel.getTopPanel(panel).revalidate();
      ProgressPanel.getTopPanel(panel).repaint();
   }
}
