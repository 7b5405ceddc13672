/*
 * Port view for an empty GBIC slot, sized at 80% of its icon, with a label taken from the port
 * name, a two-pixel highlight frame, and an icon chosen by LED state.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.ImageIcon;

public class EmptyGbicPort extends PortView {

public EmptyGbicPort(SwitchPort thePort) {
  super(thePort);

  this.labelX=0;
  this.labelY=-2;

  this.textX = 5;
  this.textY = 35;

  portName=thePort.getName();
  // Keeps the text after the first slash, so "Gi0/2" gives "2x Empty". With no slash indexOf
  // returns -1, so the whole name is kept.
  this.labelText = (portName.substring(portName.indexOf("/")+1)) + "x Empty";
  
  iconImage = new ImageIcon(getClass().getResource("/images/gbicempty.gif")).getImage();
  this.width = (int)(iconImage.getWidth(this) * 0.80);
  this.height = (int)(iconImage.getHeight(this) * 0.80);
	this.addMouseListener(this);
}

  public void paintComponent(Graphics g) {
	super.paintComponent(g);
	this.bounds = this.getBounds();
	this.size = this.bounds.getSize();

	if(this.hasHighlight()) {
	  g.setColor(this.highlightColor);
	  g.drawRect(0,0,size.width-1,size.height-1);
	  g.drawRect(1,1,size.width-3,size.height-3);
	}
  }

public void setLedState(byte state) {
  if (state ==3) 
    icon =new ImageIcon(getClass().getResource("/images/gbicemptybrown.gif"));
  else
    icon =new ImageIcon(getClass().getResource("/images/gbicempty.gif"));
  iconImage = icon.getImage();
}

}
