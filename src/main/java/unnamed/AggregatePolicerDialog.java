/*
 * Shows a wizard page that creates a new aggregate policer when policer is null, or edits the
 * given one otherwise. buildContent builds a PolicerDefinitionPanel from the class map table's
 * current items and picks the title and description for the mode. onBeforeShow sets help ids on
 * the editor's fields for that same mode. matches reads the edited policer back out of the editor
 * and gives it to the shared class map table. buildContent must run before onBeforeShow or
 * matches, because both use policerEditor.
 */
package unnamed;

import java.util.List;

public class AggregatePolicerDialog extends WizardPanel {

    protected Device device;
    protected ItemListPanel classMapTable;
    protected PolicerEntry policer;
    protected PolicerDefinitionPanel policerEditor;

    public AggregatePolicerDialog(CmsApplet context, Device device, ItemListPanel classMapTable, PolicerEntry policer) {
        super(context);
        this.device = device;
        this.policer = policer;
        this.classMapTable = classMapTable;
    }

    public void buildContent() {
        // The editor gets the table's current item list as well as the policer.
        List list = classMapTable.getItems();
        // A null policer means create mode, so the editor starts empty; otherwise it is seeded
        // with the policer being modified.
        if (policer == null) {
            setTitle("Create QoS Aggregate Policer");
            setDescription("qoscagpl");
            policerEditor = new PolicerDefinitionPanel(context, device, null, list);
        } else {
            setTitle("Modify QoS Aggregate Policer");
            setDescription("qosmagpl");
            policerEditor = new PolicerDefinitionPanel(context, device, policer, list);
        }
        addItemField(policerEditor);
        policerEditor.nameField.addListener((Visitor) this);
    }

    @Override
    protected void onBeforeShow() {
        if (policer == null) {
            policerEditor.nameField.setHelpId("qagpl3");
            policerEditor.rateField.setHelpId("qagpl4");
            policerEditor.burstField.setHelpId("qagpl5");
            policerEditor.exceedActionChoice.setHelpId("qagpl6");
        } else {
            policerEditor.nameField.setHelpId("qagpl7");
            policerEditor.rateField.setHelpId("qagpl8");
            policerEditor.burstField.setHelpId("qagpl9");
            policerEditor.exceedActionChoice.setHelpId("qagpl10");
        }
    }

    @Override
    public boolean matches(Action action) {
        // The result goes only into classMapTable through mergeItem, not to the device, and the
        // method always returns true.
        PolicerEntry policer = policerEditor.buildPolicer();
        classMapTable.mergeItem(policer);
        return true;
    }
}
