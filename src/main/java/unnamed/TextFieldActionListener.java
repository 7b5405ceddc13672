/*
 * Handles an action by storing the text field's current text as the dialog's value through
 * CmsMessageDialog.setValue, then passing the event on to the dialog's close listener, so the
 * value is in place before that listener runs.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class TextFieldActionListener implements ActionListener
{
    TextFieldActionListener(JTextField textField, CmsMessageDialog ctx)
    {
      this.textField = textField;
      this.ctx = ctx;
    }
    
    public void actionPerformed(ActionEvent e)
    {
      CmsMessageDialog.setValue( ctx, textField.getText() );
      CmsMessageDialog.getCloseListener(ctx).actionPerformed(e);
    }
    
    private final JTextField textField;
    private final CmsMessageDialog ctx;
}
