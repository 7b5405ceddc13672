/*
 * Exercises the VLAN windows and the CliDevice calls behind them against a SwitchServer, on the
 * sw1, sw2 and sw3 switches of one cluster, which run different images. Window tests load a
 * VlanDialog or a related page and open its per-port Modify dialog. They commit the dialog and
 * then the window, check the interface lines in that device's running config, and often reload to
 * check what is read back. Other tests call CliDevice directly for VLAN creation, VTP, VMPS and
 * the management VLAN. Two build the Create VLAN dialog with no server at all to check its ID
 * rules and token-ring fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static unnamed.WindowTestSupport.*;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cisco.dsbu.cms.main.CMS;
import switchsim.SwitchServer;

/**
 * The VLAN windows' reads and writes against the switch stand-in through the cluster's devices,
 * and the rules they rest on (the Create VLAN dialog's ID check, a VTP client refusing VLANs).
 */
public class VlanWindowsTest {

    private static SwitchServer server;
    private static CmsApplet session;
    private static Cluster cluster;

    @BeforeClass
    public static void start() throws Exception {
        server = new SwitchServer(0).start();
        session = clusterSession(server.getPort());
        // The cluster is the data clusterSession registered under clusterdata; named() looks
        // devices up in it by host name.
        cluster = (Cluster) session.getHelper().getData("clusterdata");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /** The parts of the given class in a window's tree (tabs, panels, fields), in their order. */
    private static List parts(FormBase form, Class type) {
        List found = new java.util.ArrayList();
        // The walk follows each part's next link and descends only into nested forms that are not
        // themselves a match, so the children of a matching form are not searched.
        for (Action a = form.getFirstAction(); a != null; a = a.next) {
            if (type.isInstance(a))
                found.add(a);
            else if (a instanceof FormBase)
                found.addAll(parts((FormBase) a, type));
        }
        return found;
    }

    /** The VLAN window, on the switch of that name unless null (then on the command switch sw1). */
    private static VlanDialog vlanWindow(String name) throws Exception {
        VlanDialog window = (VlanDialog) load(new VlanDialog(session));
        if (name != null) {
            // The first combo box in the page tabs is used as the switch selector. Picking a
            // DeviceItem starts reloads on threads of their own, and andReload joins them before
            // the window is returned.
            andReload(() -> ((ComboBoxField) parts(VlanDialog.getPageTabs(window), ComboBoxField.class).get(0))
                .setSelectedItem(new DeviceItem(named(cluster, name)))); // the tabs reload that switch's ports
        }
        return window;
    }

    /** The window's Modify dialog of Assign VLANs for one port, loaded with the mode handler of the switch's image. */
    private static VlanAssignDialog modify(VlanDialog window, String port) throws Exception {
        // The first Assign VLANs panel in the window's tree.
        VlanAssignPanel assign = (VlanAssignPanel) parts(window, VlanAssignPanel.class).get(0);
        // createPage builds the Modify dialog without showing it, so it can be loaded and
        // committed directly.
        VlanAssignDialog dialog = (VlanAssignDialog) assign.createPage(null);
        // The row is selected later on the event thread, so the empty invokeAndWait lets that
        // selection land before the dialog loads against it.
        VlanAssignDialog.getSelection(dialog).selectRowsLater(0, Arrays.asList(port));
        SwingUtilities.invokeAndWait(() -> { });
        load(dialog);
        return dialog;
    }

    @Test
    public void theVlanWindowsModifyDialogMakesAPortAnAccessPortThenATrunk() throws Exception {
        VlanDialog window = vlanWindow(null);
        VlanAssignDialog dialog = modify(window, "FastEthernet0/6"); // the 3550 gets the access-mode listener and its mode list
        // The dialog commit only updates the row in the window's table; the window commit that
        // follows is what sends the command to sw1.
        VlanAssignDialog.getVlanIdField(dialog).setText("30");
        assertTrue(dialog.commitChanges());
        SwingUtilities.invokeAndWait(() -> { }); // the table marks the changed row on the event thread
        assertTrue(window.commitChanges());
        // value returns the text after switchport access vlan in the FastEthernet0/6 section, 30
        // after this commit.
        assertEquals("30", server.device("sw1").running.value("switchport access vlan", "interface FastEthernet0/6"));

        window = vlanWindow(null);
        dialog = modify(window, "FastEthernet0/6");
        // getDefaultValue is the value loaded into the field, so 30 here was read back from sw1.
        assertEquals("30", VlanAssignDialog.getVlanIdField(dialog).getDefaultValue());
        VlanAssignDialog.getModeBox(dialog).setSelectedItem("802.1Q Trunk");
        assertTrue(dialog.commitChanges());
        SwingUtilities.invokeAndWait(() -> { }); // the table marks the changed row on the event thread
        assertTrue(window.commitChanges());
        assertTrue(server.device("sw1").running.has("switchport mode trunk", "interface FastEthernet0/6"));
    }

    @Test
    public void onA2950TheModifyDialogTurnsAnDot1QTrunkBackIntoAnAccessPort() throws Exception {
        VlanDialog window = vlanWindow("sw2"); // the 2950, an EA image
        VlanAssignDialog dialog = modify(window, "FastEthernet0/5");
        VlanAssignDialog.getModeBox(dialog).setSelectedItem("802.1Q Trunk");
        assertTrue(dialog.commitChanges());
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(window.commitChanges());
        assertEquals("trunk", server.device("sw2").running.value("switchport mode", "interface FastEthernet0/5"));

        VlanDialog again = vlanWindow("sw2");
        dialog = modify(again, "FastEthernet0/5");
        assertEquals("802.1Q Trunk", VlanAssignDialog.getModeBox(dialog).getSelectedItem());
        VlanAssignDialog.getModeBox(dialog).setSelectedItem("Static Access");
        VlanAssignDialog.getVlanIdField(dialog).setText("1");
        assertTrue(dialog.commitChanges());
        SwingUtilities.invokeAndWait(() -> { });
        // A one-element array carries the commit result out of the lambda, which can capture only
        // effectively final locals; the checked ApplyException is wrapped because Runnable cannot
        // throw it.
        boolean[] applied = new boolean[1];
        andReload(() -> { // leaving the trunk sends one more command; then the window reads sw2 again
            try { applied[0] = again.commitChanges(); } catch (ApplyException e) { throw new IllegalStateException(e); }
        });
        assertTrue(applied[0]);
        assertEquals("access", server.device("sw2").running.value("switchport mode", "interface FastEthernet0/5"));
    }

    @Test
    public void onAnXlTheModifyDialogKeepsItsChangeUntilTheWindowSendsIt() throws Exception {
        VlanDialog window = vlanWindow("sw3"); // the 2924 XL
        VlanAssignDialog dialog = modify(window, "FastEthernet0/7");
        // With Dynamic Access chosen, the access VLAN line is expected to carry the keyword
        // dynamic instead of a VLAN number.
        VlanAssignDialog.getVlanIdField(dialog).setText("1");
        VlanAssignDialog.getModeBox(dialog).setSelectedItem("Dynamic Access");
        assertTrue(dialog.commitChanges());
        Thread.sleep(500); // time for a reload of the ports, which would drop the change
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(window.commitChanges());
        assertEquals("dynamic", server.device("sw3").running.value("switchport access vlan", "interface FastEthernet0/7"));
    }

    @Test
    public void onAnXlAMultiVlanPortIsReadBackAsMultiVlan() throws Exception {
        VlanDialog window = vlanWindow("sw3");
        VlanAssignDialog dialog = modify(window, "FastEthernet0/8");
        VlanAssignDialog.getModeBox(dialog).setSelectedItem("Multi-VLAN");
        // A VLAN list with a range is accepted and sent to sw3 unchanged as 1,5-6.
        VlanAssignDialog.getVlanIdField(dialog).setText("1,5-6");
        assertTrue(dialog.commitChanges());
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(window.commitChanges());
        assertEquals("multi", server.device("sw3").running.value("switchport mode", "interface FastEthernet0/8"));
        assertEquals("1,5-6", server.device("sw3").running.value("switchport multi vlan", "interface FastEthernet0/8"));

        dialog = modify(vlanWindow("sw3"), "FastEthernet0/8");
        assertEquals("Multi-VLAN", VlanAssignDialog.getModeBox(dialog).getSelectedItem());
        assertEquals("1,5-6", VlanAssignDialog.getVlanIdField(dialog).getDefaultValue());
        Device sw3 = named(cluster, "sw3");
        // getVlanMode gives one mode string per port by index, so checking a neighbouring port
        // shows that the Multi-VLAN change did not spread beyond FastEthernet0/8.
        assertEquals("Static Access", sw3.getCli().getVlanMode(sw3.getSwitchId())[8]); // FastEthernet0/9, untouched
    }

    @Test
    public void theVlanMapsWindowSendsANewMapAndListsIt() throws Exception {
        // The map's IP match refers to access list 101, so that list is created on sw1 first.
        server.device("sw1").running.set("access-list 101 permit ip any any");
        VlanMapsPage window = (VlanMapsPage) load(new VlanMapsPage(session));
        VlanMapListStep maps = (VlanMapListStep) parts(window, VlanMapListStep.class).get(0);
        VlanAccessMap map = new VlanAccessMap();
        map.name = "map1";
        // Name map1 and sequence 10 produce the vlan access-map map1 10 section checked below, and
        // ipAddresses holds access-list names as strings.
        map.sequence = new Long(10);
        map.action = "drop";
        map.ipAddresses = new java.util.Vector(Arrays.asList("101"));
        map.macAddresses = new java.util.Vector();
        maps.vlanMapList.addItem(map);
        assertTrue(window.commitChanges());
        assertTrue(server.device("sw1").running.has("action drop", "vlan access-map map1 10"));

        window = (VlanMapsPage) load(new VlanMapsPage(session));
        VlanAccessMap read = (VlanAccessMap) ((VlanMapListStep) parts(window, VlanMapListStep.class).get(0)).vlanMapList.getItems().get(0);
        assertEquals("map1", read.name);
        assertEquals("drop", read.action);
        assertEquals(Arrays.asList("101"), read.ipAddresses);
    }

    @Test
    public void theVoiceVlanWindowSetsAnUntaggedVoiceVlanAndPortFast() throws Exception {
        VoiceVlanPanel window = (VoiceVlanPanel) load(new VoiceVlanPanel(session)); // the 2924 XL, sw3
        ItemTablePanel ports = (ItemTablePanel) parts(window, ItemTablePanel.class).get(0);
        // The row is selected later on the event thread, and the empty invokeAndWait waits for it
        // before the page is created for that port.
        ports.selectRowsLater(0, Arrays.asList("FastEthernet0/2"));
        SwingUtilities.invokeAndWait(() -> { });
        VoiceVlanPage page = (VoiceVlanPage) load(window.createPage(null));
        List boxes = parts(page, ComboBoxField.class); // voice VLAN, VLAN mode, Port Fast, trust
        ((ComboBoxField) boxes.get(0)).setSelectedItem("Untagged");
        ((ComboBoxField) boxes.get(2)).setSelectedItem("Enable");
        page.commitEdits(); // as OK does before it applies
        assertFalse(page.hasError()); // the voice VLAN ID field, disabled and empty, is no error
        assertTrue(page.commitChanges());
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(window.commitChanges());
        assertTrue(server.device("sw3").running.has("switchport voice vlan untagged", "interface FastEthernet0/2"));

        window = (VoiceVlanPanel) load(new VoiceVlanPanel(session));
        // The row is found by name, not index. For this table the address column holds the voice
        // VLAN setting and the description column the Port Fast state.
        for (Object row : ((ItemTablePanel) parts(window, ItemTablePanel.class).get(0)).getItems())
            if (((VoiceVlanPortRow) row).getName().equals("FastEthernet0/2")) {
                assertEquals("Untagged", ((VoiceVlanPortRow) row).getAddress());
                assertEquals("Enabled", ((VoiceVlanPortRow) row).getDescription());
            }
    }

    @Test
    public void aCreatedVlanIsListedAndAPortAssignedToIt() throws Exception {
        Device sw3 = named(cluster, "sw3");
        CliDevice cli = sw3.getCli();
        // VLAN 20 is created named voice with Suspend as its status; the list read back must show
        // Suspended and 1600.
        cli.createVlan(sw3.getSwitchId(), "20", "voice", "100020", "1600", "0", "0", "Suspend");
        VlanTable vlan = null;
        for (Iterator i = cli.getVlanList(sw3.getSwitchId()).iterator(); i.hasNext();) {
            VlanTable v = (VlanTable) i.next();
            if (v.vlanId == 20)
                vlan = v;
        }
        assertEquals("voice", vlan.name);
        assertEquals("Suspended", vlan.state);
        assertEquals("1600", vlan.said); // VlanTable keeps the MTU column under "said"

        // The mode is passed as a byte code; with code 1 and VLAN 20, the port's membership reads
        // 20 below.
        cli.setSwitchportMode(sw3.getSwitchId(), "FastEthernet0/3", (byte) 1, "20");
        // The port-name and membership arrays share an index: entry 2 is FastEthernet0/3, and the
        // same entry of the membership array is its VLAN.
        assertEquals("FastEthernet0/3", cli.getPortNameArray(sw3.getSwitchId())[2]);
        assertEquals("20", cli.getVlanMembership(sw3.getSwitchId())[2]);
        assertEquals("", cli.clearVtpVlanMute(sw3.getSwitchId(), "20").trim());
    }

    @Test
    public void vtpSettingsAreReadBackAndAClientRefusesVlanChanges() throws Exception {
        Device sw2 = named(cluster, "sw2");
        CliDevice cli = sw2.getCli();
        cli.setVtpDomain(sw2.getSwitchId(), "lab");
        cli.setVtpMode(sw2.getSwitchId(), "Client");
        assertEquals("lab", cli.getVtpDomainName(sw2.getSwitchId()));
        assertEquals("Client", cli.getVtpMode(sw2.getSwitchId()));
        // In client mode createVlan must throw a DeviceException whose message contains CLIENT
        // mode; fail marks the case where it returns instead.
        try {
            cli.createVlan(sw2.getSwitchId(), "40", "VLAN0040", "100040", "1500", "0", "0", "Active");
            fail("a VTP client took a VLAN");
        } catch (DeviceException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("CLIENT mode") != -1);
        } finally {
            // Set back to Server in finally so sw2 takes VLAN changes again whether or not the
            // check passed.
            cli.setVtpMode(sw2.getSwitchId(), "Server");
        }
    }

