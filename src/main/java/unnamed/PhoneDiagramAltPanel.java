/*
 * Paints a fixed diagram inside a black border: a line from (36,36) to (116,36) joins the
 * workgroup switch icon drawn at (20,20) to the IP phone icon at (100,20).
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

class PhoneDiagramAltPanel extends JPanel
{
	PhoneDiagramAltPanel(VoiceWizard config)
	{
		this.config = config;
		setBorder(new LineBorder(Color.black));
	}

	@Override
    public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(Color.black);
		g2d.drawLine(36, 36, 116, 36);
		g2d.drawImage(config.workgroupSwitchIcon, 20, 20, null);
		g2d.drawImage(config.ipPhoneIcon, 100, 20, null);
	}

	private final VoiceWizard config;
}
