/*
 * Builds a print preview window with a toolbar of print, page setup, close, navigation,
 * fit-to-page and zoom controls above a scrolling panel showing one rendered page. The constructor
 * reads the page count and the format of page zero from the printer's preview pages. If that
 * format is missing or has zero size, it returns before adding the page area or showing the
 * window. Each page is printed into an off-screen image at full page size, then wrapped in a
 * preview component whose size follows the zoom percent. Navigation listeners get the buttons and
 * this window, and they reach back through the static helpers.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;

class PagePreviewOwner extends ManagedFrame {
    /**
     * Printer whose preview pages and preview-mode flag this window reads; the listeners get it
     * through getOwnerFrame.
     */
    private final CmsPrinter owner;
    protected int pageWidth;
    protected int pageHeight;
    protected int zoomPercent;
    protected PrintablePages printable;
    protected JComboBox zoomCombo;
    protected JCheckBox fitToPageBox;
    protected WrapLayoutPanel pageView;
    protected JLabel pageLabel;
    /**
     * Never set by the constructor, so it starts at zero and the Previous and First buttons start
     * disabled.
     */
    protected int currentPage;
    protected int pageCount;
    protected PageFormat pageFormat;

    /**
     * The printer passed as pa, from which the frame's applet was looked up.
     */
    protected CmsPrinter parent;

    public PagePreviewOwner(final CmsPrinter m, CmsPrinter pa, String titl) {

        super(CmsPrinter.getApplet(pa), titl);
        owner=m;
        CmsPrinter.getLog().write("CMSPrinter.PrintPreview.PrintPreview()");

        setPreferredFrameSize(new Dimension(700, 500));
        JButton b;
        JToolBar toolBar = new JToolBar();

        printable = m.preview;
        zoomPercent = 100;
        pageCount = printable.getNumberOfPages();

        parent = pa;

        b = new JButton("Print");
        b.addActionListener(new StartActionListener(this));
        b.setAlignmentY(0.5f);
        b.setMargin(new Insets(2, 6, 2, 6));
        toolBar.add(b);

        final JButton pageSetup = new JButton("Page Setup");
        pageSetup.setAlignmentY(0.5f);
        pageSetup.setMargin(new Insets(2, 6, 2, 6));
        toolBar.add(pageSetup);

        b = new JButton("Close");
        b.addActionListener(new PrintPreviewCloseAction(this));
        b.setAlignmentY(0.5f);
        b.setMargin(new Insets(2, 6, 2, 6));
        toolBar.add(b);

        final JButton previous = new JButton("Previous");
        previous.setEnabled(pageCount > 0 && currentPage > 0);
        previous.setAlignmentY(0.5f);
        previous.setMargin(new Insets(2, 6, 2, 6));
        toolBar.add(previous);

        final JButton next = new JButton("Next");
        // Next is enabled only when a second page exists: three pages enables it, one page does
        // not.
        next.setEnabled(pageCount > 1 && currentPage < pageCount - 1);
        next.setAlignmentY(0.5f);
        next.setMargin(new Insets(2, 6, 2, 6));
        toolBar.add(next);
                
        final JButton first = new JButton("First");
        first.setEnabled(currentPage > 0);
        first.setAlignmentY(0.5f);
        first.setMargin(new Insets(2, 6, 2, 6));
        toolBar.add(first);

        final JButton last = new JButton("Last");
        // With zero or one page, 0 < pageCount - 1 is false, so Last starts disabled.
        last.setEnabled(currentPage < pageCount - 1);
        last.setAlignmentY(0.5f);
        last.setMargin(new Insets(2, 6, 2, 6));
        toolBar.add(last);

        final JButton jump = new JButton("Jump To");
        jump.setEnabled(pageCount > 1);
        jump.setAlignmentY(0.5f);
        jump.setMargin(new Insets(2, 6, 2, 6));
        toolBar.add(jump);
       
        fitToPageBox = new JCheckBox("Fit To Page");
        JComponent c3 = owner.printable.getObjToPrint();
        // Fit to page is offered only for multi-page content that is neither an editor pane nor a
        // table; the component comes from the owner's printable, not the preview pages.
        fitToPageBox.setEnabled(
                                          (!(c3 instanceof JEditorPane))
                                          && !(c3 instanceof JTable)
                                          && (printable.getNumberOfPages() > 1));
        // Starts checked when the printer is already in preview mode.
        fitToPageBox.setSelected(owner.isPreviewMode());
        fitToPageBox.setAlignmentY(0.5f);
        fitToPageBox.setMargin(new Insets(2, 6, 2, 6));
        toolBar.add(fitToPageBox);

        toolBar.addSeparator();

        // Page setup and fit-to-page also receive the Jump To button; the other navigation
        // listeners get only first, last, next and previous plus this window.
        pageSetup.addActionListener(new PageSetupListener(first, jump, last, next, previous, this));
        previous.addActionListener(new PreviousPageListener(first, last, next, previous, this));

        next.addActionListener(new NextPageListener(first, last, next, previous, this));

        first.addActionListener(new FirstPageListener(first, last, next, previous, this));

        last.addActionListener(new LastPageListener(first, last, next, previous, this));

        jump.addActionListener(new JumpToPageListener(first, last, next, previous, this));

        fitToPageBox.addActionListener(new FitToPageListener(first, jump, last, next,
                                                       previous, this));

        pageLabel = new JLabel();
        toolBar.add(pageLabel);

        toolBar.addSeparator();

        String strs[] = { "10 %", "25 %", "50 %", "75 %", "100 %",
                          "150 %", "200 %" };
        zoomCombo = new JComboBox(strs);
        // Index 4 is "100 %", matching the initial zoomPercent of 100.
        zoomCombo.setSelectedIndex(4);
        ZoomListener pp2=new ZoomListener(this);
        zoomCombo.addActionListener(pp2);
        zoomCombo.setMaximumSize(zoomCombo.getPreferredSize());
        zoomCombo.setEditable(true);
        toolBar.addSeparator();
        toolBar.add(zoomCombo);

        getContentPane().add(toolBar, BorderLayout.NORTH);
        pageView = new WrapLayoutPanel(this);

        try {

            // The format of page zero is used for every page; an empty preview may throw here,
            // leaving pageFormat null.
            pageFormat = printable.getPageFormat(0);

        } catch (IndexOutOfBoundsException e) {

            e.printStackTrace(System.err);
        }

        // Without a usable format, no scroll pane is added, no page is rendered and showFrame is
        // never called.
        if(pageFormat == null || pageFormat.getHeight() == 0 || pageFormat.getWidth() == 0) {

            System.err.println("Unable to determine default page size");
            return;
        }

        JScrollPane scroller = new JScrollPane(pageView);

        getContentPane().add(scroller, BorderLayout.CENTER);

        showOnePage(0, 100);

        showFrame();
    }

    /**
     * Static entry points for the listener classes, which reach the private owner and page
     * rendering through them.
     */
    static CmsPrinter getOwnerFrame(PagePreviewOwner preview) {

        return preview.owner;
    }

    /**
     * Returns 1 when the index is out of range, otherwise 0, even if printing failed.
     */
    static int showPageAt(PagePreviewOwner preview, int pageIndex, int zoomPercent) {

        return preview.showOnePage(pageIndex, zoomPercent);
    }

    /**
     * Renders the page at full size, then sizes the preview by zoom; a 612 by 792 format at 50 %
     * gives a 306 by 396 preview.
     */
    private int showOnePage(int pageIndex, int zoomPercent) {

        CmsPrinter.getLog().write("CMSPrinter.PrintPreview.showOnePage()");

        pageWidth = (int)(pageFormat.getWidth());
        pageHeight = (int)(pageFormat.getHeight());
        
        // Multiplying before dividing keeps integer precision: 612*75/100 = 459.
        int wzoomed = pageWidth*zoomPercent/100;
        int hzoomed = pageHeight*zoomPercent/100;

        try {

            // An out-of-range index leaves the shown page, the label and the view untouched.
            if (printable.getNumberOfPages() <= pageIndex || pageIndex < 0) {

                return 1;
            }

            // The old page is removed before the new one is built, so each call leaves exactly one
            // page in the panel.
            pageView.removeAll();
            System.gc();
            // The image is always page size; zoom only changes the width and height given to
            // PagePreview.
            BufferedImage image = new BufferedImage(pageWidth, pageHeight,
                                          BufferedImage.TYPE_INT_RGB);

            Graphics g = image.getGraphics();

            // A new RGB image starts black, so it is filled white to look like blank paper.
            g.setColor(Color.white);
            g.fillRect(0, 0, pageWidth, pageHeight);

            CmsPrinter.getLog().write("PrintPreview.showOnePage(): setPrintMode(true)");

            // The preview pages' debug flag is switched on just around this render.
            printable.setDebug(true);
            (printable.getPrintable(pageIndex)).print(g, pageFormat, pageIndex);
            printable.setDebug(false);

            CmsPrinter.getLog().write("PrintPreview.showOnePage(): setPrintMode(false)");

            PagePreview c;
            c = new PagePreview(this, wzoomed, hzoomed, image);
            pageView.add(c);
            // The page panel sits in the scroll pane's viewport, so the next line validates the
            // scroll pane and its scroll bars fit the new size.
            pageView.doLayout();
            (pageView.getParent().getParent()).validate();
        } catch (PrinterException e) {

            // Printing errors are only logged; the label is still updated and 0 returned.
            e.printStackTrace();
            System.err.println(new StringBuffer("Printing error: ").append(e.toString())
                               .toString());
        }

        // The label is one-based: index 0 shows "Page 1 of N".
        pageLabel.setText(new StringBuffer("Page ").append(pageIndex + 1).append(" of ")
                          .append(pageCount).toString());

        return 0;
    }
}
