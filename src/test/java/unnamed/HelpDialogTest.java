/*
 * Tests HelpDialog on its own, with a fresh dialog for each test, built on the event thread inside
 * a bare JApplet that has an AppletHost attached and help files cms.toc and cms.inx. Each action
 * goes through runOnEdt, which follows invokeAndWait with settle, so page loads queued by a tree
 * selection finish before assertPage reads the editor pane. The tag test scans the main sources
 * for every help tag they request and checks that each one resolves to a readable page. The
 * guide-mode test alone starts a SwitchServer and applet, and stops them in finally.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowTestSupport.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JApplet;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import cisco.dsbu.cms.main.CMS;
import host.AppletHost;
import switchsim.SwitchServer;

/**
 * The help window: the table of contents is read from /help/cms.toc, a topic tag resolves to its
 * page, and Back and Forward move between the pages shown.
 */
public class HelpDialogTest {

    private HelpDialog dialog;

    @Before
    public void openHelp() throws Exception {
        // The applet, context and dialog are Swing objects, so they are built on the event thread.
        // Checked exceptions are wrapped because Runnable.run cannot throw them.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    JApplet applet = new JApplet();
                    // The AppletHost is attached before ClusterApplet wraps the applet, so the
                    // context sees a hosted applet.
                    new AppletHost(new URL("http://127.0.0.1:8080/"), new String[0]).attach(applet);
                    CmsApplet context = new ClusterApplet(applet);
                    context.setSettings(new DesktopPanel(context));
                    dialog = new HelpDialog(context, "cms.toc", "cms.inx");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        settle();
    }

    @Test
    public void tocIsReadAndATopicResolvesToItsPage() throws Exception {
        // Overview, What's New, Windows and Legend
        assertEquals(4, dialog.tocRoot.getChildCount());
        assertEquals("topology.htm", dialog.helpTags.get("topology"));
        // the tags the windows' Help buttons and Help For Active Window ask for, collected the way the
        // windows set them (setDescription / setHelpTopic / showTopic) from every class
        Pattern set = Pattern.compile("(?:(?<![\\w.])(?:this\\.)?(?:setDescription|setHelpTopic)|\\.showTopic)\\(\\s*\"(\\w+)\"\\s*\\)"
                + "|(?:String description|helpKey|commandName)\\s*=\\s*\"(\\w+)\"");
        // The TreeSet drops duplicate tags and keeps the failure message sorted.
        Set<String> tags = new TreeSet<String>();
        // The path is relative to the working directory, so the test must run from the project
        // root.
        for (File f : new File("src/main/java/unnamed").listFiles()) {
            Matcher m = set.matcher(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
            while (m.find()) tags.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        // The size floor and the two named tags catch a pattern that matches far too little.
        assertTrue(tags.toString(), tags.size() > 140 && tags.contains("hopcount") && tags.contains("frntpnl"));
        for (String tag : tags) {
            URL page = dialog.urlForTag(tag);
            // Each tag must map to a page named after itself under /help/. openStream throws if
            // that page cannot be read.
            assertTrue(tag, page != null && page.toString().endsWith("/help/" + tag + ".htm"));
            assertNotNull(page.openStream());
        }
        assertTrue(dialog.indexRoot.getChildCount() > 0);
    }

    @Test
    public void backAndForwardMoveBetweenTwoTopics() throws Exception {
        show("ui");
        assertPage("ui.htm");
        show("topology");
        assertPage("topology.htm");
        // navigateBack and navigateForward are static and take the dialog. With ui then topology
        // in the history, Back returns to ui.htm and Forward to topology.htm.
        runOnEdt(new Runnable() { public void run() { HelpDialog.navigateBack(dialog); } });
        assertPage("ui.htm");
        runOnEdt(new Runnable() { public void run() { HelpDialog.navigateForward(dialog); } });
        assertPage("topology.htm");
    }

    @Test
    public void inGuideModeEachStepOfTheVlanWindowShowsItsHelp() throws Exception {
        SwitchServer server = new SwitchServer(0).start();
        CMS cms = startApplet(server);
        waitFor(() -> FrontPanelView.appContext != null);
        // The session label is set to Guide before the VLAN window opens, so the window is built
        // in that mode.
        CMS.getAppContext(cms).label = "Guide";
        try {
            VlanDialog vlan = open(new VlanDialog(CMS.getAppContext(cms)), ">VLAN>VLAN...");
            // the host name, the sections and the VTP fields one may change (the read-only ones name no help)
            int shown = 0;
            // Steps are walked from the first child through stepForward until null, and each
            // step's help panel is searched for its editor pane.
            for (Action step = vlan.getFirstChild(); step != null; step = step.stepForward()) {
                JEditorPane help = findPane(step.getHelpPanel());
                String text = help.getDocument().getText(0, help.getDocument().getLength()).trim();
                // A step that is allowed must show help text. A step that is not allowed may show
                // none, so it counts only if it has text.
                assertTrue(step.getTitle(), !step.isAllowed() || text.length() > 0);
                shown += text.length() > 0 ? 1 : 0;
            }
            // The count pins the number of steps with help, so adding or removing a step's help
            // changes it.
            assertEquals(9, shown);
        } finally {
            stopApplet(cms, server);
        }
    }

    private void show(final String tag) throws Exception {
        runOnEdt(new Runnable() { public void run() { dialog.showTag(tag); } });
    }

    private void runOnEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
        settle();
    }

    /** The tree selection loads its page in a later event; let those events run. */
    private void settle() throws Exception {
        // Three empty invokeAndWait calls let events queued by earlier events run, up to three
        // rounds deep. A longer chain would not be waited for.
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
        }
    }

    private void assertPage(String name) {
        // The page is read from the first JEditorPane found depth-first in the dialog's content
        // pane.
        URL page = findPane(dialog.getContentPane()).getPage();
        assertTrue(String.valueOf(page), page != null && page.toString().endsWith("/help/" + name));
    }

    private static JEditorPane findPane(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JEditorPane) return (JEditorPane) child;
            if (child instanceof Container) {
                JEditorPane pane = findPane((Container) child);
                if (pane != null) return pane;
            }
        }
        return null;
    }
}
