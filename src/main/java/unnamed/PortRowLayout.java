/*
 * Lays out the ports of the device's first slot in one row from x 72, one pixel apart, with a
 * 10-pixel gap after the 8th and 16th ports. Each view records its own origin.
 */
package unnamed;

public class PortRowLayout extends SwitchFrontPanel {
  public PortRowLayout(Device theDevice) {
	super(theDevice);
	// Set static coordinates
	this.cursorX = 72;
	this.cursorY = 33;
	this.spacing = 1;
	this.groupGap = 10;
  this.portList = theDevice.getSlots();
  this.portIterator = this.portList.iterator();
  this.slot = (Slot)(this.portIterator.next());
    this.primaryViews=new PortView[this.slot.getPortCount()];
	  for(int i=0; i<this.slot.getPortCount(); i++) {
      this.primaryViews[i] = this.slot.getPort(i).getPanel();
		this.primaryViews[i].setBounds(this.cursorX, this.cursorY,
							  this.primaryViews[i].width, this.primaryViews[i].height);
      this.primaryViews[i].originX = this.cursorX;
      this.primaryViews[i].originY = this.cursorY;
		// For example, with 20-pixel ports, port 8 starts at 72 + 8×21 + 10 = 250.
		this.cursorX=this.cursorX + this.primaryViews[i].width + this.spacing;
		// Leave a bit of padding after every group of 8 ports
		if(i == 7 || i == 15)
		  this.cursorX += this.groupGap;
		this.primaryViews[i].setBackground(this.backgroundColor);
		this.add(this.primaryViews[i]);
	  }
  }
}
