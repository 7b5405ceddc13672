/*
 * Loads the Device menu windows directly, not through the menu, against a simulated three-switch
 * cluster that has a neighbouring router. Each test finds a table or field inside the window by
 * class and index, edits it, then commits with commitChanges or matches and reads the simulator's
 * running configuration. An empty invokeAndWait after an edit lets the queued Swing events run
 * before the commit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowTestSupport.*;

import java.io.StringReader;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import switchsim.Network;
import switchsim.SwitchServer;

/** Device>STP, CGMP, 802.1X, LRE Profiles and IGMP Snooping against the stand-in (3550, 2924-XL, 2924-LRE-XL). */
public class DeviceMenuWindowsTest {

    private static SwitchServer server;
    private static CmsApplet session;

    @BeforeClass
    public static void start() throws Exception {
        // sw3 reaches the router on its port 24, which is where the CGMP window finds the router
        // port.
        server = new SwitchServer(0, Network.load(new StringReader(
            "device sw1 model=WS-C3550-24 ip=10.0.0.1 mac=00:0B:46:30:89:00\n"
            + "device sw3 model=WS-C2924-XL ip=10.0.0.3 mac=00:03:E3:AA:02:00\n"
            + "device sw5 model=WS-C2924-LRE-XL ip=10.0.0.5 mac=00:05:9A:AA:05:00\n"
            + "neighbor rtr2 model=2610_router ip=10.0.0.253 mac=00:10:7B:AA:FD:00\n"
            + "cluster lab\nmember 1 sw3\nmember 2 sw5\nlink sw1 Fa0/2 sw3 Fa0/1\nlink sw1 Fa0/4 sw5 Fa0/1\n"
            + "link sw3 Fa0/24 rtr2 Ethernet0/0\nup sw3 Fa0/10\n"))).start();
        session = clusterSession(server.getPort());
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void stpWindowGivesA3550ItsExtraTabsAndSetsRootGuard() throws Exception {
        WizardPanel stp = load(new StpPanel(session));
        assertTrue(find(stp, BackboneFastTab.class, 0) != null);
        ItemTablePanel ports = (ItemTablePanel) find(find(stp, RootGuardPortsPanel.class, 0), ItemTablePanel.class, 0);
        // Row index 2 is the third port, FastEthernet0/3, which starts with root guard off.
        StringRow fa3 = (StringRow) ports.getItems().get(2);
        assertEquals("FastEthernet0/3", fa3.getFirst());
        assertEquals("Disabled", fa3.getSecond());
        fa3.setSecond("Enabled");
        // Marking the row changed is what makes the commit send it; an edit that is not marked is
        // not sent.
        ports.markRangeChanged(2, 2);
        // The empty task only waits until the event thread has handled everything queued before
        // it.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(stp.commitChanges());
        assertTrue(server.device("sw1").running.has("spanning-tree guard root", "interface FastEthernet0/3"));
    }

    @Test
    public void cgmpWindowReadsTheXlSwitchAndItsRouterPort() throws Exception {
        WizardPanel cgmp = load(new CgmpDialog(session));
        assertEquals("Enabled", ((ComboBoxField) find(cgmp, ComboBoxField.class, 1)).getValue());
        ItemTablePanel routers = (ItemTablePanel) find(find(cgmp, RouterPortsPanel.class, 0), ItemTablePanel.class, 0);
        StringRow router = (StringRow) routers.getItems().get(0);
        // The router's address appears in dotted lowercase form, and its port in the short form.
        assertEquals("0010.7baa.fd00", router.getSecond());
        assertEquals("Fa0/24", router.getString(3));

        LongField holdTime = (LongField) find(cgmp, LongField.class, 0);
        // Both edits run on the event thread; commitEdits moves the typed text into the field's
        // value before the commit reads it.
        SwingUtilities.invokeAndWait(() -> {
            holdTime.textField.setText("600");
            holdTime.commitEdits();
            ((ComboBoxField) find(cgmp, ComboBoxField.class, 2)).comboBox.setSelectedItem("Enabled");
        });
        assertTrue(cgmp.commitChanges());
        assertEquals("600", server.device("sw3").running.value("cgmp holdtime"));
        assertTrue(server.device("sw3").running.has("cgmp leave-processing"));
    }

    @Test
    public void dot1xWindowRefusesMultipleHostsOnAnAuthorizedPort() throws Exception {
        Dot1xPanel dot1x = (Dot1xPanel) load(new Dot1xPanel(session));
        ItemTablePanel table = (ItemTablePanel) find(dot1x, ItemTablePanel.class, 0);
        Dot1xPortRow fa1 = (Dot1xPortRow) table.getItems().get(0);
        assertEquals("Authorized", fa1.getStatus());
        fa1.setDetail("Enabled"); // kept "Disabled" by Dot1xPortRow for an authorized port
        assertEquals("Disabled", fa1.getDetail());
        // Going through Auto lets the detail become Enabled, and going back to Authorized keeps
        // it, which leaves the combination the window refuses.
        fa1.setStatus("Auto");
        fa1.setDetail("Enabled");
        fa1.setStatus("Authorized");
        table.markRangeChanged(0, 0);
        SwingUtilities.invokeAndWait(() -> { });
        // matches gives false for the refused row, so no line reaches the port's interface
        // section.
        assertFalse(dot1x.matches(dot1x));
        assertTrue(server.device("sw1").running.lines("interface FastEthernet0/1").isEmpty());
    }

    @Test
    public void lreProfilesComeFromTheLreSwitchInPrivateMode() throws Exception {
        LreProfilePanel lre = (LreProfilePanel) load(new LreProfilePanel(session));
        // The parser reads the device chosen in the window's profile menu.
        PortProfileParser parser = new PortProfileParser(lre, LreProfilePanel.getProfileMenu(lre).getSelectedDevice());
        // With no global profile set, the parser is not active and reports the default profile.
        assertFalse(parser.isActive());
        assertEquals("LRE-10", parser.getDefaultProfile().toString());
        assertEquals(24, parser.getProfileNames().size());
        assertEquals("12.50", ((LreProfile) parser.getProfileMap().get("LongReachEthernet0/1")).getDownstreamRate());
        // A global profile is set on the switch, and a new parser built afterwards reports it as
        // active.
        server.device("sw5").running.set("lre profile global LRE-5");
        parser = new PortProfileParser(lre, LreProfilePanel.getProfileMenu(lre).getSelectedDevice());
        assertEquals("LRE-5", parser.getActiveProfile().toString());
    }

    @Test
    public void igmpWindowListsRouterPortsByTheLongNamesOfItsPortList() throws Exception {
        // The static router port is written with its long name, which the row must show with
        // "(static)" after it.
        server.device("sw1").running.set("ip igmp snooping vlan 1 mrouter interface GigabitEthernet0/1");
        WizardPanel igmp = load(new IgmpSnoopingDialog(session));
        ItemTablePanel routers = (ItemTablePanel) find(find(igmp, MulticastRouterPortsPanel.class, 0), ItemTablePanel.class, 0);
        assertEquals("GigabitEthernet0/1(static)", ((MulticastRouterPortsRow) routers.getItems().get(0)).second);
    }

    @Test
    public void igmpGroupsTabSendsTheStaticGroupItsCreatePageAdds() throws Exception {
        IgmpSnoopingDialog igmp = (IgmpSnoopingDialog) load(new IgmpSnoopingDialog(session));
        MulticastGroupsTab tab = (MulticastGroupsTab) find(igmp, MulticastGroupsTab.class, 0);
        ItemTablePanel groups = (ItemTablePanel) find(tab, ItemTablePanel.class, 0);
        // The create page gets the groups table it adds to and the switch model taken from the
        // dialog.
        MulticastGroupPage page = (MulticastGroupPage) load(new MulticastGroupPage(session, groups, IgmpSnoopingDialog.getSwitchModel(igmp)));
        type((LongField) find(page, LongField.class, 0), "1");
        type((MacAddressField) find(page, MacAddressField.class, 0), "0100.5e02.0203");
        page.portSelector.setTargetValues(Arrays.asList(new String[] {"FastEthernet0/3", "FastEthernet0/6"}));
        SwingUtilities.invokeAndWait(() -> { });
        // The result is ignored; the call is made for the page to add its group row to the table.
        page.matches(page);
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(igmp.commitChanges());
        assertTrue(server.device("sw1").running.has("ip igmp snooping vlan 1 static 0100.5e02.0203 interface FastEthernet0/6"));
        // Loading again reads the groups back from the switch, and the last row lists both ports,
        // each marked static.
        load(igmp);
        assertEquals("FastEthernet0/3(static),FastEthernet0/6(static)", ((MulticastGroupRow) groups.getItems().get(groups.getCount() - 1)).fourth);
    }
}
