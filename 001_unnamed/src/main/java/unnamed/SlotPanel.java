package unnamed;

/**
 * View of a row of cells.
 */
public class SlotPanel extends RowBase {
	/**
	 * Creates a new SlotPanel object to represent the 
	 * specified config component.
	 * 
	 * @param model Model represented by this panel.
	 */
	public SlotPanel(Slot model) {
		super(model);

		// Set offsets and alignment
		offsetX = 50;
		offsetY = 0;
		gap     = 5;
		
		// Initialize the array of cells		
		cells = new BasePortPanel[model.getPortCount()];
		
		// Lay out the port cells from left to right
		for (int i = 0; i < model.getPortCount(); i++) {
			cells[i] = model.getPort(i).getPanel();
			// Each cell is 6 pixels taller than its natural height.
			cells[i].setBounds(offsetX, offsetY, cells[i].width, cells[i].height + 6);
			offsetX += cells[i].width + gap;
			
			// Set background
			cells[i].setBackground(background);			
					
			// Add the cell to the panel
			add(cells[i]);
		}	
	}
}
