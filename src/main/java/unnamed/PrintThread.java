/*
 * Prints a list of URLs on its own thread while holding the printer's lock. The URLs are wrapped
 * in a PrintableUrlList, which is set as the job's printable along with the printer's page format.
 */
package unnamed;

import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterException;
import java.util.ArrayList;

final class PrintThread extends Thread {
    private final ArrayList urls;

    private final CmsPrinter printer;

    PrintThread(ArrayList urls, CmsPrinter printer) {
        this.urls = urls;
        this.printer = printer;
    }

    public void run() {
        synchronized (printer) {
            try {
                PrintableUrlList list = new PrintableUrlList(printer, urls);
                printer.printerJob.setPrintable(list, printer.pageFormat);
                // print runs only if the dialog is confirmed, with progress reset and the cancel
                // dialog shown around it.
                if (printer.printerJob.printDialog()) {
                    printer.cancelDialog.setVisible(true);
                    printer.updateProgress(0, 0);
                    printer.printerJob.print();
                    printer.cancelDialog.setVisible(false);
                    return;
                }
            } catch (PrinterException ex) {
                // An abort from a cancelled job is silent, while other printer errors are printed.
                // The cancel dialog is hidden in both cases.
                if (!(ex instanceof PrinterAbortException)) {
                    ex.printStackTrace();
                }
                printer.cancelDialog.setVisible(false);
            }
            return;
        }
    }
}
