/*
 * Handles the next-page button by asking the shared PagePreviewOwner to show currentPage + 1 at
 * the current zoom, then recomputing the navigation buttons from the new index; a nonzero result
 * leaves both the index and the buttons unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Advances one page; pageIndex changes only when gotoPage returns 0.
 */
final class NextPageListener implements ActionListener {
    private final JButton lastButton;
    private final JButton firstButton;
    private final JButton nextButton;
    private final JButton previousButton;
    private final PagePreviewOwner owner;
    NextPageListener(JButton firstButton,JButton lastButton,JButton nextButton,JButton previousButton,PagePreviewOwner owner){this.firstButton=firstButton;this.lastButton=lastButton;this.nextButton=nextButton;this.previousButton=previousButton;this.owner=owner;}
    public void actionPerformed(ActionEvent e) {
        int result=PagePreviewOwner.showPageAt(owner,owner.currentPage + 1,owner.zoomPercent);
        if(result == 0) {
            ++owner.currentPage;
            previousButton.setEnabled(owner.pageCount > 0 && owner.currentPage > 0);
            // Next needs at least two pages and a page after the current one.
            nextButton.setEnabled(owner.pageCount > 1 && owner.currentPage < owner.pageCount - 1);
            firstButton.setEnabled(owner.currentPage > 0);
            // With pageCount 4 and currentPage 2 after the step, 2 < 3 keeps last enabled and
            // first turns on.
            lastButton.setEnabled(owner.currentPage < owner.pageCount - 1);
        }

    }
}
