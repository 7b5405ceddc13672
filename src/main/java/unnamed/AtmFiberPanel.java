package unnamed;

/**
 * Panel for the ports of an ATM multimode fiber module.
 */
public class AtmFiberPanel extends ModulePanel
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
		primaryViews = new BasePortPanel[module.getPortCount()];
		for(int i=0; i<module.getPortCount(); i++)
		{
		    primaryViews[i] = module.getPort(i).getPanel();
			// Each cell is made 6 pixels taller than its own height.
			primaryViews[i].setBounds(originX, originY, primaryViews[i].width, primaryViews[i].height + 6);
			originX += primaryViews[i].width + spacing;

            primaryViews[i].setBackground(cellColor);
			add(primaryViews[i]);
		}

	} // End of constructor

} // End of AtmFiberPanel
