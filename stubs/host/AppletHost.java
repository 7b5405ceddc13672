package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.applet.AppletStub;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Stand-in for the browser and its Java plug-in, which can't be had: opens a frame, gives the
 * applet an AppletStub and AppletContext, then calls init() and start() (the applet is shown only
 * after start, as the plug-in does), and stop() on close.
 * showDocument only prints the URL and target it was asked to show.
 *
 * Usage: AppletHost <applet class> <code base URL> [name=value ...]
 */
public class AppletHost implements AppletStub, AppletContext {

    private final URL codeBase;
    private final Map params = new HashMap();
    private Applet applet;
    /** The last document the applet asked to show, for tests. */
    public URL shownUrl;
    public String shownTarget;

    public AppletHost(URL codeBase, String[] nameValues) {
        this.codeBase = codeBase;
        for (int i = 0; i < nameValues.length; i++) {
            int eq = nameValues[i].indexOf('=');
            params.put(nameValues[i].substring(0, eq), nameValues[i].substring(eq + 1));
        }
    }

    public static void main(String[] args) throws Exception {
        AppletHost host = new AppletHost(new URL(args[1]), Arrays.copyOfRange(args, 2, args.length));
        final Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        host.attach(applet);
        JFrame frame = new JFrame(args[0]);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
        applet.setVisible(false); // as the plug-in: hidden until started, then shown (COMPONENT_SHOWN)
        frame.getContentPane().add(applet);
        frame.setSize(1024, 768);
        applet.init();
        frame.setVisible(true);
        applet.start();
        applet.setVisible(true);
        frame.validate();
    }

    /** Gives the applet this stub (and so this context). */
    public void attach(Applet applet) {
        this.applet = applet;
        applet.setStub(this);
    }

    // AppletStub

    public boolean isActive() { return true; }
    /**
     * Gives the code base here, where a browser gives the URL of the page that holds the applet.
     */
    public URL getDocumentBase() { return codeBase; }
    public URL getCodeBase() { return codeBase; }
    public String getParameter(String name) { return (String) params.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    // AppletContext

    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    /**
     * Always null here, even for this applet's own name, where a browser finds applets on the same
     * page by name.
     */
    public Applet getApplet(String name) { return null; }
    public Enumeration getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
    public void showDocument(URL url) { showDocument(url, "_self"); }

    public void showDocument(URL url, String target) {
        shownUrl = url;
        shownTarget = target;
        System.out.println("showDocument " + url + " " + target);
    }

    public void showStatus(String status) { System.out.println("status: " + status); }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator getStreamKeys() { return Collections.emptyIterator(); }
}
