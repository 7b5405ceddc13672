package unnamed;

import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import cisco.dsbu.cms.main.CMS;
import host.AppletHost;
import switchsim.SwitchServer;

/** The topology view, opened from the View menu, against the switch stand-in. */
public class TopologyViewTest {

    @Test
    public void saveTopologyLayoutKeepsAMovedNodeOnTheCommandSwitch() throws Exception {
        SwitchServer server = new SwitchServer(0).start();
        CMS cms = new CMS();
        new AppletHost(new URL("http://127.0.0.1:" + server.getPort() + "/"), new String[0]).attach(cms);
        JFrame frame = new JFrame();
        try {
            cms.setVisible(false);
            frame.getContentPane().add(cms);
            frame.setSize(1024, 768);
            cms.init();
            frame.setVisible(true);
            cms.start();
            cms.setVisible(true); // shown: polling starts
            final ClusterApplet context = CMS.getAppContext(cms);
            waitFor(() -> FrontPanelView.appContext != null);

            SwingUtilities.invokeAndWait(() -> context.getHandler().invokeItem(">View>Topology..."));
            // the members, the candidate and the neighbour are drawn, and the member links
            waitFor(() -> nodeShowing("sw2") != null && nodeShowing("sw4") != null && nodeShowing("rtr1") != null
                && ViewManager.getCanvas().getLinkCount() >= 2);

            final MapNode sw2 = nodeShowing("sw2");
            SwingUtilities.invokeAndWait(() -> sw2.getView().moveTo(321, 234));
            SwingUtilities.invokeAndWait(() -> context.getHandler().invokeItem(">View>Save Topology Layout"));

            Cluster cluster = (Cluster) context.getHelper().getData("clusterdata");
            String layout = cluster.getCommandSwitch().getCli().getFlashLayoutFile();
            assertTrue(layout, layout != null && layout.startsWith("CISCOKID001;")
                && layout.indexOf(";" + sw2.getLabel() + ",321,234,") != -1);
        } finally {
            cms.stop();
            frame.dispose();
            server.stop();
        }
    }

    /** The drawn node whose first text line is the host name. */
    private static MapNode nodeShowing(String hostName) {
        MapNode[] nodes = NodeCache.getAll();
        for (int i = 0; i < nodes.length; i++) {
            String[] text = nodes[i].getView().getTextItems();
            if (nodes[i].shouldDisplay() && text.length > 0 && hostName.equals(text[0])) {
                return nodes[i];
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
