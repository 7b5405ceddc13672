/*
 * Paints a fixed two-tier topology sketch: two backbone icons on top and three access switch icons
 * below, joined by lines, with a gray divider and labels between the tiers. Icons are read from
 * the owning VoiceWizard on every repaint, and all coordinates are fixed pixels, so the drawing
 * does not scale with the panel.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

class UTopologyDiagramPanel extends JPanel {

    private final VoiceWizard controller;

    UTopologyDiagramPanel(VoiceWizard parent) {
	controller = parent;
	setBorder(new LineBorder(Color.black));
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
	g2d.setColor(Color.black);
	// links between the switches
	g2d.drawLine(66, 26, 66, 86);
	g2d.drawLine(66, 86, 86, 116);
	g2d.drawLine(106, 86, 86, 116);
	g2d.drawLine(106, 26, 106, 86);
	// horisontal line
	g2d.setColor(Color.gray);
	g2d.drawLine(0, 60, 140, 60);
	// override the defaults
	g2d.setFont(new Font("serif", Font.PLAIN, 10));
	g2d.setColor(Color.black);
	g2d.drawString("Backbone", 5, 50);
	g2d.drawString("Access", 5, 75);
	// images
	g2d.drawImage(controller.vegasIcon, 50, 10, null);
	g2d.drawImage(controller.vegasIcon, 90, 10, null);
	g2d.drawImage(controller.workgroupSwitchIcon, 50, 70, null);
	g2d.drawImage(controller.workgroupSwitchIcon, 90, 70, null);
	g2d.drawImage(controller.workgroupSwitchIcon, 70, 100, null);
    }
}
