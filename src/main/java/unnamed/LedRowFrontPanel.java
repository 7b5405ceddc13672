/*
 * Sets LED and mode-button coordinates for a layout with status, speed and duplex LEDs on one row,
 * then places the button from those fields.
 */
package unnamed;

public class LedRowFrontPanel extends SwitchFrontPanel {

  public LedRowFrontPanel(Device theDevice) {
    super(theDevice);
    this.baseX=28;
    this.baseY=47;
    this.rpsX=36;
    this.rpsY=47;

    this.statusX=5;
    this.statusY=57;

    this.speedX=23;
    this.speedY=57;

    this.duplexX=43;
    this.duplexY=57;

    this.buttonX=11;
    this.buttonY=67;
    this.buttonWidth=42;
    this.buttonHeight=10;

    this.button.setBounds(this.buttonX,this.buttonY,this.buttonWidth, this.buttonHeight);
  }

}
