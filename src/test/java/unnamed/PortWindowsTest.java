/*
 * Writes port settings through each device's CliDevice and reads them back: description, speed and
 * portfast, port security, EtherChannel groups, storm control and port monitors, SPAN sessions,
 * suppression levels, protected ports and switchport modes. The server and cluster are shared, and
 * unlike AclWindowsTest no reset runs between tests, so configuration written by one test stays on
 * the devices for the tests after it. The last test runs Port Search through the full applet with
 * a worker-less ThreadPool, so the test runs the queued searches itself.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static unnamed.WindowTestSupport.*;

import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cisco.dsbu.cms.main.CMS;
import switchsim.SwitchServer;

/**
 * The port windows' reads and writes against the switch stand-in through the cluster's devices
 * (port settings, port security, EtherChannels, XL storm control and SPAN), and the VLAN mode
 * rules of the port popup's VLAN window; Port Search over two switches.
 */
public class PortWindowsTest {

    private static SwitchServer server;
    private static Cluster cluster;

    /**
     * clusterSession connects to the server's port and yields a session whose cluster is read once
     * for all tests.
     */
    @BeforeClass
    public static void start() throws Exception {
        server = new SwitchServer(0).start();
        CmsApplet session = clusterSession(server.getPort());
        cluster = (Cluster) session.getHelper().getData("clusterdata");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /**
     * Each setter is expected to return "" on success; in the per-port arrays index 5 is
     * FastEthernet0/6.
     */
    @Test
    public void portSettingsAndPortSecurityAreReadBack() {
        Device sw1 = named(cluster, "sw1");
        CliDevice cli = sw1.getCli();
        String id = sw1.getSwitchId();
        assertEquals("", cli.setInterfaceDescription(id, "FastEthernet0/6", "printer room"));
        assertEquals("", cli.setSpeed(id, "FastEthernet0/6", "100"));
        assertEquals("", cli.setPortfastMode(id, "FastEthernet0/6", "Enable"));
        assertEquals("printer room", cli.getPortDescription(id)[5]);
        assertEquals("100", cli.getSpeed(id)[5]);
        assertEquals("checked", cli.getPortfast(id)[5]);
        // the port popup asks with the lower-case port name
        assertEquals("checked", cli.getPortFast(id, "fastethernet0/6"));

        // In the port security row, columns 1, 5 and 7 are expected to hold the state, the maximum
        // and the violation action set here.
        assertEquals("", cli.setPortSecurity(id, "FastEthernet0/3", true, "5", "Restrict"));
        String[] row = null;
        for (Iterator i = cli.getPortSecurity(id).iterator(); i.hasNext();) {
            String[] r = (String[]) i.next();
            if (r[0].equals("FastEthernet0/3"))
                row = r;
        }
        assertEquals("Enabled", row[1]);
        assertEquals("5", row[5]);
        assertEquals("Restrict", row[7]);
    }

    /**
     * Two ports join group 2; the group's cell 1 lists its members in order joined by ", ", and
     * deleting it returns null and leaves no groups.
     */
    @Test
    public void anEtherChannelGroupIsCreatedReadAndDeleted() {
        Device sw1 = named(cluster, "sw1");
        CliDevice cli = sw1.getCli();
        String id = sw1.getSwitchId();
        cli.addChannelPort(id, 2, "FastEthernet0/9", "Active");
        cli.addChannelPort(id, 2, "FastEthernet0/10", "Active");
        List groups = cli.getPortGroups(id);
        assertEquals(1, groups.size());
        EtherChannelGroup group = (EtherChannelGroup) groups.get(0);
        assertEquals(2, group.getVlanId());
        assertEquals("FastEthernet0/9, FastEthernet0/10", group.getCell(1));
        assertEquals("Active", ((EtherChannelMember) group.getEntries().get(0)).getMode());
        assertEquals(null, cli.deleteChannelGroup(id, 2, group.getEntries().iterator()));
        assertTrue(cli.getPortGroups(id).isEmpty());
    }

    /**
     * On sw3 the two levels are expected back in columns 3 and 4 of the first row; then
     * FastEthernet0/5 is set to monitor FastEthernet0/2.
     */
    @Test
    public void xlStormControlAndPortMonitorsAreReadBack() {
        Device sw3 = named(cluster, "sw3");
        CliDevice cli = sw3.getCli();
        String id = sw3.getSwitchId();
        assertEquals("", cli.setStormControlAction(id, "/multicast", false, "FastEthernet0/1", "Filter", "Disabled"));
        assertEquals("", cli.setStormControlLevel(id, "/multicast", "FastEthernet0/1", "500", "200"));
        String[][] columns = cli.getStormControlRows(id, "/multicast");
        assertEquals("500", columns[3][0]);
        assertEquals("200", columns[4][0]);
        assertEquals("Filter", cli.getStormControlState(id, "/multicast", false)[0]);

        assertEquals("", cli.setPortMonitor(id, "FastEthernet0/5", "FastEthernet0/2"));
        String[] masks = cli.getSpanPorts(id);
        assertEquals('1', masks[5].charAt(2)); // port 5 monitors port 2
        assertEquals("m", cli.getPortApplication(id, "FastEthernet0/5"));
    }

    /**
     * applyMonitorDirection takes the egress flag before the ingress flag, as
     * Catalyst2950SpanSessionPanel calls it: false, true on FastEthernet0/3 reads back as selected
     * alone, which that panel shows as Ingress, and true, true on FastEthernet0/4 as both flags,
     * shown as Both.
     */
    @Test
    public void iosSpanSessionsSuppressionLevelsAndProtectedPortsAreReadBack() throws Exception {
        Device sw1 = named(cluster, "sw1");
        CliDevice cli = sw1.getCli();
        String id = sw1.getSwitchId();
        // The session must exist before directions or a destination are written to it.
        cli.ensureSession(id, 1);
        cli.applyMonitorDirection(id, 1, "FastEthernet0/3", false, true);
        cli.applyMonitorDirection(id, 1, "FastEthernet0/4", true, true);
        cli.setMonitorDestination(id, 1, "FastEthernet0/8", "DOT1Q");
        SpanSession span = cli.getSpanSession(id, 1);
        assertEquals("FastEthernet0/8", span.destinationPorts);
        DisplayOption rx = (DisplayOption) span.portMap.get("FastEthernet0/3");
        DisplayOption both = (DisplayOption) span.portMap.get("FastEthernet0/4");
        assertTrue(rx.selected && !rx.enabledByDefault);
        assertTrue(both.selected && both.enabledByDefault);

        assertEquals("", cli.setSuppressionLevel(id, "FastEthernet0/3", "multicast", "30", "STORM"));
        assertEquals(30f, cli.getSuppressionLevels(id, "STORM")[2][1], 0f); // port 3, multicast column

        // Each protected-port row pairs a port name with a Boolean flag in cell 1.
        cli.setProtectedPort(id, "FastEthernet0/7", true);
        Object[] fa7 = null;
        for (Iterator i = cli.getProtectedPorts(id).iterator(); i.hasNext();) {
            Object[] row = (Object[]) i.next();
            if (row[0].equals("FastEthernet0/7"))
                fa7 = row;
        }
        assertEquals(Boolean.TRUE, fa7[1]);
    }

    /**
     * Mode byte 9 on sw3 reads back as ISL Trunk; on sw1, 7 reads back as Trunk with 802.1Q and 1
     * with VLAN "10" as Static Access, found at index 11 for FastEthernet0/12; mode 4 must throw
     * DeviceException with its message.
     */
    @Test
    public void vlanModesFollowTheImageAndAnUnknownModeIsRefused() throws Exception {
        Device sw1 = named(cluster, "sw1");
        Device sw3 = named(cluster, "sw3");
        sw3.getCli().setSwitchportMode(sw3.getSwitchId(), "FastEthernet0/4", (byte) 9, null);
        assertEquals("ISL Trunk", sw3.getCli().getVlanMode(sw3.getSwitchId(), "FastEthernet0/4"));
        sw1.getCli().setSwitchportMode(sw1.getSwitchId(), "FastEthernet0/11", (byte) 7, null);
        assertEquals("Trunk", sw1.getCli().getVlanMode(sw1.getSwitchId(), "FastEthernet0/11"));
        assertEquals("802.1Q", ((BaseCliDriver) sw1.getCli()).getTrunkEncapsulation(sw1.getSwitchId(), "FastEthernet0/11"));
        sw1.getCli().setSwitchportMode(sw1.getSwitchId(), "FastEthernet0/12", (byte) 1, "10");
        assertEquals("Static Access", sw1.getCli().getVlanMode(sw1.getSwitchId())[11]);
        try {
            sw1.getCli().setSwitchportMode(sw1.getSwitchId(), "FastEthernet0/12", (byte) 4, null);
            fail("mode 4 was taken");
        } catch (DeviceException e) {
            assertEquals("Unknown switchport mode 4", e.getMessage());
        }
    }

    /**
     * Queues one search for each of sw1 and sw2 with no worker to run them, checks the window
     * still answers events, then runs both searches on the test thread and waits for the dialog to
     * list their rows.
     */
    @Test
    public void portSearchListsItsRowsWhenBothSearchesEndBeforeItWaits() throws Exception {
        CMS cms = startApplet(server);
        waitFor(() -> FrontPanelView.appContext != null && FrontPanelView.devices != null);
        PortSearchDialog search = open(new PortSearchDialog(CMS.getAppContext(cms)), ">Port>Port Search...");
        type(search.descriptionField, "printer");
        move(search, search.deviceSelector, "sw1", "Add");
        move(search, search.deviceSelector, "sw2", "Add");
        search.helpSystem = new ThreadPool("PortSearch", 0, 0, 0); // no worker: the searches wait in its queue
        List jobs = ThreadPool.getJobQueue(search.helpSystem);
        AbstractButton button = button(search.getController().getDialog().getContentPane(), "Search");
        // invokeLater, not invokeAndWait, so the test thread stays free to watch the queue while
        // the click runs on the event thread.
        SwingUtilities.invokeLater(() -> button.doClick());
        waitFor(() -> jobs.size() == 2);
        boolean[] live = new boolean[1];
        SwingUtilities.invokeLater(() -> live[0] = true); // the window answers while the search waits
        waitFor(() -> live[0]);
        // Both queued jobs are expected to be SearchWorkers sharing this completion handle.
        IndexedHandle searches = ((SearchWorker) jobs.get(0)).completion;
        synchronized (searches) { // both end (and signal) before the dialog waits for them
            ((Runnable) jobs.get(0)).run();
            ((Runnable) jobs.get(1)).run();
        }
        // searchRunning drops back to false once the dialog has handled both searches' results.
        waitFor(() -> !search.searchRunning.booleanValue());
        ValueArray row = (ValueArray) search.resultTable.getItems().get(0);
        assertEquals("sw2 FastEthernet0/7 printer", row.getCell(0) + " " + row.getCell(1) + " " + row.getCell(2));
        // Only the applet started by this test is stopped; the shared server stays up until
        // stop().
        stopApplet(cms);
    }
}
