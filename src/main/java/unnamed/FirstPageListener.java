/*
 * Handles the first-page button of a page preview: it asks the shared PagePreviewOwner to show
 * page 0 at the current zoom, then recomputes the four navigation buttons from the owner's
 * currentPage and pageCount.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Moves to page 0.
 */
final class FirstPageListener implements ActionListener {
    private final JButton lastButton;
    private final JButton firstButton;
    private final JButton nextButton;
    private final JButton previousButton;
    private final PagePreviewOwner owner;
    FirstPageListener(JButton firstButton,JButton lastButton,JButton nextButton,JButton previousButton,PagePreviewOwner owner){this.firstButton=firstButton;this.lastButton=lastButton;this.nextButton=nextButton;this.previousButton=previousButton;this.owner=owner;}
    public void actionPerformed(ActionEvent e) {
        // Only a result of 0 counts as success, and only then does currentPage move.
        if(PagePreviewOwner.showPageAt(owner,0,owner.zoomPercent) == 0) {
            owner.currentPage = 0;
        }
        // Buttons are re-synced even when gotoPage fails, unlike the other navigation listeners.
        previousButton.setEnabled(owner.pageCount > 0 && owner.currentPage > 0);
        nextButton.setEnabled(owner.pageCount > 1 && owner.currentPage < owner.pageCount - 1);
        // With pageCount 5 and currentPage 0, first and previous turn off while next and last stay
        // on.
        firstButton.setEnabled(owner.currentPage > 0);
        lastButton.setEnabled(owner.currentPage < owner.pageCount - 1);
    }
}
