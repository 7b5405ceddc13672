package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTextUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.View;

/**
 * Printable that paints a Swing component over one or more pages.
 */
public class PagePrinter implements Printable {

  /**
   * CMSPrinter object that manages the print job among multiple JObjects
   */
  private final CmsPrinter printer;
  /**
   * JComponent to be printed
   */
  private JComponent objToPrint;
  /**
   * if the JComponent object is a displayable object, printableArea
   * is using the bounding box to keep track of the object's position.
   */
  private Rectangle2D printableArea;
  /**
   * Set only by the displayable constructor; null for a plain component, in which case
   * printableArea is null too.
   */
  private Displayable displayable;
  private int pageWidth;
  private int pageHeight;
  private int objWidth;
  private int objHeight;
  private int pageColumns;
  private int pageRows;
  /**
   * Holds pageColumns + 1 x offsets; page column i spans from entry i to entry i + 1.
   */
  private ArrayList columnBreaks;  // used for JTable printing
  /**
   * Page height rounded down to whole rows so no row is split between pages, except when one row
   * is taller than a page.
   */
  private int rowBlockHeight;     // used for JTable printing
  /**
   * flag to indicate if progress monitor is enabled.
   */
  private boolean progressEnabled;

  /**
   * Created only for a JEditorPane, by computeTextPages.
   */
  PrintView pageView;

  /**
   * Constructor for a displayable object.
   */
  public PagePrinter(CmsPrinter printer, Displayable displayable) {

    this.printer = printer;
    objToPrint = null;
    printableArea = null;
    this.displayable = null;
    pageWidth = 0;
    pageHeight = 0;
    objWidth = 0;
    objHeight = 0;
    pageColumns = 0;
    pageRows = 0;
    columnBreaks = null;
    progressEnabled = true;
    pageView = null;

    // The displayable must not be null; its bounds give the area printed and the offset it is
    // painted from.
    objToPrint = displayable.getComponent();
    printableArea = displayable.getBounds();
    this.displayable = displayable;
    CmsPrinter.getLog().write("PrintableArea: width: " +
    printableArea.getWidth() +
    " height: " + printableArea.getHeight());
  }

  /**
   * Constructor for a plain JComponent.
   */
  public PagePrinter(CmsPrinter printer, javax.swing.JComponent object) {

    this.printer = printer;
    objToPrint = null;
    printableArea = null;
    this.displayable = null;
    pageWidth = 0;
    pageHeight = 0;
    objWidth = 0;
    objHeight = 0;
    pageColumns = 0;
    pageRows = 0;
    columnBreaks = null;
    progressEnabled = true;
    pageView = null;

    objToPrint = object;
    printableArea = null;
    displayable = null;
  }

  /**
   * Needs pageWidth, pageHeight, objWidth and objHeight already set by calculatePages, with both
   * page sizes above zero.
   */
  private void computeFitPages() {
    /*
     *  In fit-to-page mode the whole object goes on a single page and
     *  is scaled down when painted; otherwise it is split into as many
     *  columns and rows of pages as its size requires.
     */
    if (!printer.previewMode) {
      // Example: a 1000 wide object on 450 wide pages needs ceil(2.22) = 3 columns; the max keeps
      // at least one page.
      pageColumns = Math.max((int) Math.ceil((double) objWidth / pageWidth), 1);
      pageRows = Math.max((int) Math.ceil((double) objHeight / pageHeight), 1);
    } else {
      pageColumns = pageRows = 1;
    }
  }

  /**
   * The component must be a JEditorPane whose UI is a BasicTextUI, or the casts throw.
   */
  private void computeTextPages() {
    JEditorPane editor = (JEditorPane)objToPrint;
    BasicTextUI tui = (BasicTextUI)editor.getUI();
    View v = tui.getRootView(editor);
    pageView = new PrintView(printer,
        editor.getDocument().getDefaultRootElement(), v,
        pageWidth, pageHeight);
    pageColumns = 1;
    pageRows = pageView.getPageCount();
  }

