/*
 * Drives the full applet through its menu items against a simulated network of four switches, and
 * checks the simulator's running configuration as well as what the windows show. Setup starts the
 * server and the applet, then waits for the front panel's static fields before it takes the
 * session from the applet. Before each test, every device's running configuration is replaced by a
 * copy of its startup one, the cached "clusterdata" is dropped so the program reads the cluster
 * again, and the tree selection is cleared. A test opens its window by menu path, types, presses
 * buttons and answers dialogs, then polls with waitFor until the simulator or the window shows the
 * result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowTestSupport.*;

import java.io.StringReader;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import cisco.dsbu.cms.main.CMS;
import host.AppletHost;
import switchsim.Network;
import switchsim.SimDevice;
import switchsim.SwitchServer;

/**
 * The Cluster menu's windows, Device>Device Manager, Host Name and Properties against the stand-in,
 * each opened as its menu item opens it and applied with its own buttons. Every test starts from
 * the stand-in's starting state: a 3550 commanding a 2950 and a second 3550, a 2950 candidate.
 */
public class ClusterWindowsTest {

    private static SwitchServer server;
    private static AppletHost host;
    private static CMS cms;
    private static CmsApplet session;

    @BeforeClass
    public static void start() throws Exception {
        // sw1 is the command switch with sw2 and sw5 as members; sw4 is linked to sw1 but is not a
        // member, which makes it the one candidate.
        server = new SwitchServer(0, Network.load(new StringReader(
            "device sw1 model=WS-C3550-24 ip=10.0.0.1 mac=00:0B:46:30:89:00\n"
            + "device sw2 model=WS-C2950-12 ip=10.0.0.2 mac=00:09:B7:AA:01:00\n"
            + "device sw5 model=WS-C3550-48 ip=10.0.0.5 mac=00:0B:46:30:95:00\n"
            + "device sw4 model=WS-C2950-12 ip=10.0.0.4 mac=00:09:B7:AA:04:00\n"
            + "cluster lab\nmember 1 sw2\nmember 2 sw5\n"
            + "link sw1 Fa0/1 sw2 Fa0/1\nlink sw1 Fa0/2 sw5 Fa0/1\nlink sw1 Fa0/3 sw4 Fa0/1\n"))).start();
        cms = startApplet(server);
        host = host(cms);
        // The session is taken only once the front panel has filled its static fields, because the
        // windows read the devices and the tree from them.
        waitFor(() -> FrontPanelView.appContext != null && FrontPanelView.devices != null && FrontPanelView.deviceTree != null);
        session = CMS.getAppContext(cms);
    }

    @AfterClass
    public static void stop() throws Exception {
        stopApplet(cms, server);
    }

    /** The stand-in back at its starting state, and the program reading it afresh. */
    @Before
    public void reset() throws Exception {
        for (SimDevice d : server.network().devices())
            d.running = d.startup.copy();
        session.getHelper().remove("clusterdata");
        // The tree is a Swing component, so its selection is cleared on the event thread and the
        // call waits until that is done.
        SwingUtilities.invokeAndWait(() -> FrontPanelView.deviceTree.clearSelection());
    }

    @Test
    public void createClusterRefusesABadNameThenMakesTheSwitchACommandSwitch() throws Exception {
        // Removing the cluster lines leaves sw1 standalone; the cache is dropped again so the
        // create window reads that state and not the cluster.
        server.device("sw1").running.remove("cluster");
        session.getHelper().remove("clusterdata");
        CreateClusterTask create = open(new CreateClusterTask(session), ">Cluster>Create Cluster...");
        assertEquals("sw1", create.commandSwitch.getName());
        // The space in "lab 2" is the character the field refuses.
        type(create.clusterNameField, "lab 2");
        assertEquals("Only A-Z, a-z, 0-9, - and _ allowed.", create.clusterNameField.errorMessage);
        type(create.clusterNameField, "core");
        // The spinner's text field is set on the event thread, as Swing requires.
        SwingUtilities.invokeAndWait(() -> LongSpinner.getTextField(create.switchNumberField).setText("3"));
        press(create, "OK");
        waitFor(() -> create.getController() == null); // applied and closed
        // The name and the switch number typed above end up together in one "cluster enable"
        // value.
        assertEquals("core 3", server.device("sw1").running.value("cluster enable"));
        assertEquals("core", ((Cluster) session.getHelper().getData("clusterdata")).getName());
    }

