package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree that can display tool tips.
 */
public class TreeWithTooltips extends JTree {
	private final FrontPanelView owner; // The object that launched this class.

	/**
	 * Create a tree, then associate it with a model.
	 * 
	 * @param owner
	 *            the object that launched this class
	 * @param model
	 *            the model containing the device tree
	 */
	public TreeWithTooltips(FrontPanelView owner, TreeModel model) {
		super(model);
		this.owner = owner;
	} // end of constructor()
	
	/**
	 * Get the tooltip text associated with a selected tree branch.
	 * 
	 * @param event
	 *            a MouseEvent instance containing details of the selection
	 * @return a <code>String</code> containing the corresponding tooltip text
	 *         (or <b>null</b> if none)
	 */
	public String getToolTipText(MouseEvent event) {
		int row; // The current row of the selected device base entry

		// The returned point is discarded; the coordinates are read directly from the event.
		event.getPoint();
		row = getRowForLocation(event.getX(), event.getY());

		// Ignore the root node (that's why row <= 0) and anything else that is
		// not represented in the array devices[]. (Extra rows may be present
		// in the list at the end.)
		if (row > 0 && row <= owner.devices.length) { // row counts the root node

			// Get the chain of objects from which the mouse's position can be
			// derived
			TreePath selectedPath = owner.deviceTree.getPathForRow(row);
			if (owner.devices[row-1] != null) { // devices[] has no entry for the root node, so it is one behind the tree rows

				// Get the name of the node
				String nodeName = selectedPath.getLastPathComponent().toString();

				// Return the detail text associated with that object
				for (int POS = 0; POS < owner.devices.length; POS++) {

					if(owner.devices[POS] != null) {
						if((owner.devices[POS].getName()).equalsIgnoreCase(nodeName)){
							String ttt = owner.devices[POS].getStatusMessage();
							return ttt;
						}
					}
				} // end of for

			} // end of if
		} // end of if

		return null;
	} // end of getToolTipText()

	/**
	 * Locate and return the object represented by treeNodes retrieved given an index.
	 * @param index
	 *            a positive integer containing the position of the object in
	 *            the array -
	 * @return the associated object
	 */
	public Object getItem(int index) {
	  // An index past the end of the array returns null
	  if (index >= owner.treeNodes.length)
	  	return null;
	  else
		return owner.treeNodes[index]; 
	} // end of getItem()

}
