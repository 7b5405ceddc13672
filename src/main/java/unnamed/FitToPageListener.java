/*
 * Handles the fit-to-page check box in a print preview. It switches the owning frame's preview
 * mode to match the box. It then copies the printable, page format and page count from that frame
 * into the shared PagePreviewOwner state. The current page is pulled back into range and redrawn
 * at the current zoom, and the navigation buttons are re-enabled to suit the new page count.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class FitToPageListener implements ActionListener {
    private final JButton lastButton;
    private final JButton firstButton;
    private final JButton nextButton;
    private final JButton previousButton;
    private final JButton jumpButton;
    private final PagePreviewOwner owner;
    FitToPageListener(JButton firstButton,JButton jumpButton,JButton lastButton,JButton nextButton,JButton previousButton,PagePreviewOwner owner){this.firstButton=firstButton;this.jumpButton=jumpButton;this.lastButton=lastButton;this.nextButton=nextButton;this.previousButton=previousButton;this.owner=owner;}
    public void actionPerformed(ActionEvent e) {
        boolean selected=owner.fitToPageBox.isSelected();
        CmsPrinter.getLog().write("PrintPreview(): Fit To Page=" + selected);
        // Preview mode is only toggled when it differs from the box, so repeated clicks in the
        // same state change nothing.
        if(selected) {
            if(!PagePreviewOwner.getOwnerFrame(owner).isPreviewMode()) {
                PagePreviewOwner.getOwnerFrame(owner).setPreviewMode(true);
            }
        }
        else {
            if(PagePreviewOwner.getOwnerFrame(owner).isPreviewMode()) {
                PagePreviewOwner.getOwnerFrame(owner).setPreviewMode(false);
            }
        }
        // Switching modes can replace the printable, so the page count is read again afterwards.
        owner.printable = PagePreviewOwner.getOwnerFrame(owner).preview;
        owner.pageFormat = PagePreviewOwner.getOwnerFrame(owner).pageFormat;
        owner.pageCount = owner.printable.getNumberOfPages();
        // Fitting can lower the page count. For example, index 5 with 3 pages becomes 2, and with
        // 0 pages the index becomes -1.
        if(owner.currentPage > owner.pageCount - 1) {
            owner.currentPage = owner.pageCount - 1;
        }

        PagePreviewOwner.showPageAt(owner,owner.currentPage,owner.zoomPercent);
        // Jump needs at least two pages. First and Last depend only on the page index and the
        // count.
        jumpButton.setEnabled(owner.pageCount > 1);
        previousButton.setEnabled(owner.pageCount > 0 && owner.currentPage > 0);
        nextButton.setEnabled(owner.pageCount > 1 && owner.currentPage < owner.pageCount - 1);
        firstButton.setEnabled(owner.currentPage > 0);
        lastButton.setEnabled(owner.currentPage < owner.pageCount - 1);
    }
}
