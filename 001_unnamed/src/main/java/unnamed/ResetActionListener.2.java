package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetActionListener implements ActionListener {

    private final HelpDialog owner;

    ResetActionListener(HelpDialog helpDialog) {
        this.owner = helpDialog;
    }

    /**
     * Steps the help dialog back one page.
     */
    public void actionPerformed(ActionEvent event) {
        HelpDialog.stepBack(owner);
    }
}
