/*
 * Prints a list of URLs as one job by loading each into a JEditorPane in turn and forwarding page
 * requests to the pages of the one currently loaded. print maps a job-wide page index onto the
 * current URL's pages, calling fetchNewPage to load further URLs until the index is reached or the
 * list runs out. fetchNewPage blocks on pageLock until currentPage is set, so whatever assigns
 * currentPage must then notify pageLock.
 */
package unnamed;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.JEditorPane;
import javax.swing.text.Document;

class PrintableUrlList implements Printable {
    private final CmsPrinter owner;
    protected PrintablePages currentPage;
    protected ArrayList urls;// List of URLs
    protected ListIterator urlIterator;
    protected int pageCount;// pages available from all URLs fetched so far
    protected int pageUpToLastUrl;// pages before the current URL
    protected JEditorPane editorPane;
    protected Object pageLock;

    public PrintableUrlList(CmsPrinter cmsprinter, ArrayList arraylist)
    {
        owner = cmsprinter;
        currentPage = null;
        urls = null;
        urlIterator = null;
        pageCount = 0;
        pageUpToLastUrl = 0;
        editorPane = null;
        CmsPrinter.getLog().write("CMSPrinter.PrintableURLArrayList.PrintableURLArrayList()");
        // The pane lives in the cancel dialog's content pane; when that holds one component a new
        // pane is added, otherwise component 1 is reused and must be a JEditorPane for the cast to
        // succeed.
        Container container = cmsprinter.cancelDialog.getContentPane();
        if (container.getComponentCount() == 1) {
            CmsPrinter.getLog().write("get new editor pane...");
            editorPane = new JEditorPane();
            editorPane.setEditable(false);
            JEditorPane.registerEditorKitForContentType("text/html", "javax.swing.text.html.HTMLEditorKit");
            container.add(editorPane, "editorpane");
        } else {
            CmsPrinter.getLog().write("use existing editor pane...");
            editorPane = (JEditorPane)container.getComponent(1);
        }
        pageLock = new Object();
        // Clears the owner's rendered flag, which print checks before drawing anything.
        cmsprinter.rendered = false;
        // The listener wraps a PageFetchTask over this list and watches the pane's property
        // changes.
        PrinterPropertyListener printerpropertylistener = new PrinterPropertyListener(cmsprinter, new PageFetchTask(this));
        editorPane.addPropertyChangeListener(printerpropertylistener);
        urls = arraylist;
        urlIterator = urls.listIterator();
    }

    static CmsPrinter getOwner(PrintableUrlList printableurllist)
    {
        return printableurllist.owner;
    }

    protected boolean fetchNewPage()
    {
        CmsPrinter.getLog().write("fetchNewPage()");
        if(!this.urlIterator.hasNext())
            return false;
        URL url = (URL)this.urlIterator.next();
        try
        {
            this.currentPage = null;
            // Forget the shown URL so that the same URL is loaded again
            this.editorPane.getDocument().putProperty(Document.StreamDescriptionProperty, null);
            this.editorPane.setPage(url);
            CmsPrinter.getLog().write("new url set, waiting....");
            // Wait until currentPage is set for the new URL
            synchronized(this.pageLock)
            {
                while (this.currentPage == null)
                    this.pageLock.wait();
            }
            // Example: a first URL of 3 pages leaves pageCount 3; loading a 2-page second URL sets
            // pageUpToLastUrl to 3 and pageCount to 5.
            this.pageUpToLastUrl = this.pageCount;
            this.pageCount += this.currentPage.getNumberOfPages();
            CmsPrinter.getLog().write("new page should be ready..");
            CmsPrinter.getLog().write("pageAvailable: " + this.pageCount + " pageUptoLastURL: " + this.pageUpToLastUrl);
            return true;
        }
        catch(IOException ioexception)
        {
            // A load failure ends the job: print then reports no further pages.
            ioexception.printStackTrace();
            return false;
        }
        catch(InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
        return false;
    }

    protected int mapToSingleIndex(int i)
    {
        CmsPrinter.getLog().write("mapToSingleIndex()");
        CmsPrinter.getLog().write("globalIndex: " + i + " pageUpToLastURL: " + this.pageUpToLastUrl);
        // Job index 4 with pageUpToLastUrl 3 becomes page 1 of the current URL; indexes below
        // pageUpToLastUrl would come out negative, so pages must be asked for in ascending order.
        return i - this.pageUpToLastUrl;
    }

    public int print(Graphics graphics, PageFormat pageformat, int i)
        throws PrinterException
    {
        CmsPrinter.getLog().write("CMSPrinter.PrintableURLArrayList.print(): pageAvailable: " + this.pageCount);
        // Return value 1 is Printable.NO_SUCH_PAGE, which ends the print job.
        if(this.owner.rendered)
            return 1;
        do
        {
            // pageCount starts at 0, so the very first call loads a URL before printing.
            if(i < this.pageCount)
            {
                this.owner.updateProgress(i + 1, 0);
                int j = mapToSingleIndex(i);
                CmsPrinter.getLog().write("calling print() in PrintableObj for JEditorPane...");
                // The current URL's printable renders the local page, and its result is passed
                // back unchanged.
                int k = this.currentPage.getPrintable(j).print(graphics, pageformat, j);
                // Drawn page numbers are job-wide and one-based.
                CmsPrinter.drawPageNumber(graphics, pageformat, i + 1, 0);
                return k;
            }
            CmsPrinter.getLog().write("fetching page " + i + " in print()...");
        } while(fetchNewPage());
        return 1;
    }
}
