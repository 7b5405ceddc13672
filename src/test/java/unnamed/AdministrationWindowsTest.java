/*
 * Drives the Administration menu's windows end to end against one SwitchServer and one CMS applet
 * shared by every test. Each test opens a window through WindowTestSupport as its menu item does,
 * types and presses in it, then waits until a device's running or startup configuration on the
 * server shows the result. Before each test every device's running configuration is rebuilt from
 * its startup one, and afterwards any open windows are closed. The last test calls the CLI layer
 * directly to check that what the windows write reads back as they parse it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowTestSupport.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import cisco.dsbu.cms.main.CMS;
import host.AppletHost;
import switchsim.SimDevice;
import switchsim.SwitchServer;

/**
 * The Administration menu's windows against the switch stand-in's starting cluster (a 3550
 * commanding a 2950 and a 2924-XL), each opened as its menu item opens it and applied with its own
 * buttons, and the CLI members they rest on.
 */
public class AdministrationWindowsTest {

    private static SwitchServer server;
    private static AppletHost host;
    private static CMS cms;
    private static CmsApplet session;

    @BeforeClass
    public static void start() throws Exception {
        server = new SwitchServer(0).start();
        cms = startApplet(server);
        host = host(cms);
        // The applet counts as ready once the front panel view has both its context and its device
        // list, and the session is read only after that.
        waitFor(() -> FrontPanelView.appContext != null && FrontPanelView.devices != null);
        session = CMS.getAppContext(cms);
    }

    @AfterClass
    public static void stop() throws Exception {
        stopApplet(cms, server);
    }

    @Before
    public void reset() {
        // Restores each device's running configuration from a copy of its startup one, so one
        // test's edits do not reach the next.
        for (SimDevice d : server.network().devices())
            d.running = d.startup.copy();
    }

    /** Closes the windows a test left open, as Cancel does. */
    @After
    public void close() throws Exception {
        closeAll();
    }

    @Test
    public void saveConfigurationWindowMakesTheRunningConfigurationTheStartupOne() throws Exception {
        // The running configuration differs from the startup one only by this location, so its
        // arrival in startup shows that the save happened.
        server.device("sw1").running.set("snmp-server location rack 4");
        SaveConfigDialog page = new SaveConfigDialog(session);
        SwingUtilities.invokeAndWait(() -> page.invoke(">Administration>Save Configuration"));
        waitFor(() -> "rack 4".equals(server.device("sw1").startup.value("snmp-server location")));
    }

    @Test
    public void ipAddressesWindowSetsMaskAndDomainAndRefusesAServerTwice() throws Exception {
        IpAddressesPanel ip = open(new IpAddressesPanel(session), ">Administration>IP Addresses...");
        LabeledTextField mask = text(ip, "Subnet Mask:");
        // Waits for the window to show the switch's current mask before typing, so the typed mask
        // is not replaced by the one being loaded.
        waitFor(() -> "255.255.255.0".equals(mask.getText()));
        type(mask, "255.255.0.0");
        type(text(ip, "Domain Name:"), "lab.example");
        // The name server is typed into the second IpAddressField (index 1) of the first
        // DeviceConfigPanel.
        LabeledTextField server1 = (LabeledTextField) find(find(ip, DeviceConfigPanel.class, 0), IpAddressField.class, 1);
        type(server1, "10.0.0.53");
        press(ip, "Add");
        // Adding the same address a second time brings up a message box; answer presses its OK,
        // and the text it returns is checked.
        press(ip, "Add");
        assertEquals("Cannot add since the server already exists.", answer("OK"));
        press(ip, "Apply");
        waitFor(() -> "10.0.0.53".equals(server.device("sw1").running.value("ip name-server"))); // applied last
        // The new mask is checked inside the interface Vlan1 section, next to the switch's own
        // address.
        assertTrue(server.device("sw1").running.has("ip address 10.0.0.1 255.255.0.0", "interface Vlan1"));
        assertEquals("lab.example", server.device("sw1").running.value("ip domain-name"));
    }