  // 15 is kept free below the printed area.
  public int calculatePages(java.awt.print.PageFormat pf) {
    pageWidth = (int)pf.getImageableWidth();
    // Example: an imageable height of 700 leaves 685 for content.
    pageHeight = (int)pf.getImageableHeight() - 15;
    /* Getting Width Height of JComonent object */
    if (printableArea != null) {
      objWidth = (int) printableArea.getWidth();
      objHeight = (int) printableArea.getHeight();
    } else {
      objWidth = objToPrint.getWidth();
      objHeight = objToPrint.getHeight();
    }

    if (objToPrint instanceof JTable) {
      // A table that has not been laid out yet has no size and yields no pages.
      if (objWidth == 0 || objHeight == 0) {
        return 0;
      }
      computeTableLayout();
    } else {
      if (objToPrint instanceof JEditorPane) {
        computeTextPages();
      } else {
        if (objWidth == 0 || objHeight == 0) {
          return 0;
        }
        computeFitPages();
      }
    }
    // Pages are ordered row by row, so page index pi sits at column pi % pageColumns and row pi /
    // pageColumns.
    return pageColumns * pageRows;
  }

  /**
   * Splits the table into row blocks and column pages, filling columnBreaks and rowBlockHeight.
   */
  private void computeTableLayout() {
    pageColumns = 0;
    pageRows = 0;
    columnBreaks = new ArrayList();

    JTable tableToPrint = (JTable) objToPrint;
    // printable height: the body is drawn below the header, so the header's height is added
    int heightToPrint = objToPrint.getHeight() + tableToPrint.getTableHeader().getHeight();
    int numRows = tableToPrint.getRowCount();

    // get real row height
    int rh = tableToPrint.getRowHeight();
    // The space the table takes beyond rowHeight * rows is spread over the rows as a per-row gap;
    // zero rows divide by zero and throw.
    int rlh = (tableToPrint.getHeight() - rh * numRows) / (numRows);
    rh += rlh; //one gap per one row and we got full row height.

    if (rh > pageHeight) {
      rowBlockHeight = pageHeight;
    } else {
      // Example: a 685 page with 20 high rows gives (685 / 20) * 20 = 680, so 34 whole rows fit
      // per page.
      rowBlockHeight = (pageHeight / rh) * rh;
    }
    pageRows = Math.max((int)Math.ceil((double)heightToPrint / rowBlockHeight), 1);

    /**
     * let's cut columns of this table when necessary
     */
    TableColumnModel colModel = tableToPrint.getColumnModel();

    int totalWidth = colModel.getTotalColumnWidth();
    int numCols = tableToPrint.getColumnCount();
    int cumulWidth = 0;

    /* cumulative width of the columns */
    for (int j = 0; j < numCols; j++) {
      cumulWidth += colModel.getColumn(j).getWidth();
    }
    // Any difference between the model's total and the summed column widths is shared out evenly;
    // zero columns divide by zero.
    int delta = (totalWidth - cumulWidth) / numCols;
    int x = 0;
    int w = 0;

    columnBreaks.add(pageColumns++, new Integer(x));
    for (int i = 0; i < numCols; i++) {
      TableColumn col = colModel.getColumn(i);
      int cw = col.getWidth();
      cw += delta; //add buffered gap
      // A column wider than a page is cut at every page edge, with the remainder starting the next
      // page.
      if (cw > pageWidth) {
        for (;;) {
          cw -= (pageWidth - w);
          if (cw > 0 ) {  //still exceeds the page width
            x += pageWidth - w;
            columnBreaks.add(pageColumns++, new Integer(x));
            w = 0;
          } else {
            cw += pageWidth - w;
            x += cw;
            w += cw;
            break;
          }
        }
      } else {
        // A column that fits on a page but not in what is left of the current one starts a new
        // page at its left edge.
        if (w + cw > pageWidth) {
          columnBreaks.add(pageColumns++, new Integer(x));
          w = 0;
        }
        w += cw;
        x += cw;
      }
    }
    // The closing offset gives the width of the last column page.
    columnBreaks.add(pageColumns, new Integer(x));

    CmsPrinter.getLog().write("PrintableObj.calTableNumOfPages(): " +
        "heightToPrint: " + heightToPrint + " rows: " + numRows + " cols: " + numCols + " rh: " + rh + " rlh: " + rlh);
  }

  /* Property to Get and Set JComonent object to print */
  public JComponent getObjToPrint() {
    return objToPrint;
  }

  /*Property for number of Pages to print */
  public int getPageCount() {
    return (pageColumns) * (pageRows);
  }


