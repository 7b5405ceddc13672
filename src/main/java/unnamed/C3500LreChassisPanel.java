/*
 * Draws a chassis front panel whose port LEDs show one of four state sets, chosen by a mode
 * button. actionPerformed advances the mode stored on the device and pushes the matching per-port
 * array to every port view. onChange stores fresh LED states and shows them only in mode 3.
 * paintComponent lights the indicator for the current mode.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;

public class C3500LreChassisPanel extends SwitchFrontPanel {
  int offsetY = 0;
  int offsetX = 0;
  Image rj21Image;
  
  public C3500LreChassisPanel(Device theDevice) {
  super(theDevice);
  this.statusX=44;
  this.statusY=51;

  this.speedX=43;
  this.speedY=58;

  this.duplexX=42;
  this.duplexY=65;

  this.razorX=41;
  this.razorY=72;

  this.mode=3;
  // Set static coordinates
  this.cursorX = 72;
  this.cursorY = 28;
  this.groupGap = 5;
  this.spacing = 1;
  
  rj21Image = FrontPanelView.appContext.getHook().getImage("RJ-21.gif");
  
  this.portList = theDevice.getSlots();
  this.portIterator = this.portList.iterator();
  this.slot = (Slot)(this.portIterator.next());
  	this.primaryViews=new PortView[this.slot.getPortCount()];
	for(int i=0; i<this.slot.getPortCount(); i++) {
		this.primaryViews[i] = this.slot.getPort(i).getPanel();
		// The bounds use the offsets from before this iteration's update, so the enlarged cell
		// size starts at index 4.
		this.primaryViews[i].setBounds(this.cursorX, this.cursorY,
							  this.primaryViews[i].width + this.offsetX, this.primaryViews[i].height + offsetY);
      this.primaryViews[i].originX = this.cursorX;
      this.primaryViews[i].originY = this.cursorY;
        this.primaryViews[i].setBackground(this.backgroundColor);
		this.cursorX = this.cursorX + this.primaryViews[i].width + this.offsetX + this.spacing;
		this.add(this.primaryViews[i]);
		
        // After the fourth port the row restarts at x 180 with cells 12 wider and 15 taller. After
        // the sixteenth port a further 20-pixel gap opens.
        if(i == 3) {
          this.cursorX = 180;
          this.offsetX = 12;
          this.offsetY = 15;
        } else if (i == 15) {
          this.cursorX = this.cursorX + 20;
        }
    }
  }
	public void actionPerformed(ActionEvent actionEvent) {
	// Ignore events from sources that may not be edited.
	if(!isEditable((Component) actionEvent.getSource()))
	  return;

	// Trigger a mode cycle
	this.mode = this.device.getPortIndex();
  // Cycles 0→1→2→3→0. The device's stored index is read, 3 wraps to 0 and every other value steps
  // up by one, and the result is written back to the device.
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
	this.device.setPortIndex(this.mode);
    int i=0;
    // Forcing a repaint will trigger alternating paint events.
    this.repaint();
    // Each port gets the array for the new mode: 0 status, 1 duplex, 2 speed, 3 the live LED
    // states. An exception for one port is swallowed and the loop goes on to the next.
    for(i=0; i<this.primaryViews.length; i++) {
    try {
   switch(this.mode) {
     case 0 : this.primaryViews[i].setLedState(this.statusStates[i]);
                this.primaryViews[i].repaint();
                break;
     case 1 : this.primaryViews[i].setLedState(this.duplexStates[i]);
                this.primaryViews[i].repaint();
                break;
     case 2 : this.primaryViews[i].setLedState(this.speedStates[i]);
                this.primaryViews[i].repaint();
                break;
     case 3 : this.primaryViews[i].setLedState(this.ledStates[i]);
                this.primaryViews[i].repaint();
                break;
    }
    } catch (Exception e) {
     }
    }

  }
  
  public void paintComponent(Graphics g) {
  super.paintComponent(g);
  g.drawImage(this.device.getSession().getHook().getImage("C3500LRE-mode.gif"),2,10,this);
  g.drawImage(greenLed,baseX, baseY, ledWidth, ledHeight, this);
  try {
  // RPS LED image by state code: 1 green, 2 amber, 5 blinking green, 6 blinking amber, and any
  // other value black.
  if (this.rpsState == 1)
     g.drawImage(greenLed,rpsX, rpsY, ledWidth, ledHeight, this);
  else if (this.rpsState == 2)
     g.drawImage(amberLed,rpsX, rpsY, ledWidth, ledHeight, this);
  else if (this.rpsState == 5)
     g.drawImage(blinkGreenLed,rpsX, rpsY, ledWidth, ledHeight, this);
  else if (this.rpsState == 6)
     g.drawImage(rpsBlinkAmberLed,rpsX, rpsY, ledWidth, ledHeight, this);
  else g.drawImage(blackLed,rpsX, rpsY, ledWidth, ledHeight, this);
  } catch (Exception e) {
      }
  // All four mode indicators are first drawn black, and the switch below overlays green on one of
  // them, so this order must stay.
  g.drawImage(blackLed,speedX, speedY, ledWidth, ledHeight, this);
  g.drawImage(blackLed,duplexX, duplexY, ledWidth, ledHeight, this);
  g.drawImage(blackLed,razorX, razorY, ledWidth, ledHeight, this);
  g.drawImage(blackLed,statusX, statusY, ledWidth, ledHeight, this);
  g.drawImage(rj21Image, 340,50, rj21Image.getWidth(this),
              rj21Image.getHeight(this), this);
  // Mode 0 lights the speed position, 1 duplex, 2 razor and 3 status.
  switch(this.mode) {
     case 0 : g.drawImage(greenLed,speedX, speedY, ledWidth, ledHeight, this);
                break;
     case 1 : g.drawImage(greenLed,duplexX, duplexY, ledWidth, ledHeight, this);
                break;
     case 2 : g.drawImage(greenLed,razorX, razorY, ledWidth, ledHeight, this);
                break;
     case 3 : g.drawImage(greenLed,statusX, statusY, ledWidth, ledHeight, this);
                break;
    }
  }
  public void onChange(LedData newState) {
    this.ledStates = ((LedState)newState).states;
    super.onChange(newState);
    int i=0;
    for(i=0;i<this.primaryViews.length; i++) {
    try {

        switch(this.mode) {
        case 3 : this.primaryViews[i].setLedState(this.ledStates[i]);
               break;

        }
      this.primaryViews[i].repaint();
    } catch (Exception e) {
     }
    }
  }
}
