/*
 * Drives the ACL, Security Wizard and Resource Monitor windows, and the readers behind them,
 * against a SwitchServer network, checking both what each window shows and the lines each device's
 * running configuration ends up with. One server, applet and application context are started once
 * for the class and shared by every test. Before each test every device's running configuration is
 * replaced by a copy of its startup configuration, so lines written by one test cannot reach
 * another. The last two tests skip the windows and call the parser and the device CLI driver
 * directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowTestSupport.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import cisco.dsbu.cms.main.CMS;
import switchsim.SimDevice;
import switchsim.SwitchServer;

/**
 * Device>ACL (3550: create, delete and attach lists), Device>Security Wizard (3550: a list built
 * from a network and a new application, bound inbound; 2950: inbound interfaces only), Reports>Resource Monitor (2950: the masks, after an attach the
 * switch refused for want of a free mask) and the readers they rest on.
 */
public class AclWindowsTest {

    /**
     * Shared by all tests and stopped only in stop(); reset() keeps its devices' state apart
     * between tests.
     */
    private static SwitchServer server;
    private static CMS cms;
    private static CmsApplet session;

    /**
     * Runs once before any test; the waitFor holds until FrontPanelView's static appContext and
     * devices are both set, so the cluster is loaded before the session is read from the applet.
     */
    @BeforeClass
    public static void start() throws Exception {
        server = new SwitchServer(0).start();
        cms = startApplet(server);
        waitFor(() -> FrontPanelView.appContext != null && FrontPanelView.devices != null);
        session = CMS.getAppContext(cms);
    }

    @AfterClass
    public static void stop() throws Exception {
        stopApplet(cms, server);
    }

    /**
     * A copy is taken each time, so edits to running never change startup and every test starts
     * from the same configuration.
     */
    @Before
    public void reset() {
        for (SimDevice d : server.network().devices())
            d.running = d.startup.copy();
    }

    /**
     * Looks a member up by name in the cluster the applet keeps under "clusterdata".
     */
    private static Device device(String name) throws Exception {
        return named((Cluster) session.getHelper().getData("clusterdata"), name);
    }

    /** The tree of a page as text, one node a line, indented two spaces a level. */
    private static String tree(javax.swing.tree.TreeNode node, String indent) {
        StringBuilder text = new StringBuilder();
        // Depth-first: each child is written with its toString, then its own subtree one level
        // deeper, so a whole tree compares as one string; a node with no children adds nothing.
        for (int i = 0; i < node.getChildCount(); i++) {
            text.append(indent).append(node.getChildAt(i)).append('\n').append(tree(node.getChildAt(i), indent + "  "));
        }
        return text.toString();
    }

    /**
     * The list added before the window opens shows first; the test removes it, merges a new
     * extended list 150 (type 1) and attaches it inbound to the third attach row, then expects one
     * commit to create 150, bind it and delete list 10.
     */
    @Test
    public void aclWindowCreatesDeletesAndAttachesLists() throws Exception {
        server.device("sw1").running.set("access-list 10 permit 10.0.0.0 0.0.0.255");
        AclPanel window = open(new AclPanel(session), ">Device>ACL...");
        ItemListPanel lists = (ItemListPanel) find(window, ItemListPanel.class, 0);
        assertEquals("Standard IP access list 10", lists.getItems().get(0).toString());

        AccessList acl = new AccessList();
        acl.type = 1;
        acl.name = "150";
        acl.enabled = true;
        acl.entries.add(AccessListParser.parseEntry("permit tcp any host 10.0.0.9 eq www", 1));
        SwingUtilities.invokeAndWait(() -> {
            // Selecting index 0 first makes removeSelected delete list 10; mergeItem then adds 150
            // in the same event-thread task.
            lists.list.setSelectedIndex(0);
            lists.removeSelected();
            lists.mergeItem(acl);
        });
        ItemTablePanel attach = (ItemTablePanel) find(find(window, AclAttachPage.class, 0), ItemTablePanel.class, 0);
        EditableAclRowData fa3 = (EditableAclRowData) attach.getItems().get(2);
        assertEquals("FastEthernet0/3", fa3.getFirst());
        fa3.setSecond("150");
        // setSecond edits the row object directly, so row 2 must be marked changed or the commit
        // would skip it.
        attach.markRangeChanged(2, 2);
        // An empty task on the event thread returns only after the events queued before it have
        // run, so the table is settled before commitChanges.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(window.commitChanges());
        assertTrue(server.device("sw1").running.has("access-list 150 permit tcp any host 10.0.0.9 eq www"));
        assertTrue(server.device("sw1").running.has("ip access-group 150 in", "interface FastEthernet0/3"));
        assertFalse(server.device("sw1").running.has("access-list 10"));
    }

