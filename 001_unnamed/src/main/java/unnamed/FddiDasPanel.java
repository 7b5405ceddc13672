package unnamed;

/**
 * A panel containing the display of an FDDI slot.
 */
public class FddiDasPanel extends BaseRow {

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
		nextX = 30;
		nextY = 0;

		// Construct a suitable title of the form "Type FDDI DAS"
		title = s.getTypeName() + " FDDI DAS";

		// Construct the ports
		ports = new BasePortPanel[s.getPortCount()];
		for (int p = 0; p < s.getPortCount(); p++) {

			// Construct the port
			ports[p] = s.getPort(p).createPanel();
			ports[p].setBounds(nextX, nextY, ports[p].width,
				ports[p].height);
			nextX += ports[p].width + spacing;
			ports[p].setBackground(background);
			add(ports[p]);
		}

	} // end of constructor

} // end of class FddiDasPanel
