/*
 * Builds a PagePrinter for the list's editor pane with progress turned off and wraps it in
 * PrintablePages using the printer's page format. It then stores the result as the list's current
 * page and wakes one thread waiting on pageLock.
 */
package unnamed;

final class PageFetchTask implements Runnable {
    private final PrintableUrlList owner;

    PageFetchTask(PrintableUrlList owner) {
        this.owner = owner;
    }

    public void run() {
        CmsPrinter printer = PrintableUrlList.getOwner(this.owner);
        PagePrinter pagePrinter = new PagePrinter(printer, this.owner.editorPane);
        pagePrinter.setProgressEnabled(false);
        CmsPrinter.getLog().write("fetching page...");
        // The assignment and notify happen together under pageLock, so a thread woken from waiting
        // on that lock sees currentPage already set.
        synchronized (this.owner.pageLock) {
            PrintableUrlList list = this.owner;
            PrintableUrlList source = this.owner;
            CmsPrinter pagesPrinter = PrintableUrlList.getOwner(source);
            PrintablePages pages = new PrintablePages(pagesPrinter, pagePrinter,
                    PrintableUrlList.getOwner(this.owner).pageFormat);
            list.currentPage = pages;
            this.owner.pageLock.notify();
        }
        CmsPrinter.getLog().write("page fetched");
    }
}
