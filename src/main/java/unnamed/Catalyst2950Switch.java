package unnamed;

import java.awt.Image;

/**
* Implements an image for a 2950 series switch.
*/
public final class Catalyst2950Switch extends AbstractCatalyst2950Switch {

	/**
	* Constructor.
	*/
	public Catalyst2950Switch(Cluster cluster, CmsApplet applet) {
		super(cluster, applet);

		modelName = "WS-C2950-12";
		label = "Catalyst 2950-12";

		// Catalyst type have no line cards.  Since, we need to create a pseudo slot.
		Slot fixedSlot = Slot.create("Fixed", 0, this);
		
		// Create all ports of correct type on the base slot.
		for(int ct=1; ct<=12; ct++) {
			fixedSlot.addPort(new TypedFastEthernetPort(this, 0, ct));
			// Every port starts in state 2.
			fixedSlot.getPort(ct-1).setState(2);
		}
		
		// Insert the newly created slot in this device.
		slots.add(0, fixedSlot);    
	}
	
	
	/**
	* Gets an image for this device.
	*/
	public Image getImage() {
		return session.getHook().getImage("c2950.gif"); 
	}  
	
	
	/**
	* Creates a graphical drawing of this switch.  The drawing
	* will show details of the state of the switch and will be
	* used as a mechanism to edit configuration information.
	*/
	public BasePortPanel getAppearance() {
		if (appearance == null)  
			appearance = new PortGridPanel(this);   
		return appearance;
	}
	
	// use inherited getStatusIcon()

}
