package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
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
    private static JFrame frame;
    private static CmsApplet session;
    private static final List<WizardPanel> opened = new ArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        server = new SwitchServer(0).start();
        cms = new CMS();
        host = new AppletHost(new URL("http://127.0.0.1:" + server.getPort() + "/"), new String[0]);
        host.attach(cms);
        frame = new JFrame();
        cms.setVisible(false);
        frame.getContentPane().add(cms);
        frame.setSize(1024, 768);
        cms.init();
        frame.setVisible(true);
        cms.start();
        cms.setVisible(true);
        waitFor(() -> FrontPanelView.appContext != null && FrontPanelView.devices != null);
        session = CMS.getAppContext(cms);
    }

    @AfterClass
    public static void stop() throws Exception {
        cms.stop();
        frame.dispose();
        server.stop();
    }

    @Before
    public void reset() {
        for (SimDevice d : server.network().devices())
            d.running = d.startup.copy();
    }

    /** Closes the windows a test left open, as Cancel does. */
    @After
    public void close() throws Exception {
        for (WizardPanel w : opened) {
            waitFor(() -> w.getController() == null || !w.getController().inProgress); // a busy window's Cancel is off
            SwingUtilities.invokeAndWait(() -> {
                AbstractButton cancel = w.getController() == null ? null : button(w.getController().getDialog().getContentPane(), "Cancel");
                if (cancel != null && cancel.isShowing())
                    cancel.doClick();
            });
        }
        opened.clear();
    }

    @Test
    public void saveConfigurationWindowMakesTheRunningConfigurationTheStartupOne() throws Exception {
        server.device("sw1").running.set("snmp-server location rack 4");
        SaveConfigDialog page = new SaveConfigDialog(session);
        SwingUtilities.invokeAndWait(() -> page.invoke(">Administration>Save Configuration"));
        waitFor(() -> "rack 4".equals(server.device("sw1").startup.value("snmp-server location")));
    }

    @Test
    public void ipAddressesWindowSetsMaskAndDomainAndRefusesAServerTwice() throws Exception {
        IpAddressesPanel ip = open(new IpAddressesPanel(session), ">Administration>IP Addresses...");
        LabeledTextField mask = text(ip, "Subnet Mask:");
        waitFor(() -> "255.255.255.0".equals(mask.getText()));
        type(mask, "255.255.0.0");
        type(text(ip, "Domain Name:"), "lab.example");
        LabeledTextField server1 = (LabeledTextField) find(find(ip, DeviceConfigPanel.class, 0), IpAddressField.class, 1);
        type(server1, "10.0.0.53");
        press(ip, "Add");
        press(ip, "Add");
        assertEquals("Cannot add since the server already exists.", answer(ip, "OK"));
        press(ip, "Apply");
        waitFor(() -> "10.0.0.53".equals(server.device("sw1").running.value("ip name-server"))); // applied last
        assertTrue(server.device("sw1").running.has("ip address 10.0.0.1 255.255.0.0", "interface Vlan1"));
        assertEquals("lab.example", server.device("sw1").running.value("ip domain-name"));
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
        assertTrue(server.device("sw1").running.has("snmp-server community public RO"));
    }

    @Test
    public void systemTimeWindowSetsTheZoneOnEveryDeviceAndRefusesAZeroDelay() throws Exception {
        TimePage time = open(new TimePage(session), ">Administration>System Time...");
        LabeledTextField delay = text(time, "Estimated Round-Trip Delay in microseconds [1-999999]:");
        type(delay, "0");
        assertTrue(delay.hasError());
        type(delay, "5000");
        type(text(time, "Name of Time Zone:"), "EST");
        ComboBoxField hours = (ComboBoxField) labelled(time, "Hours Offset from UTC:");
        SwingUtilities.invokeAndWait(() -> hours.comboBox.setSelectedItem(Integer.valueOf(-5)));
        press(time, "Apply");
        for (String sw : new String[] {"sw1", "sw2", "sw3"})
            waitFor(() -> "EST -5 0".equals(server.device(sw).running.value("clock timezone")));
        waitFor(() -> "5000".equals(server.device("sw3").running.value("ntp broadcastdelay")));
    }

    @Test
    public void httpPortWindowAsksFirstThenMovesTheServerAndTheBrowser() throws Exception {
        HttpPortTask http = open(new HttpPortTask(session), ">Administration>HTTP Port...");
        LabeledTextField port = text(http, "HTTP Port:");
        waitFor(() -> String.valueOf(server.getPort()).equals(port.getText()));
        type(port, "70000");
        assertTrue(port.hasError());
        type(port, "8080");
        press(http, "OK");
        answer(http, "Yes");
        waitFor(() -> host.shownUrl != null);
        assertEquals("http://127.0.0.1:8080/homepage.htm", host.shownUrl.toString());
        assertEquals("8080", server.device("sw1").running.value("ip http port"));
    }

    @Test
    public void consoleBaudRateWindowSetsTheSelectedDevices() throws Exception {
        ConsoleBaudRatePanel baud = open(new ConsoleBaudRatePanel(session), ">Administration>Console Baud Rate...");
        ItemTablePanel table = (ItemTablePanel) find(baud, ItemTablePanel.class, 0);
        waitFor(() -> table.getItems().size() == 3);
        SwingUtilities.invokeAndWait(() -> ItemTablePanel.tableOf(table).setRowSelectionInterval(1, 2));
        SwingUtilities.invokeAndWait(() -> ((ComboBoxField) find(baud, ComboBoxField.class, 0)).comboBox.setSelectedItem("19200"));
        press(baud, "Set Selected");
        waitFor(() -> "19200".equals(((TableRow2) table.getItems().get(2)).getCell(1)));
        press(baud, "Apply");
        waitFor(() -> "19200".equals(server.device("sw3").running.value("speed", "line con 0")));
        assertEquals("19200", server.device("sw2").running.value("speed", "line con 0"));
        assertEquals(null, server.device("sw1").running.value("speed", "line con 0"));
    }

    @Test
    public void macAddressesWindowClearsTheLearntAddresses() throws Exception {
        MacAddressPanel mac = open(new MacAddressPanel(session), ">Administration>MAC Addresses...");
        ItemTablePanel learnt = (ItemTablePanel) find(find(mac, DynamicAddressPanel.class, 0), ItemTablePanel.class, 0);
        waitFor(() -> learnt.getItems().size() == 8);
        press(mac, "Clear All");
        press(mac, "Apply");
        CliDevice cli = ((ClusterApplet) session).getDevices()[0].getCli();
        waitFor(() -> {
            try {
                return cli.getMacAddressTable("", "dynamic", new HashMap()).isEmpty();
            } catch (DeviceException e) {
                return false;
            }
        });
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
        move(upgrade, (DualListPanel) find(upgrade, DualListPanel.class, 0), "sw3", "Add");
        type(text(upgrade, "TFTP Server Ip Address:"), "10.0.0.50");
        LabeledTextField file = text(upgrade, "New Image File Name:");
        type(file, "c2950-i6q4l2-tar.121-11.EA1.tar");
        press(upgrade, "Upgrade");
        waitFor(() -> status(upgrade).contains("The image is not a 2900 image."));
        type(file, "c2900XL-c3h2s-tar.120-5.WC5.tar");
        press(upgrade, "Upgrade");
        waitFor(() -> status(upgrade).contains("Software upgrade was successful on sw3."));
        assertEquals("flash:c2900XL-c3h2s-mz.120-5.WC5.bin", server.device("sw3").running.value("boot system"));
        assertTrue(server.device("sw2").downloads.isEmpty());
    }

    @Test
    public void systemReloadSavesTheSelectedDeviceFirst() throws Exception {
        server.device("sw2").running.set("snmp-server location rack 7");
        ReloadPanel reload = open(new ReloadPanel(session), ">Administration>System Reload...");
        move(reload, (DualListPanel) find(reload, DualListPanel.class, 0), "sw2", "Add");
        press(reload, "Reload");
        assertEquals("The selected devices will reload in 1 minute.", answer(reload, "OK"));
        assertEquals("rack 7", server.device("sw2").startup.value("snmp-server location"));
        assertEquals(null, server.device("sw1").startup.value("snmp-server location"));
    }

    @Test
    public void settingsTheWindowsWriteReadBackAsTheyParseThem() throws Exception {
        CliDevice cli = new VegasCliCommands("127.0.0.1", server.getPort(), "/");
        cli.setNameServer("es1", true, "10.0.0.53");
        cli.setNameServer("es1", true, "10.0.0.54");
        cli.setNameServer("es1", false, "10.0.0.53");
        assertEquals(Arrays.asList("10.0.0.54"), Arrays.asList(cli.getNameServers("es1")));

        cli.buildDayCommand(null, "EDT", "March", "2", "Sunday", "02", "00", "November", "1", "Sunday", "02", "00", "60");
        assertEquals("EDT recurring 0 2 3 02:00 0 1 11 02:00 60", cli.readSetting(null));
        cli.setNtpServer(null, "10.0.0.123", "3", "0", true);
        assertTrue(cli.getNtpServers(null).endsWith("\n10.0.0.123 3 0 prefer\n"));

        HashMap counts = new HashMap();
        List outs = new ArrayList(Arrays.asList("FastEthernet0/3", "FastEthernet0/4"));
        cli.addStaticMacAddress("es1", "0000.3333.4444", "1", "FastEthernet0/1", outs, false);
        ConfigRecord read = (ConfigRecord) cli.getMacTable("es1", "static", counts).get(0);
        assertEquals("FastEthernet0/1", read.getExtra());
        assertEquals(outs, read.getItems());
        assertEquals(Integer.valueOf(1), counts.get("0000.3333.4444"));
        assertTrue(cli.getPortsByMode("es1", "1", false).contains("FastEthernet0/3"));
        assertTrue(cli.archiveTarFromTftp("es2", "tftphost", "x.tar", null).indexOf("Timed out") != -1);
    }

    /** Opens a window as its menu item does. */
    private static <T extends WizardPanel> T open(T window, String key) throws Exception {
        SwingUtilities.invokeAndWait(() -> window.invoke(key));
        opened.add(window);
        waitFor(() -> window.getController().getDialog() != null
            && button(window.getController().getDialog().getContentPane(), "Cancel") != null);
        waitFor(() -> !window.getController().inProgress); // loaded
        SwingUtilities.invokeAndWait(() -> { });
        return window;
    }

    /** The n-th node (from 0) of the given class under a node, depth first. */
    private static Action find(Action node, Class type, int n) {
        List all = new ArrayList();
        collect(node, type, all);
        return (Action) all.get(n);
    }

    private static void collect(Action node, Class type, List all) {
        if (type.isInstance(node))
            all.add(node);
        for (Action a = node instanceof FormBase ? ((FormBase) node).getFirstAction() : null; a != null; a = a.getNext())
            collect(a, type, all);
    }

    /** The text field of a window with the given caption. */
    private static LabeledTextField text(WizardPanel window, String caption) {
        return (LabeledTextField) labelled(window, caption);
    }

    private static Action labelled(WizardPanel window, String caption) {
        List all = new ArrayList();
        collect(window, ValidatedField.class, all);
        for (Object f : all) {
            JLabel label = f instanceof LabeledTextField ? ((LabeledTextField) f).label
                : f instanceof ComboBoxField ? ((ComboBoxField) f).label : null;
            if (label != null && caption.equals(label.getText()))
                return (Action) f;
        }
        throw new AssertionError("no field " + caption);
    }

    /** Types a value into a field and leaves it, as the user does. */
    private static void type(LabeledTextField field, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            field.textField.setText(text);
            field.commitEdits();
        });
    }

    /** Selects the item shown as name on the left of a list pair and moves it with the given button. */
    private static void move(WizardPanel window, DualListPanel pair, String name, String button) throws Exception {
        ItemListPanel source = DualListPanel.sourceListOf(pair);
        waitFor(() -> !source.getItems().isEmpty());
        SwingUtilities.invokeAndWait(() -> {
            List items = source.getItems();
            for (int i = 0; i < items.size(); i++)
                if (items.get(i).toString().startsWith(name))
                    source.list.setSelectedIndex(i);
        });
        press(window, button);
    }

    /** Clicks the button of the given label in a window's frame. */
    private static void press(WizardPanel window, String label) throws Exception {
        waitFor(() -> button(window.getController().getDialog().getContentPane(), label).isEnabled());
        // later, not and-wait: a message the click raises holds the event thread until answered
        SwingUtilities.invokeLater(() -> button(window.getController().getDialog().getContentPane(), label).doClick());
    }

    /** Answers the message the window shows with the button of the given label; returns its text. */
    private static String answer(WizardPanel window, String label) throws Exception {
        waitFor(() -> message(window, label) != null);
        StringBuffer text = new StringBuffer();
        SwingUtilities.invokeAndWait(() -> {
            AbstractButton b = message(window, label);
            labels(SwingUtilities.getAncestorOfClass(JInternalFrame.class, b), text);
            b.doClick();
        });
        waitFor(() -> message(window, label) == null);
        return text.toString().trim();
    }

    /** The button of that label in a frame in front of the window's own, or null. */
    private static AbstractButton message(WizardPanel window, String label) {
        JInternalFrame own = window.getController() == null ? null : window.getController().getDialog().internalFrame;
        if (own == null || own.getDesktopPane() == null)
            return null; // the window closed, and its messages with it
        for (JInternalFrame f : own.getDesktopPane().getAllFrames())
            if (f != own && f.isVisible() && opened.stream().noneMatch(w -> w.getController() != null && w.getController().getDialog().internalFrame == f) && button(f.getContentPane(), label) != null)
                return button(f.getContentPane(), label);
        return null;
    }

    private static AbstractButton button(Container c, String label) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && label.equals(((AbstractButton) k).getText()))
                return (AbstractButton) k;
            AbstractButton found = k instanceof Container ? button((Container) k, label) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    private static void labels(Container c, StringBuffer out) {
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel && ((JLabel) k).getText() != null)
                out.append(((JLabel) k).getText().replaceAll("<[^>]*>", " ")).append(' ');
            if (k instanceof Container)
                labels((Container) k, out);
        }
    }

    /** The upgrade window's status messages. */
    private static String status(WizardPanel window) {
        StringBuffer out = new StringBuffer();
        texts(window.getController().getDialog().getContentPane(), out);
        return out.toString();
    }

    private static void texts(Container c, StringBuffer out) {
        for (Component k : c.getComponents()) {
            if (k instanceof JTextComponent)
                out.append(((JTextComponent) k).getText()).append('\n');
            if (k instanceof Container)
                texts((Container) k, out);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(done.getAsBoolean());
    }
}
