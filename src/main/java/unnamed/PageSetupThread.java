/*
 * Thread that logs its start and then asks the printer to update its page format away from the
 * calling thread.
 */
package unnamed;

final class PageSetupThread extends Thread {
    private final CmsPrinter printer;

    PageSetupThread(CmsPrinter printer) {
        this.printer = printer;
    }

    public void run() {
        CmsPrinter.getLog().write("CMSPrinter.pageSetup():" + "new thread");
        printer.updatePageFormat();
    }
}
