/*
 * Starts the CMS applet inside a JFrame on the Swing event thread and checks both outcomes of its
 * start-up. Against a running SwitchServer it polls until the cluster data names sw1, sw2 and sw3,
 * with sw1 commanding. Against a port where nothing listens, it shows the Access Denied dialog and
 * keeps no helper. Each test sets the fields that the @After method then releases.
 */
package cisco.dsbu.cms.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import host.AppletHost;
import switchsim.SwitchServer;
import unnamed.Cluster;
import unnamed.ConfigException;
import unnamed.Device;

/**
 * The start of the applet: against the switch stand-in it polls the cluster data, and without a
 * switch it takes the access-denied path.
 */
public class CMSTest {

    private SwitchServer server;
    private CMS cms;
    private JFrame frame;

    /**
     * Starts the applet as the browser plug-in does: hidden while it is initialized and started,
     * then shown, which starts the polling.
     */
    private void startApplet(final int port) throws Exception {
        // invokeAndWait runs the whole sequence on the event thread and returns only when it is
        // done. A checked exception is rethrown unchecked so that it reaches the test as
        // invokeAndWait's failure.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    cms = new CMS();
                    new AppletHost(new URL("file:/tmp/"), new String[] { "device=127.0.0.1", "port=" + port,
                        "level=15" }).attach(cms);
                    cms.setVisible(false);
                    frame = new JFrame("CMS");
                    frame.getContentPane().add(cms);
                    frame.setSize(1024, 768);
                    cms.init();
                    frame.setVisible(true);
                    cms.start();
                    cms.setVisible(true);
                    frame.validate();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @After
    public void close() throws Exception {
        // Either field may be null, because the second test starts no server and a failed start
        // may leave no frame.
        if (frame != null) {
            frame.dispose();
        }
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void startAgainstTheSwitchPollsClusterDataNamingItsDevices() throws Exception {
        // The server is asked for port 0, and the applet is given whatever getPort reports.
        server = new SwitchServer(0).start();
        startApplet(server.getPort());
        Cluster cluster = null;
        // Polls at most 120 times at 500 ms, one minute in all. A ConfigException only means the
        // cluster data is not registered yet, so the loop tries again.
        for (int i = 0; i < 120 && cluster == null; i++) {
            Thread.sleep(500);
            if (CMS.getAppContext(cms).getHelper() != null) {
                try {
                    cluster = (Cluster) CMS.getAppContext(cms).getHelper().getData("clusterdata");
                } catch (ConfigException notYetRegistered) {
                }
            }
        }
        assertNotNull(cluster);
        List<String> names = new ArrayList<String>();
        for (Iterator<?> it = cluster.getMembers().iterator(); it.hasNext();) {
            names.add(((Device) it.next()).getName());
        }
        // The member list goes into the message so that a failure shows which names did arrive.
        assertTrue(names.toString(), names.contains("sw1") && names.contains("sw2") && names.contains("sw3"));
        assertEquals("sw1", cluster.getCommandSwitch().getName());
        cms.stop();
    }

    @Test
    public void startWithoutASwitchTakesTheAccessDeniedPath() throws Exception {
        // Binding port 0 and closing the socket at once yields a free port where nothing listens,
        // so the applet's connection fails.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        startApplet(port);
        JDialog denied = null;
        // Waits up to 40 times at 250 ms, ten seconds in all, for a showing dialog titled Access
        // Denied.
        for (int i = 0; i < 40 && denied == null; i++) {
            Thread.sleep(250);
            Window[] windows = Window.getWindows();
            for (int k = 0; k < windows.length; k++) {
                if (windows[k] instanceof JDialog && windows[k].isShowing()
                    && "Access Denied".equals(((JDialog) windows[k]).getTitle())) {
                    denied = (JDialog) windows[k];
                }
            }
        }
        assertNotNull(denied);
        // The denied path also leaves the glass pane up and sets no helper.
        assertTrue(cms.getGlassPane().isVisible());
        assertNull(CMS.getAppContext(cms).getHelper());
        denied.dispose();
    }
}
