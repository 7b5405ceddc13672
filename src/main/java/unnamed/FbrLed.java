/*
 * Shows one port as an LED image scaled to 90%. The picture is swapped by LED state, and the image
 * is framed while highlighted.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.ImageIcon;

public class FbrLed extends PortView {
	public FbrLed(SwitchPort port) {

		super(port);
		labelX = 0;
		labelY = 0;

		textX = 4;
		textY = 17;

		portName = port.getName();
		// The label is the text after the name's first slash, plus "x".
		labelText = portName.substring(portName.indexOf("/") + 1) + "x";

		iconImage = FrontPanelView.appContext.getHook().getImage("fbrcool.gif");
		// Sizes are truncated to int, so a 25x15 image becomes 22x13.
		width = (int) (iconImage.getWidth(this) * .9);
		height = (int) (iconImage.getHeight(this) * .9);

		addMouseListener(this);
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		bounds = this.getBounds();
		size = bounds.getSize();

		if (this.hasHighlight()) {
			g.setColor(highlightColor);
			
			g.drawRect(0, 0, size.width - 1, size.height - 1);
			g.drawRect(1, 1, size.width - 3, size.height - 3);
		}
	}

	public void setLedState(byte state) {
		// States 1, 2 and 3 select green, amber and brown, and other values fall back to the idle
		// picture. Unlike CoolUpIcon, this leaves the tree selection alone.
		if (state == 1) {
			icon = (ImageIcon) FrontPanelView.appContext.getHook().getIcon("fbrgreen.gif");

		} else if (state == 2) {
			icon = (ImageIcon) FrontPanelView.appContext.getHook().getIcon("fbramber.gif");

		} else if (state == 3) {
			icon = (ImageIcon) FrontPanelView.appContext.getHook().getIcon("fbrbrown.gif");

		} else {
			icon = (ImageIcon) FrontPanelView.appContext.getHook().getIcon("fbrcool.gif");
		}
		iconImage = icon.getImage();
	}
}
