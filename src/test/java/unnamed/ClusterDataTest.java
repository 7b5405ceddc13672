/*
 * Reads the cluster and the LED, address and link speed data from a switch simulator and checks
 * them against the network it serves. The server, one session on its port and the cluster fetched
 * under the "clusterdata" key are set up once and shared by the tests. Each adapter test first
 * registers its adapter under a key and only then fetches data by that key. The loop test starts a
 * second server with its own network and session, so the shared cluster is left as it is.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowTestSupport.*;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;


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
        // The server is given port 0, and the session connects to whatever port getPort reports
        // back.
        server = new SwitchServer(0).start();
        session = clusterSession(server.getPort());
        // Fetched once here, so every test that uses the cluster sees the same object; the cast is
        // needed because getData returns a general object.
        cluster = (Cluster) session.getHelper().getData("clusterdata");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void membersComeWithTheirModelClassesAndLinks() {
        assertNotNull(cluster);
        assertEquals("lab", cluster.getName());
        Device sw1 = named(cluster, "sw1");
        assertTrue(sw1 instanceof Cat3550Switch);
        assertTrue(sw1.isCommandSwitch());
        assertTrue(named(cluster, "sw2") instanceof Catalyst2950Switch);
        assertTrue(named(cluster, "sw3") instanceof Catalyst2924XLSwitch);
        assertEquals("es2", named(cluster, "sw3").getSwitchId());
        assertEquals("12.0(5)WC3", named(cluster, "sw3").getIosVersion());
        assertEquals(3, cluster.getMembers().size());
        assertEquals(1, cluster.getCandidates().size());
        // A link may be stored with either switch as its local end, so the lookup tries both
        // orders before asserting.
        LinkEndpoint link = cluster.findLink(sw1, "FastEthernet0/1", named(cluster, "sw2"), "FastEthernet0/1");
        if (link == null)
            link = cluster.findLink(named(cluster, "sw2"), "FastEthernet0/1", sw1, "FastEthernet0/1");
        assertNotNull(link);
        // The short name "Fa0/1" finds the same port that the long name matched above, and the
        // link must hang under that port as a child.
        assertTrue(sw1.findPort("Fa0/1").getChildren().contains(link));
    }

    @Test
    public void ledStatesComeForEveryMember() throws Exception {
        // The adapter is registered before getData, so the helper has something to collect
        // "clusterLED" with.
        session.getHelper().registerAdapter(new DeviceStatusAdapter(session), "clusterLED", 180);
        List results = ((LedStatusList) session.getHelper().getData("clusterLED")).getResults();
        assertEquals(3, results.size());
        for (Iterator i = results.iterator(); i.hasNext();) {
            LedData leds = (LedData) i.next();
            // The description is passed as the assertion message, so a failure names the member
            // whose flag was set.
            assertFalse(leds.description, leds.ledFlag);
            // Each member gives one status entry per port name, so a model with more ports gives a
            // longer array.
            assertEquals(leds.device.getPortNameList().size(), leds.status.length);
        }
    }

    /** A timed push and a request (the front panel's at its start) collect at once: both get every member. */
    @Test(timeout = 60000)
    public void ledStatesCollectedTwiceAtOnceComeToBoth() throws Exception {
        final DeviceStatusAdapter adapter = new DeviceStatusAdapter(session);
        // A one-element array lets the lambda store its result, since a lambda may not assign a
        // local variable; join makes that write finished and visible before the asserts.
        final CachedValue[] pushed = new CachedValue[1];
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
        // A member may have several addresses, so the test only checks that the list contains the
        // expected one.
        assertTrue(map.getAddresses(named(cluster, "sw1")).contains("10.0.0.1"));
    }

    @Test
    public void linkSpeedsAreCollected() throws Exception {
        session.getHelper().registerAdapter(new LinkSpeedAdapter(session), "ActualSpeedAdapter", 180);
        assertNotNull(session.getHelper().getData("ActualSpeedAdapter"));
    }

    /** A loop of three members: spanning tree blocks one link, which comes blocked (the topology draws it so). */
    @Test
    public void theLinkSpanningTreeBlocksComesBlocked() throws Exception {
        // Three links join three switches in a triangle, which gives spanning tree a loop to
        // break.
        SwitchServer loop = new SwitchServer(0, Network.load(new StringReader(
            "device sw1 model=WS-C3550-24 ip=10.0.0.1 mac=00:0B:46:30:89:00\n"
            + "device sw2 model=WS-C2950-12 ip=10.0.0.2 mac=00:09:B7:AA:01:00\n"
            + "device sw3 model=WS-C2924-XL ip=10.0.0.3 mac=00:03:E3:AA:02:00\n"
            + "cluster lab\nmember 1 sw2\nmember 2 sw3\n"
            + "link sw1 Fa0/1 sw2 Fa0/1\nlink sw1 Fa0/2 sw3 Fa0/1\nlink sw2 Fa0/2 sw3 Fa0/2\n"))).start();
        try {
            // A separate session for the loop server; the shared session stays bound to the first
            // server.
            CmsApplet other = clusterSession(loop.getPort());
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
            // Runs even when an assertion fails, so a failed test does not leave the second server
            // running.
            loop.stop();
        }
    }

    @Test
    public void anUnknownModelIsTreatedAsAnUnknownSwitch() {
        // A model string with no matching class falls back to the generic switch class, with
        // "Unknown" as its model and "Unknown Device" as its label.
        Device device = Device.createSwitch(cluster, session, "WS-C9999");
        assertTrue(device instanceof Catalyst2900Switch);
        assertEquals("Unknown", device.getModelName());
        assertEquals("Unknown Device", device.getLabel());
    }
}
