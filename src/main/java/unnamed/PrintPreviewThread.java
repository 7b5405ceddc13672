/*
 * Thread that logs its start and then calls print on the preview owner's parent, so printing runs
 * off the calling thread.
 */
package unnamed;

final class PrintPreviewThread extends Thread {
    private final PagePreviewOwner owner;

    PrintPreviewThread(PagePreviewOwner owner) {
        this.owner = owner;
    }

    public void run() {
        CmsPrinter.getLog().write(
                "PrintPreview.PrintActionListener"
                        + ".actionPerformed(): " + "new thread");
        owner.parent.print();
    }
}
