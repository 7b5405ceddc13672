/*
 * Drives the routing windows (IP routing with its RIP networks, router redundancy groups, static
 * routes, equal-cost paths, multicast routing and fallback bridging) against a SwitchServer. For
 * each window it checks the lines a commit leaves in sw1's running config, then loads a fresh
 * window to check what is read back. One server and one session are shared by every test, started
 * once before the class and stopped after it. A test that changes sw1 for its own needs removes
 * those lines in a finally block. The last two tests call the HSRP, interface-name and PIM-mode
 * parsers directly, without the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowTestSupport.*;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import switchsim.SwitchServer;

/** Device>IP Routing and Router Redundancy against the stand-in (sw1, a 3550), and the parsers they rest on. */
public class RoutingWindowsTest {

    /**
     * Built with port 0; getPort() then gives the port the session connects to.
     */
    private static SwitchServer server;
    /**
     * Built by clusterSession with the cluster adapter registered; every window in this class is
     * constructed on it.
     */
    private static CmsApplet session;

    @BeforeClass
    public static void start() throws Exception {
        server = new SwitchServer(0).start();
        session = clusterSession(server.getPort());
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void ipRoutingWindowTurnsRoutingOnThenEnablesRip() throws Exception {
        // load builds the window, reads sw1 and drains the event thread, so the state checked next
        // is the one the server reported.
        IpRoutingPanel routing = (IpRoutingPanel) load(new IpRoutingPanel(session));
        assertFalse(routing.isRoutingEnabled());
        // Routing is expected off in sw1's config at this point, so the global ip routing line can
        // only come from this commit.
        routing.enablePanel.routingToggle.setChecked(true);
        assertTrue(routing.commitChanges());
        assertTrue(server.device("sw1").running.has("ip routing"));

        // A new window is loaded so the enabled flag comes from the device, not from the toggle
        // set above.
        routing = (IpRoutingPanel) load(new IpRoutingPanel(session));
        assertTrue(routing.isRoutingEnabled());
        DualListPanel networks = routing.ripPanel.networkList;
        // The selection and transfer change Swing list models, so they run on the event thread and
        // the test blocks until both are done before committing.
        SwingUtilities.invokeAndWait(() -> {
            DualListPanel.sourceListOf(networks).selectAll(); // Available Networks: 10.0.0.0
            networks.transfer(DualListPanel.sourceListOf(networks), DualListPanel.targetListOf(networks));
        });
        assertTrue(routing.commitChanges());
        assertTrue(server.device("sw1").running.has("network 10.0.0.0", "router rip"));
    }

    @Test
    public void routerRedundancyWindowAddsAGroupAndReadsItBack() throws Exception {
        RouterRedundancyPanel window = (RouterRedundancyPanel) load(new RouterRedundancyPanel(session));
        // The row wraps an empty entry, and each setter fills one column with the string the table
        // shows.
        HsrpGroupRow row = new HsrpGroupRow(new HsrpGroupEntry());
        row.setInterface("Vlan1");
        row.setGroupNumber("7");
        row.setGroupName("core");
        row.setVirtualIp("10.0.0.100");
        row.setPriority("120");
        row.setPreemption("Yes");
        window.groupTable.addOrUpdateItem(row);
        assertTrue(window.commitChanges());
        assertTrue(server.device("sw1").running.has("standby 7 preempt", "interface Vlan1"));

        window = (RouterRedundancyPanel) load(new RouterRedundancyPanel(session));
        HsrpGroupRow read = (HsrpGroupRow) window.groupTable.getItems().get(0);
        assertEquals("core", read.getGroupName());
        assertEquals("120", read.getPriority());
        assertEquals("Yes", read.getPreemption());
        // Column 2 holds the group's state, which sw1 reports as Active for the group just added.
        assertEquals("Active", read.getCell(2));
    }

    @Test
    public void staticRoutingWindowAddsARouteAndReadsItBack() throws Exception {
        StaticRoutingPanel window = (StaticRoutingPanel) load(new StaticRoutingPanel(session));
        // The cells are network, mask and next hop, with the fourth left empty; the commit must
        // turn them into one ip route line.
        StaticRoutingPanel.getRouteTable(window).addOrUpdateItem(
            new ValueArray(new String[] {"192.168.5.0", "255.255.255.0", "10.0.0.9", ""}));
        assertTrue(window.commitChanges());
        assertTrue(server.device("sw1").running.has("ip route 192.168.5.0 255.255.255.0 10.0.0.9"));

        server.device("sw1").running.set("ip routing"); // the routing table lists static routes only with routing on
        try {
            window = (StaticRoutingPanel) load(new StaticRoutingPanel(session));
            // The route need not be the only row, so the loop ORs a match on cells 0 and 2 over
            // every row.
            boolean listed = false;
            for (Object row : StaticRoutingPanel.getRouteTable(window).getItems())
                listed |= ((ValueArray) row).getCell(0).equals("192.168.5.0") && ((ValueArray) row).getCell(2).equals("10.0.0.9");
            assertTrue(listed);
        } finally {
            // Routing is turned off again because the IP routing test's first assertion needs it
            // off on the shared sw1.
            server.device("sw1").running.remove("ip routing");
        }
    }

    @Test
    public void equalCostWindowSetsTheEigrpPathsAndVariance() throws Exception {
        // Routing and an EIGRP 100 process with one network are put straight into sw1's config so
        // the window has a protocol to offer in its combo.
        server.device("sw1").running.set("ip routing");
        server.device("sw1").running.set("network 10.0.0.0 0.0.0.255", "router eigrp 100");
        try {
            EqualCostPanel window = (EqualCostPanel) load(new EqualCostPanel(session));
            window.protocolCombo.setSelectedItem("eigrp 100");
            window.pathsField.setText("6");
            window.varianceField.setText("3");
            assertTrue(window.commitChanges());
            // value returns the text after maximum-paths within the router eigrp 100 section, here
            // 6.
            assertEquals("6", server.device("sw1").running.value("maximum-paths", "router eigrp 100"));

            window = (EqualCostPanel) load(new EqualCostPanel(session));
            window.protocolCombo.setSelectedItem("eigrp 100");
            // After the reload, paths is read as the field's edit value and variance as its
            // default value, the one the field was loaded with.
            assertEquals(6, window.pathsField.getEditValue().longValue());
            assertEquals("3", window.varianceField.getDefaultValue());
        } finally {
            // Both the router section and ip routing are removed so other tests see sw1 as before.
            server.device("sw1").running.remove("router eigrp 100");
            server.device("sw1").running.remove("ip routing");
        }
    }

    @Test
    public void multicastRoutingWindowTurnsRoutingOnWithAStaticRp() throws Exception {
        MulticastConfigTask window = (MulticastConfigTask) load(new MulticastConfigTask(session));
        window.enableCheckBox.setChecked(true);
        window.staticRpField.setText("10.0.0.5");
        assertTrue(window.commitChanges());
        assertTrue(server.device("sw1").running.has("ip multicast-routing"));

        window = (MulticastConfigTask) load(new MulticastConfigTask(session));
        // isCommittedChecked reflects the loaded state, so true shows multicast routing was read
        // back from sw1, not left over from the toggle.
        assertTrue(window.enableCheckBox.isCommittedChecked());
        assertEquals("10.0.0.5", window.staticRpField.getDefaultValue());
    }

    @Test
    public void fallbackBridgingWindowCreatesAGroupWithItsTimers() throws Exception {
        FallbackBridgingPanel window = (FallbackBridgingPanel) load(new FallbackBridgingPanel(session));
        BridgeGroupsPanel groups = (BridgeGroupsPanel) window.fallbackPanel;
        // The row is group 3 of type vlan-bridge, with the numbers 300, 1000, 30, 4 and 20,
        // Acquire and false; the reads below show 1000 as its priority and 4 as its hello time.
        groups.groupTable.addItem(new BridgeGroup(3, "vlan-bridge", 300, 1000, 30, 4, 20, "Acquire", false));
        assertTrue(window.commitChanges());
        assertTrue(server.device("sw1").running.has("bridge 3 priority 1000"));

        window = (FallbackBridgingPanel) load(new FallbackBridgingPanel(session));
        BridgeGroup read = (BridgeGroup) ((BridgeGroupsPanel) window.fallbackPanel).groupTable.getItems().get(0);
        assertEquals(1000, read.getPriority());
        assertEquals(4, read.getHelloTime());
        assertEquals(30, read.getMaxAge()); // the VLAN-bridge default, not sent
    }

    @Test
    public void hsrpParserReadsBriefAndLongShowStandby() throws Exception {
        HsrpInfoParser parser = new HsrpInfoParser();
        // The brief table marks Vl1 with P and leaves Vl2 without it; the detailed text gives the
        // name cluster-hsrp for Vlan1 only.
        parser.parseHsrpInfo("P indicates configured to preempt.\n|\n"
            + "Interface   Grp Prio P Active addr     Standby addr    Group addr      State\n"
            + "Vl1         1   110  P local           10.0.0.2        10.0.0.100      Active\n"
            + "Vl2         2   100    10.0.2.3        local           10.0.2.100      Standby",
            "Vlan1 - Group 1\n  Local state is Active, priority 110, may preempt\n  Name is cluster-hsrp\nVlan2 - Group 2");
        // The lookup uses the long name Vlan1 while the brief table prints Vl1, so the parser has
        // to match the short form to the long one.
        HsrpGroupEntry first = parser.findByInterfaceAndGroup("Vlan1", "1");
        assertEquals("Yes", first.preempt);
        assertEquals("cluster-hsrp", first.name);
        HsrpGroupEntry second = parser.findByGroup("2");
        // Group 2's brief row has no P, which the parser reports as No.
        assertEquals("No", second.preempt);
        assertEquals("10.0.2.100", second.virtualIp);
        assertEquals("Standby", second.state);
    }

    @Test
    public void longInterfaceNamesStayAsTheyAreAndPimModesMapToCli() {
        // Normalizing Vl1 and then normalizing the result again must give the same string, so a
        // name already in long form is left as it is.
        String vlan = InterfaceParser.normalizePortName("Vl1", true);
        assertEquals(vlan, InterfaceParser.normalizePortName(vlan, true));
        assertEquals("sparse-dense-mode", MulticastConfigTask.toCliMode(MulticastConfigTask.parseMode("v2/Sparse-Dense")));
        // An empty mode string maps to None rather than to a CLI keyword.
        assertEquals("None", MulticastConfigTask.toCliMode(MulticastConfigTask.parseMode("")));
    }
}
