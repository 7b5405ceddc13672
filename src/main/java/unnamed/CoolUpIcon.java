/*
 * Shows one port as an uplink LED image, framed by a two-pixel rectangle while highlighted.
 * setLedState swaps the picture to match the port's LED state.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.ImageIcon;

public class CoolUpIcon extends PortView {
	public CoolUpIcon(SwitchPort port) {
		super(port);
		labelX = 0;
		labelY = 10;

		textX = 3;
		textY = 9;

		portName = port.getName();
		// The label is the port name after its first slash, plus "x": "Fa0/25" gives "25x". A name
		// with no slash is kept whole.
		labelText = portName.substring(portName.indexOf("/") + 1) + "x";

		iconImage = FrontPanelView.appContext.getHook().getImage("coolup.gif");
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
	
			// Two nested rectangles, inset by one and two pixels, form a two-pixel border inside
			// the bounds.
			g.drawRect(0, 0, size.width - 1, size.height - 1);
			g.drawRect(1, 1, size.width - 3, size.height - 3);
		} 
	}

	public void setLedState(byte state) {
		// Clears the tree selection first. States 1, 2 and 3 pick green, amber and brown; any
		// other value picks the idle picture.
		FrontPanelView.clearTreeSelection();
		if (state == 1) {
			icon = (ImageIcon) FrontPanelView.appContext.getHook().getIcon("grnup.gif");

		} else if (state == 2) {
			icon = (ImageIcon) FrontPanelView.appContext.getHook().getIcon("amberup.gif");

		} else if (state == 3) {
			icon = (ImageIcon) FrontPanelView.appContext.getHook().getIcon("brownup.gif");

		} else {
			icon = (ImageIcon) FrontPanelView.appContext.getHook().getIcon("coolup.gif");
		}
		iconImage = icon.getImage();
	}
}
