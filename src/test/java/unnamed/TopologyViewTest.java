/*
 * Exercises the applet's topology map and the windows reached from it, against a SwitchServer that
 * the class setup starts once. All tests share one server, one applet and its context, plus the
 * nodes drawn by the setup, so each state change lasts for the rest of the class. The options test
 * leaves candidates and neighbours hidden, and the other tests use only sw2, which stays drawn.
 * Menu items and Swing calls run on the event dispatch thread through invokeAndWait, and waitFor
 * polls for results that appear later. Helpers at the end search the form tree, the Swing
 * component tree and the node cache.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowTestSupport.*;

import java.awt.Component;
import java.awt.Container;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cisco.dsbu.cms.main.CMS;
import switchsim.SwitchServer;

/** The topology view, opened from the View menu, and the windows it leads to, against the switch stand-in. */
public class TopologyViewTest {

    private static SwitchServer server;
    private static CMS cms;
    private static ClusterApplet context;

    /**
     * Waiting for FrontPanelView.appContext to be set holds back the menu call below until that
     * static field exists.
     */
    @BeforeClass
    public static void openTopology() throws Exception {
        server = new SwitchServer(0).start();
        cms = startApplet(server);
        context = CMS.getAppContext(cms);
        waitFor(() -> FrontPanelView.appContext != null);

        // invokeAndWait returns once the menu item has run, but the map is drawn later, hence the
        // poll that follows.
        SwingUtilities.invokeAndWait(() -> context.getHandler().invokeItem(">View>Topology..."));
        // the members, the candidate and the neighbour are drawn, and the member links
        waitFor(() -> nodeShowing("sw2") != null && nodeShowing("sw4") != null && nodeShowing("rtr1") != null
            && ViewManager.getCanvas().getLinkCount() >= 2);
    }

    @AfterClass
    public static void close() throws Exception {
        stopApplet(cms, server);
    }

    @Test
    public void saveTopologyLayoutKeepsAMovedNodeOnTheCommandSwitch() throws Exception {
        final MapNode sw2 = nodeShowing("sw2");
        // The move must finish before the save, because the save records node positions as they
        // stand when it runs.
        SwingUtilities.invokeAndWait(() -> sw2.getView().moveTo(321, 234));
        SwingUtilities.invokeAndWait(() -> context.getHandler().invokeItem(">View>Save Topology Layout"));

        Cluster cluster = (Cluster) context.getHelper().getData("clusterdata");
        String layout = cluster.getCommandSwitch().getCli().getFlashLayoutFile();
        // The trailing comma after 234 stops a longer coordinate such as 2345 from matching the
        // expected entry.
        assertTrue(layout, layout != null && layout.startsWith("CISCOKID001;")
            && layout.indexOf(";" + sw2.getLabel() + ",321,234,") != -1);
    }

    @Test
    public void topologyOptionsWithoutCandidatesAndNeighboursHideThem() throws Exception {
        final TopologyOptionsPanel options = new TopologyOptionsPanel(context);
        SwingUtilities.invokeAndWait(() -> options.invoke(">View>Topology Options..."));
        // The unchecking below only acts once the Candidates box has been found and shows as
        // checked.
        waitFor(() -> checkBox(options, "Candidates") != null && checkBox(options, "Candidates").isChecked());
        SwingUtilities.invokeAndWait(() -> {
            checkBox(options, "Candidates").setCheckedAndNotify(false);
            checkBox(options, "Neighbors").setCheckedAndNotify(false);
            // Passing the frame title limits the search to an OK button inside the "Topology
            // Options" internal frame.
            button(cms.getContentPane(), "Topology Options", "OK").doClick();
        });

        // Requiring sw2 to be drawn keeps the condition from passing on an empty map, so it
        // reflects the redraw.
        waitFor(() -> nodeShowing("sw4") == null && nodeShowing("rtr1") == null && nodeShowing("sw2") != null); // redrawn
        assertFalse(context.getLayoutOptions().isEnabledFlag("Candidate"));
    }

    @Test
    public void linkGraphOfALinkPlotsTheTrafficOfItsPort() throws Exception {
        Cluster cluster = (Cluster) context.getHelper().getData("clusterdata");
        LinkEndpoint link = null;
        // The loop keeps the last link whose local device is sw2. If there is none, link stays
        // null and the next assertion throws.
        for (Iterator it = cluster.getLinks().iterator(); it.hasNext();) {
            LinkEndpoint l = (LinkEndpoint) it.next();
            if (l.getLocalDevice() != null && "sw2".equals(l.getLocalDevice().getName())) {
                link = l;
            }
        }
        assertEquals("FastEthernet0/1", link.getLocalPortName());

        // as the link popup's "Link Graph..." opens it
        final LinkGraphPanel graphs = new LinkGraphPanel(context, link.getLocalDevice(), link.getLocalPortName());
        SwingUtilities.invokeAndWait(() -> graphs.invoke(">Reports>Link Graphs..."));
        waitFor(() -> graphs.chartPanel != null && graphs.chartPanel.getChart().getSeries().containsKey("Utilization"));

        DeviceInterfaceSelector selector = (DeviceInterfaceSelector) find(graphs, DeviceInterfaceSelector.class);
        assertEquals("sw2", selector.getSelectedDevice().getName());
        assertEquals("FastEthernet0/1", selector.getSelectedInterface());
        List ports = selector.getInterfaceList();
        // The list holds full port names, for example FastEthernet0/12, and not short forms such
        // as Fa0/1.
        assertTrue(ports.toString(), ports.contains("FastEthernet0/12") && !ports.contains("Fa0/1"));
    }

