/*
 * Action for the decomposer dialog's OK button: hides any open popup first, then closes the frame,
 * printing the stack trace if the close is vetoed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

final class CloseListener
    implements ActionListener {
    private final MultiLinkDecomposerDialog frame;

    CloseListener(MultiLinkDecomposerDialog frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent actionevent) {
        PopupHelper.hidePopup();
        try
        {
            frame.closeFrame();
        }
        catch(PropertyVetoException exception)
        {
            exception.printStackTrace();
        }
    }
}
