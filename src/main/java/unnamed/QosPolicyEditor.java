/*
 * Edits one QoS policy: a name, a description and a table of its classes, with Add Class, Modify
 * and Delete buttons under the table. createPage opens a QosClassEditor on classTable for Add
 * Class and Modify, passing on the shared classMaps, aclNames and policies vectors. apply loads an
 * existing policy's name, description and entries into the form. accept rejects a duplicate name
 * for a new policy. matches builds an EntryList from the form and merges it into policyTable.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

/**
 * Creates (policy null) or modifies a QoS policy and its list of classes.
 */
public class QosPolicyEditor extends WizardPanel {

    /**
     * classMaps, aclNames and policies are only stored here and handed unchanged to each
     * QosClassEditor that createPage opens.
     */
    protected Vector classMaps;
    protected Vector policies;
    protected Vector aclNames;
    /**
     * A null policy puts the editor in create mode; only the second constructor sets it.
     */
    protected EntryList policy;
    protected ItemListPanel policyTable;
    protected Device device;
    protected FormSection classSection;
    protected StringField nameField;
    protected StringField descriptionField;
    protected ItemListPanel classTable;
    protected FactoryPageItem addButton;
    protected FactoryPageItem modifyButton;
    protected LabeledButton deleteButton;

    public QosPolicyEditor(CmsApplet context, ItemListPanel policyTable, Vector classMaps, Vector aclNames, Vector policies, Device device1) {
        super(context);
        this.policyTable = policyTable;
        this.classMaps = classMaps;
        this.aclNames = aclNames;
        this.policies = policies;
        policy = null;
        device = device1;
    }

    /**
     * Delegates first so all shared fields are set, then sets policy, which switches buildContent,
     * onBeforeShow, apply and accept into modify mode.
     */
    public QosPolicyEditor(CmsApplet context, ItemListPanel policyTable, Vector classMaps, Vector aclNames, Vector policies, EntryList entrylist, Device device1) {
        this(context, policyTable, classMaps, aclNames, policies, device1);
        policy = entrylist;
    }

    public void buildContent() {
        FormSection formsection = new FormSection(2);
        addVisitor(formsection);
        nameField = new StringField("Policy Name: ", 12);
        nameField.setDisallowedChars(" /\\");
        nameField.setIgnoreChanges(false);
        formsection.addVisitor(nameField);
        descriptionField = new StringField("Description: ", 12);
        descriptionField.setIgnoreChanges(true);
        formsection.addVisitor(descriptionField);
        classSection = new FormSection(false);
        classSection.setTitle("Classes in Policy");
        classSection.setTitled(true);
        addVisitor(classSection);
        classTable = new ItemListPanel();
        classSection.addVisitor(classTable);
        if (policy == null) {
            setTitle("Create QoS Policy");
            setDescription("qoscplcy");
        } else {
            setTitle("Modify QoS Policy");
            setDescription("qosmplcy");
            // An existing policy keeps its name; only the description and classes change.
            nameField.setEnabled(false);
            // This Visitor listener on nameField is added only in modify mode, matching apply,
            // which handles nameField only when policy is set.
            nameField.addListener((Visitor) this);
        }
        FormSection formsection1 = new FormSection();
        formsection1.setFillEnabled(true);
        classSection.addVisitor(formsection1);
        addButton = new FactoryPageItem("Add Class", this);
        // All three buttons start disabled. Add Class is enabled by a non-empty name in
        // onSectionChanged, or at once by apply for an existing policy. Modify and Delete follow
        // the table selection in onSectionDeactivated.
        addButton.setEnabled(false);
        modifyButton = new FactoryPageItem("Modify", this);
        modifyButton.setEnabled(false);
        deleteButton = new LabeledButton("Delete");
        deleteButton.setEnabled(false);
        formsection1.addVisitor(addButton);
        formsection1.addVisitor(modifyButton);
        formsection1.addVisitor(deleteButton);
        nameField.addListener((Acceptor) this);
        nameField.addListener((SectionListener) this);
        classTable.addListener((SectionListener) this);
        deleteButton.addListener((SectionListener) this);
        classTable.addListener((Visitor) this);
    }

