/*
 * Opens each report window and the Preferences window through its menu path, against one
 * SwitchServer and applet shared by the class, and checks what each one shows or writes. Tables
 * are found by type and position with find and table, and values are read as cells of the returned
 * rows. Changes are made in the server's running configuration and picked up with Refresh or an
 * explicit poller pass. Preferences are read and written through ClusterProperties on the command
 * switch sw1, and both the bandwidth graph and preferences tests use it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowTestSupport.*;

import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cisco.dsbu.cms.main.CMS;
import switchsim.SwitchServer;

/**
 * Reports>Inventory, Port Statistics, Bandwidth Graphs, System Messages and CMS>Preferences against
 * the stand-in, each opened as its menu item opens it. Every wait is for a state the window's own
 * load reaches; the poller's later pass is run by the test, not waited for.
 */
public class ReportsWindowsTest {

    private static SwitchServer server;
    private static CMS cms;
    /**
     * The applet's session context is taken once the front panel is up and used to open every
     * window.
     */
    private static CmsApplet session;

    @BeforeClass
    public static void start() throws Exception {
        server = new SwitchServer(0).start();
        cms = startApplet(server);
        waitFor(() -> FrontPanelView.appContext != null);
        session = CMS.getAppContext(cms);
    }

    @AfterClass
    public static void stop() throws Exception {
        stopApplet(cms, server);
    }

    /** The page the help window shows, null when it is not open. */
    private static URL helpPage(java.awt.Container c) {
        // Searches depth-first, and counts only a showing editor pane with a loaded page, so
        // hidden or empty panes are passed over.
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof JEditorPane && k.isShowing() && ((JEditorPane) k).getPage() != null)
                return ((JEditorPane) k).getPage();
            URL found = k instanceof java.awt.Container ? helpPage((java.awt.Container) k) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    private static ItemTablePanel table(Action node, int n) {
        // find returns the n-th ItemTablePanel under node, so n picks among several tables in one
        // window.
        return (ItemTablePanel) find(node, ItemTablePanel.class, n);
    }

    private static Device commander() throws ConfigException {
        return ((Cluster) session.getHelper().getData("clusterdata")).getCommandSwitch();
    }

    @Test
    public void inventoryListsEveryMemberWithItsAddressesAndLocation() throws Exception {
        InventoryPanel inventory = open(new InventoryPanel(session), ">Reports>Inventory...");
        waitFor(() -> table(inventory, 0) != null && table(inventory, 0).getItems().size() == 3);
        // Cell 5 of sw2's row is its location, blank before the server sets one.
        assertEquals("", ((String) ((ValueArray) table(inventory, 0).getItems().get(1)).getCell(5)).trim());
        server.device("sw2").running.set("snmp-server location lab 2");
        press(inventory, "Refresh");
        waitFor(() -> table(inventory, 0).getItems().size() == 3
            && "lab 2".equals(((ValueArray) table(inventory, 0).getItems().get(1)).getCell(5)));
        ValueArray sw2 = (ValueArray) table(inventory, 0).getItems().get(1);
        assertEquals("sw2", sw2.getCell(0));
        // Column 3 holds the member's address.
        assertEquals("10.0.0.2", sw2.getCell(3));
        // Help>Help For Active Window shows the page of the window in front
        SwingUtilities.invokeLater(() -> session.getHandler().invokeItem(">Help>Help For Active Window...")); // an unknown tag shows a modal message
        waitFor(() -> String.valueOf(helpPage(cms.getContentPane())).endsWith("/help/invenwin.htm"));
    }

    @Test
    public void portStatisticsShowTheControllerCountersAndClearThem() throws Exception {
        SwitchView stats = open(new SwitchView(session), ">Reports>Port Statistics...");
        // Table 2 holds the counters that the clear resets and table 0 the per-port rates. 26 rows
        // in table 2 means every port has loaded.
        waitFor(() -> table(stats, 2) != null && table(stats, 2).getItems().size() == 26);
        ValueArray fa1 = (ValueArray) table(stats, 0).getItems().get(0);
        assertEquals("FastEthernet0/1", fa1.getCell(0));
        assertEquals("uplink to sw2", fa1.getCell(1));
        assertTrue(Double.parseDouble((String) fa1.getCell(3)) > 0); // receive rate, Mb/s
        // The counter is parsed from its cell text before the clear, and the wait ends once it
        // reads lower.
        long before = Long.parseLong((String) ((ValueArray) table(stats, 2).getItems().get(0)).getCell(2));
        // The first LabeledButton in the window is the one clicked to clear the counters.
        SwingUtilities.invokeAndWait(() -> ((LabeledButton) find(stats, LabeledButton.class, 0)).button.doClick());
        waitFor(() -> Long.parseLong((String) ((ValueArray) table(stats, 2).getItems().get(0)).getCell(2)) < before);
    }

    @Test
    public void bandwidthGraphPlotsTheSwitchRateAtThePreferredIntervalUntilClosed() throws Exception {
        // the graph polls at the interval kept in the preferences, here 1 s
        new ClusterProperties("sw1", commander(), "configfile").saveProperty("GraphPollingInterval", "1");
        BandwidthGraphsPanel graphs = open(new BandwidthGraphsPanel(session), ">Reports>Bandwidth Graphs...");
        // zoomHandler is the ChartUpdateThread doing the polling. It must be alive and the series
        // present before a point is read.
        waitFor(() -> graphs.zoomHandler != null && graphs.zoomHandler.isAlive()
            && graphs.chartPanel.getChart().getSeries().containsKey("Bandwidth Utilization"));
        Device shown = ((DeviceSelectorPanel) find(graphs, DeviceSelectorPanel.class, 0)).getSelectedDevice();
        double[] point = (double[]) ((List) graphs.chartPanel.getChart().getSeries().get("Bandwidth Utilization")).get(0);
        // The y value of the first plotted point, point[1], must equal the total rate the CLI
        // reports for the selected device, with zero tolerance.
        assertEquals(shown.getCli().getTotalRate(shown.getSwitchId()), point[1], 0);
        ChartUpdateThread updater = graphs.zoomHandler;
        press(graphs, "OK");
        // Closing with OK must end the update thread, and join waits at most 2000 ms for it.
        updater.join(2000);
        assertFalse(updater.isAlive());
    }