    /**
     * Only the outbound column of the fifth row (index 4) is set; the commit must bind list 10
     * outbound without sending a detach for the inbound value "none".
     */
    @Test
    public void aclWindowBindsAnOutboundListAloneWithoutDetachingNoneInbound() throws Exception {
        server.device("sw1").running.set("access-list 10 permit 10.0.0.0 0.0.0.255");
        AclPanel window = open(new AclPanel(session), ">Device>ACL...");
        ItemTablePanel attach = (ItemTablePanel) find(find(window, AclAttachPage.class, 0), ItemTablePanel.class, 0);
        EditableAclRowData fa5 = (EditableAclRowData) attach.getItems().get(4);
        assertEquals("FastEthernet0/5", fa5.getFirst());
        assertEquals("none", fa5.getSecond()); // inbound left as it is
        fa5.setThird("10");
        attach.markRangeChanged(4, 4);
        SwingUtilities.invokeAndWait(() -> { });
        ByteArrayOutputStream trace = new ByteArrayOutputStream(); // the stand-in's command log (switchsim.trace)
        PrintStream err = System.err;
        // Both the property and the swapped System.err are restored in the finally block, so a
        // failing commit does not leave tracing on for later tests.
        System.setProperty("switchsim.trace", "true");
        System.setErr(new PrintStream(trace, true));
        try {
            assertTrue(window.commitChanges());
        } finally {
            System.setErr(err);
            System.clearProperty("switchsim.trace");
        }
        assertTrue(server.device("sw1").running.has("ip access-group 10 out", "interface FastEthernet0/5"));
        // The trace text is the assertion message, so a failure shows every command that was sent.
        assertFalse(trace.toString(), trace.toString().contains("no ip access-group none"));
    }

    @Test
    public void securityWizardBuildsAListFromANetworkAndBindsIt() throws Exception {
        SecurityWizard wizard = open(new SecurityWizard(session), ">Device>Security Wizard...");
        wizard.apply(wizard.inboundInterfaces); // the interfaces step, as the guide shows it
        DualListPanel inbound = wizard.inboundInterfaces;
        SwingUtilities.invokeAndWait(() -> {
            DualListPanel.sourceListOf(inbound).list.setSelectedIndex(3); // FastEthernet0/4
            inbound.transfer(DualListPanel.sourceListOf(inbound), DualListPanel.targetListOf(inbound));
        });
        wizard.networkTable.addOrUpdateItem(new SourceDestinationRow(null, "10.1.1.0", "255.255.255.0", "", "any"));
        AddApplicationPage application = (AddApplicationPage) wizard.createWizardPage(wizard.defineButton); // Define New
        application.ensureInitialized();
        SwingUtilities.invokeAndWait(() -> {
            application.applicationName.textField.setText("myapp"); // as typed
            application.portRange.setValue(7000);
        });
        // Passing null applies the application page as its own OK would, which adds the new
        // application to the wizard's list.
        application.matches(null);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("myapp (tcp, 7000)", wizard.applicationList.getAddedTargets().get(0).toString());
        // Builds the Show CLI text that configSource then holds.
        ConfigurationPanel.showResults(wizard);
        // the Show CLI page's text starts by entering configuration mode
        assertEquals("#configure terminal", ((String) wizard.configSource.toCliList().get(0)).trim());
        assertTrue(wizard.matches(wizard.finishButton));
        // The expected name joins "SecWiz", the short form Fa0_4 of the interface and the
        // direction "in".
        String acl = "ip access-list extended SecWiz_Fa0_4_in";
        // Expected order: the network deny, the application deny, then a final permit ip any any.
        assertEquals(List.of("deny ip 10.1.1.0 0.0.0.255 any", "deny tcp any eq 7000 any", "permit ip any any"),
            server.device("sw1").running.lines(acl));
        assertTrue(server.device("sw1").running.has("ip access-group SecWiz_Fa0_4_in in", "interface FastEthernet0/4"));
    }

    /**
     * Picking sw2 in the host field makes the wizard reload its steps for that switch; the test
     * then expects the outbound and VLAN panels hidden and the step after the inbound interfaces
     * to be the default action chooser.
     */
    @Test
    public void securityWizardOnA2950AsksForInboundInterfacesOnly() throws Exception {
        SecurityWizard wizard = open(new SecurityWizard(session), ">Device>Security Wizard...");
        DeviceItem sw2 = new DeviceItem(device("sw2"));
        SwingUtilities.invokeAndWait(() -> wizard.wizard.hostNameField.setValue(sw2)); // reloads the steps
        waitFor(() -> !wizard.outboundPanel.isVisible() && !wizard.vlanPanel.isVisible());
        assertSame(wizard.defaultActionChooser, wizard.inboundInterfaces.stepForward());
    }

