package unnamed;

public class SingleUplinkPort extends SwitchFrontPanel {

  /**
   * Sets fixed positions for the status LEDs and the uplink port; the uplink port is placed here
   * from those values.
   */
  public SingleUplinkPort(Device theDevice) {
    super(theDevice);
    this.baseX=28;
    this.baseY=47;
    this.statusX=36;
    this.statusY=47;

    this.firstX=5;
    this.firstY=57;

    this.secondX=23;
    this.secondY=57;

    this.thirdX=43;
    this.thirdY=57;

    this.uplinkX=11;
    this.uplinkY=67;
    this.uplinkWidth=42;
    this.uplinkHeight=10;

    this.uplinkPort.setBounds(this.uplinkX,this.uplinkY,this.uplinkWidth, this.uplinkHeight);
  }

}
