package switchsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ClusterCommands;
import unnamed.RouteTableParser;
import unnamed.SpanningTreeParser;
import unnamed.VlanRow;
import unnamed.VlanTable;

/** The switch stand-in's state rules: a setting made by one command is seen by the show that reads it, and its "no" form undoes it. */
public class StateRulesTest {

    private static SwitchServer server;
    private static ClusterCommands cli;

    @BeforeClass
    public static void start() throws Exception {
        server = new SwitchServer(0).start();
        cli = new ClusterCommands("127.0.0.1", server.getPort(), "/");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    private static String run(String dev, String cmd) {
        return cli.executeCommand(dev, cmd)[0];
    }

    @Test
    public void vlanCreatedAndDeletedIsSeenByShowVlan() throws Exception {
        assertEquals("", run("es1", "/configure/vlan/10/name/voice/CR"));
        assertEquals("", run("es1", "/interface/FastEthernet0%5c/5/switchport/access/vlan/10/CR"));
        Map<?, ?> vlans = VlanTable.parse(run("es1", "/exec/show/vlan/CR"));
        assertEquals("voice", ((VlanTable) vlans.get("10")).name);
        assertEquals("10", run("es1", "/exec/show/vlan/vlan-membership/FastEthernet0%5c/5/CR"));
        assertEquals("", run("es1", "/configure/no/vlan/10/CR"));
        assertNull(VlanTable.parse(run("es1", "/exec/show/vlan/CR")).get("10"));
    }

    @Test
    public void spanningTreeFollowsPriorityAndNoForm() {
        String sw1 = server.device("sw1").dottedMac();
        assertEquals("", run(null, "/configure/spanning-tree/vlan/1/priority/4096/CR"));
        List<?> roots = VlanRow.parse(run("es2", "/exec/show/spanning-tree/root/CR"));
        assertEquals(sw1, ((VlanRow) roots.get(0)).status);
        assertEquals("", run(null, "/configure/no/spanning-tree/vlan/1/CR"));
        assertFalse(SpanningTreeParser.parse("", run(null, "/exec/show/spanning-tree/vlan/1/CR")).exists);
        assertEquals("", run(null, "/configure/spanning-tree/vlan/1/CR"));
        SpanningTreeParser stp = SpanningTreeParser.parse("", run(null, "/exec/show/spanning-tree/vlan/1/CR"));
        assertTrue(stp.exists);
        assertEquals("32768", stp.bridge.description);
    }

    @Test
    public void staticRouteNoFormRemovesTheRoute() throws Exception {
        run(null, "/configure/ip/routing/CR");
        assertEquals("", run(null, "/configure/ip/route/10.9.0.0/255.255.0.0/10.0.0.3/CR"));
        RouteTableParser routes = new RouteTableParser();
        routes.parse(run(null, "/exec/show/ip/route/CR"));
        assertEquals(1, routes.getStaticRoutes().size());
        assertEquals("", run(null, "/configure/no/ip/route/10.9.0.0/255.255.0.0/10.0.0.3/CR"));
        routes = new RouteTableParser();
        routes.parse(run(null, "/exec/show/ip/route/CR"));
        assertEquals(0, routes.getStaticRoutes().size());
    }

    @Test
    public void mapsAreKeptAsIosKeepsThem() {
        run("es1", "/configure/mls/qos/map/policed-dscp/10/12/to/8/CR");
        run("es1", "/configure/mls/qos/map/policed-dscp/12/to/12/CR");
        assertEquals("mls qos map policed-dscp 10 to 8", run("es1", "/exec/show/running-config/|/include/policed-dscp/CR"));
        run("es1", "/configure/no/mls/qos/map/policed-dscp/CR");
        assertEquals("", run("es1", "/exec/show/running-config/|/include/policed-dscp/CR"));
    }

    @Test
    public void numberedSettingKeepsItsNeighbours() {
        RunningConfig config = new RunningConfig();
        config.set("mls qos cos 3", "interface FastEthernet0/1");
        config.set("mls qos cos override", "interface FastEthernet0/1");
        config.set("mls qos cos 5", "interface FastEthernet0/1");
        assertEquals(List.of("mls qos cos 5", "mls qos cos override"), config.lines("interface FastEthernet0/1"));
    }
}
