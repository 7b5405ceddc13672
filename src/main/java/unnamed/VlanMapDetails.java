/*
 * Renders the VLAN access maps selected in a list as a tree: each map gets a node with an
 * Associated ACLs child and an AclType/Action line. The selection is copied into an array at
 * construction, so later selection changes do not alter the tree.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class VlanMapDetails extends TreePage {

	protected VlanAccessMap[] aclEntries;

	public VlanMapDetails(CmsApplet context, ItemListPanel items) {
		super(context);
		// Every selected item must be a VlanAccessMap; anything else fails the cast.
		Object[] selection = items.getSelectedItems().toArray();
		aclEntries = new VlanAccessMap[selection.length];
		for (int i = 0; i < selection.length; ++i) {
			aclEntries[i] = (VlanAccessMap) selection[i];
		}
	}

	public void populate(DefaultMutableTreeNode parent) {
		String space = " ";
		for (int i = 0; i < aclEntries.length; ++i) {
			String ip = null;
			String mac = null;
			VlanAccessMap vam = aclEntries[i];
			DefaultMutableTreeNode rootNode = addNode(vam.toString(), parent);
			DefaultMutableTreeNode aclNode = addNode("Associated ACLs",
					rootNode);
			if (vam.ipAddresses != null || vam.macAddresses != null) {
				// Enabled maps list whichever of the IP and MAC lists exist; otherwise the
				// description picks one kind, and its label is added even when that list is null,
				// so it shows the text null.
				if (vam.enabled) {
					if (vam.ipAddresses != null) {
						ip = joinWithSpaces(vam.ipAddresses);
						addNode(new StringBuffer().append("IP Acl: ").append(
								ip).toString(), aclNode);
					}
					if (vam.macAddresses != null) {
						mac = joinWithSpaces(vam.macAddresses);
						addNode(new StringBuffer().append("MAC Acl: ").append(
								mac).toString(), aclNode);
					}
				} else {
					if (vam.description != null) {
						if (vam.description.equalsIgnoreCase("ip")) {
							if (vam.ipAddresses != null) {
								ip = joinWithSpaces(vam.ipAddresses);
							}
							addNode(new StringBuffer().append("IP Acl: ")
									.append(ip).toString(), aclNode);
						} else if (vam.description.equalsIgnoreCase("mac")) {
							if (vam.macAddresses != null) {
								mac = joinWithSpaces(vam.macAddresses);
							}
							addNode(new StringBuffer().append("MAC Acl: ")
									.append(mac).toString(), aclNode);
						}
					}
				}
			}
			addNode(new StringBuffer().append("AclType: ").append(
					vam.description).append(",  ").append("Action: ").append(
					vam.action).toString(), rootNode);
		}
	}

	public void buildContent() {
		setTitle("VLAN Map Details");
		setDescription("vmapdet");
		super.buildContent();
	}

	/**
	 * Puts a space after every element, so ["a", "b"] gives "a b "; every element must be a
	 * String.
	 */
	private String joinWithSpaces(List items) {
		StringBuffer joined = new StringBuffer();
		for (Iterator i = items.iterator(); i.hasNext();)
			joined.append((String) i.next()).append(" ");
		return (joined.toString());
	}

}
