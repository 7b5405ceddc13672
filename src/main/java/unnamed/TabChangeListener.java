/*
 * Tracks which help tab is selected. Tab 0 sets mode 0 and the title "Table of Contents", and tab
 * 1 sets mode 1 and "Index". Any other index leaves the mode and title unchanged.
 */
package unnamed;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener implements ChangeListener {

    private final HelpDialog owner;

    TabChangeListener(HelpDialog helpDialog) {
        this.owner = helpDialog;
    }

    public void stateChanged(ChangeEvent event) {
        if (((JTabbedPane) event.getSource()).getSelectedIndex() == 0) {
            HelpDialog.setMode(owner, 0);
            HelpDialog.setCurrentTitle(owner, "Table of Contents");
        } else if (((JTabbedPane) event.getSource()).getSelectedIndex() == 1) {
            HelpDialog.setMode(owner, 1);
            HelpDialog.setCurrentTitle(owner, "Index");
        }
    }
}
