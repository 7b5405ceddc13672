package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;

/**
 * Front panel with a mode button that switches the port LEDs between status, speed and duplex
 * data.
 */
public class ModePanel extends SwitchPanel {
    
    Image modeIcon, statIcon, dupIcon, spdIcon;
    
    public ModePanel(Device dev) {
        super(dev);
        backgroundColor = new Color(82, 115, 140);
        buttonColor = new Color(115, 132, 165);
        
        modeIcon = FrontPanelView.appContext.getIconCache().getImage("mmode.gif");
        panelHeight = canvas.getHeight(this);
        panelWidth = canvas.getWidth(this);
        
        statIcon = FrontPanelView.appContext.getIconCache().getImage("modestat.gif");
        dupIcon = FrontPanelView.appContext.getIconCache().getImage("modedup.gif");
        spdIcon = FrontPanelView.appContext.getIconCache().getImage("modespd.gif");
        
        buttonX = 11;
        buttonY = 130;
        buttonWidth = 42;
        buttonHeight = 12;
        
		modeButton.setBounds(buttonX, buttonY, buttonWidth, buttonHeight);
		modeButton.setBackground(buttonColor);
		add(modeButton);
		modeButton.addActionListener(this);
		modeButton.addMouseListener(this);
		rowImagesSource = on;
    }
    
	public void actionPerformed(ActionEvent ev) {
	    if (isEditable((Component) ev.getSource())) {
	        // The mode is read back from modeSource and written to it again, so the panel keeps to
	        // the shared mode rather than its own field.
	        mode = modeSource.getMode();
            // cycle: status -> speed -> duplex -> status
            if (mode == 0)
                mode = 2;
            else if (mode == 2)
                mode = 1;
            else
                mode = 0;
            
            modeSource.setMode(mode);
            
		    repaint();
			// Mode 0 shows status, 1 shows duplex and 2 shows speed; this must match the icons
			// drawn in paintComponent.
			switch(mode) {
			    case 0 :
			        applyBytes(status);
			        break;
			    case 1 :
			        applyBytes(duplexData);
			        break;
			    case 2:
			        applyBytes(speed);
			        break;
			}
        }
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(modeIcon, 2, 8, this);

        // Each LED block is drawn in its own try, so a missing or short array skips only that LED
        // and leaves the rest of the panel drawn.
        try {
            // rps 1, 2, 5 and 6 choose on, alternate, fault and other images; any other value
            // draws the LED off.
            if (rps == 1) {
                g.drawImage(ledOnImage, 38, 44, this);
            } else if (rps == 2) {
                g.drawImage(ledAltImage, 38, 44, this);
            } else if (rps == 5) {
                g.drawImage(ledFaultImage, 38, 44, this);
            } else if (rps == 6) {
                g.drawImage(ledOtherImage, 38, 44, this);
            } else {
                g.drawImage(ledOffImage, 38, 44, this);
            }
        } catch (Exception e) {
        }

        try {
            if (moduleData[0] == 1) {
                g.drawImage(ledOnImage, 28, 74, this);
            } else if (moduleData[0] == 2) {
                g.drawImage(ledAltImage, 28, 74, this);
            } else {
                g.drawImage(ledOffImage, 28, 74, this);
            }
        } catch (Exception e) {
        }

        try {
            if (moduleData[1] == 1) {
                g.drawImage(ledOnImage, 51, 74, this);
            } else if (moduleData[1] == 2) {
                g.drawImage(ledAltImage, 51, 74, this);
            } else {
                g.drawImage(ledOffImage, 51, 74, this);
            }
        } catch (Exception e) {
        }
        
        switch (mode) {
            case 0 :
                g.drawImage(statIcon, 2, 118, this);
                break;
            case 1 :
                g.drawImage(dupIcon, 2, 118, this);
                break;
            case 2 :
                g.drawImage(spdIcon, 2, 118, this);
                break;
            // An unknown mode draws the status icon, but onChange then applies no LED data.
            default :
                g.drawImage(statIcon, 2, 118, this);
                break;
        }
 
    }
    
	public BasePortPanel positionComponent(BasePortPanel comp, int gender) {
	    if (gender == 1) 
	        comp.setBounds(228, 28, 198, 45);
	    else 
	        comp.setBounds(465, 28, 198, 45);
	    
	    return comp;
	}
    
    /**
     * Byte b[i] runs through the ports first, then the left modules, then the right modules, all
     * with one shared index. For example, 24 ports and 2 left modules use b[24] and b[25] for
     * those modules.
     */
    protected void applyBytes(byte[] b) {
        // razorData holds two entries per PortLedIcon, shared across both modules
        int index = 0;
        try {
            int i;
            for (i=0; i < ports.length; i++) {
                ports[i].setLedState(b[i]);
            }
            
            int module;
            // Modules are skipped while their moduleData flag is 0, and they then take no bytes
            // from b.
            if (moduleData[0] != 0) {
				for (module = 0; module < leftModules.length; module++, i++) {
			    	leftModules[module].setLedState(b[i]);
					if (leftModules[module] instanceof PortLedIcon) {
						leftModules[module].setRazorStates(razorData[index], razorData[index+1]);
				    	index += 2;
					}
                }
            }

            if (moduleData[1] != 0) {
                for (module = 0; module < rightModules.length; module++,i++) {
                    rightModules[module].setLedState(b[i]);
                    if (rightModules[module] instanceof PortLedIcon) {
						rightModules[module].setRazorStates(razorData[index], razorData[index+1]);
						index += 2;
					}
				}
            }
        } catch (Exception e) {
        }
    }
    
	public void update(Graphics g) {
	   paintComponents(g);
	}

    /**
     * Stores the new LED data and shows it again at once for the current mode.
     */
    public void onChange(LedData data) {
        rps = data.rps[0];
        status = data.status;
        speed = data.speed;
        duplexData = data.duplex;
        razorData = data.razor;
        moduleData = data.module;
        
        switch(mode) {
            case 0: applyBytes(status);
            break;
            case 1: applyBytes(duplexData);
            break;
            case 2: applyBytes(speed);
            break;
            default: break;
        }
    }
    
}
