/*
 * Drags the current graph node and every other node in the panel's selection snapshot with the
 * mouse, keeping the group's bounds inside the panel. The first drag event after
 * GraphPanelMouseListener.mousePressed clears that snapshot records the grab offset, the group
 * bounds and the links attached to the group. Later drag events reuse that state until the next
 * press. Plain mouse moves are forwarded to the panel.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashSet;

/**
 * Mouse motion listener that drags the selected nodes of a graph panel.
 */
final class SelectionDragListener extends MouseMotionAdapter {
    // 
    // References
    //
	private final GraphPanel topologyCanvas;

    //
    // Constructors
    //
	
    /**
     * Creates a new SelectionDragListener.
     * 
     * @param topologyCanvas Panel whose selected nodes are dragged.
     */
	SelectionDragListener(final GraphPanel topologyCanvas) {
		this.topologyCanvas = topologyCanvas;
	}
	
    //
    // Listeners
    //
	/**
     * Moves the selected nodes with the mouse and scrolls the panel
     * to keep the dragged node in view.
     * 
     * @param evt Mouse event that precipitated this action.
     */
    public void mouseDragged(MouseEvent evt) {

    	// A drag with Control held moves nothing.
    	if (evt.isControlDown()) 
    		return;

    	MapElement cs = Selection.getCurrent();
    	
    	if (! (cs instanceof GraphNode))
    		return;
    	
    	Point old;
    	int dx, dy;
    	GraphNode node = (GraphNode) cs;
    	old = node.getPosition();

    	if (Selection.getReason(node) != "SELECTION_REASON_DRAGGING")
    		Selection.selectWithReason(node, "SELECTION_REASON_DRAGGING");
    	
    	// Are we multiselecting?
    	//
    	if (topologyCanvas.getSelectedItems() == null) {

    		// Stores the pointer's offset from the node origin, so the node keeps its grab point:
    		// a node at (100,50) pressed at (110,60) gives an offset of (10,10), and a later drag
    		// to (130,60) yields dx = 130-10-100 = 20 and dy = 0.
    		topologyCanvas.setScrollX(evt.getX() - old.x);
    		topologyCanvas.setScrollY(evt.getY() - old.y);
    		topologyCanvas.setSelectedItems(Selection.getSelectedArray());
    		
    		if ((topologyCanvas.getSelectedItems().length > 0)  && 
    		    (topologyCanvas.getSelectedItems()[0] instanceof GraphNode)) {
    				topologyCanvas.setCachedBounds(topologyCanvas.computeBounds(topologyCanvas.getSelectedItems()));
    		
    			// The set keeps a link that joins two selected nodes only once.
    			HashSet hs = new HashSet();
        		for (int j = 0; j < topologyCanvas.getSelectedItems().length; j++) {
        			for (int i=0; i<topologyCanvas.getLinkCount(); i++) {
        				if ((topologyCanvas.getLinks()[i].from == topologyCanvas.getSelectedItems()[j]) || (topologyCanvas.getLinks()[i].to == topologyCanvas.getSelectedItems()[j]))
        					hs.add(topologyCanvas.getLinks()[i]);
        			}
        		}
        		topologyCanvas.setVisibleLinks((LinkView[]) hs.toArray(ImageUtils.EMPTY_ELEMENTS));
    		}
    	}
    	
    	dx = evt.getX() - topologyCanvas.getScrollX() - (int) old.getX();
    	dy = evt.getY() - topologyCanvas.getScrollY() - (int) old.getY();
    	
    	// Keep the moved bounds inside the panel
        topologyCanvas.getCachedBounds().translate(dx, dy);
    	// negativeX is the overshoot past the left edge and negativeY past the right edge; bounds
    	// at x = -5 give xcmp = 5, pushing the group back right by 5.
    	int negativeX = Math.max(0, - topologyCanvas.getCachedBounds().x);
    	int negativeY = Math.max(0, (int) (topologyCanvas.getCachedBounds().getMaxX() - topologyCanvas.getWidth()));

    	int negativeX2 = Math.max(0, - topologyCanvas.getCachedBounds().y);
    	int negativeY2 = Math.max(0, (int) (topologyCanvas.getCachedBounds().getMaxY() - topologyCanvas.getHeight()));

    	if (negativeX != 0 || negativeY != 0 || negativeX2 != 0 || negativeY2 != 0) {
    		int xcmp = negativeX - negativeY;
    		int ycmp = negativeX2 - negativeY2;

    		dx += xcmp;
    		dy += ycmp;

    		// The cached bounds get the same correction so the next event starts from the clamped
    		// position.
    		topologyCanvas.getCachedBounds().translate(xcmp, ycmp);
    	}


    	
    	node.moveTo(dx + (int)old.getX(), dy + (int)old.getY());
    	old = node.getPosition();

    	for (int i=0; i<topologyCanvas.getSelectedItems().length; i++)
    		if (topologyCanvas.getSelectedItems()[i] instanceof GraphNode) {
    			GraphNode other = (GraphNode) topologyCanvas.getSelectedItems()[i];
    			// The grabbed node was already moved above, so only the other nodes get the same
    			// delta here.
    			if (other != node) {
    				Point o2 = other.getPosition();
    				other.moveTo((int) o2.getX() + dx, (int) o2.getY() + dy);
    			}
    		}

    	for (int i=0; i<topologyCanvas.getVisibleLinks().length; i++)
    		topologyCanvas.getVisibleLinks()[i].refreshEndpoints();

    	// Adjust node
    	topologyCanvas.setViewBounds(node.getBounds(topologyCanvas.getViewBounds()));
    	// Scrolling to both corners of the node's bounds brings the whole node into view.
    	topologyCanvas.autoScroll(topologyCanvas.getViewBounds().x, topologyCanvas.getViewBounds().y);
    	topologyCanvas.autoScroll((int)topologyCanvas.getViewBounds().getMaxX(), (int)topologyCanvas.getViewBounds().getMaxY());
   	        
    }

    /**
     * Forwards mouse moves to the panel.
     * 
     * @param evt Mouse event that precipitated this action.
     */
    public void mouseMoved(MouseEvent evt) {
        topologyCanvas.dispatchMouse(evt);
    }
}
