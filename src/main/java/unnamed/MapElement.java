package unnamed;

import java.awt.Rectangle;

/**
 * An element drawn on the topology canvas that can be selected: a node view or a link view.
 */
public interface MapElement {

    /**
     * Returns the model object the element draws.
     */
    Labeled getNode();

    /**
     * Returns the label of the model object, or null when there is none.
     */
    String getTitle();

    /**
     * The area the element covers on the canvas.
     */
    Rectangle getElementBounds();

    void setSelected(boolean selected);
}