  private void paintComponent(Graphics g, JComponent c, PageFormat pf, int pi) {
    CmsPrinter.getLog().write("CMSPrinter.printableObj.paintJComponent(): "
        + "bFitToPage: " + printer.previewMode);
    int x;
    int y;
    int xTran;
    int yTran;
    int xClip;
    int yClip;
    int wClip;
    int hClip;

    // Converts the page index to the top-left corner of that page within the object.
    x = (pi % pageColumns) * pageWidth;
    y = (pi / pageColumns) * pageHeight;

    int xImg = (int)pf.getImageableX();
    int yImg = (int)pf.getImageableY();

    // Here the whole object is scaled by the smaller ratio to keep its aspect, onto a single page;
    // printableArea must be set, as it is for displayables only.
    if (printer.previewMode) {
      Graphics2D g2 = (Graphics2D)g;
      double ratioX, ratioY, ratio;
      ratioX  = 1.0;
      ratioY  = 1.0;
      if (objWidth > pageWidth) {
        ratioX  = (double)pageWidth / objWidth;
      }
      if (objHeight > pageHeight) {
        ratioY  = (double)pageHeight / objHeight;
      }
      // Example: a 900 x 600 object on a 450 x 685 page gives ratio min(0.5, 1.0) = 0.5.
      ratio = Math.min(ratioX, ratioY);
      xTran = (int) (- (printableArea.getX()) * ratio) + xImg;
      yTran = (int) (- (printableArea.getY()) * ratio) + yImg;
      xClip = (int)(printableArea.getX());
      yClip = (int)(printableArea.getY());
      wClip  = objWidth;
      hClip = objHeight;
      g.translate(xTran, yTran);
      g2.scale(ratio, ratio);
      g.setClip(xClip, yClip, wClip, hClip);
    } else {
      xTran = (int) - (printableArea.getX()) - x + xImg;
      yTran = (int) - (printableArea.getY()) - y + yImg;
      xClip = x + (int)(printableArea.getX());
      yClip = y + (int)(printableArea.getY());
      // The last column or row of pages is clipped to what remains of the object instead of a full
      // page.
      wClip  = (int)(Math.min(pageWidth, printableArea.getWidth() - x));
      hClip = (int)(Math.min(pageHeight, printableArea.getHeight() - y));
      g.translate(xTran, yTran);
      g.setClip(xClip, yClip, wClip, hClip);
    }

    CmsPrinter.getLog().write("xPage: " + xImg + " yPage: " + yImg +
    " x: " + x + " y: " + y +
    " wPage: " + pageWidth + " hPage: " + pageHeight);

    CmsPrinter.getLog().write("bbox.getX(): " + printableArea.getX() +
    " bbox.getY(): " + printableArea.getY() +
    " bbox.getWidth(): " + printableArea.getWidth() +
    " bbox.getHeight(): " + printableArea.getHeight());

    CmsPrinter.getLog().write("xTran: " + xTran + " yTran: " + yTran +
    " xClip: " + xClip + " yClip: " + yClip +
    " wClip: " + wClip + " hClip: " + hClip);

    c.paint(g);
    CmsPrinter.getLog().write("PrintableObj.print.paintJComponent(): System.gc() invoked");
    System.gc();
  }

  private void paintEditorPane(Graphics g, JEditorPane c, PageFormat pf, int pi) {

    int xImg = (int)pf.getImageableX();
    int yImg = (int)pf.getImageableY();
    g.translate(xImg, yImg);
    g.setClip(0, 0, pageWidth, pageHeight);
    pageView.paintPage(g, pageHeight, pi);
    CmsPrinter.getLog().write("PrintableObj.print.paintJEditorPane(): System.gc() invoked");
    System.gc();
  }

  private void paintTable(Graphics g, JTable c, PageFormat pf, int pi) {
    // Page order matches calculatePages: across the column pages first, then down the row blocks.
    int colPage = pi % pageColumns;
    int rowPage = pi / pageColumns;

    int xTran = ((Integer) columnBreaks.get(colPage)).intValue();
    int yTran = rowPage * rowBlockHeight;
    int xImg = (int)pf.getImageableX();
    int yImg = (int)pf.getImageableY();

    // translate g
    g.translate(xImg - xTran, yImg - yTran);

    int wClip = ((Integer) columnBreaks.get(colPage + 1)).intValue()
    - ((Integer) columnBreaks.get(colPage)).intValue();
    int hClip = rowBlockHeight;

    // clip g
    g.setClip(xTran, yTran,
      wClip,
      hClip);
    JTableHeader header = c.getTableHeader();
    // The table body is drawn shifted down by the header height so the header fits above it.
    g.translate(0, header.getBounds().height);
    c.paint(g);

    CmsPrinter.getLog().write("PrintableObj.print.paintJTable(): System.gc() invoked");
    System.gc();

    // Paint the header
    g.translate(0, -header.getBounds().height);
    header.paint(g);

    CmsPrinter.getLog().write("PrintableObj.print.paintJTable(2): System.gc() invoked");
    System.gc();

  }


