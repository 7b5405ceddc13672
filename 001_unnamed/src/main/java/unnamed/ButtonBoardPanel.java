package unnamed;

import java.awt.Graphics;

/**
 * Front panel of a board whose single slot holds 26 ports: 24 in two rows, then two standalone
 * ports to the right.
 */
public class ButtonBoardPanel extends SingleUplinkPort
{ 
  public ButtonBoardPanel( Device device) 
  {
		super( device);
		x = 72;
		slots = device.getSlots();
		iterator = slots.iterator();
		// Only the first slot is used; a device with no slots makes next() throw.
		slot = (Slot) iterator.next();
		 
		// The array is sized by the slot, but indexes 0..25 are filled, so the slot must report at
		// least 26 ports.
		ports = new PortView[slot.getPortCount()];
		
		// Ports 0..23 sit in two rows, odd ports in the lower row.
		for(int k=0; k<24; k++)
		{
			ports[k]= slot.getPort(k).toView();
			if(k%2==0)
				y = 23;
			else
				y = 48;
				
			ports[k].gridX = x;
			ports[k].gridY = y;
			
			ports[k].setBounds(x, y, ports[k].width, ports[k].height+10);
			ports[k].setBackground(portBackground);
			add(ports[k]);
			
			if(k%2!=0)
			{	
				// The column advances only after the lower (odd) port, so each pair of ports
				// shares one x; after port 11 an extra gap splits the rows into two blocks of six
				// columns.
				x = x + ports[k].width+gap;
				if(k==11)
					x= x+extraGap;
			}
		}
		x = 471;
    y = 33;
		for(int k=24; k<26; k++) {
			
			ports[k]= slot.getPort(k).toView();
		  ports[k].gridX = x;
		  ports[k].gridY = y;
		  
		  ports[k].setBounds(x, y, 47, 38);
		  ports[k].setBackground(portBackground);
		  add(ports[k]);
		  // The two standalone ports sit 130 pixels apart, at x 471 and 601.
		  x=x+130;
		}
		
	}

	
  public void paintComponent(Graphics g) 
  {
    super.paintComponent(g);
  
  }
  
}
