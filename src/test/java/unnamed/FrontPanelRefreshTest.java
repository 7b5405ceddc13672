/*
 * Drives the applet's front panel against a SwitchServer, with one server and one applet shared by
 * every test in the class. start waits until three devices are shown and sw3's FastEthernet0/10
 * LED is green, so each test begins from a loaded panel. Tests find devices by name through index,
 * device and ledOf, which read the static FrontPanelView fields. LED images are compared by
 * identity with the images the applet's hook returns. Name ordering makes the test starting with
 * "view" run after the three starting with "frontPanel", so the reordered device array cannot
 * disturb them.
 */
package unnamed;

import static unnamed.WindowTestSupport.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import cisco.dsbu.cms.main.CMS;
import switchsim.SwitchServer;

/** The front panel, as the applet opens it at start, and the View menu's front panel items, against the switch stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the rearranged front panel comes last
public class FrontPanelRefreshTest {

    private static SwitchServer server;
    private static CMS cms;

    @BeforeClass
    public static void start() throws Exception {
        server = new SwitchServer(0).start();
        cms = startApplet(server);
        // The LED check uses == because image() hands back the same Image instance the port panel
        // holds. The wait therefore ends only once the LED has actually been set, not merely once
        // the devices exist.
        waitFor(() -> FrontPanelView.appContext != null && FrontPanelView.devices != null
            && FrontPanelView.devices.length == 3 && ledOf("sw3", "FastEthernet0/10") == image("green.gif"));
    }

    @AfterClass
    public static void close() throws Exception {
        stopApplet(cms, server);
    }

    @Test
    public void frontPanelPortPopupOpensLinkGraphsForALinkedPort() throws Exception {
        // The popup is only opened after the port is shown as linked.
        waitFor(() -> ledOf("sw2", "FastEthernet0/1") == image("green.gif")); // linked to sw1
        // The right click goes to the port's own panel, so the popup belongs to FastEthernet0/1 of
        // sw2.
        rightClick(device("sw2").findPort("FastEthernet0/1").getPanel());
        popup("Link Graphs...");
        waitFor(() -> internalFrame("Link Graphs") != null);
        JInternalFrame graphs = internalFrame("Link Graphs");
        // The chosen entry is matched by prefix because only the switch and port part of the text
        // is fixed by this test.
        waitFor(() -> chosen(graphs).startsWith("sw2 FastEthernet0/1 "));
        // The graph window is closed on the event thread so later tests start without it.
        SwingUtilities.invokeAndWait(() -> WindowTestSupport.button(graphs.getContentPane(), "OK").doClick());
    }

    @Test
    public void frontPanelRefreshShowsThePortLedOfAPortThatLostItsLink() throws Exception {
        // sw3 (WS-C2924-XL) has a host on FastEthernet0/10: its LED is green
        server.device("sw3").hostPorts.remove("FastEthernet0/10");
        // The menu item is invoked on the event dispatch thread through invokeAndWait, but the
        // refreshed LED states arrive later, hence the wait below.
        SwingUtilities.invokeAndWait(() -> FrontPanelView.appContext.getHandler().invokeItem(">View>Refresh"));

        // the port that lost its host is off, the uplink stays on
        waitFor(() -> ledOf("sw3", "FastEthernet0/10") == image("cool.gif") && ledOf("sw3", "FastEthernet0/1") == image("green.gif"));
    }

    @Test
    public void frontPanelSelectionFollowsFromTreeToPanelAndBack() throws Exception {
        // an LED update clears the tree selection (CoolUpIcon.setLedState), so each step is tried until none came between
        waitFor(() -> onEdt(() -> {
            // A device's row is its position in FrontPanelView.devices plus one. For sw2 at index
            // 1 that is row 2. Each attempt is run whole on the event thread and checked there.
            FrontPanelView.deviceTree.setSelectionRow(1 + index("sw2"));
            return BasePortPanel.getSelection().equals(Arrays.asList(device("sw2")));
        }));

        // a click on the panel of sw3
        waitFor(() -> onEdt(() -> {
            Component panel = (Component) device("sw3").getAppearance();
            // A synthetic left-button release at (400, 30) inside sw3's panel, with click count 1,
            // is dispatched directly instead of a real click.
            panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, 400, 30, 1, false, MouseEvent.BUTTON1));
            // Success means the tree has exactly one selected row, the one for sw3.
            return Arrays.equals(new int[] {1 + index("sw3")}, FrontPanelView.deviceTree.getSelectionRows());
        }));
    }

    @Test
    public void viewArrangeFrontPanelPutsTheMovedSwitchFirst() throws Exception {
        final ArrangeFrontPanel arrange = new ArrangeFrontPanel(FrontPanelView.appContext);
        SwingUtilities.invokeAndWait(() -> arrange.invoke(">View>Arrange Front Panel..."));
        // The reorder list is reached by nesting: the dialog's first action is a FormBase, and its
        // first action is the ReorderablePanel. These casts fail if that nesting changes.
        final ReorderablePanel order = (ReorderablePanel) ((FormBase) arrange.getFirstAction()).getFirstAction();
        waitFor(() -> order.getItems().size() == 3);
        // With three items, index 2 is the last device, the one to be moved to the top.
        final Object last = order.getItems().get(2);
        final String moved = ((DeviceItem) last).device.getName();
        SwingUtilities.invokeAndWait(() -> {
            order.selectItem(last);
            Container window = internalFrame("Arrange Front Panel").getContentPane();
            // The arrow buttons carry no text, so button(window, "") takes the first enabled plain
            // button with an empty label. Two presses move the item from position 2 to position 0.
            button(window, "").doClick(); // up
            button(window, "").doClick();
            button(window, "OK").doClick();
        });
        // The moved switch's name must end up at index 0 of the front panel's device array.
        waitFor(() -> moved.equals(FrontPanelView.devices[0].getName()));
    }

    /**
     * Linear search by name that returns -1 when no device matches. device() indexes with the
     * result directly, so its callers pass only names that are present.
     */
    private static int index(String name) {
        for (int i = 0; i < FrontPanelView.devices.length; i++) {
            if (name.equals(FrontPanelView.devices[i].getName())) {
                return i;
            }
        }
        return -1;
    }

    private static Device device(String name) {
        return FrontPanelView.devices[index(name)];
    }

    /** The image the front panel shows for the LED of a port. */
    private static Image ledOf(String switchName, String port) {
        // Returns null before devices exist or for an unknown switch, so waitFor conditions can
        // call it early. The port itself must exist on a known switch.
        int i = FrontPanelView.devices == null ? -1 : index(switchName);
        return i < 0 ? null : FrontPanelView.devices[i].findPort(port).getPanel().iconImage;
    }

    private static Image image(String name) {
        return FrontPanelView.appContext.getHook().getImage(name);
    }

    /** The first enabled plain button of the given label (icon buttons have none). */
    private static JButton button(Container c, String label) {
        // Searches depth-first, checking each child and then its descendants before the next
        // sibling, and returns the first match.
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component k = c.getComponent(i);
            // The exact class comparison skips JButton subclasses, and disabled buttons are passed
            // over so a greyed-out match is never returned.
            if (k.getClass() == JButton.class && k.isEnabled() && label.equals(((JButton) k).getText())) {
                return (JButton) k;
            }
            JButton found = k instanceof Container ? button((Container) k, label) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
