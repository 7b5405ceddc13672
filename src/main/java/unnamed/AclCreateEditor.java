/*
 * Wizard page that collects an ACL's type and name, opens child ACE editor pages through the
 * Create and Modify buttons, and, in matches, merges the finished ACL into the caller's list. The
 * constructor takes a one-time snapshot of the existing ACL names, which createPage uses to refuse
 * duplicates. The listener callbacks keep the form consistent. accept flags a name that does not
 * fit the chosen type. onSectionChanged records the type, enables the ACE section once a name is
 * typed, locks the type field while ACEs exist, and fixes the field set that child editors compare
 * against. Modify relies on aclType having been stored earlier by a Create click or a type change.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

/**
 * Wizard page that builds a new ACL by setting its type and name and then adding ACEs through
 * child editor pages.
 */
public class AclCreateEditor extends WizardPanel implements Visitor, SectionListener, Acceptor {

    protected FormSection panel5;
    protected FormSection infoPanel;
    protected FormSection aceSection;
    protected FormSection aceListPanel;
    protected FormSection buttonsPanel;
    protected ComboBoxField aclTypeField;
    protected PrefixValidatedField aclNameField;
    protected ItemListPanel aceList;
    protected ItemListPanel aclList;
    protected AccessList acl;
    protected FactoryPageItem createButton;
    protected FactoryPageItem modifyButton;
    protected LabeledButton deleteButton;
    /**
     * Names of the ACLs already in aclList, captured once by loadAclNames; later changes to that
     * list are not seen here.
     */
    protected Vector aclNames;
    protected Vector aceEntries;
    /**
     * Last type string taken from a Create click (trimmed) or a type change; the Modify branch of
     * createPage chooses its editor from it.
     */
    protected String aclType;
    protected Device settings;
    /**
     * An empty field set means none is fixed yet; the first ACE added sets it.
     */
    protected String fieldSet = new String("");
    /**
     * Position of the chosen type in AclConstants.typeNames (0, 1 or 2), handed to
     * QosSplitter.extractFirstValue; it stays 0 until a type-change event arrives.
     */
    protected int aclTypeIndex = 0;

    public AclCreateEditor(CmsApplet context, ItemListPanel aclList, Device settings) {
        super(context);
        this.aclList = aclList;
        // Must follow the aclList assignment above, because loadAclNames reads aclList.
        loadAclNames();
        this.aceEntries = new Vector();
        this.settings = settings;
    }

    public void buildContent() {
        setTitle("Create ACL");
        setDescription("acltypdg");

        panel5 = new FormSection();
        addVisitor(panel5);

        infoPanel = new FormSection(2);
        infoPanel.setTitled(true);
        infoPanel.setTitle("ACL Information");

        aclTypeField = new ComboBoxField("ACL Type:", AclConstants.typeNames);
        aclTypeField.addListener((SectionListener) this);
        aclTypeField.addListener((Acceptor) this);
        // Starts disabled; it is enabled only when an aceList event finds the list empty.
        aclTypeField.setEnabled(false);
        infoPanel.addVisitor(aclTypeField);

        aclNameField = new PrefixValidatedField("ACL Name/Number:", 15);
        // The second set replaces the first: '%', '+', '?', a space, '\\' and '/' are refused
        // anywhere in the name.
        aclNameField.setDisallowedChars("~`!@#$^&*\",><|#+=:;\',.? ()_-/][}{ ");
        aclNameField.setDisallowedChars("%+? \\/");
        aclNameField.addListener((SectionListener) this);
        aclNameField.addListener((Acceptor) this);
        aclNameField.setIgnoreChanges(true);
        infoPanel.addVisitor(aclNameField);

        panel5.addVisitor(infoPanel);

        aceSection = new FormSection(false);
        aceSection.setTitle("ACE List");
        aceSection.setTitled(true);

        aceListPanel = new FormSection();

        aceList = new ItemListPanel();
        // The list panel is backed by the empty vector made in the constructor.
        aceList.setBaseItems(aceEntries);
        aceList.addListener((Visitor) this);
        aceList.addListener((SectionListener) this);
        aceListPanel.addVisitor(aceList);

        buttonsPanel = new FormSection();

        createButton = new FactoryPageItem("Create", this);
        buttonsPanel.addVisitor(createButton);

        modifyButton = new FactoryPageItem("Modify", this);
        // Modify and Delete stay disabled until onSectionDeactivated sees a selection in aceList.
        modifyButton.setEnabled(false);
        buttonsPanel.addVisitor(modifyButton);

        deleteButton = new LabeledButton("Delete");
        deleteButton.addListener((SectionListener) this);
        deleteButton.setEnabled(false);
        buttonsPanel.addVisitor(deleteButton);

        buttonsPanel.setFillEnabled(true);

        aceSection.addVisitor(aceListPanel);
        aceSection.addVisitor(buttonsPanel);
        buttonsPanel.setEnabled(false);
        panel5.addVisitor(aceSection);
    }

    private void clearAces() {
        // Only the selected ACEs are removed, not the whole list.
        aceList.removeSelected();
    }

