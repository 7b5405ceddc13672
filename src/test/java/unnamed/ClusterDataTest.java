package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JApplet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import switchsim.Network;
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
        session = session(server.getPort());
        ClusterAdapter adapter = new ClusterAdapter(session);
        adapter.init();
        session.getHelper().registerAdapter(adapter, "clusterdata", 180);
        cluster = (Cluster) session.getHelper().getData("clusterdata");
    }

    /** A context for the switch stand-in on the given port, as the applet makes it. */
    private static CmsApplet session(int port) throws Exception {
        final URL codeBase = new URL("http://127.0.0.1:" + port + "/");
        JApplet applet = new JApplet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return codeBase; }
            public URL getCodeBase() { return codeBase; }
            public String getParameter(String name) { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        CmsApplet context = new CmsApplet(applet);
        context.setHelper(new AdapterRegistry());
        return context;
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

    /** A timed push and a request (the front panel's at its start) collect at once: both get every member. */
    @Test(timeout = 60000)
    public void ledStatesCollectedTwiceAtOnceComeToBoth() throws Exception {
        final DeviceStatusAdapter adapter = new DeviceStatusAdapter(session);
        final ChangeEvent2[] pushed = new ChangeEvent2[1];
        Thread push = new Thread(() -> pushed[0] = adapter.createEvent());
        push.start();
        LedStatusList asked = (LedStatusList) adapter.createEvent();
        push.join();
        assertEquals(3, asked.getResults().size());
        assertEquals(3, ((LedStatusList) pushed[0]).getResults().size());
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

    /** A loop of three members: spanning tree blocks one link, which comes blocked (the topology draws it so). */
    @Test
    public void theLinkSpanningTreeBlocksComesBlocked() throws Exception {
        SwitchServer loop = new SwitchServer(0, Network.load(new StringReader(
            "device sw1 model=WS-C3550-24 ip=10.0.0.1 mac=00:0B:46:30:89:00\n"
            + "device sw2 model=WS-C2950-12 ip=10.0.0.2 mac=00:09:B7:AA:01:00\n"
            + "device sw3 model=WS-C2924-XL ip=10.0.0.3 mac=00:03:E3:AA:02:00\n"
            + "cluster lab\nmember 1 sw2\nmember 2 sw3\n"
            + "link sw1 Fa0/1 sw2 Fa0/1\nlink sw1 Fa0/2 sw3 Fa0/1\nlink sw2 Fa0/2 sw3 Fa0/2\n"))).start();
        try {
            CmsApplet other = session(loop.getPort());
            ClusterAdapter adapter = new ClusterAdapter(other);
            adapter.init();
            other.getHelper().registerAdapter(adapter, "clusterdata", 180);
            List blocked = new ArrayList();
            for (Iterator i = ((Cluster) other.getHelper().getData("clusterdata")).getLinks().iterator(); i.hasNext();) {
                LinkEndpoint link = (LinkEndpoint) i.next();
                if (link.isForwarding()) // true for a link that is not forwarding
                    blocked.add(new TreeSet(Arrays.asList(link.getLocalDevice().getName() + " " + link.getLocalPortName(),
                        link.getRemoteDevice().getName() + " " + link.getRemotePortName())).toString());
            }
            // sw3 is the root: the sw1-sw2 cable is the one blocked
            assertEquals(Arrays.asList("[sw1 FastEthernet0/1, sw2 FastEthernet0/1]"), blocked);
        } finally {
            loop.stop();
        }
    }

    @Test
    public void anUnknownModelIsTreatedAsAnUnknownSwitch() {
        Device device = Device.createSwitch(cluster, session, "WS-C9999");
        assertTrue(device instanceof Catalyst2900Switch);
        assertEquals("Unknown", device.getModelName());
        assertEquals("Unknown Device", device.getLabel());
    }
}
