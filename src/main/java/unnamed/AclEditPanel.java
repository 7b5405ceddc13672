package unnamed;

import java.util.Vector;

/**
 * Modifies the selected ACL: its type and name stay, its ACEs (read from the device when the list
 * holds none) are created, modified and deleted as in Create ACL. OK puts the edited ACL in place
 * of the selected one.
 */
public class AclEditPanel extends AclCreateEditor {

    protected AccessList selected;

    public AclEditPanel(CmsApplet context, ItemListPanel aclList, Device settings) {
        super(context, aclList, settings);
        selected = (AccessList)aclList.getSelectedItems().get(0);
        // Starts as the selected list's own entries. When that list holds none, the entries are
        // read from the device instead.
        aceEntries = selected.entries;
        if (aceEntries.isEmpty()) {
            aceEntries = settings.getCli().getAceEntries(settings.getSwitchId(), selected);
        }
        // The list keeps its name, so its own name is taken out of aclNames before the editor uses
        // it.
        aclNames.remove(selected.name);
        // selected.type indexes typeNames, so it must be 0, 1 or 2.
        aclType = AclConstants.typeNames[selected.type];
        aclTypeIndex = selected.type;
        fieldSet = QosSplitter.extractFirstValue(aceEntries, selected.type);
    }

    public void buildContent() {
        super.buildContent();
        setTitle("Modify ACL");
        setDescription("aclmoddg");
    }

    /**
     * Shows the list's type and name, which stay as they are.
     */
    public void apply(Action action) throws ApplyException {
        aclTypeField.setValue(aclType);
        aclNameField.setValue(selected.name);
        aclNameField.setEnabled(false);
        aceSection.setEnabled(true);
    }

    public boolean matches(Action action) throws ApplyException {
        // Returning false keeps the dialog open. An ACL with no ACE is never put in the list.
        if (aceList.isEmpty()) {
            showError("Can not modify: No ACE in ACL");
            return false;
        }
        AccessList acl = new AccessList();
        acl.type = selected.type;
        acl.name = selected.name;
        acl.enabled = selected.enabled;
        acl.sequence = 1;
        // A copy of the ACE items, so later edits in aceList do not change the stored ACL.
        acl.entries = new Vector(aceList.getItems());
        // The selected list is removed first, then the rebuilt one is merged in its place.
        aclList.removeSelected();
        aclList.mergeItem(acl);
        return true;
    }
}
