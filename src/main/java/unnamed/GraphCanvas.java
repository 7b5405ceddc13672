/*
 * Panel that takes its preferred size and its painting from the topology that
 * TopologyPane.topologyOf finds for the parent pane; the topology is looked up again on every
 * call.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

final class GraphCanvas extends JPanel {

  private final TopologyPane parent;

  GraphCanvas(TopologyPane parent) {
    this.parent = parent;
  } //----------------------------------------------------------------------------------------------------------------------------

  public Dimension getPreferredSize() {
    return TopologyPane.topologyOf(parent).getPreferredSize();
  } //----------------------------------------------------------------------------------------------------------------------------

  public void paintComponent(Graphics g) {
    // Calling the superclass first fills the background when the panel is opaque, so the selector
    // paints over a fresh area.
    super.paintComponent(g);
    TopologyPane.topologyOf(parent).selector.paint(g);
  } //----------------------------------------------------------------------------------------------------------------------------

} //============================================================================================================================
