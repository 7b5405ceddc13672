package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URL;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import cisco.dsbu.cms.main.CMS;
import host.AppletHost;
import switchsim.SwitchServer;

/** The QoS windows' commands against the switch stand-in. */
public class QosWindowsTest {

    @Test
    public void trustSettingsWindowSendsTheEditedPortsAndReadsThemBack() throws Exception {
        SwitchServer server = new SwitchServer(0).start();
        CMS cms = new CMS();
        new AppletHost(new URL("http://127.0.0.1:" + server.getPort() + "/"), new String[0]).attach(cms);
        JFrame frame = new JFrame();
        try {
            cms.setVisible(false);
            frame.getContentPane().add(cms);
            frame.setSize(1024, 768);
            cms.init();
            frame.setVisible(true);
            cms.start();
            cms.setVisible(true);
            waitFor(() -> FrontPanelView.appContext != null);
            final QosTrustPanel page = new QosTrustPanel(CMS.getAppContext(cms));
            SwingUtilities.invokeAndWait(() -> page.invoke(">Device>QoS>Trust Settings..."));
            waitFor(() -> page.trustTable != null && page.trustTable.getItems().size() >= 24);

            TrustEntry fa1 = (TrustEntry) page.trustTable.getItems().get(0);
            TrustEntry fa2 = (TrustEntry) page.trustTable.getItems().get(1);
            fa1.setCell(1, "Trust DSCP");
            fa2.setCell(2, new Long(5));
            fa2.setCell(3, Boolean.TRUE);
            assertTrue(page.matches(page.trustTable));

            assertEquals("dscp", server.device("sw1").running.value("mls qos trust", "interface " + fa1.getName()));
            assertTrue(server.device("sw1").running.has("mls qos cos 5", "interface " + fa2.getName()));
            assertTrue(server.device("sw1").running.has("mls qos cos override", "interface " + fa2.getName()));
            TrustEntry read = page.device.getCli().getPortTrustState(null, fa1.getName());
            assertEquals("Trust DSCP", read.getTrustLevel());
        } finally {
            cms.stop();
            frame.dispose();
            server.stop();
        }
    }

    @Test
    public void policyMapsReadBackOnBothDriversAndAClassInUseIsNotDeleted() throws Exception {
        SwitchServer server = new SwitchServer(0).start();
        try {
            CliDevice[] clis = {new VegasCliCommands("127.0.0.1", server.getPort(), "/"),
                new CiscoQosCli("127.0.0.1", server.getPort(), "/")};
            String[] devs = {null, "es1"}; // sw1 (3550), sw2 (2950)
            for (int i = 0; i < clis.length; i++) {
                MatchCriteria voice = new MatchCriteria("voice", "", (byte) 3, "acl" + i, true);
                EntryList policy = new EntryList("p" + i);
                policy.setDescription(i == 0 ? "" : "for phones");
                Vector entries = new Vector();
                entries.add(new QosTrustEntry("Not Trusted", (byte) 1, (byte) 46, voice,
                    new PolicerEntry(null, 8000, 8, (byte) 1)));
                policy.setEntries(entries);
                clis[i].createPolicyMap(devs[i], policy);

                Vector read = clis[i].getPortMacs(devs[i]);
                assertEquals(1, read.size());
                EntryList p = (EntryList) read.get(0);
                assertEquals("p" + i, p.getName());
                assertEquals(policy.getDescription(), p.getDescription());
                QosTrustEntry entry = (QosTrustEntry) p.getEntries().get(0);
                assertEquals("voice", entry.trust.getKeyName());
                assertEquals(46, entry.getPrecedence());
                assertEquals(8000, entry.policer.getRate());
                assertEquals(8, entry.policer.getBurst());
                try {
                    clis[i].setPortOption(devs[i], "voice");
                    fail("a class map in use was deleted");
                } catch (DeviceException e) {
                    assertEquals("% Class-map voice is being used by policy-map p" + i, e.getMessage());
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
