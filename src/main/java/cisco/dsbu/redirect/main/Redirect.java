package cisco.dsbu.redirect.main;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;

//---------------------------------------------------------------------------
// Redirect
//---------------------------------------------------------------------------

/**
 * <p>
 * The Redirect applet is used to determine the plug-in version and launch
 * the correct CMS web application.
 * </p>
 */

public final class Redirect extends JApplet {


    //----------------------------------------------------------------
    // Applet start method
    //----------------------------------------------------------------

    /**
     * <p>
     * Applet start method.
     * </p>
     */

    public void start() {

        // Properties
        String javaversion = System.getProperty("java.version");

        System.out.println("Java plug-in version is " + javaversion);

        // The sleep below swallows an interrupt, so the redirect still happens after an
        // interrupted pause.
        System.out.println("CodeBase - " + getCodeBase().toExternalForm());
        System.out.println("Host - " + getCodeBase().getHost());
        System.out.println("Port - " + getCodeBase().getPort());
        System.out.println("File - " + getCodeBase().getFile());
        // give a pause to let the browser catch up before we redirect it
        try { Thread.sleep(6000); } catch ( InterruptedException ex ) {}

        // Parse the code base apart
        final String host = getCodeBase().getHost();
        // URL.getPort() returns -1 when the code base has no explicit port, so the colon is added
        // only for an explicit port and the default port is left implied.
        String modport    = "";
        if ( getCodeBase().getPort() != -1 ) {
            modport = ":" + getCodeBase().getPort();
        }
        // getFile() is the code base path, normally ending in "/", so the page name is appended
        // directly; e.g. "/cms/" gives "/cms/cms_13.html".
        final String file = getCodeBase().getFile();
        final String scheme = getCodeBase().getProtocol();

        // Check for J2RE 1.2.x versions
        if ( javaversion.indexOf("1.2") != -1 ) {

            // The scheme is taken from the code base, so the protocol it was loaded over is
            // kept.
            System.out.println("Launching CMS without plug-in caching - " + scheme + "://" + host + modport + file + "cms_12.html");

            try {
                // Redirect the browser to the correct URL
                getAppletContext().showDocument(new URL(scheme + "://" + host + modport + file + "cms_12.html"), "_self");

            } catch ( MalformedURLException ex ) {

                System.err.println("Unable to redirect the browser to the correct location - " + ex.getMessage());
            }
        }

        // Any other version gets the page that uses plug-in caching.
        else {
            System.out.println("Launching CMS using plug-in caching - " + scheme + "://" + host + modport + file + "cms_13.html");

            try {
                // Redirect the browser to the correct URL
                getAppletContext().showDocument(new URL(scheme + "://" + host + modport + file + "cms_13.html"), "_self");

            } catch ( MalformedURLException ex ) {

                System.err.println("Unable to redirect the browser to the correct location - " + ex.getMessage());
            }
        }
    }

}

//---------------------------------------------------------------------------
