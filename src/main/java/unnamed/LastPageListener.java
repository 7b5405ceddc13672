/*
 * Handles the last-page button: it shows the owner's final page at the current zoom and, only when
 * that call returns 0, moves currentPage there and updates the four navigation buttons, which are
 * shared with the other page listeners.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Moves to the last page, pageCount - 1.
 */
final class LastPageListener implements ActionListener {
    private final JButton lastButton;
    private final JButton firstButton;
    private final JButton nextButton;
    private final JButton previousButton;
    private final PagePreviewOwner owner;
    LastPageListener(JButton firstButton,JButton lastButton,JButton nextButton,JButton previousButton,PagePreviewOwner owner){this.firstButton=firstButton;this.lastButton=lastButton;this.nextButton=nextButton;this.previousButton=previousButton;this.owner=owner;}
    public void actionPerformed(ActionEvent e) {
        // With zero pages this asks for page -1; on failure state is unchanged and only a log line
        // is written.
        if(PagePreviewOwner.showPageAt(owner,owner.pageCount - 1,owner.zoomPercent) == 0) {
            owner.currentPage = owner.pageCount - 1;
            // With pageCount 3, currentPage becomes 2, so previous and first are on while next and
            // last are off.
            previousButton.setEnabled(owner.pageCount > 0 && owner.currentPage > 0);
            nextButton.setEnabled(owner.pageCount > 1 && owner.currentPage < owner.pageCount - 1);
            firstButton.setEnabled(owner.currentPage > 0);
            lastButton.setEnabled(owner.currentPage < owner.pageCount - 1);
        }
        else {
            CmsPrinter.getLog().write("error last page doesn't exist!");
        }
    }
}
