/*
 * Reports as its preferred size that of the topology held by the parent pane, looked up anew on
 * each layout query instead of stored.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Panel whose preferred size always follows the parent pane's topology.
 */
final class TopologySizer extends JPanel {

  /**
   * Only the pane is kept, not its topology, so a topology swapped into the pane is picked up by
   * the next size query.
   */
  private final TopologyPane parent;

  TopologySizer(TopologyPane parent) { //-----------------------------------------------------------------------------------------
    this.parent = parent;
  } //----------------------------------------------------------------------------------------------------------------------------
  
  public Dimension getPreferredSize() {
    return TopologyPane.topologyOf(parent).getPreferredSize();
  } //----------------------------------------------------------------------------------------------------------------------------

} //============================================================================================================================
