/*
 * Arranges nodes and links, sized by a default node dimension.
 */
package unnamed;

import java.awt.Dimension;

public interface LayoutStrategy {

    void layoutNodes(MapNode[] nodes, AbstractLink[] links, Dimension defaultSize);

    void layoutFromRoot(AbstractLink[] links, Dimension defaultSize);
}
