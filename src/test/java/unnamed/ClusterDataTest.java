package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.swing.JApplet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import switchsim.SwitchServer;

/**
 * The four data adapters against the switch stand-in's cluster: cluster members with their model
 * classes and links, their LED states, their IP addresses and the link speed records.
 */
public class ClusterDataTest {

    private static SwitchServer server;
    private static CmsApplet session;
    private static Cluster cluster;

    @BeforeClass
    public static void start() throws Exception {
        server = new SwitchServer(0).start();
        final URL codeBase = new URL("http://127.0.0.1:" + server.getPort() + "/");
        JApplet applet = new JApplet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return codeBase; }
            public URL getCodeBase() { return codeBase; }
            public String getParameter(String name) { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        session = new CmsApplet(applet);
        session.setHelper(new AdapterRegistry());
        ClusterAdapter adapter = new ClusterAdapter(session);
        adapter.init();
        session.getHelper().registerAdapter(adapter, "clusterdata", 180);
        cluster = (Cluster) session.getHelper().getData("clusterdata");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    private static Device named(String name) {
        for (Iterator i = cluster.getSwitches().iterator(); i.hasNext();) {
            Device device = (Device) i.next();
            if (device.getName().equals(name))
                return device;
        }
        return null;
    }

    @Test
    public void membersComeWithTheirModelClassesAndLinks() {
        assertNotNull(cluster);
        assertEquals("lab", cluster.getName());
        Device sw1 = named("sw1");
        assertTrue(sw1 instanceof Cat3550Switch);
        assertTrue(sw1.isCommandSwitch());
        assertTrue(named("sw2") instanceof Catalyst2950Switch);
        assertTrue(named("sw3") instanceof Catalyst2924XLSwitch);
        assertEquals("es2", named("sw3").getSwitchId());
        assertEquals("12.0(5)WC3", named("sw3").getIosVersion());
        assertEquals(3, cluster.getMembers().size());
        assertEquals(1, cluster.getCandidates().size());
        LinkEndpoint link = cluster.findLink(sw1, "FastEthernet0/1", named("sw2"), "FastEthernet0/1");
        if (link == null)
            link = cluster.findLink(named("sw2"), "FastEthernet0/1", sw1, "FastEthernet0/1");
        assertNotNull(link);
        assertTrue(sw1.findPort("Fa0/1").getChildren().contains(link));
    }

    @Test
    public void ledStatesComeForEveryMember() throws Exception {
        session.getHelper().registerAdapter(new DeviceStatusAdapter(session), "clusterLED", 180);
        List results = ((LedStatusList) session.getHelper().getData("clusterLED")).getResults();
        assertEquals(3, results.size());
        for (Iterator i = results.iterator(); i.hasNext();) {
            LedData leds = (LedData) i.next();
            assertFalse(leds.description, leds.ledFlag);
            assertEquals(leds.device.getPortNameList().size(), leds.status.length);
        }
    }

    @Test
    public void ipAddressesComeForEveryMember() throws Exception {
        session.getHelper().registerAdapter(new IpAddressAdapter(session), "ipaddresses", 180);
        IpAddressMap map = (IpAddressMap) session.getHelper().getData("ipaddresses");
        assertTrue(map.getAddresses(named("sw1")).contains("10.0.0.1"));
    }

    @Test
    public void linkSpeedsAreCollected() throws Exception {
        session.getHelper().registerAdapter(new LinkSpeedAdapter(session), "ActualSpeedAdapter", 180);
        assertNotNull(session.getHelper().getData("ActualSpeedAdapter"));
    }

    @Test
    public void anUnknownModelIsTreatedAsAnUnknownSwitch() {
        Device device = Device.createSwitch(cluster, session, "WS-C9999");
        assertTrue(device instanceof Catalyst2900Switch);
        assertEquals("Unknown", device.getModelName());
        assertEquals("Unknown Device", device.getLabel());
    }
}
