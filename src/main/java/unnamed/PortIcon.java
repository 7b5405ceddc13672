/*
 * Shows one port as a frame image with a separate LED image drawn inside it at a fixed offset.
 * Only the inner LED changes with LED state; the frame stays as loaded.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;

public class PortIcon extends PortView {
	private Image image;
	/**
	 * width and height hide the inherited fields and size the LED image. The casts below set the
	 * superclass fields, which size the frame.
	 */
	int offsetX, offsetY, width, height;

	public PortIcon(SwitchPort port) {
		super(port);
		labelX = 0;
		labelY = -1;

		offsetX = 13;
		offsetY = -2;

		textX = 3;
		textY = 35;

		portName = port.getName();
		// The label is the port number plus "x", then a run of spaces and "T".
		labelText = portName.substring(portName.indexOf("/") + 1) + "x" + "            T"; 

		image = FrontPanelView.appContext.getHook().getImage("cool.gif");
		// Both images are scaled to 80% and truncated, so a 20x10 LED becomes 16x8.
		width = (int) (image.getWidth(this) * .8);
		height = (int) (image.getHeight(this) * .8);

		iconImage = FrontPanelView.appContext.getHook().getImage("gbicfull.gif");
		((BasePortPanel) this).width = (int) (iconImage.getWidth(this) * .8);
		((BasePortPanel) this).height = (int) (iconImage.getHeight(this) * .8);

		addMouseListener(this);
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		g.drawImage(image, offsetX, offsetY, width, height, this);
		bounds = this.getBounds();
		size = bounds.getSize();
		if (this.hasHighlight()) {
			g.setColor(highlightColor);
			g.drawRect(0, 0, size.width - 1, size.height - 1);
			g.drawRect(1, 1, size.width - 3, size.height - 3);
		}
	}

	public void setLedState(byte state) {
		// States 1 and 5 both light green. When the owner's getPortIndex() returns 2, the blinking
		// green picture is used instead.
		int linkMode = port.getOwner().getPortIndex();
		
		if (state == 1  || state == 5 ) {
			if (linkMode == 2) {
				icon = (ImageIcon) FrontPanelView.appContext.getHook().getIcon("RJ45_BlinkGreen.gif");
			} else {
				icon = (ImageIcon) FrontPanelView.appContext.getHook().getIcon("green.gif");
			}
		} else if (state == 2) {
			icon = (ImageIcon) FrontPanelView.appContext.getHook().getIcon("amber.gif");
		} else if (state == 3) {
			icon = (ImageIcon) FrontPanelView.appContext.getHook().getIcon("brown.gif");
		} else {
			icon = (ImageIcon) FrontPanelView.appContext.getHook().getIcon("cool.gif");
		}
		// Only the LED image changes; iconImage keeps the frame.
		image = icon.getImage();
	}
}