  //Implementing Printable interface
  public int print(Graphics g, PageFormat pf, int pi)
  throws PrinterException {

    // the following things have to be included inside event dispatch thread (EDT)
    // -- frequent access to UI object such as table etc.;
    // -- i.e. (GUI access within EDT only)
    // so we added them within Runnable
    if (SwingUtilities.isEventDispatchThread()) {
      CmsPrinter.getLog().write("PrintableObj.print(): current thread: " +
          Thread.currentThread().toString());
      // Uses the counts from the last calculatePages call, which must run before printing.
      int pageCount = getPageCount();
      if (pi >= pageCount || pi < 0 || printer.rendered) {
        CmsPrinter.getLog().write("PrintableObj.print(): NO_SUCH_PAGE returned");
        return Printable.NO_SUCH_PAGE;
      }
      Graphics2D g2 = (Graphics2D) g;
      // The transform is saved so the footer is drawn in page coordinates whatever the painting
      // routine changed.
      AffineTransform savedTransform = (AffineTransform) g2.getTransform().clone();
      // the printer's own page format is used, not the one passed in
      PageFormat format = printer.pageFormat;
      if (progressEnabled) {
        printer.updateProgress(pi + 1, pageCount);
      }
      if (objToPrint == null) {
        CmsPrinter.getLog().write("objToPrint == null");
      } else if (objToPrint instanceof JTable) {
        CmsPrinter.getLog().write("Printing JTable");
        paintTable(g, (JTable) objToPrint, format, pi);
      } else if (objToPrint instanceof JEditorPane) {
        CmsPrinter.getLog().write("Printing JEditorPane");
        paintEditorPane(g, (JEditorPane) objToPrint, format, pi);
      } else {
        CmsPrinter.getLog().write("Printing JComponent");
        paintComponent(g, objToPrint, format, pi);
      }
      g2.setTransform(savedTransform);
      // Widens the clip to the whole page so the footer is not cut off by the content clip.
      g.setClip(0, 0, (int) format.getWidth(), (int) format.getHeight());
      if (progressEnabled) {
        CmsPrinter.drawPageNumber(g, format, pi + 1, pageCount);
      }
      CmsPrinter.getLog().write("CMSPrinter.printableObj.print() done");
    } else {
      CmsPrinter.getLog().write
      (
        "CMSPrinter.printableObj.print(): Wait for EventDispatchThread!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"
      );
      CmsPrinter.getLog().write("PrintableObj.print(): current thread: " +
          Thread.currentThread().toString());
      try {
        // Swing components may only be touched on the event dispatch thread, so the page is handed
        // there and this thread waits for it.
        PrintTask pt = new PrintTask(pf, pi, g, this);
        SwingUtilities.invokeAndWait(pt);
      } catch (InterruptedException interruptedEx) {
        CmsPrinter.getLog().write
        ("CMSPrinter.printableObj.print() waiting thread interrupted.");
      } catch (InvocationTargetException invocationEx) {
        CmsPrinter.getLog().write
        ("CMSPrinter.printableObj.print(): uncaught exception within Runnable's run().");
      }
    }
    CmsPrinter.getLog().write("CMSPrinter.printableObj.print(): PAGE_EXISTS");
    // Also returned when the page ran on the event thread through PrintTask or when waiting
    // failed, even if that run found no such page.
    return Printable.PAGE_EXISTS;
  }

  // Passes the active state on to the displayable, if there is one.
  public void setActive(boolean status) {

    if (displayable != null) {
      displayable.setPrintMode(status);
    }
  }

  /**
   * Set the flag that controls if progress is displayed during printing.
   * @param enabled flag for enabling or disableing the progress monitor.
   */
  public void setProgressEnabled(boolean enabled) {

    progressEnabled = enabled;
  }

}
