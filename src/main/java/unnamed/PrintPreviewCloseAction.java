/*
 * Button listener that closes the preview owner's frame and silently ignores a
 * PropertyVetoException raised by that close.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

final class PrintPreviewCloseAction implements ActionListener {
    private final PagePreviewOwner owner;

    PrintPreviewCloseAction(PagePreviewOwner owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            owner.closeFrame();
        } catch (PropertyVetoException e1) {
        }
    }
}
