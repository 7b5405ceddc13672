/*
 * Button listener that cancels the printer's current print job and then sets the printer's
 * rendered flag to true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelAction implements ActionListener {
    private final CmsPrinter printer;

    CancelAction(CmsPrinter printer) {
        this.printer = printer;
    }

    public void actionPerformed(ActionEvent e) {
        this.printer.printerJob.cancel();
        this.printer.rendered = true;
    }
}
