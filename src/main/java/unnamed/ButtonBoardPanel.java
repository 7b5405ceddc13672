/*
 * Lays out the port views of a device's first slot on a front panel. Ports 0 to 23 go in columns
 * of two rows, with even ports on top and odd ports below, and ports 24 and 25 sit further right
 * as two larger views 130 pixels apart. Each view gets its grid coordinates and bounds, takes the
 * panel background and is added as a child.
 */
package unnamed;

import java.awt.Graphics;

public class ButtonBoardPanel extends LedRowFrontPanel
{ 
  public ButtonBoardPanel( Device device) 
  {
		super( device);
		cursorX = 72;
		portList = device.getSlots();
		portIterator = portList.iterator();
		// Only the first slot the device returns is laid out; the iterator is not advanced again.
		slot = (Slot) portIterator.next();
		 
		primaryViews = new PortView[slot.getPortCount()];
		
		// Ports 0..23 sit in two rows, odd ports in the lower row.
		for(int k=0; k<24; k++)
		{
			primaryViews[k]= slot.getPort(k).getPanel();
			if(k%2==0)
				cursorY = 23;
			else
				cursorY = 48;
				
			primaryViews[k].gridX = cursorX;
			primaryViews[k].gridY = cursorY;
			
			primaryViews[k].setBounds(cursorX, cursorY, primaryViews[k].width, primaryViews[k].height+10);
			primaryViews[k].setBackground(backgroundColor);
			add(primaryViews[k]);
			
			// The column moves right only after an odd port, so each even/odd pair shares one x.
			// After port 11 an extra groupGap splits the ports into two groups of twelve. Example:
			// with width w and spacing s, ports 0 and 1 sit at x 72 and ports 2 and 3 at 72+w+s.
			if(k%2!=0)
			{	
				cursorX = cursorX + primaryViews[k].width+spacing;
				if(k==11)
					cursorX= cursorX+groupGap;
			}
		}
		cursorX = 471;
    cursorY = 33;
		for(int k=24; k<26; k++) {
			
			primaryViews[k]= slot.getPort(k).getPanel();
		  primaryViews[k].gridX = cursorX;
		  primaryViews[k].gridY = cursorY;
		  
		  primaryViews[k].setBounds(cursorX, cursorY, 47, 38);
		  primaryViews[k].setBackground(backgroundColor);
		  add(primaryViews[k]);
		  cursorX=cursorX+130;
		}
		
	}

	
  public void paintComponent(Graphics g) 
  {
    super.paintComponent(g);
  
  }
  
}
