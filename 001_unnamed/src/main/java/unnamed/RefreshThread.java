package unnamed;

import javax.swing.JButton;

/**
 * Rebuilds the preview after a page format change, off the event thread since updatePageFormat may
 * be slow.
 */
final class RefreshThread extends Thread {
    private final JButton firstButton;
    private final JButton jumpButton;
    private final JButton lastButton;
    private final JButton nextButton;
    private final JButton previousButton;
    private final PagePreviewOwner owner;
    RefreshThread(JButton firstButton,JButton jumpButton,JButton lastButton,JButton nextButton,JButton previousButton,PagePreviewOwner owner){this.firstButton=firstButton;this.jumpButton=jumpButton;this.lastButton=lastButton;this.nextButton=nextButton;this.previousButton=previousButton;this.owner=owner;}
    public void run() {
        CmsPrinter.getLog().write("PrintPreview.PageSetupActionListener.actionPerformed(): new thread");
        PagePreviewOwner.getPrinter(owner).updatePageFormat();
        owner.pageable = PagePreviewOwner.getPrinter(owner).preview;
        owner.pageFormat = PagePreviewOwner.getPrinter(owner).pageFormat;
        owner.pageCount = owner.pageable.getNumberOfPages();
        // Clamps to the new last page; zero pages gives -1.
        if(owner.pageIndex > owner.pageCount - 1) {
            owner.pageIndex = owner.pageCount - 1;
        }

        PagePreviewOwner.gotoPage(owner,owner.pageIndex,owner.forceRender);
        // Swing buttons are updated from this worker thread, not the event dispatch thread.
        previousButton.setEnabled(owner.pageCount > 0 && owner.pageIndex > 0);
        nextButton.setEnabled(owner.pageCount > 1 && owner.pageIndex < owner.pageCount - 1);
        firstButton.setEnabled(owner.pageIndex > 0);
        lastButton.setEnabled(owner.pageIndex < owner.pageCount - 1);
        jumpButton.setEnabled(owner.pageCount > 1);
    }
}
