package unnamed;

import java.applet.AppletContext;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JMenu;

/**
 * Holds the applet's configuration and shared state: code base, context, open pages, printer and
 * the level of the loaded HTML.
 */
public class CmsApplet {

    /** Set when running in debug mode. Default is false.*/
    public boolean debug = false;
    // These are not final since we may get them from the applet configuration
    private URL codeBase;
    private URL documentBase;
    private AppletContext appletContext;
    private DesktopPanel settings;
    ManagedFrameListener listener;
    JMenu windowMenu = new JMenu("Window");
    public ProgressPanel session;
    private ManagedFrame currentDocument;
    private List pages;
    private CmsPrinter printer;
    /** Level of the loaded HTML. */
    private int level;
    // Used to determine which level has
    // what characteristics
    private PriorityLevel levelPolicy;
    public String label;

    /**
     * configure reads the code base and sets the level; the level policy is built after it, so
     * isLocal must not be called during configure itself.
     */
    public CmsApplet(JApplet applet) {
        configure(applet);
        pages = new LinkedList();
        levelPolicy = PriorityLevel.fromValue(4);
    }

    public void resetLog() {
        log = Logger.forLevel(1);
    }

    ManagedFrame getCurrentDocument() {
        return currentDocument;
    }

    /**
     * Pages are kept front-first by movePageToFront, so index 0 is the most recently raised page;
     * null when none is open.
     */
    public DocumentFrame getFirstPage() {
        if (pages.size() > 0) {
            return (DocumentFrame) pages.get(0);
        }
        return null;
    }

    public AppletContext getAppletContext() {
        return appletContext;
    }

    private HelpTopicHandler deviceInfo;

    private IconCache hook;
    private MenuBarComponent handler;
    private FieldContainer[] layers;
    /** The CMS adapter in use. */
    protected AdapterRegistry helper;
    /** Shared logger. Calls to <code>resetLog()</code> can be made to
    /  replace it at run time.*/
    protected static Logger log = Logger.forLevel(1);
    private boolean ready;

    public AdapterRegistry getHelper() {
        return helper;
    }

    public URL getCodeBase() {
        return codeBase;
    }

    public DesktopPanel getSettings() {
        return settings;
    }

    public URL getDocumentBase() {
        return documentBase;
    }

    public HelpTopicHandler getDeviceInfo() {
        return deviceInfo;
    }

    public IconCache getHook() {
        return hook;
    }

    public MenuBarComponent getHandler() {
        return handler;
    }

    FieldContainer[] getLayers() {
        return layers;
    }

