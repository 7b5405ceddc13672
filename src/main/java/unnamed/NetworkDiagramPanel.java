/*
 * Draws a fixed two-tier sketch: two backbone icons at the top, each joined by lines to three
 * access-switch icons below, split by a gray divider labelled Backbone and Access. The icon images
 * come from the VoiceWizard passed in, and all coordinates are fixed pixels with a +4 vertical
 * offset.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

class NetworkDiagramPanel extends JPanel {
	private final VoiceWizard page;


	NetworkDiagramPanel(VoiceWizard page) {
		this.page = page;
		this.setBorder(new LineBorder(Color.black));
	}


	// Called whenever the dialog view changes
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D graphics2d = (Graphics2D) g;
		graphics2d.setColor(Color.black);
		
		// Each of the two upper points, at x 56 and 96, connects to all three lower points, at x
		// 36, 76 and 116, giving six lines.
		graphics2d.drawLine(56, 22+4, 36, 96);
		graphics2d.drawLine(56, 22+4, 76, 96);
		graphics2d.drawLine(56, 22+4, 116, 96);
		graphics2d.drawLine(96, 22+4, 36, 96);
		graphics2d.drawLine(96, 22+4, 76, 96);
		graphics2d.drawLine(96, 22+4, 116, 96);

		graphics2d.setColor(Color.gray);
		graphics2d.drawLine(0, 56+4, 140, 56+4);

		Font f = new Font("serif", Font.PLAIN, 10);
		graphics2d.setFont(f);
		graphics2d.setColor(Color.black);
		graphics2d.drawString("Backbone", 5, 46+4);
		graphics2d.drawString("Access", 5, 71+4);
		
		graphics2d.drawImage(page.vegasIcon, 40, 6+4, null);
		graphics2d.drawImage(page.vegasIcon, 80, 6+4, null);

		graphics2d.drawImage(page.workgroupSwitchIcon, 20, 76+4, null);
		graphics2d.drawImage(page.workgroupSwitchIcon, 60, 76+4, null);
		graphics2d.drawImage(page.workgroupSwitchIcon, 100, 76+4, null);
	}
}
