package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import cisco.dsbu.cms.main.CMS;
import host.AppletHost;
import switchsim.SwitchServer;

/** The Administration menu's windows and the CLI members they rest on, against the switch stand-in. */
public class AdministrationWindowsTest {

    @Test
    public void saveConfigurationWindowMakesTheRunningConfigurationTheStartupOne() throws Exception {
        SwitchServer server = new SwitchServer(0).start();
        CMS cms = new CMS();
        new AppletHost(new URL("http://127.0.0.1:" + server.getPort() + "/"), new String[0]).attach(cms);
        JFrame frame = new JFrame();
        try {
            cms.setVisible(false);
            frame.getContentPane().add(cms);
            cms.init();
            frame.setVisible(true);
            cms.start();
            cms.setVisible(true);
            waitFor(() -> FrontPanelView.appContext != null);
            server.device("sw1").running.set("snmp-server location rack 4");
            SaveConfigDialog page = new SaveConfigDialog(CMS.getAppContext(cms));
            SwingUtilities.invokeAndWait(() -> page.invoke(">Administration>Save Configuration"));
            waitFor(() -> "rack 4".equals(server.device("sw1").startup.value("snmp-server location")));
        } finally {
            cms.stop();
            frame.dispose();
            server.stop();
        }
    }

    @Test
    public void settingsTheWindowsWriteReadBackAsTheyParseThem() throws Exception {
        SwitchServer server = new SwitchServer(0).start();
        try {
            CliDevice cli = new VegasCliCommands("127.0.0.1", server.getPort(), "/");
            assertEquals("", cli.setNameServer("es2", true, "10.0.0.53"));
            cli.setNameServer("es2", true, "10.0.0.54");
            cli.setNameServer("es2", false, "10.0.0.53");
            assertEquals(Arrays.asList("10.0.0.54"), Arrays.asList(cli.getNameServers("es2")));

            cli.setClockTimezone(null, "EST", "-5", "0");
            assertEquals("EST -5 0", cli.getClockTimezone(null));
            cli.buildDayCommand(null, "EDT", "March", "2", "Sunday", "02", "00", "November", "1", "Sunday", "02", "00", "60");
            assertEquals("EDT recurring 0 2 3 02:00 0 1 11 02:00 60", cli.readSetting(null));

            cli.setNtpServer(null, "10.0.0.123", "3", "0", true);
            assertTrue(cli.getNtpServers(null).endsWith("\n10.0.0.123 3 0 prefer\n"));
            cli.getLineSpeed("es1", "38400");
            assertEquals("38400", cli.getConsoleLine("es1"));

            HashMap counts = new HashMap();
            List outs = new ArrayList(Arrays.asList("FastEthernet0/3", "FastEthernet0/4"));
            cli.addStaticMacAddress("es2", "0000.3333.4444", "1", "FastEthernet0/1", outs, false);
            ConfigRecord read = (ConfigRecord) cli.getMacTable("es2", "static", counts).get(0);
            assertEquals("FastEthernet0/1", read.getExtra());
            assertEquals(outs, read.getItems());
            assertEquals(Integer.valueOf(1), counts.get("0000.3333.4444"));
            assertTrue(cli.getPortsByMode("es2", "1", false).contains("FastEthernet0/3"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anUpgradeTarIsCheckedAgainstTheSwitchFamilyBeforeItIsFetched() throws Exception {
        SwitchServer server = new SwitchServer(0).start();
        try {
            CliDevice cli = new CiscoQosCli("127.0.0.1", server.getPort(), "/");
            String reply = cli.archiveTarToFlash("es1", "10.0.0.50", "c2900XL-c3h2s-tar.120-5.WC5.tar", null, "info");
            assertTrue(reply.indexOf("extracting info") != -1);
            String[] info = cli.getImageInfo("es1");
            assertEquals("c2900XL-c3h2s-mz.120-5.WC5.bin", info[0]);
            assertEquals("8", info[2]);
            assertTrue(server.device("sw2").downloads.isEmpty());

            StringBuffer why = new StringBuffer();
            assertFalse(SoftwareUpgradePanel.checkImageForModel(2, info[0], why));
            assertEquals("The image is not a 2950 image.", why.toString());
            assertTrue(cli.archiveTarFromTftp("es1", "tftphost", "x.tar", null).indexOf("Timed out") != -1);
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
