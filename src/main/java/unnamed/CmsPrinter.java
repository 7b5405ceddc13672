/*
 * Holds the print state for one component and starts printing and preview. setComponentToPrint
 * wraps a Displayable or JComponent in a PagePrinter and discards any cached preview. initPrinter
 * lazily creates the printer job, the default page format and a cancel dialog; print,
 * startPrinting and printUrls then hand the work to their own threads. printPreview caches a
 * PrintablePages built from the printable and the current format and opens it in a
 * PagePreviewOwner. updatePageFormat and setPreviewMode rebuild that preview only when one already
 * exists.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CmsPrinter {
    /**
     * Static and shared by all instances; it starts silent, and each constructor replaces it
     * through refreshLog.
     */
    private static Logger log = Logger.getSilent();
    private CmsApplet applet;
    protected PageFormat pageFormat;
    protected PrinterJob printerJob;
    protected PagePrinter printable;
    protected PrintablePages preview;
    protected Frame parentFrame;
    protected JDialog cancelDialog;
    protected PrintProgressUpdater progressUpdater;
    protected static final Dimension dialogSize = new Dimension(200, 100);
    protected static final Font pageFont = new Font("serif", Font.PLAIN, 10);
    protected JLabel statusLabel;
    protected boolean rendered;
    protected boolean previewMode;

    public CmsPrinter(CmsApplet applet) {
        pageFormat = null;
        printerJob = null;
        printable = null;
        preview = null;
        parentFrame = null;
        cancelDialog = null;
        progressUpdater = null;
        statusLabel = null;
        rendered = false;
        previewMode = false;
        refreshLog();
        log.write("CMSPrinter.CMSPrinter()");
        this.applet = applet;
        parentFrame = null;
    }

    protected synchronized void updatePageFormat() {
        // printerJob must already exist, so initPrinter has to succeed first. The format chosen in
        // the dialog replaces the old one, and an existing preview is rebuilt so that it reflects
        // the new format.
        pageFormat = printerJob.pageDialog(pageFormat);
        if (preview != null) {
            preview = new PrintablePages(this, printable, pageFormat);
        }
        // The default and chosen formats are logged side by side for comparison.
        PageFormat defaultFormat = printerJob.defaultPage();
        log.write("default xPage: " + defaultFormat.getImageableX() + " default.yPage: " + defaultFormat.getImageableY());
        log.write("default wPage: " + defaultFormat.getImageableWidth() + " default.hPage: " + defaultFormat.getImageableHeight());
        log.write("default width: " + defaultFormat.getWidth() + " default.height: " + defaultFormat.getHeight());
        log.write("xPage: " + pageFormat.getImageableX() + " yPage: " + pageFormat.getImageableY());
        log.write("wPage: " + pageFormat.getImageableWidth() + " hPage: " + pageFormat.getImageableHeight());
        log.write("pwPage: " + pageFormat.getWidth() + " phPage: " + pageFormat.getHeight());
    }

    static Logger getLog() {
        return log;
    }

    /**
     * Static accessor used by the helper classes that receive this printer.
     */
    static CmsApplet getApplet(CmsPrinter printer) {
        return printer.applet;
    }

    public void refreshLog() {
        log = Logger.getDefault();
    }

    /**
     * Idempotent: each part is created only while it is still null, so later calls reuse the job,
     * format and dialog. It returns false after a warning when a SecurityException denies
     * printing.
     */
    protected boolean initPrinter() {
        log.write("CMSPrinter.initPrinter()");
        try {
            if (printerJob == null) {
                printerJob = PrinterJob.getPrinterJob();
            }
            if (pageFormat == null) {
                pageFormat = printerJob.defaultPage();
            }
            if (cancelDialog == null) {
                // With no parent frame the cancel dialog is created without an owner.
                if (parentFrame == null) {
                    cancelDialog = new JDialog();
                    cancelDialog.setTitle("Cancel Printing");
                } else {
                    cancelDialog = new JDialog(parentFrame, "Cancel Printing");
                }
                // The progress updater is created only together with the dialog, so updateProgress
                // depends on an earlier successful initPrinter.
                progressUpdater = new PrintProgressUpdater(this);
                Container container;
                JButton cancel;
                cancelDialog.setSize(dialogSize);
                container = new JPanel(new BorderLayout());
                statusLabel = new JLabel("Preparing to print...");
                statusLabel.setHorizontalAlignment(JLabel.CENTER);
                container.add(statusLabel, BorderLayout.CENTER);
                cancel = new JButton("Cancel");
                Container buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
                buttonPanel.add(cancel);
                container.add(buttonPanel, BorderLayout.SOUTH);
                cancel.addActionListener(new CancelAction(this));
                Container contentPane = cancelDialog.getContentPane();
                // The content pane uses a CardLayout that holds the single card "dialog".
                CardLayout cardLayout = new CardLayout();
                contentPane.setLayout(cardLayout);
                contentPane.add(container, "dialog");
                cardLayout.show(contentPane, "dialog");
            }
            return true;
        } catch (SecurityException e) {
            JOptionPane.showMessageDialog(null,
                "Print permission denied: " + e.getMessage(),
                "Warning",
                JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    public void startPrinting() {
        if (!initPrinter()) {
            return;
        } else {
            (new PageSetupThread(this)).start();
            return;
        }
    }

    public void print() {
        log.write("CMSPrinter.print()");
        // Nothing happens until a component has been set and the printer is ready.
        if (printable == null || !initPrinter()) {
            return;
        } else {
            (new PageablePrintThread(this)).start();
            return;
        }
    }

    /**
     * A total j of 0 prints "Page i" and any other value prints "Page i of j". The text is centred
     * on the full page width, with its baseline 7.5 above the bottom of the imageable area.
     * Example: width 612, text width 40, imageable y 72 and height 648 give x 286 and a baseline
     * of 712.5, truncated to 712.
     */
    protected static void drawPageNumber(Graphics g, PageFormat format, int i, int j) {
        Graphics2D g2d = (Graphics2D) g;
        Font font = g2d.getFont();
        g2d.setFont(pageFont);
        String s;
        if (j == 0) {
            s = "Page " + i;
        } else {
            s = "Page " + i + " of " + j;
        }
        java.awt.geom.Rectangle2D bounds = pageFont.getStringBounds(s, g2d.getFontRenderContext());
        g2d.drawString(s, (int) (float) ((format.getWidth() - bounds.getWidth()) / 2D), (int) (float) ((format.getImageableY() + format.getImageableHeight()) - 7.5D));
        // The caller's font is restored so that later drawing on the same Graphics is unaffected.
        g2d.setFont(font);
    }

    public void printPreview() {
        log.write("CMSPrinter.printPreview()");
        if (printable == null || !initPrinter()) {
            return;
        }
        // The preview is reused until setComponentToPrint clears it.
        if (preview == null) {
            preview = new PrintablePages(this, printable, pageFormat);
        }
        new PagePreviewOwner(this, this, "Print Preview");
    }

    public void printUrls(ArrayList urls) {
        log.write("CMSPrinter.printURL()");
        if (!initPrinter()) {
            return;
        }
        // An empty list is logged and ignored.
        if (urls.isEmpty()) {
            log.write("Empty URL list");
            return;
        } else {
            (new PrintThread(urls, this)).start();
            return;
        }
    }

    /**
     * A new component resets the rendered flag, the preview mode and the cached preview.
     */
    public synchronized void setComponentToPrint(Displayable page) {
        log.write("CMSPrinter.setComponentToPrint(2)");
        printable = new PagePrinter(this, page);
        preview = null;
        rendered = false;
        previewMode = false;
    }

    public synchronized void setComponentToPrint(JComponent component) {
        log.write("CMSPrinter.setComponentToPrint(1)");
        printable = new PagePrinter(this, component);
        preview = null;
        rendered = false;
        previewMode = false;
    }

    public void setPreviewMode(boolean flag) {
        previewMode = flag;
        if (preview != null) {
            preview = new PrintablePages(this, printable, pageFormat);
        }
    }

    /**
     * The counts are stored first and the display update is queued with invokeLater, so print
     * threads may call this method.
     */
    protected void updateProgress(int i, int j) {
        progressUpdater.setCurrentPage(i);
        progressUpdater.setTotalPages(j);
        SwingUtilities.invokeLater(progressUpdater);
    }
}
