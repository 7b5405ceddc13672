/*
 * Handles an action by storing Boolean.FALSE as the dialog's value through
 * CmsMessageDialog.setValue, then passing the same event on to the dialog's close listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearFlagActionListener implements ActionListener
{
    ClearFlagActionListener(CmsMessageDialog ctx)
    {
      this.ctx = ctx;
    }
    
    public void actionPerformed(ActionEvent e)
    {
      CmsMessageDialog.setValue( ctx, Boolean.FALSE );
      CmsMessageDialog.getCloseListener(ctx).actionPerformed(e);
    }
    
    private final CmsMessageDialog ctx;
}