    @Test
    public void systemMessagesListEachLogEntryOnceAndFilterBySeverity() throws Exception {
        SyslogViewer viewer = open(new SyslogViewer(session), ">Reports>System Messages...");
        waitFor(() -> table(viewer, 0) != null && table(viewer, 0).getItems().size() >= 3);
        ItemTablePanel list = table(viewer, 0); // detached and added again while the list is rebuilt
        PollingConfigurator.getInstance().refresh(); // a later pass of the poller, which must add nothing
        int restarts = 0;
        // toArray gives the rows as they are at that moment, so the loop walks a fixed array while
        // the list may change.
        for (Object row : list.getItems().toArray()) // the timed pass may be running meanwhile
            if (((SyslogRow) row).getCell(5).equals("sw3") && ((SyslogRow) row).getCell(4).equals("RESTART"))
                restarts++;
        // Exactly one RESTART row from sw3 means no pass added a duplicate. Column 5 is the device
        // and column 4 the message name.
        assertEquals(1, restarts);
        // the newest entry had neither number nor date, so the viewer had the switch add them
        assertTrue(server.device("sw3").running.has("service sequence-numbers")
            && server.device("sw3").running.has("service timestamps log datetime"));
        // the Filter button's window: untick 5-Notification, the severity of every message the stand-in logs
        SyslogFilterWindow filter = new SyslogFilterWindow(session, viewer);
        SwingUtilities.invokeLater(() -> viewer.addChildPanel(filter)); // modal: it runs the events until closed
        waitFor(() -> filter.getController() != null && filter.getController().getDialog() != null
            && filter.getController().getDialog().isFrameVisible());
        // The fourth CheckBoxCellEditor (index 3) is the 5-Notification box, as the next assertion
        // confirms.
        CheckBoxCellEditor notification = (CheckBoxCellEditor) find(filter, CheckBoxCellEditor.class, 3);
        assertEquals("5-Notification", notification.getText());
        SwingUtilities.invokeAndWait(() -> notification.setCheckedAndNotify(false));
        press(filter, "OK");
        // With notifications unticked the list must empty, and the window title gains the Filtered
        // suffix.
        waitFor(() -> list.getItems().isEmpty());
        assertEquals("System Messages - Filtered", viewer.getController().getDialog().getFrameTitle());
    }

    @Test
    public void printWritesTheActiveWindowToThePrinter() throws Exception {
        // A temporary file receives the print output, and deleteOnExit removes it when the JVM
        // ends.
        File out = File.createTempFile("cms-print", ".ps");
        out.deleteOnExit();
        System.setProperty("cms.print.file", out.getPath()); // the printer stand-in's file
        PreferencesPanel prefs = open(new PreferencesPanel(session), ">CMS>Preferences...");
        // A positive spinner value means the preferences have loaded before Print is chosen.
        waitFor(() -> ((LongSpinner) find(prefs, LongSpinner.class, 0)).getValue() > 0);
        SwingUtilities.invokeAndWait(() -> session.getHandler().invokeItem(">CMS>Print..."));
        // the print dialog, then its Print button
        waitFor(() -> printButton() != null);
        SwingUtilities.invokeAndWait(() -> printButton().doClick());
        // The wait ends once the PostScript end marker is written, and the %!PS header is then
        // checked at the start.
        waitFor(() -> new String(readAll(out)).contains("%%EOF"));
        assertTrue(new String(readAll(out)).startsWith("%!PS"));
    }

    private static AbstractButton printButton() {
        // Returns the Print button of the first showing dialog that has one, or null while no such
        // dialog is open.
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof JDialog && button(((JDialog) w).getContentPane(), "Print") != null)
                return button(((JDialog) w).getContentPane(), "Print");
        return null;
    }

    private static byte[] readAll(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (java.io.IOException e) {
            // A read error counts as empty content, so the wait keeps polling until the file can
            // be read.
            return new byte[0];
        }
    }

    @Test
    public void preferencesAreKeptOnTheCommandSwitchAndCheckTheirRange() throws Exception {
        PreferencesPanel prefs = open(new PreferencesPanel(session), ">CMS>Preferences...");
        LongSpinner network = (LongSpinner) find(prefs, LongSpinner.class, 0);
        // The wait ends once the first spinner shows 5.
        waitFor(() -> network.getValue() == 5);
        SwingUtilities.invokeAndWait(() -> network.setText("2"));
        // 2 must be rejected by the spinner's range check, while 4 is accepted below.
        assertTrue(network.hasError());
        SwingUtilities.invokeAndWait(() -> {
            network.setText("4");
            ((LongSpinner) find(prefs, LongSpinner.class, 2)).setText("10");
            ((CheckBoxCellEditor) find(prefs, CheckBoxCellEditor.class, 1)).setChecked(true);
        });
        // commitChanges must return true, and a fresh ClusterProperties for sw1 then reads back
        // the saved values.
        assertTrue(prefs.commitChanges());
        ClusterProperties kept = new ClusterProperties("sw1", commander(), "configfile");
        assertEquals("4", kept.getProperty("clusterdatapolling"));
        assertEquals("10", kept.getProperty("GraphPollingInterval"));
        assertEquals("true", kept.getProperty("StartupTopo"));
    }
}
