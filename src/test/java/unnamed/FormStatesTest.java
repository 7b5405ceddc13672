package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The element states of the form framework (2 shown in guide mode only, 3 in expert mode only),
 * and the value box of the map tables' Set Selected.
 */
public class FormStatesTest {

    private static WizardPanel panel(String mode) {
        WizardPanel panel = new WizardPanel(null) {
            protected void buildContent() {
            }
        };
        panel.setModes(new Object[] {mode});
        return panel;
    }

    private static FormSection step(WizardPanel panel, int state) {
        FormSection section = new FormSection();
        section.setTitled(true);
        section.setState((byte) state);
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

        assertSame(guideOnly, first.stepForward());
        // the last step: Next is off and Finish on
        assertNull(guideOnly.stepForward());

        WizardPanel expert = panel("Expert");
        assertTrue(step(expert, 3).isActive());
        assertFalse(step(expert, 2).isActive());
    }

    @Test
    public void setSelectedWritesTheValueBoxIntoTheSelectedRows() throws Exception {
        MinReservePanel page = new MinReservePanel(null, null);
        page.buildContent();
        page.apply(page);
        page.setValues(new int[] {100, 100, 100, 100, 100, 100, 100, 100});
        SwingUtilities.invokeAndWait(() -> { });    // the rows are set on the event thread
        assertFalse(page.valueField.isAllowed());

        ItemTablePanel.tableOf(page.table).setRowSelectionInterval(1, 2);
        assertTrue(page.valueField.isAllowed());
        page.valueField.setText("50");
        page.onSectionChanged(page.setSelectedButton);
        assertEquals(new Long(50), ((TableRow2) page.table.getItems().get(2)).getCell(1));
        assertEquals(new Long(100), ((TableRow2) page.table.getItems().get(3)).getCell(1));
    }
}
