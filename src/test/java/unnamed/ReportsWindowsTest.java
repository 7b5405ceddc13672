package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cisco.dsbu.cms.main.CMS;
import custom.CiscoChartPanel;
import host.AppletHost;
import switchsim.SwitchServer;

/** Reports>Inventory, Port Statistics, Bandwidth Graphs, System Messages and CMS>Preferences against the stand-in. */
public class ReportsWindowsTest {

    private static SwitchServer server;
    private static CMS cms;
    private static JFrame frame;
    private static CmsApplet session;

    @BeforeClass
    public static void start() throws Exception {
        server = new SwitchServer(0).start();
        cms = new CMS();
        new AppletHost(new URL("http://127.0.0.1:" + server.getPort() + "/"), new String[0]).attach(cms);
        frame = new JFrame();
        cms.setVisible(false);
        frame.getContentPane().add(cms);
        frame.setSize(1024, 768);
        cms.init();
        frame.setVisible(true);
        cms.start();
        cms.setVisible(true);
        waitFor(() -> FrontPanelView.appContext != null);
        session = CMS.getAppContext(cms);
    }

    @AfterClass
    public static void stop() throws Exception {
        cms.stop();
        frame.dispose();
        server.stop();
    }

    /** Opens a window as its menu item does. */
    private static WizardPanel open(WizardPanel window, String key) throws Exception {
        SwingUtilities.invokeAndWait(() -> window.invoke(key));
        return window;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(done.getAsBoolean());
    }

    /** The n-th node (from 0) of the given class under a node, depth first. */
    private static Action find(Action node, Class type, int[] n) {
        if (type.isInstance(node) && n[0]-- == 0)
            return node;
        for (Action a = node instanceof FormBase ? ((FormBase) node).getFirstAction() : null; a != null; a = a.getNext()) {
            Action found = find(a, type, n);
            if (found != null)
                return found;
        }
        return null;
    }

    private static Action find(Action node, Class type, int n) {
        return find(node, type, new int[] {n});
    }

    private static Device device(String name) {
        for (Device d : ((ClusterApplet) session).getDevices())
            if (d.getName().equals(name))
                return d;
        return null;
    }

    @Test
    public void inventoryListsEveryMemberWithItsAddressesAndLocation() throws Exception {
        server.device("sw2").running.set("snmp-server location lab 2");
        WizardPanel inventory = open(new InventoryPanel(session), ">Reports>Inventory...");
        waitFor(() -> find(inventory, ItemTablePanel.class, 0) != null
            && ((ItemTablePanel) find(inventory, ItemTablePanel.class, 0)).getItems().size() == 3);
        ItemTablePanel table = (ItemTablePanel) find(inventory, ItemTablePanel.class, 0);
        ValueArray sw2 = (ValueArray) table.getItems().get(1);
        assertEquals("sw2", sw2.getCell(0));
        assertEquals("10.0.0.2", sw2.getCell(3));
        assertEquals("lab 2", sw2.getCell(5));
    }

    @Test
    public void portStatisticsShowTheControllerCountersAndClearThem() throws Exception {
        WizardPanel stats = open(new SwitchView(session), ">Reports>Port Statistics...");
        waitFor(() -> find(stats, ItemTablePanel.class, 2) != null
            && ((ItemTablePanel) find(stats, ItemTablePanel.class, 2)).getItems().size() == 26);
        ItemTablePanel overview = (ItemTablePanel) find(stats, ItemTablePanel.class, 0);
        ItemTablePanel receive = (ItemTablePanel) find(stats, ItemTablePanel.class, 2);
        ValueArray fa1 = (ValueArray) overview.getItems().get(0);
        assertEquals("FastEthernet0/1", fa1.getCell(0));
        assertEquals("uplink to sw2", fa1.getCell(1));
        assertTrue(Double.parseDouble((String) fa1.getCell(3)) > 0); // receive rate, Mb/s
        long before = Long.parseLong((String) ((ValueArray) receive.getItems().get(0)).getCell(2));
        ((SectionListener) find(stats, PortStatsPanel.class, 0)).onSectionChanged(find(stats, LabeledButton.class, 0));
        waitFor(() -> Long.parseLong((String) ((ValueArray) receive.getItems().get(0)).getCell(2)) < before);
    }

    @Test
    public void bandwidthGraphPlotsTheSwitchRateUntilHalted() throws Exception {
        CiscoChartPanel chart = new CiscoChartPanel();
        BandwidthChartPanel updater = new BandwidthChartPanel(chart, 50, 10);
        updater.setDevice(device("sw2"));
        updater.start();
        waitFor(() -> chart.getChart().getSeries().containsKey("Bandwidth Utilization"));
        double[] point = (double[]) ((List) chart.getChart().getSeries().get("Bandwidth Utilization")).get(0);
        assertEquals(device("sw2").getCli().getCount("es1"), point[1], 0);
        updater.halt();
        updater.join(2000);
        assertFalse(updater.isAlive());
    }

    @Test
    public void systemMessagesListEachLogEntryOnceAndFilterBySeverity() throws Exception {
        SyslogViewer viewer = (SyslogViewer) open(new SyslogViewer(session), ">Reports>System Messages...");
        waitFor(() -> find(viewer, ItemTablePanel.class, 0) != null
            && ((ItemTablePanel) find(viewer, ItemTablePanel.class, 0)).getItems().size() >= 3);
        Thread.sleep(1000); // the poller's first timed pass, which must add nothing
        ItemTablePanel list = (ItemTablePanel) find(viewer, ItemTablePanel.class, 0);
        int restarts = 0;
        for (Object row : list.getItems())
            if (((SyslogRow) row).getCell(5).equals("sw3") && ((SyslogRow) row).getCell(4).equals("RESTART"))
                restarts++;
        assertEquals(1, restarts);
        boolean[] levels = {true, true, true, true, true, false, true, true};
        viewer.setFilter(new EventFilter(levels, "", ""));
        waitFor(() -> list.getItems().isEmpty()); // every message the stand-in logs is of severity 5
    }

    @Test
    public void preferencesAreKeptOnTheCommandSwitchAndCheckTheirRange() throws Exception {
        WizardPanel prefs = open(new PreferencesPanel(session), ">CMS>Preferences...");
        LongSpinner network = (LongSpinner) find(prefs, LongSpinner.class, 0);
        waitFor(() -> network.getValue() == 5);
        SwingUtilities.invokeAndWait(() -> network.setText("2"));
        assertTrue(network.hasError());
        SwingUtilities.invokeAndWait(() -> {
            network.setText("4");
            ((LongSpinner) find(prefs, LongSpinner.class, 2)).setText("10");
            ((CheckBoxCellEditor) find(prefs, CheckBoxCellEditor.class, 1)).setChecked(true);
        });
        assertTrue(prefs.commitChanges());
        Device commander = ((Cluster) session.getHelper().getData("clusterdata")).getCommandSwitch();
        ClusterProperties kept = new ClusterProperties("sw1", commander, "configfile");
        assertEquals("4", kept.getProperty("clusterdatapolling"));
        assertEquals("10", kept.getProperty("GraphPollingInterval"));
        assertEquals("true", kept.getProperty("StartupTopo"));
    }
}
