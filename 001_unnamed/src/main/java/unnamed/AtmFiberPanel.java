package unnamed;

/**
 * Panel for the ports of an ATM multimode fiber module.
 */
public class AtmFiberPanel extends RowBase
{
	/**
	 * Creates the panel for the given module.
	 */
	public AtmFiberPanel(Slot module)
	{
		super(module);

		// Cells are laid out left to right from x=110, each one cell width plus gap after the
		// previous.
		originX = 110;
		originY = 0;
		title = new StringBuffer(module.getTypeName()).append(" ATM MM Fiber").toString();

		// Create the port panels.
		cells = new BasePortPanel[module.getPortCount()];
		for(int i=0; i<module.getPortCount(); i++)
		{
		    cells[i] = module.getPort(i).getPanel();
			// Each cell is made 6 pixels taller than its own height.
			cells[i].setBounds(originX, originY, cells[i].width, cells[i].height + 6);
			originX += cells[i].width + gap;

            cells[i].setBackground(backgroundColor);
			add(cells[i]);
		}

	} // End of constructor

} // End of AtmFiberPanel
