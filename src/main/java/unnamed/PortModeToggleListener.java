package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class PortModeToggleListener extends ModePanel {
  public PortModeToggleListener(Device theDevice) {
	super(theDevice);
  }

  /**
   * Alternates the mode between 0 and 1 and applies the LED states saved for the new mode.
   */
  public void actionPerformed(ActionEvent actionEvent) {
	 // Ignore events from sources that may not be edited.
	if(!isEditable((Component) actionEvent.getSource()))
	  return;

	// Trigger a mode cycle
	this.mode = this.device.getPortIndex();
  // Any mode other than 1 goes up by one, so a mode outside 0 and 1 gets no LED states applied
  // below.
  if (this.mode==1)
  {
    this.mode=0;
  }
  else
  {
	  this.mode += 1;
  }
	this.device.setPortIndex(this.mode);

    // Forcing a repaint will trigger alternating paint events.
    this.repaint();
    switch(this.mode) {
      case 0 : super.applyBytes(this.statusStates);
               break;
      case 1 : super.applyBytes(this.duplexStates);
    }
  }
}
