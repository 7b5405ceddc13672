/*
 * Runs page setup on a separate thread. It has the owning frame update its page format, then
 * copies the frame's printable, format and page count into the shared PagePreviewOwner state. It
 * clamps and redraws the current page and re-enables the navigation buttons for the new count.
 */
package unnamed;

import javax.swing.JButton;

final class PreviewPageSetupThread extends Thread {
    private final JButton firstButton;
    private final JButton jumpButton;
    private final JButton lastButton;
    private final JButton nextButton;
    private final JButton previousButton;
    private final PagePreviewOwner owner;
    PreviewPageSetupThread(JButton firstButton,JButton jumpButton,JButton lastButton,JButton nextButton,JButton previousButton,PagePreviewOwner owner){this.firstButton=firstButton;this.jumpButton=jumpButton;this.lastButton=lastButton;this.nextButton=nextButton;this.previousButton=previousButton;this.owner=owner;}
    public void run() {
        CmsPrinter.getLog().write("PrintPreview.PageSetupActionListener.actionPerformed(): new thread");
        // The printable and format are read only after this call, so they reflect the new page
        // format.
        PagePreviewOwner.getOwnerFrame(owner).updatePageFormat();
        owner.printable = PagePreviewOwner.getOwnerFrame(owner).preview;
        owner.pageFormat = PagePreviewOwner.getOwnerFrame(owner).pageFormat;
        owner.pageCount = owner.printable.getNumberOfPages();
        // A new format can lower the page count, so the index is clamped to the last page. For
        // example, index 4 with 4 pages becomes 3.
        if(owner.currentPage > owner.pageCount - 1) {
            owner.currentPage = owner.pageCount - 1;
        }

        PagePreviewOwner.showPageAt(owner,owner.currentPage,owner.zoomPercent);
        previousButton.setEnabled(owner.pageCount > 0 && owner.currentPage > 0);
        nextButton.setEnabled(owner.pageCount > 1 && owner.currentPage < owner.pageCount - 1);
        firstButton.setEnabled(owner.currentPage > 0);
        lastButton.setEnabled(owner.currentPage < owner.pageCount - 1);
        // Jumping is offered only when there are at least two pages.
        jumpButton.setEnabled(owner.pageCount > 1);
    }
}
