package unnamed;

/**
 * A panel containing the display of an FDDI slot.
 */
public class FddiDasPanel extends ModulePanel {

	/**
	 * Create an FDDI slot panel from a <code>Slot</code> instance.
	 *
	 * @param s the slot modelling this container
	 */
	public FddiDasPanel(Slot s) {

		// Finish constructing the object
		super(s);

		// The ports are laid out left to right starting at x = 30 on the top row; each port moves
		// the next one right by its width plus the spacing, so two ports 20 wide with a spacing of
		// 4 start at 30 and 54.
		cursorX = 30;
		cursorY = 0;

		// Construct a suitable title of the form "Type FDDI DAS"
		title = s.getTypeName() + " FDDI DAS";

		// Construct the ports
		primaryViews = new BasePortPanel[s.getPortCount()];
		for (int p = 0; p < s.getPortCount(); p++) {

			// Construct the port
			primaryViews[p] = s.getPort(p).getPanel();
			primaryViews[p].setBounds(cursorX, cursorY, primaryViews[p].width,
				primaryViews[p].height);
			cursorX += primaryViews[p].width + spacing;
			primaryViews[p].setBackground(cellColor);
			add(primaryViews[p]);
		}

	} // end of constructor

} // end of class FddiDasPanel
