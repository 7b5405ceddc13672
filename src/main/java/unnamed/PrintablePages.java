package unnamed;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * The pages of one printable object laid out on one page format. The page count is worked out
 * once, when the pages are built; every page uses the same format and printable.
 */
class PrintablePages implements Pageable {
    private final PagePrinter printable;
    private final PageFormat pageFormat;
    private final int pageCount;

    public PrintablePages(CmsPrinter printer, PagePrinter printable, PageFormat pageFormat) {
        this.printable = printable;
        this.pageFormat = pageFormat;
        // The count is fixed here; a new format needs a new PrintablePages.
        pageCount = printable.calculatePages(pageFormat);
        CmsPrinter.getLog().write("CMSPrinter.PrintablePages(): pages: " + pageCount);
    }

    public int getNumberOfPages() {
        return pageCount;
    }

    public PageFormat getPageFormat(int pageIndex) {
        checkIndex(pageIndex);
        return pageFormat;
    }

    public Printable getPrintable(int pageIndex) {
        checkIndex(pageIndex);
        return printable;
    }

    /**
     * Turns the print mode of the printed object on or off around a rendering.
     */
    public void setDebug(boolean printing) {
        printable.setActive(printing);
    }

    /**
     * Valid indices run from 0 to pageCount - 1: with 3 pages, index 3 throws, and with 0 pages
     * every index does.
     */
    private void checkIndex(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= pageCount) {
            throw new IndexOutOfBoundsException("No page " + pageIndex + " of " + pageCount);
        }
    }
}
