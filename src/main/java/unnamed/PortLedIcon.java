/*
 * A port view for a GBIC port that draws two razor-light images, a status LED image and a text
 * label, plus a two-pixel highlight border. The constructor builds the label from the port name
 * and the GBIC type and sizes itself from the gbicfull image. It then sets both razors and the LED
 * to state 4, which falls through to the cool images.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;

public class PortLedIcon extends PortView {

    Image topLight;
    Image bottomLight;
    Image statusLed;

    public PortLedIcon(SwitchPort switchPort) {
        super(switchPort);

        labelX = 0;
        labelY = 0;
        textX = 3;
        textY = 35;

        width = 47;
        height = 30;

        portName = switchPort.getName();
        // The switch port must be a GbicGigabitEthernetPort here, or this cast throws
        // ClassCastException.
        String type = ((GbicGigabitEthernetPort)switchPort).getGbic().toString();
        // Keeps the text after the first hyphen, or the whole string if there is none. Example:
        // name "x/3" and type "A-B" give the label "3x    B".
        int typeIndex = type.indexOf("-");

        if(typeIndex == -1)
            typeIndex = 0;
        else
            typeIndex++;

        labelText = portName.substring(portName.indexOf("/")+1) +"x    "+type.substring(typeIndex);

        iconImage = FrontPanelView.appContext.getHook().getImage("gbicfull.gif");
        // Replaces the width and height set above with 80 percent of the image size.
        // Image.getWidth returns -1 while the size is still unknown, which gives 0 here.
        width = (int) (0.8 * iconImage.getWidth(this));
        height = (int) (0.8 * iconImage.getHeight(this));

        // Routes clicks and releases to the MouseListener methods inherited from BasePortPanel.
        addMouseListener(this);
        setRazorStates((byte) 4, (byte) 4);
        setLedState((byte) 4);
     }

   /**
    * Paints the gbic with given two razor states and one channel led state.
    *
    */
   public void paintComponent(Graphics g)
   {
       super.paintComponent(g);

       // The two razor images sit side by side, with the status LED drawn in the gap at x 21.
       g.drawImage(topLight,2,-2,20,30,this);
       g.drawImage(bottomLight,25,-2,20,30,this);
       g.drawImage(statusLed,21,0,4,7,this);

       g.drawString(labelText,textX,textY);

       // Bounds are read again on each paint, so the highlight border follows the current size.
       bounds = getBounds();
       size = bounds.getSize();

       if(hasHighlight())
       {
            g.setColor(highlightColor);
            // Two nested rectangles give a border two pixels thick.
            g.drawRect(0,0,size.width-1,size.height-1);
            g.drawRect(1,1,size.width-3,size.height-3);
       }
   }

   /**
    * Sets the state of the led to given state.
    *
    */
   public void setLedState(byte state)
   {
       // 1, 2 and 3 select green, amber and brown; any other value, including 0 and 4, selects the
       // cool image.
       if(state == 1)
       {
          statusLed = FrontPanelView.appContext.getHook().getImage("greenled.gif");
       }
       else if(state == 2)
       {
           statusLed = FrontPanelView.appContext.getHook().getImage("amberled.gif");
       }
       else if(state == 3)
       {
           statusLed = FrontPanelView.appContext.getHook().getImage("brownled.gif");
       }
       else
       {
           statusLed = FrontPanelView.appContext.getHook().getImage("coolled.gif");
       }
   }

   /**
    * Sets the states of the razors to given state values.
    *
    */
   public void setRazorStates(byte topState, byte bottomState)
   {
       int blinkMode = 0;
       // Value 2 switches green to the blinking image. This needs the port and its owner to be
       // set.
       blinkMode = port.getOwner().getPortIndex();

       // States 1 and 5 both show green; 2 shows amber, 3 brown, and anything else cool.
       if(topState == 1 || topState == 5)
       {
           if(blinkMode == 2)
             topLight = FrontPanelView.appContext.getHook().getImage("rzrblinkgreen.gif");
           else
             topLight = FrontPanelView.appContext.getHook().getImage("rzrgreen.gif");
       }
       else if(topState == 2)
       {
           topLight = FrontPanelView.appContext.getHook().getImage("rzramber.gif");
       }
       else if(topState == 3)
       {
           topLight = FrontPanelView.appContext.getHook().getImage("rzrbrown.gif");
       }
       else
       {
           topLight = FrontPanelView.appContext.getHook().getImage("rzrcool.gif");
       }

       // Same mapping as for the top light, applied to the bottom one.
       if(bottomState == 1 || bottomState == 5)
       {
           if(blinkMode == 2)
             bottomLight = FrontPanelView.appContext.getHook().getImage("rzrblinkgreen.gif");
           else
             bottomLight = FrontPanelView.appContext.getHook().getImage("rzrgreen.gif");
       }
       else if(bottomState == 2)
       {
           bottomLight = FrontPanelView.appContext.getHook().getImage("rzramber.gif");
       }
       else if(bottomState == 3)
       {
           bottomLight = FrontPanelView.appContext.getHook().getImage("rzrbrown.gif");
       }
       else
       {
           bottomLight = FrontPanelView.appContext.getHook().getImage("rzrcool.gif");
       }

   }

 }
