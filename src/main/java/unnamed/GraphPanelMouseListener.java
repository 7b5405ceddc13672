package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener that resets the drag state on a press and
 * forwards mouse events to the graph panel.
 */
final class GraphPanelMouseListener extends MouseAdapter {
    // 
    // References
    //
	private final GraphPanel topologyCanvas;
	
	//
    // Constructors
    //

	/**
     * Creates a new GraphPanelMouseListener.
     * 
     * @param topologyCanvas Panel that receives the mouse events.
     */
	GraphPanelMouseListener(final GraphPanel topologyCanvas) {
		this.topologyCanvas = topologyCanvas;
	}
	
	/**
     * Forwards mouse clicks to the panel.
     * 
     * @param evt Mouse event that precipitated this action.
     */
    public void mouseClicked(MouseEvent evt) {
        topologyCanvas.dispatchMouse(evt);
    }

    /**
     * Clears the drag state and forwards the press to the panel.
     * 
     * @param evt Mouse event that precipitated this action.
     */
    public void mousePressed(MouseEvent evt) {	
    	// Clearing the selection set and bounds makes the next drag capture them again.
    	topologyCanvas.setSelectedItems(null);
    	topologyCanvas.setCachedBounds((Rectangle) null);
    	// The selector stays off after a press; nothing in this listener turns it back on.
    	topologyCanvas.selector.setEnabled(false);
        // The reset runs before forwarding, so the panel handles the press with no selected items,
        // no cached bounds and the selector off.
        topologyCanvas.dispatchMouse(evt);
    }

    
    /**
     * Forwards mouse releases to the panel.
     * 
     * @param evt Mouse event that precipitated this action.
     */
    public void mouseReleased(MouseEvent evt) {
    	topologyCanvas.dispatchMouse(evt);
    }
  
}
