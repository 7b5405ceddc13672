/*
 * Exercises the QoS windows and the CLI drivers behind them against one SwitchServer and one
 * applet shared by every test in the class. Each change is checked in the server's running
 * configuration for the device it was sent to. Windows are opened through their menu paths and
 * edited through their table entries. matches(...) applies the edits, after which the test reads
 * server.device(name).running directly. Since the tests share state, each one touches different
 * ports, names or maps. The aggregate policer test starts its own server, so the policy-map test
 * still finds one policy per device.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static unnamed.WindowTestSupport.*;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cisco.dsbu.cms.main.CMS;
import switchsim.SwitchServer;

/**
 * The QoS windows' commands against the switch stand-in. The windows share one program and one
 * stand-in: a switch model keeps its command line session in a static field for the whole run.
 */
public class QosWindowsTest {

    private static SwitchServer server;
    private static CMS cms;

    @BeforeClass
    public static void start() throws Exception {
        server = new SwitchServer(0).start();
        cms = startApplet(server);
        // Tests start only once the front panel's application context exists.
        waitFor(() -> FrontPanelView.appContext != null);
    }

    @AfterClass
    public static void stop() throws Exception {
        stopApplet(cms, server);
    }

    @Test
    public void trustSettingsWindowSendsTheEditedPortsAndReadsThemBack() throws Exception {
        final QosTrustPanel page = new QosTrustPanel(CMS.getAppContext(cms));
        SwingUtilities.invokeAndWait(() -> page.invoke(">Device>QoS>Trust Settings..."));
        // The table is null until the window builds it, and at least 24 rows means the port list
        // has loaded.
        waitFor(() -> page.trustTable != null && page.trustTable.getItems().size() >= 24);

        TrustEntry fa1 = (TrustEntry) page.trustTable.getItems().get(0);
        TrustEntry fa2 = (TrustEntry) page.trustTable.getItems().get(1);
        // Column 1 is the trust level, column 2 the CoS value and column 3 the override flag. The
        // checks below read them back as trust dscp on fa1, and cos 5 plus cos override on fa2.
        fa1.setCell(1, "Trust DSCP");
        fa2.setCell(2, new Long(5));
        fa2.setCell(3, Boolean.TRUE);
        // matches on the table sends the edits. The assertions then look under each interface's
        // section of sw1's running configuration.
        assertTrue(page.matches(page.trustTable));

        assertEquals("dscp", server.device("sw1").running.value("mls qos trust", "interface " + fa1.getName()));
        assertTrue(server.device("sw1").running.has("mls qos cos 5", "interface " + fa2.getName()));
        assertTrue(server.device("sw1").running.has("mls qos cos override", "interface " + fa2.getName()));
        // Reading back through the device's own CLI driver checks the round trip, not just that
        // the command was sent.
        TrustEntry read = page.device.getCli().getPortTrustState(null, fa1.getName());
        assertEquals("Trust DSCP", read.getTrustLevel());
    }

    @Test
    public void policyMapsReadBackOnBothDriversAndAClassInUseIsNotDeleted() throws Exception {
        // Index i pairs each driver with its device and also suffixes the ACL and policy names
        // (acl0 and p0, acl1 and p1). Both rounds therefore create distinct objects on the server.
        CliDevice[] clis = {new VegasCliCommands("127.0.0.1", server.getPort(), "/"),
            new CiscoQosCli("127.0.0.1", server.getPort(), "/")};
        String[] devs = {null, "es1"}; // sw1 (3550), sw2 (2950)
        for (int i = 0; i < clis.length; i++) {
            MatchCriteria voice = new MatchCriteria("voice", "", (byte) 3, "acl" + i, true);
            EntryList policy = new EntryList("p" + i);
            // The first driver gets an empty description and the second a text, and the read-back
            // must return the same value either way.
            policy.setDescription(i == 0 ? "" : "for phones");
            Vector entries = new Vector();
            // The single class carries mark value 46 and an unnamed PolicerEntry with rate 8000
            // and burst 8, the values checked after the read.
            entries.add(new PolicyMapClass("Not Trusted", (byte) 1, (byte) 46, voice,
                new PolicerEntry(null, 8000, 8, (byte) 1)));
            policy.setEntries(entries);
            clis[i].createPolicyMap(devs[i], policy);

            Vector read = clis[i].getPolicyMaps(devs[i]);
            // Exactly one policy map is expected, so the device must hold no other policy when
            // this runs.
            assertEquals(1, read.size());
            EntryList p = (EntryList) read.get(0);
            assertEquals("p" + i, p.getName());
            assertEquals(policy.getDescription(), p.getDescription());
            PolicyMapClass entry = (PolicyMapClass) p.getEntries().get(0);
            assertEquals("voice", entry.trust.getKeyName());
            assertEquals(46, entry.getMarkValue());
            assertEquals(8000, entry.policer.getRate());
            assertEquals(8, entry.policer.getBurst());
            // Deleting the class while p0 or p1 uses it must raise DeviceException carrying the
            // device's message word for word.
            try {
                clis[i].deleteClassMap(devs[i], "voice");
                fail("a class map in use was deleted");
            } catch (DeviceException e) {
                assertEquals("% Class-map voice is being used by policy-map p" + i, e.getMessage());
            }
        }
    }

