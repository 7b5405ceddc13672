package unnamed;

/**
 * View of a row of cells.
 */
public class SlotPanel extends ModulePanel {
	/**
	 * Creates a new SlotPanel object to represent the 
	 * specified config component.
	 * 
	 * @param model Model represented by this panel.
	 */
	public SlotPanel(Slot model) {
		super(model);

		// Set offsets and alignment
		cursorX = 50;
		cursorY = 0;
		spacing     = 5;
		
		// Initialize the array of cells		
		primaryViews = new BasePortPanel[model.getPortCount()];
		
		// Lay out the port cells from left to right
		for (int i = 0; i < model.getPortCount(); i++) {
			primaryViews[i] = model.getPort(i).getPanel();
			// Each cell is 6 pixels taller than its natural height.
			primaryViews[i].setBounds(cursorX, cursorY, primaryViews[i].width, primaryViews[i].height + 6);
			cursorX += primaryViews[i].width + spacing;
			
			// Set background
			primaryViews[i].setBackground(cellColor);			
					
			// Add the cell to the panel
			add(primaryViews[i]);
		}	
	}
}