    /**
     * Chooses the ACE editor page from the ACL type and the "mask_restricted_acl" feature; on a
     * create error it shows a message and returns null.
     */
    public WizardPanel createPage(FactoryPageItem fpItem) {
        WizardPanel page = null;

        if (fpItem == createButton) {
            // The combo value is trimmed before it is compared with the typeNames entries.
            aclType = ((String)aclTypeField.getOriginalValue()).trim();

            if (aclType.equals(AclConstants.typeNames[0])) {
                // Each branch checks the name error flag first, then duplicates, and opens an
                // editor only if both pass; otherwise page stays null.
                if (!aclNameField.hasError()) {
                    if (!aclNames.contains(aclNameField.getValue())) {
                        if (settings.hasFeature("mask_restricted_acl")) {
                            page = new StandardAceOptionsPanel(context, aceList, null, fieldSet);
                        } else {
                            page = new StandardAceEditor(context, aceList, null);
                        }
                    } else {
                        showError("ACL with same name/number already exists, can not create");
                    }
                } else {
                        showError("Can not create: Invalid ACL name/number");
                }
            } else if (aclType.equals(AclConstants.typeNames[1])) {
                if (!aclNameField.hasError()) {
                    if (!aclNames.contains(aclNameField.getValue())) {
                        if (settings.hasFeature("mask_restricted_acl")) {
                            page = new ExtendedAceEditor(context, aceList, null, fieldSet);
                        } else {
                            page = new PlainExtendedAceEditor(context, aceList, null);
                        }
                    } else {
                        showError("ACL with same name/number already exists, can not create");
                    }
                } else {
                    showError("Can not create: Invalid ACL name/number");
                }
            } else {
                if (!aclNameField.hasError()) {
                    if (!aclNames.contains(aclNameField.getValue())) {
                        if (settings.hasFeature("mask_restricted_acl")) {
                            page = new MacExtendedAceEditor(context, aceList, null, fieldSet);
                        } else {
                            page = new MacExtendedAclDialog(context, aceList, null);
                        }
                    } else {
                        showError("ACL with same name/number already exists, can not create");
                    }
                } else {
                    showError("Can not create: Invalid ACL name/number");
                }
            }
        } else if (fpItem == modifyButton) {
            // Modify opens the first selected entry, and aclType is the one saved by an earlier
            // Create or type change.
            Object[] items = aceList.getSelectedItems().toArray();
            if (aclType.equals(AclConstants.typeNames[0])) {
                if (settings.hasFeature("mask_restricted_acl")) {
                    // The cast must match the editor: AddressSpec for the first type, AccessRule
                    // for the second, MacAclEntry for the MAC type.
                    page = new StandardAceOptionsPanel(context, aceList, (AddressSpec)items[0], fieldSet);
                } else {
                    page = new StandardAceEditor(context, aceList, (AddressSpec)items[0]);
                }
            } else if (aclType.equals(AclConstants.typeNames[1])) {
                if (settings.hasFeature("mask_restricted_acl")) {
                    page = new ExtendedAceEditor(context, aceList, (AccessRule)items[0], fieldSet);
                } else {
                    page = new PlainExtendedAceEditor(context, aceList, (AccessRule)items[0]);
                }
            } else if (aclType.equals(AclConstants.typeNames[2])) {
                if (settings.hasFeature("mask_restricted_acl")) {
                    page = new MacExtendedAceEditor(context, aceList, (MacAclEntry)items[0], fieldSet);
                } else {
                    page = new MacExtendedAclDialog(context, aceList, (MacAclEntry)items[0]);
                }
            }
        }
        return page;
    }

