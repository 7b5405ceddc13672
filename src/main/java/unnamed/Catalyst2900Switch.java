package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
* Implements an image for a 2900 series switch.
*/
public final class Catalyst2900Switch extends AbstractCatalyst3500XlSwitch {

	/**
	* Constructor.
	*/
	public Catalyst2900Switch(Cluster cluster, CmsApplet applet) {
		super(cluster, applet);

		// Default model name and descriptions.
		modelName = "Unknown";
		description = "Unknown Device";
		label = "Unknown Device";
		
		// Catalyst type have no line cards.  Since, we need to create a pseudo slot.
		Slot fixedSlot = Slot.create("Fixed", 0, this);
		
		// Create all ports of correct type on the base slot.
		for(int ct=1; ct<=8; ct++) {
			fixedSlot.addPort(new TypedFastEthernetPort(this, 0, ct));
		}
		
		// Insert the newly created slot in this device.
		slots.add(0, fixedSlot);    
	}
	
	
	/**
	* Gets an image for this device.
	*/
	public Image getImage() {
		return session.getHook().getImage("c2900.gif"); 
	}  


	/**
	* Creates a graphical drawing of this switch.  The drawing
	* will show details of the state of the switch and will be
	* used as a mechanism to edit configuration information.
	*/
	public BasePortPanel getAppearance() {
		if (appearance == null)  
			appearance = new DefaultSwitchPanel(this);   
		return appearance;
	}
	
	
	public ImageIcon getDefaultIcon() {
		ImageIcon icon = null;
		if( !isUp() ) 
			icon = (ImageIcon)session.getHook().getIcon("/images/34x22-WorkgroupSwitchRed.gif");
		else if(capabilityCodes.indexOf("R") != -1) {
			icon = (ImageIcon)session.getHook().getIcon("/images/32x32-Router_green.gif");
		}        // single r given only for hub device type string
		else if(capabilityCodes.indexOf("r") != -1) {
			icon = (ImageIcon)session.getHook().getIcon("/images/32x32-Hub_green.gif");
		}
		else if( isBusy() )
			icon = (ImageIcon)session.getHook().getIcon("/images/34x22-WorkgroupSwitchYellow.gif");
		else
			icon = (ImageIcon)session.getHook().getIcon("/images/34x22-WorkgroupSwitchGreen.gif");

		return icon;						
	}
	
}  // class
