package unnamed;

/**
 * Lays out the ports of the device's first slot in one row from x=72, y=33.
 */
public class PortRowLayout extends ModeLedPanel {
  public PortRowLayout(Device theDevice) {
	super(theDevice);
	// Set static coordinates
	this.cursorX = 72;
	this.rowY = 33;
	this.spacing = 1;
	this.groupSpacing = 10;
  this.slots = theDevice.getSlots();
  this.slotIterator = this.slots.iterator();
  // The device must have at least one slot; next() fails on an empty collection.
  this.slot = (Slot)(this.slotIterator.next());
    this.cells=new PortView[this.slot.getPortCount()];
	  for(int i=0; i<this.slot.getPortCount(); i++) {
      this.cells[i] = this.slot.getPort(i).getPanel();
		this.cells[i].setBounds(this.cursorX, this.rowY,
							  this.cells[i].width, this.cells[i].height);
      this.cells[i].anchorX = this.cursorX;
      this.cells[i].anchorY = this.rowY;
		this.cursorX=this.cursorX + this.cells[i].width + this.spacing;
		// Leave a bit of padding after every group of 8 ports
		if(i == 7 || i == 15)
		  this.cursorX += this.groupSpacing;
		this.cells[i].setBackground(this.background);
		this.add(this.cells[i]);
	  }
  }
}