    @Test
    public void theMultiLinkWindowsCopyOfASelectedNodeLeavesTheNodeHighlighted() throws Exception {
        final GraphNode view = nodeShowing("sw2").getView();
        SwingUtilities.invokeAndWait(() -> {
            view.setSelected(true);
            // The clone is taken while the node is selected, and the assertion then checks the
            // original node's icon.
            view.clone(); // as MultiLinkDecomposerDialog copies the nodes of a link
        });
        assertTrue(((BorderedIcon) view.getLabelIcon()).isHighlighted());
        // Deselecting restores the shared node for the other tests.
        SwingUtilities.invokeAndWait(() -> view.setSelected(false));
    }

    @Test
    public void memberPopupRemovesFromClusterAndOpensDeviceManagerForTheMember() throws Exception {
        rightClick(nodeShowing("sw2").getView());
        popup("Remove From Cluster");
        waitFor(() -> internalFrame("Remove From Cluster") != null);
        JInternalFrame remove = internalFrame("Remove From Cluster");
        // The frame fills its member list after it opens, so the text is polled until it ends with
        // sw2.
        waitFor(() -> chosen(remove).endsWith(" [sw2] ")); // the members to remove
        // Cancel closes the dialog without removing sw2, so the node is still there for the Device
        // Manager step.
        SwingUtilities.invokeAndWait(() -> WindowTestSupport.button(remove.getContentPane(), "Cancel").doClick());

        rightClick(nodeShowing("sw2").getView());
        popup("Device Manager...");
        waitFor(() -> internalFrame("Device Manager") != null);
        JInternalFrame manager = internalFrame("Device Manager");
        waitFor(() -> chosen(manager).equals("sw2 "));
        SwingUtilities.invokeAndWait(() -> WindowTestSupport.button(manager.getContentPane(), "Cancel").doClick());
    }

    /** The check box of the given label under a node, depth first. */
    private static CheckBoxCellEditor checkBox(Action node, String text) {
        // Only a FormBase has children. Any other node ends the loop at once and yields null. The
        // search is pre-order, so the first match in document order wins.
        for (Action a = node instanceof FormBase ? ((FormBase) node).getFirstAction() : null; a != null; a = a.getNext()) {
            if (a instanceof CheckBoxCellEditor && text.equals(((CheckBoxCellEditor) a).getText())) {
                return (CheckBoxCellEditor) a;
            }
            CheckBoxCellEditor found = checkBox(a, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The button of the given label in the internal frame of the given title. */
    private static JButton button(Container c, String frameTitle, String label) {
        // A null frameTitle matches a labelled button anywhere. While a title is set, only buttons
        // inside the internal frame with that title can match.
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component k = c.getComponent(i);
            if (frameTitle == null && k instanceof JButton && label.equals(((JButton) k).getText())) {
                return (JButton) k;
            }
            boolean inFrame = k instanceof JInternalFrame && frameTitle != null && frameTitle.equals(((JInternalFrame) k).getTitle());
            // On entering the matching frame, the title is dropped to null so that buttons
            // anywhere below it qualify. Elsewhere the title is passed down unchanged.
            JButton found = k instanceof Container ? button((Container) k, inFrame ? null : frameTitle, label) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first node of the given class under a node, depth first. */
    private static Action find(Action node, Class type) {
        for (Action a = node instanceof FormBase ? ((FormBase) node).getFirstAction() : null; a != null; a = a.getNext()) {
            // Each child is tested before its own children. The node passed in is never tested
            // itself.
            Action found = type.isInstance(a) ? a : find(a, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The drawn node whose first text line is the host name (a node left out of the drawing is hidden). */
    private static MapNode nodeShowing(String hostName) {
        // The first node in cache order that should display, is visible and has the host name as
        // its first text line is returned. A null result is how the waits detect a hidden node.
        MapNode[] nodes = NodeCache.getAll();
        for (int i = 0; i < nodes.length; i++) {
            String[] text = nodes[i].getView().getTextItems();
            if (nodes[i].shouldDisplay() && nodes[i].getView().isVisible() && text.length > 0 && hostName.equals(text[0])) {
                return nodes[i];
            }
        }
        return null;
    }
}
