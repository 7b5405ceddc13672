/*
 * Layered pane whose preferred size is taken from the owner pane's topology on every query, so
 * layout follows the topology's size.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JLayeredPane;

final class TopologyLayeredPane extends JLayeredPane {
	private final TopologyPane owner;

	TopologyLayeredPane(TopologyPane owner) {
		this.owner = owner;
	}

	public Dimension getPreferredSize() {
		return TopologyPane.topologyOf(owner).getPreferredSize();
	}
}
