package unnamed;

/**
 * Lays out the first slot's ports in one row, then hands the remaining slots to positionComponent
 * with their slot index.
 */
public class ButtonPanel extends ModePanel
{
    public ButtonPanel(Device aDevice)
    {
        super(aDevice);

        //instance level variables
        xPos = 72;
        yPos = 97;
        gap = 1; //amount between individual ports
        groupGap = 10; //amount between 1-8 and 9-16
        slots = aDevice.getSlots();
        slotIterator = slots.iterator();
        // Assumes the device has at least one slot; an empty slot collection makes next() throw.
        mySlot = (Slot)slotIterator.next();

        ports = new PortView[mySlot.getPortCount()];

        //Get port ViewPanels from model and position them accordingly
        for(int i = 0; i < mySlot.getPortCount(); i++)
        {
            ports[i] = mySlot.getPort(i).getPanel();
            ports[i].setBounds(xPos, yPos, ports[i].width, ports[i].height);
            ports[i].originX = xPos;
            ports[i].originY = yPos;
            xPos = xPos + ports[i].width + gap;
            // After ports 8 and 16 an extra groupGap is added, so with width w the ninth port
            // starts at 72 + 8*(w+1) + 10.
            if(i == 7 || i == 15)
            {
                xPos = xPos + groupGap;
            }

            ports[i].setBackground(panelColor);

            add(ports[i]);
        } //end for loop

        //Now place the panels of the remaining slots
        slots = aDevice.getSlots();
        slotIterator = slots.iterator();
        mySlot = (Slot)slotIterator.next();
        // The first slot is skipped again here; numbering of the remaining slots starts at 1.
        slotIndex = 1;
        while(slotIterator.hasNext())
        {
            mySlot = (Slot)slotIterator.next();

            if(mySlot.getTypeName().equalsIgnoreCase("na")    ||
               mySlot.getTypeName().equalsIgnoreCase("unknown") ||
               mySlot.getTypeName().equalsIgnoreCase("empty"))
            {
                // Skipped slots still use up an index so that later slots keep their position.
                slotIndex++; //increment the index count
                continue;
            }

            aPort = mySlot.getPanel();

            //position the port
            add(super.positionComponent(aPort, slotIndex++));

            // slotIndex was already post-incremented, so this tests whether the slot just placed
            // was index 1.
            if(slotIndex - 1 == 1)
            {
                bgColor = ((BasePortPanel)aPort).cellColor;
            }
            else
            {
                altBgColor = ((BasePortPanel)aPort).cellColor;
            }
        }
    } //end constructor
} //end class ButtonPanel