    @Test
    public void anAggregatePolicerIsReadBackAndNotDeletedWhileAPolicyUsesIt() throws Exception {
        SwitchServer own = new SwitchServer(0).start(); // the policy test counts the policies of sw1
        try {
            CliDevice cli = new VegasCliCommands("127.0.0.1", own.getPort(), "/");
            PolicerEntry pol = new PolicerEntry("pol1", 8000, 64, (byte) 1);
            cli.createPolicer(null, pol);
            // get(0) relies on the new policer being the only aggregate policer on this fresh
            // server.
            PolicerEntry read = (PolicerEntry) cli.getPolicers(null).get(0);
            assertEquals("pol1", read.getName());
            assertEquals(8000, read.getRate());
            assertEquals(64, read.getBurst());

            EntryList policy = new EntryList("pv");
            Vector entries = new Vector();
            // The class uses the named policer pol, and that use is what blocks the delete below.
            entries.add(new PolicyMapClass("Not Trusted", (byte) 1, (byte) 40,
                new MatchCriteria("video", "", (byte) 3, "acl9", true), pol));
            policy.setEntries(entries);
            cli.createPolicyMap(null, policy);
            try {
                cli.deletePolicer(null, "pol1");
                fail("a policer in use was deleted");
            } catch (DeviceException e) {
                assertEquals("Could not delete: Policer pol1 is being used by a policy.", e.getMessage());
            }
        } finally {
            // The private server is stopped even when an assertion fails.
            own.stop();
        }
    }

    @Test
    public void qosIsEnabledAndDisabledAsTheEnableWindowReadsIt() {
        CliDevice cli = new VegasCliCommands("127.0.0.1", server.getPort(), "/");
        // setQosEnabled returns null on success, and isQosEnabled reads the state back after each
        // change. QoS is left disabled at the end.
        assertEquals(null, cli.setQosEnabled(null, true));
        assertTrue(cli.isQosEnabled(null));
        assertEquals(null, cli.setQosEnabled(null, false));
        assertTrue(!cli.isQosEnabled(null));
    }

    @Test
    public void qosStatisticsMonitorTheChosenDscpsThatTheReportListsInTheChosenUnit() {
        CliDevice cli = new VegasCliCommands("127.0.0.1", server.getPort(), "/");
        // DSCP 0 and 46 are monitored on FastEthernet0/5 with the Packets counter. Both the
        // ingress and egress reports then hold one row per monitored value plus one more.
        cli.setMonitorDscp(null, "FastEthernet0/5", Arrays.asList("0", "46").iterator(), true);
        cli.setMonitorCounter(null, "FastEthernet0/5", "Packets");
        assertEquals("Packets", cli.getQosStatUnits(null, "FastEthernet0/5"));
        Vector ingress = cli.getIngressStats(null, "FastEthernet0/5");
        Vector egress = cli.getEgressStats(null, "FastEthernet0/5");
        assertEquals(3, ingress.size()); // 0, 46 and Others
        assertEquals(46, ((IngressDscpCounter) ingress.get(1)).getValue());
        assertEquals(3, egress.size());
    }

    @Test
    public void qosMapsKeepOneTabPerMapWhenRefreshedAndWriteTheEditedCosMap() throws Exception {
        final QosMapsPanel page = open(new QosMapsPanel(CMS.getAppContext(cms)), ">Device>QoS>Maps...");
        // sw1 (3550): CoS-DSCP, DSCP-CoS, DSCP mutation, IP precedence, policed DSCP, min reserve
        waitFor(() -> page.container != null && page.container.tabs.getTabCount() == 6
            && page.cosMap.table.getCount() == 8);

        final ValueArray cos1 = (ValueArray) page.cosMap.table.getItems().get(1);
        // Setting entry 1 to 10, with the other entries unchanged, makes the CoS-DSCP map the
        // command checked below.
        cos1.setCell(1, new Long(10));
        assertTrue(page.cosMap.matches(page.cosMap.table));
        assertTrue(server.device("sw1").running.has("mls qos map cos-dscp 0 10 16 24 32 40 48 56"));

        // a refresh makes the optional map tabs afresh; the last one is loaded once all are back
        final MinReservePanel minReserve = page.minReservePanel;
        page.refresh();
        // The wait also requires a new row object at index 1 of the CoS map. The value asserted
        // next therefore comes from a fresh read, not from the edited row.
        waitFor(() -> page.minReservePanel != minReserve && page.minReservePanel.table != null
            && page.minReservePanel.table.getCount() > 0
            && page.cosMap.table.getItems().get(1) != cos1);
        assertEquals(new Long(10), ((ValueArray) page.cosMap.table.getItems().get(1)).getCell(1));
        // Still six tabs after the refresh shows that the tabs were replaced, not added.
        assertEquals(6, page.container.tabs.getTabCount());
    }

