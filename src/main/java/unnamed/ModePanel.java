/*
 * Draws a switch's mode panel: a button cycles the port LED display between status, duplex and
 * speed, and the chosen mode is stored back on the device. onChange() receives fresh LED arrays
 * and pushes the array for the current mode into the port views through applyBytes().
 * paintComponent() draws the RPS, module and mode-indicator images over them. Mode 0 shows status,
 * 1 duplex and 2 speed throughout.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;

public class ModePanel extends SwitchPanel {
    
    Image modeIcon, statIcon, dupIcon, spdIcon;

    Color bgColor, altBgColor;
    
    public ModePanel(Device dev) {
        super(dev);
        backgroundColor = new Color(82, 115, 140);
        buttonColor = new Color(115, 132, 165);
        
        modeIcon = FrontPanelView.appContext.getHook().getImage("mmode.gif");
        // The size comes from backImage, not from the mode icon just loaded.
        imgHeight = backImage.getHeight(this);
        imgWidth = backImage.getWidth(this);
        
        statIcon = FrontPanelView.appContext.getHook().getImage("modestat.gif");
        dupIcon = FrontPanelView.appContext.getHook().getImage("modedup.gif");
        spdIcon = FrontPanelView.appContext.getHook().getImage("modespd.gif");
        
        buttonX = 11;
        buttonY = 130;
        buttonWidth = 42;
        buttonHeight = 12;
        
		button.setBounds(buttonX, buttonY, buttonWidth, buttonHeight);
		button.setBackground(buttonColor);
		add(button);
		button.addActionListener(this);
		button.addMouseListener(this);
		rowImagesSource = boundsF;
    }
    
	public void actionPerformed(ActionEvent ev) {
	    if (isEditable((Component) ev.getSource())) {
	        // The mode is read back from the device rather than from the field, so the cycle
	        // continues from whatever the device holds; any value other than 0 or 2 restarts at
	        // status.
	        mode = device.getPortIndex();
            // cycle: status -> speed -> duplex -> status
            if (mode == 0)
                mode = 2;
            else if (mode == 2)
                mode = 1;
            else
                mode = 0;
            
            device.setPortIndex(mode);
            
		    repaint();
			switch(mode) {
			    case 0 :
			        applyBytes(statusStates);
			        break;
			    case 1 :
			        applyBytes(duplexStates);
			        break;
			    case 2:
			        applyBytes(speedStates);
			        break;
			}
        }
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(modeIcon, 2, 8, this);

        try {
            // RPS state 1 is green, 2 amber, 5 blinking green, 6 blinking amber and any other
            // value dark. Each LED block catches its own exception, so a missing array does not
            // stop the rest of the painting.
            if (rpsState == 1) {
                g.drawImage(greenLed, 38, 44, this);
            } else if (rpsState == 2) {
                g.drawImage(amberLed, 38, 44, this);
            } else if (rpsState == 5) {
                g.drawImage(blinkGreenLed, 38, 44, this);
            } else if (rpsState == 6) {
                g.drawImage(rpsBlinkAmberLed, 38, 44, this);
            } else {
                g.drawImage(blackLed, 38, 44, this);
            }
        } catch (Exception e) {
        }

        try {
            if (moduleStates[0] == 1) {
                g.drawImage(greenLed, 28, 74, this);
            } else if (moduleStates[0] == 2) {
                g.drawImage(amberLed, 28, 74, this);
            } else {
                g.drawImage(blackLed, 28, 74, this);
            }
        } catch (Exception e) {
        }

        try {
            if (moduleStates[1] == 1) {
                g.drawImage(greenLed, 51, 74, this);
            } else if (moduleStates[1] == 2) {
                g.drawImage(amberLed, 51, 74, this);
            } else {
                g.drawImage(blackLed, 51, 74, this);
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
            default :
                g.drawImage(statIcon, 2, 118, this);
                break;
        }
 
    }
    
	/**
	 * Gender 1 places the component at x 228, any other value at x 465; both use the same 198 by
	 * 45 box at y 28.
	 */
	public BasePortPanel positionComponent(BasePortPanel comp, int gender) {
	    if (gender == 1) 
	        comp.setBounds(228, 28, 198, 45);
	    else 
	        comp.setBounds(465, 28, 198, 45);
	    
	    return comp;
	}
    
    protected void applyBytes(byte[] b) {
        // razorData holds two entries per PortLedIcon, shared across both modules
        int index = 0;
        // An exception, such as a byte array shorter than the views, ends the update at that
        // point; views already set keep their new states.
        try {
            int i;
            // i keeps counting across all three groups: with 24 primary views, the first secondary
            // view reads b[24]. When module 0 is absent, i is not advanced, so module 1's views
            // read from directly after the primary ports.
            for (i=0; i < primaryViews.length; i++) {
                primaryViews[i].setLedState(b[i]);
            }
            
            int module;
            if (moduleStates[0] != 0) {
				for (module = 0; module < secondaryViews.length; module++, i++) {
			    	secondaryViews[module].setLedState(b[i]);
					// index advances only for these views, so other view types consume no razor
					// entries.
					if (secondaryViews[module] instanceof PortLedIcon) {
						secondaryViews[module].setRazorStates(razorStates[index], razorStates[index+1]);
				    	index += 2;
					}
                }
            }

            if (moduleStates[1] != 0) {
                for (module = 0; module < tertiaryViews.length; module++,i++) {
                    tertiaryViews[module].setLedState(b[i]);
                    if (tertiaryViews[module] instanceof PortLedIcon) {
						tertiaryViews[module].setRazorStates(razorStates[index], razorStates[index+1]);
						index += 2;
					}
				}
            }
        } catch (Exception e) {
        }
    }
    
	public void update(Graphics g) {
	   // Paints only the children, bypassing the default update path.
	   paintComponents(g);
	}

    public void onChange(LedData data) {
        // Only the first RPS value is used. The arrays are kept so a later button press can switch
        // modes without new data, and a mode outside 0 to 2 stores them without applying any.
        rpsState = data.rps[0];
        statusStates = data.status;
        speedStates = data.speed;
        duplexStates = data.duplex;
        razorStates = data.razor;
        moduleStates = data.module;
        
        switch(mode) {
            case 0: applyBytes(statusStates);
            break;
            case 1: applyBytes(duplexStates);
            break;
            case 2: applyBytes(speedStates);
            break;
            default: break;
        }
    }
    
}
