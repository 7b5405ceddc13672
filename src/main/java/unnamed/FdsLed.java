/*
 * Shows one port as an unlabelled LED image at its natural size. The picture changes with the LED
 * state, and a double-rectangle frame is drawn while highlighted.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.ImageIcon;

public class FdsLed extends PortView {
	public FdsLed(SwitchPort port) {
		super(port);
		labelX = 0;
		labelY = 0;

		textX = 4;
		textY = 17;

		portName = port.getName();
		// No label text is set for this view.
		labelText = "";

		iconImage = FrontPanelView.appContext.getHook().getImage("fdscool.gif");
		width = iconImage.getWidth(this);
		height = iconImage.getHeight(this);

		addMouseListener(this);
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		bounds = this.getBounds();
		size = bounds.getSize();

		// The highlight frame sits one and two pixels inside the component edge.
		if (this.hasHighlight()) {
			g.setColor(highlightColor);
			
			g.drawRect(0, 0, size.width - 1, size.height - 1);
			g.drawRect(1, 1, size.width - 3, size.height - 3);
		}
	}

	public void setLedState(byte state) {
		// States 1, 2 and 3 map to green, amber and brown; every other value maps to the idle
		// picture.
		if (state == 1) {
			icon = (ImageIcon) FrontPanelView.appContext.getHook().getIcon("fdsgreen.gif");

		} else if (state == 2) {
			icon = (ImageIcon) FrontPanelView.appContext.getHook().getIcon("fdsamber.gif");

		} else if (state == 3) {
			icon = (ImageIcon) FrontPanelView.appContext.getHook().getIcon("fdsbrown.gif");

		} else {
			icon = (ImageIcon) FrontPanelView.appContext.getHook().getIcon("fdscool.gif");
		}
		iconImage = icon.getImage();
	}
}
