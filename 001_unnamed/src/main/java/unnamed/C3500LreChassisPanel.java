package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;

/**
 * Front panel with four mode LEDs, an RJ-21 image and ports from the first slot in three groups.
 */
public class C3500LreChassisPanel extends SwitchFrontPanel {
  int offsetY = 0;
  int offsetX = 0;
  Image rj21Image;
  
  public C3500LreChassisPanel(Device theDevice) {
  super(theDevice);
  this.fourthX=44;
  this.fourthY=51;

  this.firstX=43;
  this.firstY=58;

  this.secondX=42;
  this.secondY=65;

  this.thirdX=41;
  this.thirdY=72;

  // Starts in mode 3, which is the state that onChange keeps updated.
  this.mode=3;
  // Set static coordinates
  this.cursorX = 72;
  this.rowY = 28;
  this.groupSpacing = 5;
  this.spacing = 1;
  
  rj21Image = FrontPanelView.appContext.getHook().getImage("RJ-21.gif");
  
  this.slots = theDevice.getSlots();
  this.slotIterator = this.slots.iterator();
  // The device must have at least one slot; next() fails on an empty collection.
  this.slot = (Slot)(this.slotIterator.next());
  	this.cells=new PortView[this.slot.getPortCount()];
	for(int i=0; i<this.slot.getPortCount(); i++) {
		this.cells[i] = this.slot.getPort(i).getPanel();
		this.cells[i].setBounds(this.cursorX, this.rowY,
							  this.cells[i].width + this.offsetX, this.cells[i].height + offsetY);
      this.cells[i].anchorX = this.cursorX;
      this.cells[i].anchorY = this.rowY;
        this.cells[i].setBackground(this.background);
		this.cursorX = this.cursorX + this.cells[i].width + this.offsetX + this.spacing;
		this.add(this.cells[i]);
		
        // After port 4 the row starts again at x=180 and the later cells grow by 12×15; after port
        // 16 a 20 px gap is added.
        if(i == 3) {
          this.cursorX = 180;
          this.offsetX = 12;
          this.offsetY = 15;
        } else if (i == 15) {
          this.cursorX = this.cursorX + 20;
        }
    }
  }
	/**
	 * Steps the mode through 0, 1, 2, 3 and back to 0, then sets each port LED from that mode's
	 * state array.
	 */
	public void actionPerformed(ActionEvent actionEvent) {
	// Ignore events from sources that may not be edited.
	if(!isEditable((Component) actionEvent.getSource()))
	  return;

	// Trigger a mode cycle
	this.mode = this.modeSource.getMode();
  if (this.mode==3)
  {
    this.mode=0;
  }else if (this.mode==2)
  {
    this.mode=3;
  }
  else
  {
	  this.mode += 1;
  }
	this.modeSource.setMode(this.mode);
    int i=0;
    // Forcing a repaint will trigger alternating paint events.
    this.repaint();
    for(i=0; i<this.cells.length; i++) {
    // A missing or short state array makes that port keep its old LED and the loop goes on.
    try {
   switch(this.mode) {
     case 0 : this.cells[i].setLedState(this.modeStates0[i]);
                this.cells[i].repaint();
                break;
     case 1 : this.cells[i].setLedState(this.modeStates1[i]);
                this.cells[i].repaint();
                break;
     case 2 : this.cells[i].setLedState(this.modeStates2[i]);
                this.cells[i].repaint();
                break;
     case 3 : this.cells[i].setLedState(this.modeStates3[i]);
                this.cells[i].repaint();
                break;
    }
    } catch (Exception e) {
     }
    }

  }
  
  public void paintComponent(Graphics g) {
  super.paintComponent(g);
  g.drawImage(this.modeSource.getContext().getHook().getImage("C3500LRE-mode.gif"),2,10,this);
  g.drawImage(onImage,baseX, baseY, imageWidth, imageHeight, this);
  try {
  // Submodes 1, 2, 5 and 6 pick the status image; any other value draws it blank.
  if (this.subMode == 1)
     g.drawImage(onImage,statusX, statusY, imageWidth, imageHeight, this);
  else if (this.subMode == 2)
     g.drawImage(blinkImage,statusX, statusY, imageWidth, imageHeight, this);
  else if (this.subMode == 5)
     g.drawImage(greenImage,statusX, statusY, imageWidth, imageHeight, this);
  else if (this.subMode == 6)
     g.drawImage(redImage,statusX, statusY, imageWidth, imageHeight, this);
  else g.drawImage(blankImage,statusX, statusY, imageWidth, imageHeight, this);
  } catch (Exception e) {
      }
  // All four mode LEDs are cleared first, so only the current mode's LED is drawn lit.
  g.drawImage(blankImage,firstX, firstY, imageWidth, imageHeight, this);
  g.drawImage(blankImage,secondX, secondY, imageWidth, imageHeight, this);
  g.drawImage(blankImage,thirdX, thirdY, imageWidth, imageHeight, this);
  g.drawImage(blankImage,fourthX, fourthY, imageWidth, imageHeight, this);
  g.drawImage(rj21Image, 340,50, rj21Image.getWidth(this),
              rj21Image.getHeight(this), this);
  switch(this.mode) {
     case 0 : g.drawImage(onImage,firstX, firstY, imageWidth, imageHeight, this);
                break;
     case 1 : g.drawImage(onImage,secondX, secondY, imageWidth, imageHeight, this);
                break;
     case 2 : g.drawImage(onImage,thirdX, thirdY, imageWidth, imageHeight, this);
                break;
     case 3 : g.drawImage(onImage,fourthX, fourthY, imageWidth, imageHeight, this);
                break;
    }
  }
  public void onChange(LedData newState) {
    // New states are stored as mode 3, so the ports change at once only while mode 3 is shown.
    this.modeStates3 = ((LedState)newState).states;
    super.onChange(newState);
    int i=0;
    for(i=0;i<this.cells.length; i++) {
    try {

        switch(this.mode) {
        case 3 : this.cells[i].setLedState(this.modeStates3[i]);
               break;

        }
      this.cells[i].repaint();
    } catch (Exception e) {
     }
    }
  }
}