    @Test
    public void deleteClusterAsksFirstThenEndsTheCluster() throws Exception {
        DeleteClusterTask delete = open(new DeleteClusterTask(session), ">Cluster>Delete Cluster...");
        press(delete, "OK"); // nothing to edit: OK still applies
        // Delete asks for confirmation, and only Yes goes on to end the cluster.
        answer("Yes");
        waitFor(() -> server.network().clusterName() == null);
        assertTrue(server.network().members().isEmpty());
    }

    @Test
    public void addToClusterAddsTheCandidateAndShowsTheSwitchRefusal() throws Exception {
        AddToClusterTask add = open(new AddToClusterTask(session), ">Cluster>Add To Cluster...");
        // The candidate list loads after the window opens; the test waits for the one candidate,
        // sw4, before moving it.
        waitFor(() -> DualListPanel.sourceListOf(add.candidateList).size() == 1);
        move(add, add.candidateList, "sw4", "Add");
        // With sw4 already member 3 on the switch, the Apply below fails, and answering OK
        // dismisses the switch's refusal; the number checked next comes from this configuration
        // line.
        server.device("sw1").running.set("cluster member 3 mac-address 0009.b7aa.0400"); // added meanwhile
        press(add, "Apply");
        answer("OK");
        assertEquals(3, server.network().memberNumber(server.device("sw4")));

        // With the line removed, the same addition sent with OK now succeeds and gives sw4 the
        // number 3 again.
        server.device("sw1").running.remove("cluster member 3");
        press(add, "OK");
        waitFor(() -> server.network().memberNumber(server.device("sw4")) == 3);
    }

    @Test
    public void removeFromClusterRemovesTheMemberByItsNumber() throws Exception {
        RemoveFromClusterTask remove = open(new RemoveFromClusterTask(session), ">Cluster>Remove From Cluster...");
        // The list holds the two members, sw2 and sw5, before one is moved.
        waitFor(() -> DualListPanel.sourceListOf(remove.membersList).size() == 2);
        // The window's Add button moves sw5 into the list of members to remove.
        move(remove, remove.membersList, "sw5", "Add");
        press(remove, "OK");
        // -1 is what memberNumber gives for a switch that is no longer a member.
        waitFor(() -> server.network().memberNumber(server.device("sw5")) == -1);
        // sw2 keeps number 1, which shows that the removal went by sw5's number and renumbered no
        // one.
        assertEquals(1, server.network().memberNumber(server.device("sw2")));
    }

    @Test
    public void standbyCommandSwitchesReadTheBoundGroupAndRemoveIt() throws Exception {
        // Both switches get the same standby group on Vlan1 with priorities 150 and 100, named
        // cmdgrp so the cluster can bind to it.
        for (String[] d : new String[][] {{"sw1", "150"}, {"sw5", "100"}}) {
            SimDevice sw = server.device(d[0]);
            sw.running.set("standby 1 ip 10.0.0.100", "interface Vlan1");
            sw.running.set("standby 1 priority " + d[1], "interface Vlan1");
            sw.running.set("standby 1 name cmdgrp", "interface Vlan1");
        }
        server.device("sw1").running.set("cluster standby-group cmdgrp");
        // A named VLAN 10 on sw1 gives the window a second VLAN to offer once the group is
        // removed.
        server.device("sw1").running.set("name servers", "vlan 10");
        StandbyCommand standby = open(new StandbyCommand(session), ">Cluster>Standby Command Switches...");
        waitFor(() -> "cmdgrp".equals(standby.groupName.getText())); // the last value read
        assertTrue(standby.groupEnabled);
        assertEquals("10.0.0.100", standby.virtualIp.getText());
        assertEquals("1", standby.groupNumber.getText());
        assertEquals("1", ((DeviceLabel) standby.groupVlan.getSelectedItem()).name);
        // Both switches in the group appear as chosen devices.
        assertEquals(2, standby.candidates.getTargetValues().size());

        press(standby, "Remove Group");
        // The test waits first for the switch, then for the window's flag, then for Refresh to be
        // enabled again, which marks the end of the reload.
        waitFor(() -> !server.device("sw5").running.has("standby 1 ip 10.0.0.100", "interface Vlan1"));
        waitFor(() -> !standby.groupEnabled);
        waitFor(() -> button(standby.getController().getDialog().getContentPane(), "Refresh").isEnabled()); // reloaded
        assertNull(server.device("sw1").running.value("cluster standby-group"));
        assertFalse(server.device("sw1").running.has("standby 1 ip 10.0.0.100", "interface Vlan1"));
        // Item 0 is VLAN 1, so item 1 is the VLAN 10 added above, shown as its number and name.
        assertEquals("10 servers", standby.groupVlan.items.get(1).toString()); // a VLAN to put a new group on

        // the commander alone is no group
        type(standby.groupName, "cmdgrp2");
        press(standby, "Apply");
        // Apply is refused with a message box, which OK dismisses before the field's error is
        // checked.
        answer("OK");
        assertEquals("At least two devices are required to form a standby group", standby.candidates.errorMessage);
    }

