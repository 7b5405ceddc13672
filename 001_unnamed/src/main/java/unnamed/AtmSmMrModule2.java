package unnamed;

public class AtmSmMrModule2 extends RowBase {
 /**
  * Lays out the slot's ports in one row from x=110; each cell is 6 px taller than its view.
  */
 public AtmSmMrModule2(Slot theSlot) {
  super(theSlot);
  this.cursorX = 110;
  this.rowY = 0;
  this.label = theSlot.getTypeName() + " ATM SM-MR";
  this.cells=new BasePortPanel[theSlot.getPortCount()];
  for(int i=0; i<theSlot.getPortCount(); i++) {
    this.cells[i] = theSlot.getPort(i).getPanel();
    // Uses the spacing given by RowBase, since this constructor does not set it.
    this.cells[i].setBounds(this.cursorX, this.rowY,
              this.cells[i].width, this.cells[i].height+6);
    this.cursorX=this.cursorX + this.cells[i].width + this.spacing;
    this.cells[i].setBackground(this.background);
    this.add(this.cells[i]);
	  }
 }
}
