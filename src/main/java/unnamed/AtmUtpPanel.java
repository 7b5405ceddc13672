/*
 * Places every port panel of the slot side by side from x 110, each with its own width, six extra
 * pixels of height and the spacing before the next, under an ATM UTP title.
 */
package unnamed;

public class AtmUtpPanel extends ModulePanel {
 public AtmUtpPanel(Slot theSlot) {
  super(theSlot);
  this.cursorX = 110;
  this.cursorY = 0;
  this.title = theSlot.getTypeName() + " ATM UTP";
  this.primaryViews=new BasePortPanel[theSlot.getPortCount()];
  for(int i=0; i<theSlot.getPortCount(); i++) {
    this.primaryViews[i] = theSlot.getPort(i).getPanel();
    this.primaryViews[i].setBounds(this.cursorX, this.cursorY,
              this.primaryViews[i].width, this.primaryViews[i].height+6);
    this.cursorX=this.cursorX + this.primaryViews[i].width + this.spacing;
    this.primaryViews[i].setBackground(this.cellColor);
    this.add(this.primaryViews[i]);
	  }
 }
}
