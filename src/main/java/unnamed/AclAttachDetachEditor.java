/*
 * Wizard panel that lets the user choose inbound and outbound ACL names for the last selected row
 * of the attachment table. The device's "mask_restricted_acl" feature picks the mode: in ACL mode
 * only the inbound combo is used and the chosen list's IP or MAC kind goes into the row's fourth
 * cell; otherwise both combos are filled and written to the second and third cells. apply fills
 * the combos from aceList and the row's current values, and matches writes the choices back and
 * then calls deleteSelectedRows on the table. In ACL mode apply must run before matches, because
 * it builds the name and type lists that matches reads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AclAttachDetachEditor extends WizardPanel {

    protected FormSection panel4;
    protected ComboBoxField inboundField;
    protected ComboBoxField outboundField;
    protected ItemTablePanel attachment;
    /**
     * Starting choice for both combos; the populate methods append list names after it.
     */
    protected String[] noneChoice = { "none" };
    /**
     * Holds AccessList objects and is read by both populate methods.
     */
    protected Vector aceList;
    protected Device settings;
    /**
     * aceNames and aceTypes are parallel lists filled by populateAclLists, so the same index gives
     * a name and its "IP" or "MAC" kind; they stay null until that method runs.
     */
    protected List aceNames;
    protected List aceTypes;

    public AclAttachDetachEditor(CmsApplet context, Device settings, ItemTablePanel attachment, Vector aceList) {
        super(context);
        this.attachment = attachment;
        this.aceList = aceList;
        this.settings = settings;
    }

    public void buildContent() {
        setTitle("Attach/Detach ACL");
        setDescription("aclattch");

        panel4 = new FormSection(2);

        inboundField = new ComboBoxField("On inbound packets:", noneChoice);
        inboundField.addListener((SectionListener) this);
        inboundField.addListener((Visitor) this);
        panel4.addVisitor(inboundField);

        outboundField = new ComboBoxField("On outboud packets:", noneChoice);
        outboundField.addListener((SectionListener) this);
        panel4.addVisitor(outboundField);

        addVisitor(panel4);
    }

    /**
     * Only the last selected row is written, and the method returns true even when nothing is
     * selected.
     */
    private boolean applyToInterface() {
        Iterator selectedItems = attachment.getSelectedItems().iterator();
        EditableAclRowData aceRow = null;

        // the last selected row is the one being edited
        while (selectedItems.hasNext()) {
            aceRow = (EditableAclRowData)selectedItems.next();
        }

        if (aceRow != null) {
            aceRow.setSecond((String)inboundField.getOriginalValue());
            aceRow.setThird((String)outboundField.getOriginalValue());
        }
        attachment.deleteSelectedRows();
        return true;
    }

    /**
     * Worked example: if aceNames is ["a","b"] and aceTypes is ["IP","MAC"], choosing "b" stores
     * "b" and "MAC"; choosing "none" or any name missing from aceNames stores "none" as the kind.
     */
    private boolean applyToAcl() {
        Iterator selectedItems = attachment.getSelectedItems().iterator();
        EditableAclRowData aclRow = null;

        while (selectedItems.hasNext()) {
            aclRow = (EditableAclRowData)selectedItems.next();
        }
        if (aclRow != null) {
            String name = (String)inboundField.getOriginalValue();
            aclRow.setSecond(name);
            String type;
            // Requires populateAclLists to have run first, since aceNames is null before then.
            if (aceNames.contains(name)) {
                type = (String)aceTypes.get(aceNames.indexOf(name));
            } else {
                type = "none";
            }
            aclRow.setFourth(type);
        }
        attachment.deleteSelectedRows();
        return true;
    }

    public boolean isValid() {
        return true;
    }

    /**
     * Rejects null, names that start with any of the listed punctuation characters, names
     * containing '%', '+', '\\' or '/' anywhere, and names with a space after the first character;
     * for example "a b" fails, while " ab" passes the space check.
     */
    private boolean isValidName(String name) {
        if (name == null) {
            return false;
        }
        if (name.indexOf('`') == 0 || name.indexOf('~') == 0 || name.indexOf('!') == 0 || name.indexOf('@') == 0 || name.indexOf('#') == 0 || name.indexOf('$') == 0 || name.indexOf('%') >= 0 || name.indexOf('^') == 0 || name.indexOf('&') == 0 || name.indexOf('*') == 0 || name.indexOf('(') == 0 || name.indexOf(')') == 0 || name.indexOf('-') == 0 || name.indexOf('_') == 0 || name.indexOf('+') == 0 || name.indexOf('+') >= 0 || name.indexOf('[') == 0 || name.indexOf('{') == 0 || name.indexOf(']') == 0 || name.indexOf('}') == 0 || name.indexOf('\\') >= 0 || name.indexOf('|') == 0 || name.indexOf(' ') > 0 || name.indexOf(':') == 0 || name.indexOf(';') == 0 || name.indexOf('"') == 0 || name.indexOf('\'') == 0 || name.indexOf('<') == 0 || name.indexOf('>') == 0 || name.indexOf(',') == 0 || name.indexOf('.') == 0 || name.indexOf('?') == 0 || name.indexOf('/') >= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fills both combos with every aceList entry whose type is not 2. For rows whose fourth cell
     * is "interface", an entry qualifies if it is enabled or its name passes isValidName; for
     * other rows it must be enabled. The local lists mirror what was added so the row's current
     * values can be looked up.
     */
    private void populateInterfaceLists() {
        List inboundList = new ArrayList();
        List outboundList = new ArrayList();

        inboundList.add("none");
        outboundList.add("none");

        Iterator selectedItems = attachment.getSelectedItems().iterator();
        EditableAclRowData aceRow = null;

        while (selectedItems.hasNext()) {
            aceRow = (EditableAclRowData)selectedItems.next();
        }

        // At least one row must be selected, because the row's fourth cell is read here.
        String type = aceRow.getFourth();

        for (int i = 0; i < aceList.size(); i++) {
            AccessList ace = (AccessList)aceList.get(i);
            if (ace.type != 2) {
                if (type.equals("interface")) {
                    if (ace.enabled || isValidName(ace.name)) {
                        inboundField.addItem(ace.name);
                        inboundList.add(ace.name);
                        outboundField.addItem(ace.name);
                        outboundList.add(ace.name);
                    }
                } else {
                    if (ace.enabled) {
                        inboundField.addItem(ace.name);
                        inboundList.add(ace.name);
                        outboundField.addItem(ace.name);
                        outboundList.add(ace.name);
                    }
                }
            }
        }
        if (aceRow != null) {
            String curAce = aceRow.getFirst();
            String curInboundAcl = aceRow.getSecond();
            String curOutboundAcl = aceRow.getThird();
            if (curAce != null) {
                if (curInboundAcl != null) {
                    // A current value that is not among the offered names is added to the combo
                    // first, so setValue can still select it; for example, a row attached to a
                    // disabled list still shows that list.
                    if (inboundList.contains(curInboundAcl)) {
                        inboundField.setValue(curInboundAcl);
                    } else {
                        inboundField.addItem(curInboundAcl);
                        inboundField.setValue(curInboundAcl);
                    }
                }
                if (curOutboundAcl != null) {
                    if (outboundList.contains(curOutboundAcl)) {
                        outboundField.setValue(curOutboundAcl);
                    } else {
                        outboundField.addItem(curOutboundAcl);
                        outboundField.setValue(curOutboundAcl);
                    }
                }
            }
        }
    }

    /**
     * Unlike populateInterfaceLists, this reads the row type from the third cell. It records every
     * entry's name and kind, with type 2 recorded as "MAC" and all others as "IP", whether or not
     * the entry is offered. Interface rows may list MAC entries, while other rows get only enabled
     * entries whose type is not 2.
     */
    private void populateAclLists() {
        List inboundList = new ArrayList();
        List outboundList = new ArrayList();
        inboundList.add("none");
        outboundList.add("none");

        Iterator selectedItems = attachment.getSelectedItems().iterator();
        EditableAclRowData aclRow = null;

        while (selectedItems.hasNext()) {
            aclRow = (EditableAclRowData)selectedItems.next();
        }
        // At least one row must be selected, because the row's third cell is read here.
        String type = aclRow.getThird();
        aceNames = new ArrayList();
        aceTypes = new ArrayList();

        for (int i = 0; i < aceList.size(); i++) {
            AccessList ace = (AccessList)aceList.get(i);
            aceNames.add(ace.name);
            if (ace.type != 2) {
                aceTypes.add("IP");
            } else {
                aceTypes.add("MAC");
            }
            if (type.equals("interface")) {
                if (ace.enabled || isValidName(ace.name)) {
                    inboundField.addItem(ace.name);
                    inboundList.add(ace.name);
                }
            } else {
                if (ace.enabled && ace.type != 2) {
                    inboundField.addItem(ace.name);
                    inboundList.add(ace.name);
                }
            }
        }
        if (aclRow != null) {
            String curAce = aclRow.getFirst();
            String curInboundAcl = aclRow.getSecond();
            if (curAce != null && curInboundAcl != null) {
                if (inboundList.contains(curInboundAcl)) {
                    inboundField.setValue(curInboundAcl);
                } else {
                    inboundField.addItem(curInboundAcl);
                    inboundField.setValue(curInboundAcl);
                }
            }
        }
    }

    public void onSectionDeactivated(Action action) {
    }

    public void onSectionChanged(Action action) {
    }

    protected void onBeforeShow() {
        inboundField.setHelpId("aclatt2");
        outboundField.setHelpId("aclatt3");
    }

    /**
     * Always returns true, so the wizard step is never blocked; the selected mode decides which
     * cells are written.
     */
    public boolean matches(Action action) throws ApplyException {
        if (settings.hasFeature("mask_restricted_acl")) {
            return applyToAcl();
        } else {
            return applyToInterface();
        }
    }

    /**
     * In ACL mode the outbound combo is hidden because only one list is attached.
     */
    public void apply(Action action) throws ApplyException {
        if (settings.hasFeature("mask_restricted_acl")) {
            outboundField.setVisible(false);
            populateAclLists();
        } else {
            populateInterfaceLists();
        }
    }

    public void accept(Action action) {
    }
}