    public CmsPrinter getPrinter() {
        return printer;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Null when no page is open, so callers must tell that apart from an empty item list.
     */
    public List getFirstPageItems() {
        DocumentFrame cmsInternalFrame = getFirstPage();
        if (cmsInternalFrame == null) {
            return null;
        }
        return cmsInternalFrame.getItemList();
    }

    /**
    /  Read the configuration from the applet's parameters when loaded from a file,
    /  otherwise take the level from the code base. */
    private void configure(JApplet applet) {
        // Get codeBase and documentBase
        codeBase = applet.getCodeBase();
        documentBase = applet.getDocumentBase();
        // GET APPLET-CONTEXT
        appletContext = applet.getAppletContext();
        // Any protocol starting with "file" takes parameters from the applet tag; all others read
        // the level from the URL path.
        if (codeBase.getProtocol().startsWith("file")) {
            configureFromFile(applet);
        } else {
            parseLevelFromUrl();
        }
        // Any failure here is ignored and the code base stays as it was.
        try {
            // Reduce the code base to host and port when it points into a level directory
            if (isLocal() && codeBase.toString().indexOf("/level/") != -1) {
                // The port string comes from getPort, which returns -1 when the URL names no port.
                codeBase = new URL("http://", codeBase.getHost(), String.valueOf(codeBase.getPort()));
            }
        } catch (Exception e) {
        }
    }

    /**
    /  Configure from a local file using info from the applet parameters.
    /  Parameters which may be set:
    /  device : IP address of the printer running this applet
    /  port : HTTP port on device
    /  file : The file name where the applet has been stored on the printer
    /  debug : true | false (debug mode)
    /  level : level of the loaded HTML (if not specified assume latest)
    /
    / Example: device 203.0.113.23, port 8080 and file index.html
    / will create a URL of http://203.0.113.23:8080/index.html */
    private void configureFromFile(JApplet applet) {
        String param;
        String device = applet.getParameter("device");
        // A missing device is only logged; the URL below is still built and then holds the text
        // "null" as its host.
        if (device == null) {
            log.error("There is no device parameter in " + this.codeBase + "\nAdd <PARAM NAME = " 
                        + "\"device\" value = \"ip_address\"> " + "to the file.");
        }
        // Optional HTTP port
        String portStr = applet.getParameter("port");
        // With a port, the slash is added here, e.g. port 8080 and file index.html give
        // ":8080/index.html"; without a port, the file is appended straight after the device.
        if (portStr == null) {
            portStr = "";
        } else {
            portStr = ":" + portStr + "/";
        }
        // Get page file name optionally from HTML file
        String projectStr = applet.getParameter("file");
        if (projectStr == null) {
            projectStr = "";
        }
        // Get debug setting if specified
        param = applet.getParameter("debug");
        // Only "true" in any letter case turns debug on; any other value leaves it off.
        if (param != null && param.equalsIgnoreCase("true")) {
            this.debug = true;  // Enable debug
            resetLog();
            log.write("Running in debug mode.");
        }
        // Get level descriptor for HTML document, assume latest if missing
        param = applet.getParameter("level");
        // A missing level means 15; a non-numeric one throws NumberFormatException out of the
        // constructor.
        if (param == null) {
            level = 15;
        } else {
            level = Integer.parseInt(param);
        }
        // Create URL
        try {
            // A malformed URL is only printed, and the code base keeps the applet's file URL.
            codeBase = new URL("http://" + device + portStr + projectStr);
            log.write("CMS: Launching from file using URL - " + codeBase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
    /  Whether the level policy can display the current level. */
    public boolean isLevelSupported() {
        return levelPolicy.canDisplay(level);
    }

    public boolean isReady() {
        return ready;
    }

    /**
    /  Whether the level policy allows printing at the current level. */
    public boolean isLocal() {
        return levelPolicy.canPrint(level);
    }

    void removePage(DocumentFrame f) {
        pages.remove(f);
    }

    void setCurrentDocument(ManagedFrame cmsInternalFrame) {
        this.currentDocument = cmsInternalFrame;
    }

    void movePageToFront(DocumentFrame cmsInternalFrame) {
        pages.remove(cmsInternalFrame);
        this.pages.add(0, cmsInternalFrame);
    }

    public void setHelper(AdapterRegistry helper) {
        this.helper = helper;
    }

    /**
    /  Accept the {@link DesktopPanel} object.*/
    public void setSettings(DesktopPanel settings) {
        this.settings = settings;
    }

    void setDeviceInfo(HelpTopicHandler deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    protected void setHook(IconCache hook) {
        this.hook = hook;
    }

    public void setHandler(MenuBarComponent handler) {
        this.handler = handler;
    }

    void setLayers(FieldContainer[] layers) {
        this.layers = layers;
    }

    public void setPrinter(CmsPrinter printer) {
        this.printer = printer;
    }

    /**
    /  Entry point for <code>ready</code>.*/
    public void setReady(boolean aBoolean) {
        ready = aBoolean;
    }

    /**
     * Reads the number between "/level/" and the next slash, e.g. ".../level/12/x" gives 12. With
     * no "/level/" it uses 15. With no slash after the number, substring gets -1 and throws.
     */
    private void parseLevelFromUrl() {
        String cbString = codeBase.toString();
        int index = cbString.indexOf("/level/");
        int slash;  // 7 = length of "/level/"
        if (index >= 0) {
            slash = cbString.indexOf("/", index + 7);
            level = Integer.parseInt(cbString.substring(index + 7, slash));
        } else {
            level = 15;
        }
    }
}
