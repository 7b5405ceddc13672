/*
 * Button listener that closes the PrintHelpDialog's frame; a veto of the close is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

final class InternalFrameActionListener implements ActionListener {

    private final PrintHelpDialog target;

    InternalFrameActionListener(PrintHelpDialog printHelpDialog) {
        this.target = printHelpDialog;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            target.closeFrame();
        } catch (PropertyVetoException e) {
        }
    }
}
