package unnamed;

import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import cisco.dsbu.cms.main.CMS;
import host.AppletHost;
import switchsim.SwitchServer;

/**
 * What the window tests share: the applet started against the switch stand-in as the browser starts
 * it, its windows opened as their menu items open them, and pressed, typed into and answered as the
 * user does. Each test class runs in its own JVM, so the windows opened are kept here.
 */
class WindowTestSupport {

    /** The windows opened by open(), for closeAll(). */
    private static final List opened = new ArrayList();

    /** Starts the applet in a frame against the stand-in; its host is cms.getAppletContext(). */
    static CMS startApplet(SwitchServer server) throws Exception {
        // In this form the code base is the server itself, as when the page is served over HTTP.
        return startApplet(new AppletHost(new URL("http://127.0.0.1:" + server.getPort() + "/"), new String[0]));
    }

    /** Starts the applet at a privilege level, from a file with parameters as the README does. */
    static CMS startApplet(SwitchServer server, int level) throws Exception {
        // In this form the applet is loaded from a file, and the parameters name the device and
        // its port.
        return startApplet(new AppletHost(new URL("file:./"),
                new String[] {"device=127.0.0.1", "port=" + server.getPort(), "level=" + level}));
    }

    private static CMS startApplet(AppletHost host) throws Exception {
        CMS cms = new CMS();
        host.attach(cms);
        JFrame frame = new JFrame();
        // The applet stays hidden until it has started. Showing it is what starts polling (see
        // below).
        cms.setVisible(false);
        frame.getContentPane().add(cms);
        frame.setSize(1024, 768);
        // init() runs before the frame is shown, and start() after.
        cms.init();
        frame.setVisible(true);
        cms.start();
        cms.setVisible(true); // shown: polling starts and opens the front panel
        return cms;
    }

    static AppletHost host(CMS cms) {
        return (AppletHost) cms.getAppletContext();
    }

    static void stopApplet(CMS cms, SwitchServer server) throws Exception {
        stopApplet(cms);
        server.stop();
    }

    /** Stops the applet only: the device models keep their CLI, so a next applet in this JVM needs the same stand-in. */
    static void stopApplet(CMS cms) throws Exception {
        cms.stop();
        // This disposes the frame that startApplet made.
        SwingUtilities.getWindowAncestor(cms).dispose();
    }

    /** A context for the stand-in on the given port with the cluster read, as the applet makes it, without its windows. */
    static CmsApplet clusterSession(int port) throws Exception {
        // The stub answers with the server as both document and code base. It has no parameters
        // and no applet context.
        final URL codeBase = new URL("http://127.0.0.1:" + port + "/");
        JApplet applet = new JApplet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return codeBase; }
            public URL getCodeBase() { return codeBase; }
            public String getParameter(String name) { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        CmsApplet session = new CmsApplet(applet);
        session.setHelper(new AdapterRegistry());
        ClusterAdapter adapter = new ClusterAdapter(session);
        adapter.init();
        session.getHelper().registerAdapter(adapter, "clusterdata", 180);
        return session;
    }

    /** The switch of the given host name in a cluster, or null. */
    static Device named(Cluster cluster, String name) {
        for (Iterator i = cluster.getSwitches().iterator(); i.hasNext();) {
            Device device = (Device) i.next();
            if (device.getName().equals(name))
                return device;
        }
        return null;
    }

    /** Builds a window and loads it from its first device, as its dialog does when it opens. */
    static WizardPanel load(WizardPanel window) throws Exception {
        window.ensureInitialized();
        window.loadData();
        SwingUtilities.invokeAndWait(() -> { }); // the tables fill on the event thread
        window.markLoaded();
        return window;
    }

    /** Runs a step on the event thread and waits for the reloads it starts, each on a thread of its own (Action.refresh). */
    static void andReload(Runnable step) throws Exception {
        // Threads the step starts are found by comparing two snapshots. Only default-named
        // "Thread-" threads are joined, so a reload must run on an unnamed thread. A thread that
        // has already ended is not in the second snapshot and needs no wait.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        SwingUtilities.invokeAndWait(step);
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (!before.contains(t) && t.getName().startsWith("Thread-"))
                t.join();
        SwingUtilities.invokeAndWait(() -> { }); // the reload's finish task
    }

