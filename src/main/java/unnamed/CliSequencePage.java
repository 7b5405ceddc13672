/*
 * Builds a wizard page that shows the configuration source's CLI lines in a TextAreaPanel and adds
 * a disabled CheckBoxCellEditor, with this page observing both. buildContent must run before
 * onBeforeShow, which sets help on the panel it creates.
 */
package unnamed;

import java.util.Iterator;

class CliSequencePage extends WizardPanel implements SelectionObserver {

    private final ConfigurationPanel wizard;

    TextAreaPanel sequenceView;

    CliSequencePage(ConfigurationPanel wizard, CmsApplet applet) {
        super(applet);
        this.wizard = wizard;
    }

    public void buildContent() {
        setTitle("Configuration CLI Sequence");

        Object[] modes = new Object[]{"Guide"};
        setModes(modes);
        setDescription("endwiz");
        // Each item is cast to String and followed by a newline, so two lines give "a\nb\n" and an
        // empty list gives empty text.
        Iterator lines = wizard.configSource.toCliList().iterator();
        StringBuffer buffer = new StringBuffer();
        while (lines.hasNext()) {
            buffer.append((String) lines.next());
            buffer.append("\n");
        }
        sequenceView = new TextAreaPanel("Configuration CLI Sequence", buffer.toString(), false);
        sequenceView.setObserver(this);
        addVisitor(sequenceView);
        CheckBoxCellEditor checkBox = new CheckBoxCellEditor();
        checkBox.setEnabled(false);
        checkBox.setObserver(this);
        addVisitor(checkBox);
    }

    protected void onBeforeShow() {
        sequenceView.setHelpId("wizcli");
    }

    public void onSelect(Action action) {
    }

    public void onDeselect(Action action) {
        // Leaving the selection hands the wizard's button panel to canEnter.
        canEnter(wizard.buttonPanel);
    }
}
