/*
 * Tree model that looks up the root's children in the view's treeNodes array. It finds the root by
 * comparing the parent's user object with a stored root label, which starts as the root node's
 * label and is kept current through setRootLabel.
 */
package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class FrontPanelTreeModel extends DefaultTreeModel
{
  private final FrontPanelView frontPanelView;
  private String rootLabel;

  public FrontPanelTreeModel(FrontPanelView view, TreeNode treeNode)
  {
    super(treeNode);
    frontPanelView = view;
    rootLabel = "";
    rootLabel = (String)((DefaultMutableTreeNode)treeNode).getUserObject();
  }

  public Object getChild(Object object, int n)
  {
    if (((String) ((DefaultMutableTreeNode) object).getUserObject()).equals(rootLabel))
    {
      try
      {
        return this.frontPanelView.treeNodes[n];
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
        // An index past the array, for example 3 with two nodes, gets a placeholder node instead
        // of an exception.
        return new DefaultMutableTreeNode("Unknown element " + n);
      }
    }
    else
    {
      return new DefaultMutableTreeNode("Unknown");
    }
  }

  public void setRootLabel(String string)
  {
    rootLabel = string;
  }
}