    @Test
    public void hopCountShowsTheSwitchValueAndSetsAnother() throws Exception {
        HopCountPanel hops = open(new HopCountPanel(session), ">Cluster>Hop Count...");
        // The window starts with the hop count read from the switch, which is 3 here.
        waitFor(() -> "3".equals(hops.hopCombo.getSelectedItem()));
        // The inner combo box is set on the event thread, just as a user's choice would be.
        SwingUtilities.invokeAndWait(() -> hops.hopCombo.comboBox.setSelectedItem("5"));
        press(hops, "OK");
        waitFor(() -> "5".equals(server.device("sw1").running.value("cluster discovery hop-count")));
        // A second window reads the value again from the switch, which shows that it was stored
        // there.
        HopCountPanel again = open(new HopCountPanel(session), ">Cluster>Hop Count...");
        waitFor(() -> "5".equals(again.hopCombo.getSelectedItem()));
    }

    @Test
    public void hostNameRefusesABackslashThenRenamesTheSelectedMember() throws Exception {
        select("sw2");
        HostNamePanel name = open(new HostNamePanel(session), ">Device>Host Name...");
        // The Java literal holds a single backslash, the one character the field refuses.
        type(name.hostNameField, "edge\\2");
        assertEquals("Host name cannot contain \"\\\" characters", name.hostNameField.errorMessage);
        type(name.hostNameField, "edge2");
        press(name, "OK");
        waitFor(() -> "edge2".equals(server.device("sw2").hostname()));
        // The new name must also reach the front panel's device array, which is reread after the
        // change.
        waitFor(() -> java.util.Arrays.stream(FrontPanelView.devices).anyMatch(d -> "edge2".equals(d.getName())));
    }

    @Test
    public void deviceManagerAsksTheBrowserForTheMemberPageThroughTheCommandSwitch() throws Exception {
        select("sw2");
        ManagerLauncherPage launcher = open(new ManagerLauncherPage(session), ">Device>Device Manager...");
        press(launcher, "OK");
        waitFor(() -> host.shownUrl != null);
        // The page is reached through the command switch's server, with sw2's member number 1 as
        // the first part of the path.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/1/homepage.htm", host.shownUrl.toString());
        assertEquals("Device Manager", host.shownTarget);
    }

    @Test
    public void propertiesShowTheSelectedMemberAndItsCommandSwitch() throws Exception {
        select("sw5");
        ClusterPropertiesPage page = open(new ClusterPropertiesPage(session), ">Device>Properties...");
        // The properties load after the window opens, so the test waits for the host name line
        // before reading the rest.
        waitFor(() -> text(page).contains("Host Name: sw5"));
        String shown = text(page);
        assertTrue(shown, shown.contains("Command Switch IP Address: 10.0.0.1"));
        assertTrue(shown, shown.contains("Cluster Name: lab"));
        assertTrue(shown, shown.contains("Device Type: WS-C3550-48"));
        // The address is shown in dotted lowercase groups of four hex digits, not in the colon
        // form of the network text.
        assertTrue(shown, shown.contains("MAC Address: 000b.4630.9500"));
    }

    /** Selects a device in the front panel tree, as the first page of the windows. */
    private static void select(String name) throws Exception {
        // The rows are searched and selected on the event thread, and waitFor repeats this until
        // exactly that device is selected, since the rows may not be loaded yet.
        waitFor(() -> onEdt(() -> {
            for (int row = 0; row < FrontPanelView.deviceTree.getRowCount(); row++)
                if (name.equals(FrontPanelView.deviceTree.getPathForRow(row).getLastPathComponent().toString()))
                    FrontPanelView.deviceTree.setSelectionRow(row);
            return selected(name);
        }));
    }

    private static boolean selected(String name) {
        // The selection counts only when it holds a single device with that name.
        List selection = BasePortPanel.getSelection();
        return selection.size() == 1 && name.equals(((Device) selection.get(0)).getName());
    }

    /** The labels of a window, "caption: value" per field. */
    private static String text(WizardPanel window) {
        // Runs of whitespace become single spaces, so contains checks work across labels split
        // over lines.
        return labels(window.getController().getDialog().getContentPane()).replaceAll("\\s+", " ");
    }
}