    /** Opens a window as its menu item does and waits until it has loaded. */
    static <T extends WizardPanel> T open(T window, String key) throws Exception {
        // invoke() does not return while a modal page is open, so it is queued; waiting on it here
        // would block the test.
        SwingUtilities.invokeLater(() -> window.invoke(key)); // a modal page returns when closed
        opened.add(window);
        // The test first waits for the dialog to exist, then for its load to finish.
        waitFor(() -> window.getController() != null && window.getController().getDialog() != null);
        SwingUtilities.invokeAndWait(() -> { });
        waitFor(() -> !window.getController().inProgress); // loaded
        SwingUtilities.invokeAndWait(() -> { });
        return window;
    }

    /** Closes the windows left open, as Cancel does. */
    static void closeAll() throws Exception {
        for (Iterator i = opened.iterator(); i.hasNext();) {
            WizardPanel w = (WizardPanel) i.next();
            waitFor(() -> w.getController() == null || !w.getController().inProgress); // a busy window's Cancel is off
            SwingUtilities.invokeAndWait(() -> {
                AbstractButton cancel = w.getController() == null ? null : button(w.getController().getDialog().getContentPane(), "Cancel");
                // Windows that are already closed are skipped.
                if (cancel != null && cancel.isShowing())
                    cancel.doClick();
            });
        }
        opened.clear();
    }

    /** The n-th node (from 0) of the given class under a node, depth first, or null. */
    static Action find(Action node, Class type, int n) {
        return find(node, type, new int[] {n});
    }

    private static Action find(Action node, Class type, int[] n) {
        // The count drops only when the type matches. The given node itself counts, so with n = 1
        // the second match in depth-first order is returned.
        if (type.isInstance(node) && n[0]-- == 0)
            return node;
        for (Action a = node instanceof FormBase ? ((FormBase) node).getFirstAction() : null; a != null; a = a.getNext()) {
            Action found = find(a, type, n);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Types a value into a field and leaves it, as the user does. */
    static void type(LabeledTextField field, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            field.textField.setText(text);
            // commitEdits() takes the typed text, as leaving the field does.
            field.commitEdits();
        });
    }

