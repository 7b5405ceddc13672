/*
 * Toolbar button listener that opens the owning HelpDialog's feedback when pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolbarActionListener implements ActionListener {

    private final HelpDialog owner;

    ToolbarActionListener(HelpDialog helpDialog) {
        this.owner = helpDialog;
    }

    public void actionPerformed(ActionEvent event) {
        owner.openFeedback();
    }
}
