/*
 * Button listener that makes its HelpDialog navigate back when pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HelpBackAction implements ActionListener {

    private final HelpDialog owner;

    HelpBackAction(HelpDialog helpDialog) {
        this.owner = helpDialog;
    }

    public void actionPerformed(ActionEvent event) {
        HelpDialog.navigateBack(owner);
    }
}