    /**
     * Returns null when Add Class is refused for lack of any match type, and when the item is
     * neither button.
     */
    public WizardPanel createPage(FactoryPageItem item) {
        QosClassEditor editor = null;
        if (item == addButton) {
            // Adding a class needs at least one way to match: DSCP, IP Precedence, or an ACL on
            // the device.
            if (device.hasFeature("Class Maps Can Match DSCP") || device.hasFeature("IP Precedence") || !ClassMapDialog.getAclList(device).isEmpty()) {
                editor = new QosClassEditor(context, classTable, classMaps, aclNames, policies, device);
            } else {
                showError("No ACLs have been defined on this device.\n" + "No classes can be defined or added to this policy\n" + "until one or more ACLs have been defined.");
                return null;
            }
        } else if (item == modifyButton) {
            // Modify is enabled only when exactly one row is selected, so index 0 is that row.
            PolicyMapClass policyClass = (PolicyMapClass) classTable.getSelectedItems().toArray()[0];
            editor = new QosClassEditor(context, classTable, classMaps, aclNames, policies, policyClass, device);
        }
        return editor;
    }

    @Override
    public void onSectionDeactivated(Action action) {
        if (action == classTable) {
            // With two rows selected, Delete is enabled and Modify is disabled. With one row
            // selected, both are enabled. With none, both are disabled.
            deleteButton.setEnabled(!classTable.isSelectionEmpty());
            modifyButton.setEnabled(classTable.getSelectedItems().size() == 1);
        }
    }

    protected void onBeforeShow() {
        if (policy == null) {
            nameField.setHelpId("qplcy3");
            descriptionField.setHelpId("qplcy3a");
            classSection.setHelpId("qplcy4");
        } else {
            descriptionField.setHelpId("qplcy18a");
            classSection.setHelpId("qplcy18");
        }
    }

    @Override
    public boolean matches(Action action) {
        // No validation is done here. For an existing policy, the disabled name field still holds
        // the name that apply loaded, so the merged entry keeps the original name.
        Vector vector = (Vector) classTable.getItems();
        // mergeItem receives a new EntryList built from the form, with the current rows of the
        // class table.
        policyTable.mergeItem(new EntryList(nameField.getText(), descriptionField.getText(), vector));
        return true;
    }

    @Override
    public void apply(Action action) {
        if (policy != null) {
            if (action == nameField) {
                nameField.setValue(policy.getName());
                descriptionField.setValue(policy.getDescription());
                // Add Class is unlocked right away for an existing policy; a new one waits for a
                // non-empty name.
                addButton.setEnabled(true);
            }
            if (action == classTable) {
                // The policy's stored class entries become the table's base items. Adds and edits
                // made later through the class editors act on classTable.
                Vector vector = policy.getEntries();
                classTable.setBaseItems(vector);
            }
        }
    }

    @Override
    public void accept(Action action) {
        // The uniqueness check runs only for new policies, with exact string comparison.
        if (action == nameField && policy == null) {
            String s = nameField.getText();
            Iterator iterator = policyTable.getItems().iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                // The policy's own name is not excluded from this check, because the check runs
                // only when policy is null.
                if (s.equals(((EntryList) iterator.next()).getName())) {
                    nameField.setError(true, "Name already taken by another policy");
                    break;
                }
            } while (true);
        }
    }

    @Override
    public void onSectionChanged(Action action) {
        if (action == nameField) {
            String s = nameField.getText();
            // An empty name keeps Add Class disabled.
            addButton.setEnabled(!s.equals(""));
        } else if (action == deleteButton) {
            // All selected rows are removed in one call. Delete is enabled only while the
            // selection is non-empty.
            classTable.removeSelected();
        }
    }
}
