/*
 * Paints a fixed two-tier diagram: a backbone icon above a gray divider at y 60, three lines
 * fanning down from it to three workgroup switch icons, and Backbone and Access labels on either
 * side of the divider.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

class BackboneDiagramPanel extends JPanel {
  //	local variables
  private final VoiceWizard model;
  
  //	constructor
  BackboneDiagramPanel(VoiceWizard theModel) {
    super();
    model = theModel;
    setBorder(new LineBorder(Color.black));
  }
  //	Paint component
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    Graphics2D g2 = (Graphics2D)g;

    g2.setColor(Color.black);
    g2.drawLine(76, 26, 36, 96);
    g2.drawLine(76, 26, 76, 96);
    g2.drawLine(76, 26, 116, 96);
    g2.setColor(Color.gray);
    g2.drawLine(0, 60, 140, 60);
    g2.setFont(new Font("serif", 0, 10));
    g2.setColor(Color.black);
    g2.drawString("Backbone", 5, 50);
    g2.drawString("Access", 5, 75);
    // The icons are drawn after the lines so they sit on top of the line ends.
    g2.drawImage(model.vegasIcon, 60, 10, null);
    g2.drawImage(model.workgroupSwitchIcon, 20, 80, null);
    g2.drawImage(model.workgroupSwitchIcon, 60, 80, null);
    g2.drawImage(model.workgroupSwitchIcon, 100, 80, null);
  }
}