    @Test
    public void ipAddressesWindowKeepsTheChosenSwitchThroughRefresh() throws Exception {
        IpAddressesPanel ip = open(new IpAddressesPanel(session), ">Administration>IP Addresses...");
        ComboBoxField host = (ComboBoxField) labelled(ip, "Host Name:");
        LabeledTextField address = text(ip, "IP Address:");
        waitFor(() -> "10.0.0.1".equals(address.getText()));
        // Selects sw2 by scanning the combo's items on the event thread, where Swing components
        // must be changed.
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < host.comboBox.getItemCount(); i++)
                if (host.comboBox.getItemAt(i).toString().equals("sw2"))
                    host.comboBox.setSelectedIndex(i);
        });
        waitFor(() -> "10.0.0.2".equals(address.getText()));
        // choosing a switch is no edit
        assertTrue(!button(ip.getController().getDialog().getContentPane(), "Apply").isEnabled());
        // Changed without the window knowing, so that Refresh has something new to read while sw2
        // stays selected.
        server.device("sw2").running.set("ip domain-name lab2.example");
        press(ip, "Refresh");
        waitFor(() -> "lab2.example".equals(text(ip, "Domain Name:").getText()));
        assertEquals("sw2", host.getSelectedItem().toString());
        assertEquals("10.0.0.2", address.getText());
    }

    @Test
    public void snmpWindowEnablesSnmpAndSetsLocationAndContact() throws Exception {
        SnmpConfigDialog snmp = open(new SnmpConfigDialog(session), ">Administration>SNMP...");
        press(snmp, "Enable SNMP");
        type(text(snmp, "System Location:"), "rack 4");
        type(text(snmp, "System Contact:"), "ops desk");
        press(snmp, "Apply");
        waitFor(() -> "ops desk".equals(server.device("sw1").running.value("snmp-server contact")));
        assertEquals("rack 4", server.device("sw1").running.value("snmp-server location"));
        // Enabling SNMP is expected to add a read-only public community.
        assertTrue(server.device("sw1").running.has("snmp-server community public RO"));
    }

    @Test
    public void systemTimeWindowSetsTheZoneOnEveryDeviceAndRefusesAZeroDelay() throws Exception {
        TimePage time = open(new TimePage(session), ">Administration>System Time...");
        LabeledTextField delay = text(time, "Estimated Round-Trip Delay in microseconds [1-999999]:");
        // Zero is below the field's stated range of 1 to 999999, so the field must flag an error
        // before a valid delay is typed.
        type(delay, "0");
        assertTrue(delay.hasError());
        type(delay, "5000");
        type(text(time, "Name of Time Zone:"), "EST");
        ComboBoxField hours = (ComboBoxField) labelled(time, "Hours Offset from UTC:");
        SwingUtilities.invokeAndWait(() -> hours.comboBox.setSelectedItem(Integer.valueOf(-5)));
        press(time, "Apply");
        // The zone goes to every switch in the cluster, not only to the command switch; the delay
        // is checked on sw3.
        for (String sw : new String[] {"sw1", "sw2", "sw3"})
            waitFor(() -> "EST -5 0".equals(server.device(sw).running.value("clock timezone")));
        waitFor(() -> "5000".equals(server.device("sw3").running.value("ntp broadcastdelay")));
    }

    @Test
    public void systemTimeWindowSetsTheClockInTheNewZoneAndTheMonthsOfARecurringRule() throws Exception {
        TimePage time = open(new TimePage(session), ">Administration>System Time...");
        type(text(time, "Name of Time Zone:"), "CET");
        ComboBoxField start = (ComboBoxField) find(time, MonthModel.class, 1), end = (ComboBoxField) find(time, MonthModel.class, 2);
        // An offset of +1 with hour index 8 and minute index 30 sets a clock whose read-back is
        // expected to start with 08:30.
        SwingUtilities.invokeAndWait(() -> {
            ((ComboBoxField) labelled(time, "Hours Offset from UTC:")).comboBox.setSelectedItem(Integer.valueOf(1));
            ((ComboBoxField) find(time, HourChooser.class, 0)).comboBox.setSelectedIndex(8);
            ((ComboBoxField) find(time, MinuteChooser.class, 0)).comboBox.setSelectedIndex(30);
            button(time.getController().getDialog().getContentPane(), "Use Day").doClick();
        });
        assertTrue(start.comboBox.isEnabled() && end.comboBox.isEnabled()); // a recurring rule needs its months
        SwingUtilities.invokeAndWait(() -> {
            start.comboBox.setSelectedItem("March");
            end.comboBox.setSelectedItem("October");
        });
        press(time, "Apply");
        // The rule is checked only by its months, in order, March before October.
        waitFor(() -> String.valueOf(server.device("sw1").running.value("clock summer-time")).matches(".* March .* October .*"));
        waitFor(() -> text(time, "Current Time:").getText().startsWith("*08:30:")); // read back in CET
    }

    @Test
    public void httpPortWindowAsksFirstThenMovesTheServerAndTheBrowser() throws Exception {
        HttpPortTask http = open(new HttpPortTask(session), ">Administration>HTTP Port...");
        LabeledTextField port = text(http, "HTTP Port:");
        // The field starts out holding the port the server is listening on.
        waitFor(() -> String.valueOf(server.getPort()).equals(port.getText()));
        // 70000 lies above the largest TCP port, 65535, and must be flagged before 8080 is typed.
        type(port, "70000");
        assertTrue(port.hasError());
        type(port, "8080");
        press(http, "OK");
        // The window asks before it moves the server; after Yes, the host is asked to show the
        // home page at the new port.
        answer("Yes");
        waitFor(() -> host.shownUrl != null);
        assertEquals("http://127.0.0.1:8080/homepage.htm", host.shownUrl.toString());
        assertEquals("8080", server.device("sw1").running.value("ip http port"));
    }

    /** The Console Baud Rate window, its rows first to last set to 19200 by Set Selected and not yet applied. */
    private static ConsoleBaudRatePanel baudRateSet(int first, int last) throws Exception {
        // There are three rows, one per switch of the cluster. Rows first to last are selected on
        // the event thread, then the rate is chosen and Set Selected copies it into them.
        ConsoleBaudRatePanel baud = open(new ConsoleBaudRatePanel(session), ">Administration>Console Baud Rate...");
        ItemTablePanel table = (ItemTablePanel) find(baud, ItemTablePanel.class, 0);
        waitFor(() -> table.getItems().size() == 3);
        SwingUtilities.invokeAndWait(() -> ItemTablePanel.tableOf(table).setRowSelectionInterval(first, last));
        SwingUtilities.invokeAndWait(() -> ((ComboBoxField) find(baud, ComboBoxField.class, 0)).comboBox.setSelectedItem("19200"));
        press(baud, "Set Selected");
        // Returns once the table holds a change that has not been applied.
        waitFor(() -> table.isChanged());
        return baud;
    }

    @Test
    public void consoleBaudRateWindowSetsTheSelectedDevices() throws Exception {
        // Rows 1 and 2 are sw2 and sw3, so after Apply both carry speed 19200 under line con 0,
        // and sw1 has no speed line at all.
        ConsoleBaudRatePanel baud = baudRateSet(1, 2);
        ItemTablePanel table = (ItemTablePanel) find(baud, ItemTablePanel.class, 0);
        waitFor(() -> "19200".equals(((ItemTableRow) table.getItems().get(2)).getCell(1)));
        press(baud, "Apply");
        waitFor(() -> "19200".equals(server.device("sw3").running.value("speed", "line con 0")));
        assertEquals("19200", server.device("sw2").running.value("speed", "line con 0"));
        assertEquals(null, server.device("sw1").running.value("speed", "line con 0"));
    }

    @Test
    public void consoleBaudRateWindowStatusNamesTheSavedRowsWhenItsTableTakesTheFocus() throws Exception {
        ConsoleBaudRatePanel baud = baudRateSet(0, 0);
        ItemTablePanel table = (ItemTablePanel) find(baud, ItemTablePanel.class, 0);
        // The focus event is raised directly on the component tableOf returns, so the status label
        // is filled without real keyboard focus.
        SwingUtilities.invokeAndWait(() -> table.focusGained(new FocusEvent(ItemTablePanel.tableOf(table), FocusEvent.FOCUS_GAINED)));
        // The label lists every row's saved rate, sw1's included, though only that row was
        // changed.
        assertTrue(labels(baud.getController().getDialog().getContentPane()).contains("Original value: [sw1 9600, sw2 9600, sw3 9600]"));
    }

    @Test
    public void macAddressesWindowClearsTheLearntAddresses() throws Exception {
        MacAddressPanel mac = open(new MacAddressPanel(session), ">Administration>MAC Addresses...");
        ItemTablePanel learnt = (ItemTablePanel) find(find(mac, DynamicAddressPanel.class, 0), ItemTablePanel.class, 0);
        // Eight learnt addresses are expected before Clear All, so the empty table later shows
        // that the clear took effect.
        waitFor(() -> learnt.getItems().size() == 8);
        press(mac, "Clear All");
        press(mac, "Apply");
        CliDevice cli = ((ClusterApplet) session).getDevices()[0].getCli();
        // Polls the first device's dynamic MAC table through that device's own CLI; a
        // DeviceException counts as not yet empty.
        waitFor(() -> {
            try {
                return cli.getMacAddressTable("", "dynamic", new HashMap()).isEmpty();
            } catch (DeviceException e) {
                return false;
            }
        });
    }

    @Test
    public void macAddressesWindowSendsTheSecureAddressCreatedAfterAnAppliedClearAll() throws Exception {
        server.device("sw1").running.set("mac-address-table secure 0000.1111.2222 FastEthernet0/2 vlan 1");
        MacAddressPanel mac = open(new MacAddressPanel(session), ">Administration>MAC Addresses...");
        SecureAddressPanel secure = (SecureAddressPanel) find(mac, SecureAddressPanel.class, 0);
        ItemTablePanel table = (ItemTablePanel) find(secure, ItemTablePanel.class, 0);
        // The fourth LabeledButton (index 3) of the secure address panel is its clear button,
        // which is also handed to the editor below.
        LabeledButton clear = (LabeledButton) find(secure, LabeledButton.class, 3);
        waitFor(() -> table.getItems().size() == 1);
        SwingUtilities.invokeAndWait(() -> clear.button.doClick());
        press(mac, "Apply");
        waitFor(() -> !server.device("sw1").running.render().contains("0000.1111.2222"));
        // the Create button's window, as it makes it
        SecureAddressEditor create = new SecureAddressEditor(session, secure.device, table, clear, false);
        // Uses invokeLater rather than invokeAndWait because the modal dialog keeps the event
        // thread inside addChildPanel until it closes; the test therefore waits for the dialog to
        // become visible.
        SwingUtilities.invokeLater(() -> secure.addChildPanel(create)); // modal: it runs the events until closed
        waitFor(() -> create.getController() != null && create.getController().getDialog() != null
            && create.getController().getDialog().isFrameVisible());
        type((MacAddressField) find(create, MacAddressField.class, 0), "0000.3333.4444");
        type((LongField) find(create, LongField.class, 0), "1");
        SwingUtilities.invokeAndWait(() -> ((ComboBoxField) find(create, ComboBoxField.class, 0)).comboBox.setSelectedItem("FastEthernet0/3"));
        press(create, "OK");
        press(mac, "Apply");
        // The new entry must reach the switch even though the table was cleared and applied
        // before.
        waitFor(() -> server.device("sw1").running.render().contains("mac-address-table secure 0000.3333.4444 FastEthernet0/3 vlan 1"));
    }

    @Test
    public void arpWindowEmptiesTheCache() throws Exception {
        ArpPage arp = open(new ArpPage(session), ">Administration>ARP...");
        ItemTablePanel table = (ItemTablePanel) find(arp, ItemTablePanel.class, 0);
        waitFor(() -> table.getItems().size() == 5);
        press(arp, "Remove All");
        press(arp, "Apply");
        waitFor(() -> ((ClusterApplet) session).getDevices()[0].getCli().getArpTable("").size() == 1); // its own address
    }

    @Test
    public void softwareUpgradeChecksTheImageFamilyThenUpgradesTheXlMember() throws Exception {
        SoftwareUpgradePanel upgrade = open(new SoftwareUpgradePanel(session), ">Administration>Software Upgrade...");
        // Only sw3 is moved into the upgrade list, so sw2 must receive no download.
        move(upgrade, (DualListPanel) find(upgrade, DualListPanel.class, 0), "sw3", "Add");
        type(text(upgrade, "TFTP Server Ip Address:"), "10.0.0.50");
        LabeledTextField file = text(upgrade, "New Image File Name:");
        // An image of the wrong family is refused first with a status message; a 2900XL tar is
        // then accepted.
        type(file, "c2950-i6q4l2-tar.121-11.EA1.tar");
        press(upgrade, "Upgrade");
        waitFor(() -> status(upgrade).contains("The image is not a 2900 image."));
        type(file, "c2900XL-c3h2s-tar.120-5.WC5.tar");
        press(upgrade, "Upgrade");
        waitFor(() -> status(upgrade).contains("Software upgrade was successful on sw3."));
        // The boot line names a .bin image derived from the tar's name, with -tar replaced by -mz:
        // c2900XL-c3h2s-tar.120-5.WC5.tar becomes c2900XL-c3h2s-mz.120-5.WC5.bin.
        assertEquals("flash:c2900XL-c3h2s-mz.120-5.WC5.bin", server.device("sw3").running.value("boot system"));
        assertTrue(server.device("sw2").downloads.isEmpty());
    }

    @Test
    public void systemReloadSavesTheSelectedDeviceFirst() throws Exception {
        server.device("sw2").running.set("snmp-server location rack 7");
        ReloadPanel reload = open(new ReloadPanel(session), ">Administration>System Reload...");
        move(reload, (DualListPanel) find(reload, DualListPanel.class, 0), "sw2", "Add");
        // Reload first saves sw2, so its location reaches the startup configuration while sw1's
        // stays unset.
        press(reload, "Reload");
        assertEquals("The selected devices will reload in 1 minute.", answer("OK"));
        assertEquals("rack 7", server.device("sw2").startup.value("snmp-server location"));
        assertEquals(null, server.device("sw1").startup.value("snmp-server location"));
    }

    @Test
    public void settingsTheWindowsWriteReadBackAsTheyParseThem() throws Exception {
        // Talks to the server's CLI directly on its port, without any window.
        CliDevice cli = new VegasCliCommands("127.0.0.1", server.getPort(), "/");
        cli.setNameServer("es1", true, "10.0.0.53");
        cli.setNameServer("es1", true, "10.0.0.54");
        // Adding .53 and .54 and then removing .53 must leave only .54.
        cli.setNameServer("es1", false, "10.0.0.53");
        assertEquals(Arrays.asList("10.0.0.54"), Arrays.asList(cli.getNameServers("es1")));

        // The recurring rule is set with month and day names and read back in the getter's own
        // numeric form, which is the string asserted.
        cli.setRecurringSummerTime(null, "EDT", "March", "2", "Sunday", "02", "00", "November", "1", "Sunday", "02", "00", "60");
        assertEquals("EDT recurring 0 2 3 02:00 0 1 11 02:00 60", cli.getSummerTime(null));
        cli.setNtpServer(null, "10.0.0.123", "3", "0", true);
        assertTrue(cli.getNtpServers(null).endsWith("\n10.0.0.123 3 0 prefer\n"));

        HashMap counts = new HashMap();
        List outs = new ArrayList(Arrays.asList("FastEthernet0/3", "FastEthernet0/4"));
        // The static entry is read back with its input port as getExtra and its output ports as
        // getItems, and with a count of one for the address.
        cli.addStaticMacAddress("es1", "0000.3333.4444", "1", "FastEthernet0/1", outs, false);
        ConfigRecord read = (ConfigRecord) cli.getMacTable("es1", "static", counts).get(0);
        assertEquals("FastEthernet0/1", read.getExtra());
        assertEquals(outs, read.getItems());
        assertEquals(Integer.valueOf(1), counts.get("0000.3333.4444"));
        assertTrue(cli.getPortsByMode("es1", "1", false).contains("FastEthernet0/3"));
        // A download from tftphost must come back as a reply containing Timed out, not as an
        // exception.
        assertTrue(cli.archiveTarFromTftp("es2", "tftphost", "x.tar", null).indexOf("Timed out") != -1);
    }

    /** The text field of a window with the given caption. */
    private static LabeledTextField text(WizardPanel window, String caption) {
        return (LabeledTextField) labelled(window, caption);
    }

    /**
     * Walks the window's ValidatedFields in order until find returns null, matching the caption
     * against the label of a LabeledTextField or a ComboBoxField. Other fields are skipped, and
     * finding no match fails the test.
     */
    private static Action labelled(WizardPanel window, String caption) {
        Action f;
        for (int n = 0; (f = find(window, ValidatedField.class, n)) != null; n++) {
            JLabel label = f instanceof LabeledTextField ? ((LabeledTextField) f).label
                : f instanceof ComboBoxField ? ((ComboBoxField) f).label : null;
            if (label != null && caption.equals(label.getText()))
                return f;
        }
        throw new AssertionError("no field " + caption);
    }

    /** The upgrade window's status messages. */
    private static String status(WizardPanel window) {
        // Joins the text of every text component, one per line, so a check can look for a message
        // anywhere in the dialog.
        StringBuffer out = new StringBuffer();
        texts(window.getController().getDialog().getContentPane(), out);
        return out.toString();
    }

    private static void texts(Container c, StringBuffer out) {
        // Depth first, in component order; a text component that is also a container is read first
        // and then searched as well.
        for (Component k : c.getComponents()) {
            if (k instanceof JTextComponent)
                out.append(((JTextComponent) k).getText()).append('\n');
            if (k instanceof Container)
                texts((Container) k, out);
        }
    }
}
