/*
 * Closes the given message dialog when its action fires; a veto of the close is ignored, so the
 * dialog simply stays open.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

final class ResetActionListener implements ActionListener
{
   private final CmsMessageDialog dialog;

   ResetActionListener(CmsMessageDialog dialog)
   {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent ev)
   {
      try
      {
         dialog.closeFrame();
      }
      catch (PropertyVetoException e)
      {
      }
   }
}