    /**
     * Integer.parseInt also accepts a leading sign, so "-5" counts as a number, while "3000000000"
     * overflows int and does not.
     */
    private boolean isNumber(String number) {
        try {
            Integer.parseInt(number);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean isValid() {
        return true;
    }

    /**
     * Numeric names must fall within the type's range: for example 50 or 1500 for type 0, 150 or
     * 2500 for type 1, and no number for other types. Names that are not numbers must not begin
     * with a digit.
     */
    private boolean isAclNumberValid(String aclType, String aclName) {
        // A blank name with no ACEs is not reported as an error.
        if (aceList.isEmpty() && aclNameField.getText().equals("")) {
            return true;
        }
        // Worked case: "1400" with type 0 falls in 1300 to 1999 and passes; "-5" parses but is in
        // no range and fails.
        if (isNumber(aclName)) {
            int aclNameInt = Integer.parseInt(aclName);
            if (aclType.equals(AclConstants.typeNames[0])) {
                if ((aclNameInt >= 1 && aclNameInt <= 99) || (aclNameInt >= 1300 && aclNameInt <= 1999)) {
                    return true;
                }
                return false;
            } else if (aclType.equals(AclConstants.typeNames[1])) {
                if ((aclNameInt >= 100 && aclNameInt <= 199) || (aclNameInt >= 2000 && aclNameInt <= 2699)) {
                    return true;
                }
                return false;
            } else {
                return false;
            }
        } else if (aclName.indexOf('0') != 0 && aclName.indexOf('1') != 0 && aclName.indexOf('2') != 0 && aclName.indexOf('3') != 0 && aclName.indexOf('4') != 0 && aclName.indexOf('5') != 0 && aclName.indexOf('6') != 0 && aclName.indexOf('7') != 0 && aclName.indexOf('8') != 0 && aclName.indexOf('9') != 0) {
            return true;
        } else {
            return false;
        }
    }

    private void loadAclNames() {
        aclNames = new Vector();
        List items = aclList.getItems();

        // Each entry is cast to AccessList, so aclList must hold only AccessList items.
        for (int i = 0; i < items.size(); i++) {
            AccessList acl = (AccessList)items.get(i);
            aclNames.add(acl.name);
        }
    }

    public void onSectionDeactivated(Action action) {
        // Both buttons follow the selection state, so Modify and Delete are usable only while at
        // least one ACE is selected.
        if (action == aceList) {
            deleteButton.setEnabled(!aceList.isSelectionEmpty());
            modifyButton.setEnabled(!aceList.isSelectionEmpty());
        }
    }

    protected void onBeforeShow() {
        infoPanel.setHelpId("acl3");
        aceSection.setHelpId("acl4");
    }

    /**
     * Saves the ACL only if it has at least one ACE; numeric names are marked enabled and named
     * ACLs are not.
     */
    public boolean matches(Action action) throws ApplyException {
        // Each call builds a fresh AccessList, so a rejected attempt leaves nothing behind in
        // aclList.
        acl = new AccessList();

        // A type string outside typeNames matches no branch and leaves acl.type unset here.
        String aclType = (String)aclTypeField.getOriginalValue();
        if (aclType.equals(AclConstants.typeNames[0])) {
            acl.type = 0;
        } else if (aclType.equals(AclConstants.typeNames[1])) {
            acl.type = 1;
        } else if (aclType.equals(AclConstants.typeNames[2])) {
            acl.type = 2;
        }

        acl.name = aclNameField.getValue();
        // Only the items added through this page become the ACL's entries.
        acl.entries = (Vector)aceList.getAddedItems();

        if (acl.entries.size() > 0) {
            // Each new ACL starts at sequence 1.
            acl.sequence = 1;
            // For example "10" is stored enabled and "web" disabled; isNumber decides, so "-5"
            // would also count as numeric.
            if (isNumber(acl.name)) {
                acl.enabled = true;
            } else {
                acl.enabled = false;
            }
            // The new ACL goes into the caller's list panel; the name snapshot in aclNames is not
            // updated.
            aclList.mergeItem(acl);
            return true;
        } else {
            showError("Can not create: No ACE created for ACL");
            return false;
        }
    }

    public void apply(Action action) throws ApplyException {
    }

    public void accept(Action action) {
        if (action == aclNameField || action == aclTypeField) {
            // The error flag set here is what createPage reads through hasError, so Create is
            // blocked until the name fits the current type.
            aclNameField.setError(!isAclNumberValid((String)aclTypeField.getOriginalValue(), aclNameField.getText()), "Incorrect ACL number.");
        }
    }

    public void onSectionChanged(Action action) {
        if (action == aclTypeField) {
            // The selected item is read here, while matches and createPage read getOriginalValue.
            aclType = (String)aclTypeField.getSelectedItem();
            if (aclType.equals(AclConstants.typeNames[0]) || aclType.equals(AclConstants.typeNames[1])) {
                aclNameField.setLabelText("ACL Name/Number");
            } else if (aclType.equals(AclConstants.typeNames[2])) {
                aclNameField.setLabelText("ACL Name");
            }
            // aclTypeIndex mirrors the type's position in typeNames, so a later field-set
            // extraction reads the right column.
            if (aclType.equals(AclConstants.typeNames[0])) {
                aclTypeIndex = 0;
            } else if (aclType.equals(AclConstants.typeNames[1])) {
                aclTypeIndex = 1;        
            } else if (aclType.equals(AclConstants.typeNames[2])) {
                aclTypeIndex = 2;
            }
        } else if (action == deleteButton) {
            // Deleting selected ACEs fires a list event in turn only if aceList reports one; the
            // type lock and field set are reset in the aceList branch.
            clearAces();
        } else if (action == aceList) {
            // The field set is fixed by the first ACE added and cleared again only once the list
            // is empty; it is then compared against every later ACE.
            aclTypeField.setEnabled(aceList.isEmpty());
            if (aceList.isEmpty()) {
                fieldSet = "";
            } else if (fieldSet.equals("")) {
                // Example: with aclTypeIndex 2 the field set is taken from the first MAC entry,
                // and later editors reject entries whose field set differs.
                fieldSet = QosSplitter.extractFirstValue(aceList.getItems(), aclTypeIndex);
            }
        } else if (action == aclNameField) {
            // ACEs can only be edited after a name has been entered.
            if (!aclNameField.getText().equals("")) {
                aceSection.setEnabled(true);
            } else {
                aceSection.setEnabled(false);
            }
        }
    }
}
