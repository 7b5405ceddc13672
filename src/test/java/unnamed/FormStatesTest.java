/*
 * Covers three parts of the form framework. First it builds bare panels in one mode and adds
 * sections with states to see which ones stepForward visits and isActive accepts. Next it fills a
 * minimum-reserve table to check Set Selected against a row selection. Last it starts applets on
 * the shared server to open windows in guide mode and at access level 1, and shuts each applet
 * down in a finally block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowTestSupport.*;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cisco.dsbu.cms.main.CMS;
import switchsim.SwitchServer;

/**
 * The element states of the form framework (2 shown in guide mode only, 3 in expert mode only),
 * the value box of the map tables' Set Selected, and windows opened in guide mode from the program's
 * start.
 */
public class FormStatesTest {

    /** One stand-in for the class: the applets started here share the switch models' CLI. */
    private static SwitchServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new SwitchServer(0).start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    private static WizardPanel panel(String mode) {
        // The empty buildContent leaves the panel holding only the sections each test adds.
        WizardPanel panel = new WizardPanel(null) {
            protected void buildContent() {
            }
        };
        // The panel is given a single mode, which decides what its sections show.
        panel.setModes(new Object[] {mode});
        return panel;
    }

    private static FormSection step(WizardPanel panel, int state) {
        FormSection section = new FormSection();
        section.setTitled(true);
        section.setState((byte) state);
        // Each section gets a message field, so it has content to show.
        section.addVisitor(new MessageField("text"));
        panel.addVisitor(section);
        return section;
    }

    @Test
    public void aGuideStepsOverExpertOnlySectionsAndHiddenFields() {
        WizardPanel guide = panel("Guide");
        FormSection first = step(guide, 1);
        step(guide, 3);
        FormSection guideOnly = step(guide, 2);
        CheckBoxCellEditor hidden = new CheckBoxCellEditor();
        hidden.setVisible(false);
        guide.addVisitor(hidden);

        // From the first section, stepForward skips the expert-only section and the hidden editor,
        // and lands on the guide-only one.
        assertSame(guideOnly, first.stepForward());
        // the last step: Next is off and Finish on
        assertNull(guideOnly.stepForward());

        WizardPanel expert = panel("Expert");
        // In expert mode the state-3 section is active and the state-2 section is not.
        assertTrue(step(expert, 3).isActive());
        assertFalse(step(expert, 2).isActive());
    }

    @Test
    public void setSelectedWritesTheValueBoxIntoTheSelectedRows() throws Exception {
        MinReservePanel page = new MinReservePanel(null, null);
        page.buildContent();
        page.apply(page);
        // Eight rows all start at 100, so only the rows that Set Selected writes will differ.
        page.setValues(new int[] {100, 100, 100, 100, 100, 100, 100, 100});
        SwingUtilities.invokeAndWait(() -> { });    // the rows are set on the event thread
        // With no rows selected, the value box does not accept input.
        assertFalse(page.valueField.isAllowed());

        // Rows 1 and 2 are selected, which enables the value box.
        ItemTablePanel.tableOf(page.table).setRowSelectionInterval(1, 2);
        assertTrue(page.valueField.isAllowed());
        page.valueField.setText("50");
        // Passing the button to onSectionChanged acts as a press of Set Selected.
        page.onSectionChanged(page.setSelectedButton);
        assertEquals(new Long(50), ((ItemTableRow) page.table.getItems().get(2)).getCell(1));
        // Row 3 lies outside the selection, so it keeps 100.
        assertEquals(new Long(100), ((ItemTableRow) page.table.getItems().get(3)).getCell(1));
    }

    /** The first component of the given class under a container, depth first. */
    private static Component find(Container in, Class type, String text) {
        for (Component c : in.getComponents()) {
            // The text is compared only after a cast to JButton, so a text must only be given with
            // a button type.
            if (type.isInstance(c) && (text == null || text.equals(((JButton) c).getText())))
                return c;
            // The search goes depth first, into a child's components before its later siblings.
            Component found = (c instanceof Container) ? find((Container) c, type, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void inGuideModeTheVlanWindowStepsOnAndTheVoiceWizardsStepsShowTheirHelp() throws Exception {
        CMS cms = startApplet(server);
        waitFor(() -> FrontPanelView.appContext != null);
        // The label is set before any window opens, so the windows open in guide mode.
        CMS.getAppContext(cms).label = "Guide";
        try {
            VlanDialog vlan = open(new VlanDialog(CMS.getAppContext(cms)), ">VLAN>VLAN..."); // the host list and the ports load
            JButton next = (JButton) find(vlan.getController().getDialog().getContentPane(), JButton.class, "Next >");
            // The button is clicked on the event thread and the call waits for it, so the next
            // step is visible afterwards.
            SwingUtilities.invokeAndWait(next::doClick);
            HelpPanel second = vlan.getFirstChild().stepForward().getHelpPanel();
            // Position 0 in its layered pane puts the second step's help at the front.
            assertEquals(0, ((JLayeredPane) second.getParent()).getPosition(second));

            VoiceWizard voice = new VoiceWizard(CMS.getAppContext(cms));
            // The wizard is started from its menu path on the event thread, as the menu would
            // start it.
            SwingUtilities.invokeAndWait(() -> voice.invoke(">Device>AVVID Wizards>Voice..."));
            HelpPanel topology = voice.getFirstChild().stepForward().getHelpPanel();
            assertTrue(((JEditorPane) find(topology, JEditorPane.class, null)).getText().contains("Choose Cluster Topology"));
        } finally {
            stopApplet(cms);
        }
    }

    @Test
    public void atLevelOneAWindowShowsItsDataReadOnlyAndItsDeviceChoiceStaysOpen() throws Exception {
        FrontPanelView.devices = null; // another test's front panel may have set them
        // The second argument starts the applet at access level 1.
        CMS cms = startApplet(server, 1);
        waitFor(() -> FrontPanelView.devices != null);
        try {
            IpAddressesPanel ip = open(new IpAddressesPanel(CMS.getAppContext(cms)), ">Administration>IP Addresses...");
            LabeledTextField address = (LabeledTextField) WindowTestSupport.find(ip, IpAddressField.class, 0);
            waitFor(() -> "10.0.0.1".equals(address.getText()));
            // At this level the address is shown but its text field is disabled.
            assertFalse(address.textField.isEnabled());
            assertTrue(WindowTestSupport.find(ip, ComboBoxField.class, 0).getComponent().isEnabled()); // Host Name
            // a report changes nothing: its chart options stay usable
            BandwidthGraphsPanel graphs = open(new BandwidthGraphsPanel(CMS.getAppContext(cms)), ">Reports>Bandwidth Graphs...");
            assertTrue(WindowTestSupport.find(graphs, ComboBoxField.class, 1).getComponent().isEnabled()); // Type
        } finally {
            // Open windows are closed before the applet stops, so none of them carry over into a
            // later test.
            closeAll();
            stopApplet(cms);
        }
    }
}