    /** Selects the item shown as name on the left of a list pair and moves it with the given button. */
    static void move(WizardPanel window, DualListPanel pair, String name, String button) throws Exception {
        ItemListPanel source = DualListPanel.sourceListOf(pair);
        // The list fills asynchronously.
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
    static void press(WizardPanel window, String label) throws Exception {
        // The button must exist; the wait is for it to become enabled.
        waitFor(() -> button(window.getController().getDialog().getContentPane(), label).isEnabled());
        AbstractButton b = button(window.getController().getDialog().getContentPane(), label);
        // The click is queued so that a modal message it opens cannot block the test thread. The
        // empty invokeAndWait lets the click begin.
        SwingUtilities.invokeLater(() -> b.doClick()); // a message it shows keeps the click open
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Answers the message in front with the button of the given label; returns its text. */
    static String answer(String label) throws Exception {
        waitFor(() -> message(label) != null);
        StringBuffer text = new StringBuffer();
        SwingUtilities.invokeAndWait(() -> {
            AbstractButton b = message(label);
            // The text is read before the click closes the frame.
            text.append(labels(SwingUtilities.getAncestorOfClass(JInternalFrame.class, b)));
            b.doClick();
        });
        // The test waits for the message to close, so the next answer() cannot find the same one.
        waitFor(() -> message(label) == null);
        return text.toString().trim();
    }

    /** The button of that label in a frame that is none of the windows opened, or null. */
    private static AbstractButton message(String label) {
        // Messages open on the device tree's desktop. Frames of opened windows are left out, so
        // their own buttons are not taken for a message's.
        for (JInternalFrame f : JOptionPane.getDesktopPaneForComponent(FrontPanelView.deviceTree).getAllFrames())
            if (f.isVisible() && !isOpened(f) && button(f.getContentPane(), label) != null)
                return button(f.getContentPane(), label);
        return null;
    }

    private static boolean isOpened(JInternalFrame f) {
        for (Iterator i = opened.iterator(); i.hasNext();) {
            WizardPanel w = (WizardPanel) i.next();
            if (w.getController() != null && w.getController().getDialog().internalFrame == f)
                return true;
        }
        return false;
    }

    /** The button of the given label under a container, or null. */
    static AbstractButton button(Container c, String label) {
        for (AbstractButton k : all(c, AbstractButton.class, new ArrayList<AbstractButton>()))
            if (label.equals(k.getText()))
                return k;
        return null;
    }

    /** The texts of the labels under a container, markup left out. */
    static String labels(Container c) {
        StringBuffer out = new StringBuffer();
        for (JLabel k : all(c, JLabel.class, new ArrayList<JLabel>()))
            if (k.getText() != null)
                out.append(k.getText().replaceAll("<[^>]*>", " ")).append(' ');
        return out.toString();
    }

    /** Right-clicks a component as the user does (the release is the popup trigger). */
    static void rightClick(Component k) throws Exception {
        // This is a button-3 release at (10, 10) inside the component, flagged as the popup
        // trigger.
        SwingUtilities.invokeAndWait(() -> k.dispatchEvent(new MouseEvent(k, MouseEvent.MOUSE_RELEASED,
            System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 10, 10, 1, true, MouseEvent.BUTTON3)));
    }

    /** Chooses the item of that text in the popup menu shown, which must offer it. */
    static void popup(String text) throws Exception {
        JMenuItem[] item = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                for (JPopupMenu menu : all(w, JPopupMenu.class, new ArrayList<JPopupMenu>()))
                    for (Component k : menu.isVisible() ? menu.getComponents() : new Component[0])
                        if (k instanceof JMenuItem && k.isVisible() && text.equals(((JMenuItem) k).getText()))
                            item[0] = (JMenuItem) k;
        });
        assertTrue(text + " is offered", item[0] != null);
        // The item's action may block, so the click is queued. The menu is then hidden by hand.
        SwingUtilities.invokeLater(() -> {
            item[0].doClick();
            item[0].getParent().setVisible(false);
        });
    }

    /** The internal frame of that title shown, or null. */
    static JInternalFrame internalFrame(String title) {
        for (JInternalFrame f : JOptionPane.getDesktopPaneForComponent(FrontPanelView.deviceTree).getAllFrames())
            if (f.isVisible() && title.equals(f.getTitle()))
                return f;
        return null;
    }

    /** What a window shows chosen: the item of each combo box and the items of each list ([a, b]), in order. */
    static String chosen(Container c) {
        StringBuffer out = new StringBuffer();
        for (Component k : all(c, Component.class, new ArrayList<Component>())) {
            if (k instanceof JComboBox)
                out.append(((JComboBox) k).getSelectedItem()).append(' ');
            if (k instanceof JList) {
                List items = new ArrayList();
                for (int i = 0; i < ((JList) k).getModel().getSize(); i++)
                    items.add(((JList) k).getModel().getElementAt(i));
                out.append(items).append(' ');
            }
        }
        return out.toString();
    }

    private static <T> List<T> all(Container c, Class<T> type, List<T> out) {
        // Matches are collected depth first, and a matching container is searched further too.
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                out.add(type.cast(k));
            if (k instanceof Container)
                all((Container) k, type, out);
        }
        return out;
    }

    /** A check run on the event thread, for waitFor. */
    static boolean onEdt(BooleanSupplier step) {
        // The array lets the lambda hand back its result.
        boolean[] done = new boolean[1];
        try {
            SwingUtilities.invokeAndWait(() -> done[0] = step.getAsBoolean());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return done[0];
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The wait is at most 300 × 100 ms, 30 s. The condition runs on the calling thread, so use
        // onEdt() for Swing state. A timeout fails on the final check.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(done.getAsBoolean());
    }
}
