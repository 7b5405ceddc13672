package unnamed;

import java.awt.Graphics;

/**
 * View of a Long Reach Ethernet port. These ports leave the switch through its RJ-21 connector, so
 * the front panel shows only the port's LED and number.
 */
public class LongReachPortPanel extends PortView {
	public LongReachPortPanel(SwitchPort port) {
		super(port);
		labelX = 0;
		labelY = 0;

		textX = 0;
		textY = 14;

		portName = port.getName();
		// The label is the part after the first slash plus "x", e.g. "0/5" gives "5x"; with no
		// slash, indexOf gives -1 and the whole name is used.
		labelText = portName.substring(portName.indexOf("/") + 1) + "x";

		iconImage = FrontPanelView.appContext.getHook().getImage("coolled.gif");
		// The panel takes its size from the idle LED image.
		width = iconImage.getWidth(this);
		height = iconImage.getHeight(this);

		addMouseListener(this);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		bounds = this.getBounds();
		size = bounds.getSize();

		if (this.hasHighlight()) {
			g.setColor(highlightColor);

			// Two nested rectangles draw a border two pixels wide inside the bounds.
			g.drawRect(0, 0, size.width - 1, size.height - 1);
			g.drawRect(1, 1, size.width - 3, size.height - 3);
		}
	}

	/**
	 * States 1 to 3 map to green, amber and brown; any other value shows the idle LED.
	 */
	public void setLedState(byte state) {
		// Only the image is swapped here; it shows on the next paint.
		if (state == 1) {
			iconImage = FrontPanelView.appContext.getHook().getImage("greenled.gif");
		} else if (state == 2) {
			iconImage = FrontPanelView.appContext.getHook().getImage("amberled.gif");
		} else if (state == 3) {
			iconImage = FrontPanelView.appContext.getHook().getImage("brownled.gif");
		} else {
			iconImage = FrontPanelView.appContext.getHook().getImage("coolled.gif");
		}
	}
}
