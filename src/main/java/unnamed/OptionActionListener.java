/*
 * Turns the print option buttons into HelpDialog flags. "All" sets printAll and subtopics,
 * "current" clears both, and any other choice clears printAll but keeps subtopics. The search is
 * marked as not done, and the cancel listener is then run to dismiss the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OptionActionListener implements ActionListener {

    private final PrintHelpDialog owner;

    OptionActionListener(PrintHelpDialog printHelpDialog) {
        this.owner = printHelpDialog;
    }

    public void actionPerformed(ActionEvent event) {
        if (PrintHelpDialog.getAllButton(owner).isSelected()) {
            HelpDialog.setPrintAll(PrintHelpDialog.getOwner(owner), true);
            HelpDialog.setPrintSubtopics(PrintHelpDialog.getOwner(owner), true);
        } else {
            HelpDialog.setPrintAll(PrintHelpDialog.getOwner(owner), false);
            if (PrintHelpDialog.getCurrentButton(owner).isSelected()) {
                HelpDialog.setPrintSubtopics(PrintHelpDialog.getOwner(owner), false);
            } else {
                HelpDialog.setPrintSubtopics(PrintHelpDialog.getOwner(owner), true);
            }
        }
        HelpDialog.setSearchDone(PrintHelpDialog.getOwner(owner), false);
        PrintHelpDialog.getCancelListener(owner).actionPerformed(event);
    }
}
