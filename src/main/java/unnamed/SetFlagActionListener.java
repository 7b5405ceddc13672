/*
 * Handles an action by storing Boolean.TRUE as the dialog's value through
 * CmsMessageDialog.setValue, then passing the same event on to the dialog's close listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetFlagActionListener implements ActionListener
{
    SetFlagActionListener(CmsMessageDialog ctx)
    {
      this.ctx = ctx;
    }
    
    public void actionPerformed(ActionEvent e)
    {
      CmsMessageDialog.setValue( ctx, Boolean.TRUE );
      CmsMessageDialog.getCloseListener(ctx).actionPerformed(e);
    }
    
    private final CmsMessageDialog ctx;
}