    /**
     * Lists 101 to 105 are bound in turn to FastEthernet0/(n+2): n=0 binds 101 to FastEthernet0/2
     * and n=4 binds 105 to FastEthernet0/6. That last binding is then removed so the attach below
     * is a new request, which sw2 refuses for want of a free mask.
     */
    @Test
    public void resourceMonitorShowsTheMasksWhenA2950HasNoneFree() throws Exception {
        String[] lists = {"101 permit ip host 10.0.0.1 any", "102 permit ip any host 10.0.0.2",
            "103 permit tcp any any eq 80", "104 permit udp any any eq 53", "105 permit ip 10.1.0.0 0.0.255.255 any"};
        for (int n = 0; n < lists.length; n++) {
            server.device("sw2").running.set("access-list " + lists[n]);
            server.device("sw2").running.set("ip access-group 10" + (n + 1) + " in", "interface FastEthernet0/" + (n + 2));
        }
        server.device("sw2").running.remove("ip access-group 105", "interface FastEthernet0/6");
        Device sw2 = device("sw2");
        String refused = sw2.getCli().applyAccessGroup(sw2.getSwitchId(), sw2.getIosVersion(), "FastEthernet0/6",
            "interface", "105", "IP", "in"); // as AclAttachPage attaches on a 2950
        assertTrue(refused.contains("No free masks available"));
        // The refused attach must leave the interface without the binding.
        assertFalse(server.device("sw2").running.has("ip access-group 105 in", "interface FastEthernet0/6"));

        // The required mask passed in is looked up for list 105 by QosSplitter.
        ResourceMonitorPage monitor = new ResourceMonitorPage(session, new DeviceItem(sw2), "105", "security",
            new QosSplitter(sw2).lookupValue("105"));
        open(monitor, null); // as the attach page's Launch Resource Monitor button opens it
        String masks = tree(monitor.masksPanel.root, "");
        // Mask 1 is expected to hold the host source of list 101, bound on FastEthernet0/2, and no
        // fifth mask is expected in the tree.
        assertTrue(masks, masks.startsWith("Mask 1\n  Type: Security\n  Fields: ip-sa(host)\n  Access group: 101\n"
            + "    Interfaces: FastEthernet0/2\nMask 2\n"));
        assertTrue(masks, masks.contains("Fields: udp, dst-port"));
        assertFalse(masks, masks.contains("Mask 5"));
        assertEquals("ip-sa(255.255.0.0)", monitor.requiredMask);
        assertTrue(tree(monitor.usagePanel.root, "").startsWith("Access-group: 101\n  Interfaces: FastEthernet0/2\n    Mask 1\n"));
    }

    /**
     * Parses one standard, one extended and one MAC list from a single text and checks each
     * entry's path form, dropping the "wildcard bits" wording, the "(3 matches)" count and the
     * leading "10" of the extended entry.
     */
    @Test
    public void listsAndEntriesAreReadAsTheEditorsKeepThem() {
        Vector lists = new AccessListParser("Standard IP access list 7\n    permit 10.0.0.5\n"
            + "    deny   10.1.0.0, wildcard bits 0.0.255.255 log (3 matches)\n"
            + "Extended IP access list web\n    10 deny tcp host 10.0.0.1 range 20 21 any established\n"
            + "Extended MAC access list m\n    permit host 0001.0002.0003 any cos 5\n").getLists();
        AccessList seven = (AccessList) lists.get(0);
        assertTrue(seven.enabled);
        assertEquals("/permit/host/10.0.0.5", ((AddressSpec) seven.entries.get(0)).toPathString());
        assertEquals("/deny/10.1.0.0/0.0.255.255/log", ((AddressSpec) seven.entries.get(1)).toPathString());
        AccessRule rule = (AccessRule) ((AccessList) lists.get(1)).entries.get(0);
        assertEquals("/deny/tcp/host/10.0.0.1/range/20/21/any/established", rule.toPathString());
        assertEquals("ip-proto, ip-sa(host), src-port", rule.getMatchDescription());
        MacAclEntry mac = (MacAclEntry) ((AccessList) lists.get(2)).entries.get(0);
        assertEquals("/permit/host/0001.0002.0003/any/cos/5", mac.toPathString());
    }

    /**
     * Binds list 101 inbound on Vlan1 and access-class 10 on vty 0 4, then finds both records in
     * the interface info.
     */
    @Test
    public void unboundInterfacesAndLinesReadAsNone() throws Exception {
        server.device("sw1").running.set("ip access-group 101 in", "interface Vlan1");
        server.device("sw1").running.set("access-class 10 in", "line vty 0 4");
        Device sw1 = device("sw1");
        List records = sw1.getCli().getInterfaceInfo(sw1.getSwitchId(), 0);
        NamedRecord vlan1 = null;
        NamedRecord vty = null;
        // Each assignment keeps the earlier match unless this record's key fits, so each variable
        // ends on the last record with its key.
        for (Iterator i = records.iterator(); i.hasNext();) {
            NamedRecord r = (NamedRecord) i.next();
            vlan1 = r.key.equals("Vlan1") ? r : vlan1;
            vty = r.key.equals("vty 0") ? r : vty;
        }
        assertEquals("101", vlan1.name);
        assertEquals("none", vlan1.comment);
        assertEquals("IP", vlan1.details);
        assertEquals("line", vty.owner);
        assertEquals("10", vty.name);
    }
}
