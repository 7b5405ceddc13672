/*
 * Panel whose preferred size is taken from the owner pane's topology on every query.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

final class LayoutSizeAdapter extends JPanel {
	private final TopologyPane owner;

	LayoutSizeAdapter(TopologyPane owner) {
		this.owner = owner;
	}

	public Dimension getPreferredSize() {
		return TopologyPane.topologyOf(owner).getPreferredSize();
	}
}
