/*
 * Tree page that shows each access list selected in the list panel as a node, with that list's
 * entries as child nodes. Entries come from the list's own entries vector or, when that vector is
 * empty, from the device CLI queried with the device name; a null result leaves the list node with
 * no children.
 */
package unnamed;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class AclDetailsPanel extends TreePage {

    protected Device aclModel;
    protected AccessList[] aces;

    public AclDetailsPanel(CmsApplet context, ItemListPanel itemListPanel, Device aclModel) {
        super(context);

        // The selection is copied into an array once at construction, so later changes to the
        // selection are not shown.
        Object[] selectedItems = itemListPanel.getSelectedItems().toArray();
        aces = new AccessList[selectedItems.length];
        for (int i = 0; i < selectedItems.length; i++) {
            aces[i] = (AccessList)selectedItems[i];
        }
        this.aclModel = aclModel;
    }

    public void populate(DefaultMutableTreeNode node) {
        for (int i = 0; i < aces.length; i++) {
            DefaultMutableTreeNode childNode = addNode(aces[i].toString(), node);
            Vector aceList = aces[i].entries;
            if (aceList.isEmpty()) {
                aceList = aclModel.getCli().getAceEntries(aclModel.getName(), aces[i]);
            }
            if (aceList != null) {
                for (int j = 0; j < aceList.size(); j++) {
                    addNode(aceList.get(j).toString(), childNode);
                }
            }
        }
    }

    public void buildContent() {
        setTitle("ACL Details");
        setDescription("acldet");
        super.buildContent();
    }

    protected void onBeforeShow() {
        scrollPage.setHelpId("acldet1");
    }
}
