package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Node menu item that expands a collapsed composite node, such as a cluster, so that its members
 * are drawn, or collapses it again into one node. The item reads "Collapse Cluster" or "Expand
 * Cluster" after the state of the node.
 */
public class CollapseExpandAction extends CommandAction {

  private final String  noun;
  private final MapNode node;

  public CollapseExpandAction(String noun, MapNode node, Icon expandIcon, Icon collapseIcon) throws NodeNotFoundException {
    // The null check comes after the super call, so a null node is rejected before any field is
    // stored.
    super(new NoopView(), noun);
    if (node == null) throw new NodeNotFoundException("node = null");
    this.noun = noun;
    this.node = node;
    // The icons are given in the order expand, then collapse.
    setIcons(new Icon[] { expandIcon, collapseIcon });
  }

  protected boolean updateEnabledState() {
    // The selected flag doubles as the expanded state: a selected node is expanded, so it offers
    // "Collapse".
    putValue(NAME, (node.isSelected() ? "Collapse " : "Expand ") + noun);
    return super.updateEnabledState();
  }

  public void actionPerformed(ActionEvent ae) {
    // Toggling alone does not redraw, so the view is refreshed to show or hide the members.
    node.setSelected(!node.isSelected());
    ViewManager.refreshView();
  }

} //============================================================================================================================
