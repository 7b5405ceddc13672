package unnamed;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

final
/**
 * Task which prints the argument {@link PagePrinter} to the supplied
 * {@link Graphics}.
 */
class PrintTask implements Runnable {

    private final PagePrinter printable;

    private final int pageIndex;

    private final PageFormat pageFormat;

    private final Graphics graphics;

    /**
     * The graphics object is captured now and drawn on later, whenever run is called.
     */
    PrintTask(PageFormat pageFormat, int pageIndex, Graphics graphics,
            PagePrinter printable) {
        this.pageFormat = pageFormat;
        this.pageIndex = pageIndex;
        this.graphics = graphics;
        this.printable = printable;
    }

    /**
     * Prints the desired page, trapping any <code>PrinterException</code>
     * thrown and dumping its stackTrace to <code>System.err</code>.
     */
    public void run() {
        // Only PrinterException is caught, so runtime exceptions still propagate to whatever runs
        // the task.
        try {
            printable.print(graphics, pageFormat, pageIndex);
        } catch (PrinterException e) {
            e.printStackTrace(System.err);
        }
    }

}
