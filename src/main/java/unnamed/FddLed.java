/*
 * Shows one port as a full-size, unlabelled LED image whose picture follows the LED state, with a
 * two-pixel frame drawn while highlighted.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.ImageIcon;

public class FddLed extends PortView {
	public FddLed(SwitchPort port) {
		super(port);
		labelX = 0;
		labelY = 0;

		textX = 4;
		textY = 17;

		portName = port.getName();
		// labelText stays empty, unlike the views that print a port number.
		labelText = "";

		iconImage = FrontPanelView.appContext.getHook().getImage("fddcool.gif");
		width = iconImage.getWidth(this);
		height = iconImage.getHeight(this);

		addMouseListener(this);
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		bounds = this.getBounds();
		size = bounds.getSize();

		// The frame is drawn over the base painting only while highlighted.
		if (this.hasHighlight()) {
			g.setColor(highlightColor);
			
			g.drawRect(0, 0, size.width - 1, size.height - 1);
			g.drawRect(1, 1, size.width - 3, size.height - 3);
		}
	}

	public void setLedState(byte state) {
		// States 1, 2 and 3 choose green, amber and brown; any other value, including 0, shows the
		// idle picture.
		if (state == 1) {
			icon = (ImageIcon) FrontPanelView.appContext.getHook().getIcon("fddgreen.gif");

		} else if (state == 2) {
			icon = (ImageIcon) FrontPanelView.appContext.getHook().getIcon("fddamber.gif");

		} else if (state == 3) {
			icon = (ImageIcon) FrontPanelView.appContext.getHook().getIcon("fddbrown.gif");

		} else {
			icon = (ImageIcon) FrontPanelView.appContext.getHook().getIcon("fddcool.gif");
		}
		iconImage = icon.getImage();
	}
}
