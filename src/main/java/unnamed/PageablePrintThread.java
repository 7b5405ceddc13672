/*
 * Prints the printer's preview pages on a separate thread while holding the printer's lock. If no
 * preview exists yet, it first builds one from the printer's printable and page format, and reuses
 * it on later runs.
 */
package unnamed;

import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterException;

final class PageablePrintThread extends Thread {
    private final CmsPrinter printer;

    PageablePrintThread(CmsPrinter printer) {
        this.printer = printer;
    }

    public void run() {
        synchronized (printer) {
            if (printer.preview == null) {
                printer.preview = new PrintablePages(printer, printer.printable,
                        printer.pageFormat);
            }
            try {
                printer.printerJob.setPageable(printer.preview);
                // Printing happens only if the print dialog is confirmed. The cancel dialog stays
                // visible and preview debug stays on only for the length of print.
                if (printer.printerJob.printDialog()) {
                    printer.cancelDialog.setVisible(true);
                    printer.updateProgress(0, 0);
                    printer.preview.setDebug(true);
                    printer.printerJob.print();
                    printer.preview.setDebug(false);
                    printer.cancelDialog.setVisible(false);
                    return;
                }
            } catch (PrinterException ex) {
                // A job cancelled through printerJob.cancel, as CancelAction does, ends in
                // PrinterAbortException and is not printed. Either way the cancel dialog is
                // hidden.
                if (!(ex instanceof PrinterAbortException)) {
                    ex.printStackTrace(System.err);
                }
                printer.cancelDialog.setVisible(false);
            }
            return;
        }
    }
}
