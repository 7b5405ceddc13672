/*
 * Panel that asks the owner pane's topology for its preferred size and paints that topology's
 * links after its normal background painting.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

final class CanvasSizeAdapter extends JPanel {
	private final TopologyPane owner;

	CanvasSizeAdapter(TopologyPane owner) {
		this.owner = owner;
	}

	public Dimension getPreferredSize() {
		return TopologyPane.topologyOf(owner).getPreferredSize();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		TopologyPane.topologyOf(owner).paintLinks(g);
	}
}
