/*
 * Labeled button that listens to its own section events; only a section change acts, asking the
 * factory for a page and adding it to parentPanel.
 */
package unnamed;

public class FactoryPageItem extends LabeledButton implements SectionListener {

    private PageFactory factory;

    public FactoryPageItem(String label, PageFactory factory) {
        super(label);
        this.factory = factory;
        addListener(this);
    }

    public void onSectionActivated(Action action) {
    }

    public void onSectionDeactivated(Action action) {
    }

    public void onSectionChanged(Action action) {
        // A null factory or a null page adds nothing.
        if (factory == null) {
            return;
        }
        WizardPanel page = factory.createPage(this);
        if (page == null) {
            return;
        }
        parentPanel.addChildPanel(page);
    }
}