    @Test
    public void vmpsServersAndRetriesAreReadBack() {
        Device sw1 = named(cluster, "sw1");
        CliDevice cli = sw1.getCli();
        // The server added with true comes first in the list read back, ahead of the one added
        // before it.
        cli.addVmpsServer(sw1.getSwitchId(), "10.0.0.51", false);
        cli.addVmpsServer(sw1.getSwitchId(), "10.0.0.50", true);
        cli.setVmpsRetry(sw1.getSwitchId(), "5");
        List servers = cli.getVmpsServers(sw1.getSwitchId());
        assertEquals("10.0.0.50", servers.get(0));
        assertEquals("10.0.0.51", servers.get(1));
        assertEquals("5", cli.getVmpsRetryCount(sw1.getSwitchId()));
    }

    @Test
    public void theManagementVlanMovesAndTheEnhancedImagesNameVlanInterfaces() {
        Device sw1 = named(cluster, "sw1");
        CliDevice cli = sw1.getCli();
        assertEquals("Vlan1", cli.getVlanIds(sw1.getSwitchId())[0]);
        // The command is a slash-separated path ending in CR; it creates VLAN 30 named mgmt so it
        // exists before it becomes the management VLAN.
        cli.executeCommand(sw1.getSwitchId(), "/configure/vlan/30/name/mgmt/CR");
        assertEquals("1", cli.getUpVlanNumber(sw1.getSwitchId()));
        // An empty return means the move succeeded, and the up VLAN number then reads 30.
        assertEquals("", cli.setManagementVlan(sw1.getSwitchId(), "30"));
        assertEquals("30", cli.getUpVlanNumber(sw1.getSwitchId()));
        // The management VLAN goes back to 1 on the shared sw1 for the other tests.
        cli.setManagementVlan(sw1.getSwitchId(), "1");
    }