    @Test
    public void queuesWindowGivesEachChangedPortItsOwnWeights() throws Exception {
        QosQueuesPanel page = open(new QosQueuesPanel(CMS.getAppContext(cms)), ">Device>QoS>Queues...");
        // The 26 rows are the switch's interfaces, and rows 4 and 5 are FastEthernet0/5 and
        // FastEthernet0/6, as the checks below show.
        waitFor(() -> page.interfaceTable.getItems().size() == 26);
        ((ProfileEntry) page.interfaceTable.getItems().get(4)).setValues(new int[] {11, 25, 25, 25}); // as Configure... sets them
        ((ProfileEntry) page.interfaceTable.getItems().get(5)).setValues(new int[] {66, 25, 25, 25});
        assertTrue(page.matches(null)); // Apply
        // The two ports differ only in the first weight, 11 against 66, so one weight applied to
        // both ports would fail one of these checks.
        assertEquals("11 25 25 25", server.device("sw1").running.value("wrr-queue bandwidth", "interface FastEthernet0/5"));
        assertEquals("66 25 25 25", server.device("sw1").running.value("wrr-queue bandwidth", "interface FastEthernet0/6"));
        closeAll();
    }

    @Test
    public void aPolicyClassOnThe3550CanTakeATrustAction() throws Exception {
        // The command switch is taken from the cluster data held by the session's helper.
        Device sw1 = ((Cluster) CMS.getAppContext(cms).getHelper().getData("clusterdata")).getCommandSwitch();
        // The ACL is created on the server first, so the class matches a list that exists.
        server.device("sw1").running.set("permit any", "ip access-list standard acl1"); // the ACL the class matches
        Vector gold = new Vector();
        gold.add(new MatchCriteria("gold", "", (byte) 3, "acl1", true));
        QosPolicyEditor policy = (QosPolicyEditor) load(new QosPolicyEditor(CMS.getAppContext(cms), new ItemListPanel(),
            gold, new Vector(), new Vector(), sw1)); // Create
        QosClassEditor add = (QosClassEditor) load(policy.createPage(policy.addButton)); // Add Class
        andReload(() -> { // the class's match panel reloads
            add.classNameField.setValue(gold.get(0));
            // buttons[1] is the second choice of the trust selector, clicked before the trust type
            // is chosen.
            add.actionPanel.trustSelector.buttons[1].doClick(); // Trust
            add.actionPanel.trustTypeCombo.setValue("Trust DSCP");
        });
        // OK on the class editor adds the class to the policy's class table, which is checked
        // without applying the policy.
        assertTrue(add.matches(null)); // OK
        assertEquals("Trust DSCP", ((PolicyMapClass) policy.classTable.getItems().get(0)).getTrustState());
    }

    @Test
    public void voiceWizardTakesTheCommandSwitchAsBackboneAndATypedNativeVlan() throws Exception {
        // Trunk mode on FastEthernet0/5 of sw3 is what makes the wizard ask for the value typed in
        // at the end.
        server.device("sw3").running.set("switchport mode trunk", "interface FastEthernet0/5"); // its native VLAN is asked
        VoiceWizard wizard = open(new VoiceWizard(CMS.getAppContext(cms)), ">Device>AVVID Wizards>Voice...");
        assertEquals("[sw1]", wizard.backboneSelector.getSourceValues().toString()); // preselected
        DeviceItem sw3 = (DeviceItem) wizard.clusterDevices.get(2); // sw1, sw2, sw3
        SwingUtilities.invokeAndWait(() -> wizard.phoneConnectionSelector.setTargetValues(Arrays.asList(sw3)));
        // Moving sw3 to the target list leaves one device in the source list, and the wait
        // confirms this before Next is simulated.
        waitFor(() -> wizard.phoneConnectionSelector.getSourceValues().size() == 1);
        SwingUtilities.invokeAndWait(() -> wizard.onDeselect(wizard.phoneConnectionSelector)); // Next
        // The wizard keeps one InterfaceSelectionStep per chosen device, keyed by its DeviceItem.
        InterfaceSelectionStep step = (InterfaceSelectionStep) wizard.phoneConnections.get(sw3);
        ItemListPanel ports = DualListPanel.sourceListOf(step.interfaceSelector);
        waitFor(() -> ports.getItems().size() == 24);
        SwingUtilities.invokeAndWait(() -> {
            ports.list.setSelectedIndex(4); // FastEthernet0/5
            // transfer moves the selected port from the source list to the target list, and
            // commitEdits then advances to the connection page.
            step.interfaceSelector.transfer(ports, DualListPanel.targetListOf(step.interfaceSelector));
            step.page.commitEdits(); // Next
        });
        JTable table = ItemTablePanel.tableOf(step.connectionPage.table);
        waitFor(() -> table.getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> {
            // Row 0 is the only connection row. The typed text takes effect only when
            // stopCellEditing commits it, after which the row's vlanId must be 7.
            table.editCellAt(0, 1);
            ((JTextField) table.getEditorComponent()).setText("7");
            table.getCellEditor().stopCellEditing();
        });
        assertEquals(7, ((InterfaceRow) step.interfaceSelector.getSourceValues().get(0)).vlanId);
        closeAll();
    }
}
