package printer;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;

/**
 * Stand-in for a printer, which can't be had here: a print service lookup (found by the JDK
 * through META-INF/services) that offers one PostScript service writing every job to the file
 * named by the system property cms.print.file (default: cms-print.ps in java.io.tmpdir). A real
 * printer installed on the machine is still offered by the JDK's own lookup.
 */
public class FilePrintServiceLookup extends PrintServiceLookup {

    private PrintService service;

    private synchronized PrintService getService() {
        if (service == null) {
            StreamPrintServiceFactory[] factories = StreamPrintServiceFactory
                .lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript");
            if (factories.length == 0) {
                return null;
            }
            String file = System.getProperty("cms.print.file",
                System.getProperty("java.io.tmpdir") + "/cms-print.ps");
            try {
                OutputStream out = new FileOutputStream(file);
                service = factories[0].getPrintService(out);
            } catch (FileNotFoundException e) {
                return null;
            }
        }
        return service;
    }

    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        PrintService s = getService();
        if (s == null || (flavor != null && !s.isDocFlavorSupported(flavor))) {
            return new PrintService[0];
        }
        return new PrintService[] { s };
    }

    public PrintService[] getPrintServices() {
        return getPrintServices(null, null);
    }

    /**
     * Always empty here, even for flavors the single service prints.
     */
    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    public PrintService getDefaultPrintService() {
        return getService();
    }
}