    @Test
    public void theVlanWindowKeepsTheUsersTabThroughARefresh() throws Exception {
        // This test needs the full applet in a frame with its front panel and menus; the others
        // use the bare session.
        CMS cms = startApplet(server);
        try {
            waitFor(() -> FrontPanelView.devices != null);
            VlanDialog window = open(new VlanDialog(CMS.getAppContext(cms)), ">VLAN>VLAN...");
            JTabbedPane tabs = ((SectionTabs) parts(window, SectionTabs.class).get(0)).tabs;
            SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tabs.indexOfTab("Configure VLANs")));
            press(window, "Refresh");
            // The selected tab is read only after the refresh has finished and the event thread
            // has applied its results.
            waitFor(() -> !window.getController().inProgress);
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals("Configure VLANs", tabs.getTitleAt(tabs.getSelectedIndex()));
        } finally {
            closeAll();
            stopApplet(cms);
        }
    }

    @Test
    public void theCreateDialogChecksTheVlanId() throws Exception {
        // The saved rows hold VLAN 5, which is what makes 5 a duplicate below.
        ItemTablePanel table = new ItemTablePanel(new String[] {"VLAN ID", "VLAN Name", "VLAN Status"});
        table.addToSaved(new VlanTableRow("5", "five", "Active", "Ethernet", "100005", "1500", "0", "0",
            null, null, null, null, null, null, null, null));
        // Built with no parent and never shown; buildContent creates the fields that the static
        // getters return.
        VlanEditDialog dialog = new VlanEditDialog(null, new Range(1500, 18190), false, table, false);
        dialog.buildContent();
        StringField id = VlanEditDialog.getVlanIdField(dialog);
        // accept validates the given field and leaves the outcome in its errorMessage.
        VlanEntryTask task = new VlanEntryTask(dialog);

        // 1002 lies above the top of the 2 - 1001 range named in the message.
        id.setText("1002");
        task.accept(id);
        assertTrue(id.errorMessage.startsWith("Please specify VLAN ID between 2 - 1001"));
        id.setText("5");
        task.accept(id);
        assertEquals("Duplicated VLAN ID! Please specify another one", id.errorMessage);
        // A range written from high to low is refused even though both ends are valid IDs.
        id.setText("30-20");
        task.accept(id);
        assertEquals("End VLAN ID must be greater than Start VLAN ID.", id.errorMessage);
    }

    @Test
    public void theCreateDialogTakesARingNumberAndParentVlanForATokenRingCrf() throws Exception {
        VlanEditDialog dialog = new VlanEditDialog(null, new Range(1500, 18190), false,
            new ItemTablePanel(new String[] {"VLAN ID", "VLAN Name", "VLAN Status"}), false);
        dialog.buildContent();
        ComboBoxField media = VlanEditDialog.getMediaTypeBox(dialog);
        media.setSelectedItem("Token Ring/TRCRF");
        // The section-change handler is called with the media box so the dialog shows the fields
        // that Token Ring/TRCRF needs.
        dialog.onSectionChanged(media);
        assertTrue(VlanEditDialog.getRingNumberField(dialog).isVisible());
        assertTrue(VlanEditDialog.getParentVlanField(dialog).isVisible());
    }
}
