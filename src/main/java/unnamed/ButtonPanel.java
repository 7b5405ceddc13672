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
        cursorX = 72;
        cursorY = 97;
        spacing = 1; //amount between individual ports
        groupGap = 10; //amount between 1-8 and 9-16
        portList = aDevice.getSlots();
        portIterator = portList.iterator();
        // Assumes the device has at least one slot; an empty slot collection makes next() throw.
        slot = (Slot)portIterator.next();

        primaryViews = new PortView[slot.getPortCount()];

        //Get port ViewPanels from model and position them accordingly
        for(int i = 0; i < slot.getPortCount(); i++)
        {
            primaryViews[i] = slot.getPort(i).getPanel();
            primaryViews[i].setBounds(cursorX, cursorY, primaryViews[i].width, primaryViews[i].height);
            primaryViews[i].originX = cursorX;
            primaryViews[i].originY = cursorY;
            cursorX = cursorX + primaryViews[i].width + spacing;
            // After ports 8 and 16 an extra groupGap is added, so with width w the ninth port
            // starts at 72 + 8*(w+1) + 10.
            if(i == 7 || i == 15)
            {
                cursorX = cursorX + groupGap;
            }

            primaryViews[i].setBackground(backgroundColor);

            add(primaryViews[i]);
        } //end for loop

        //Now place the panels of the remaining slots
        portList = aDevice.getSlots();
        portIterator = portList.iterator();
        slot = (Slot)portIterator.next();
        // The first slot is skipped again here; numbering of the remaining slots starts at 1.
        int slotIndex = 1;
        while(portIterator.hasNext())
        {
            slot = (Slot)portIterator.next();

            if(slot.getTypeName().equalsIgnoreCase("na")    ||
               slot.getTypeName().equalsIgnoreCase("unknown") ||
               slot.getTypeName().equalsIgnoreCase("empty"))
            {
                // Skipped slots still use up an index so that later slots keep their position.
                slotIndex++; //increment the index count
                continue;
            }

            BasePortPanel aPort = slot.getPanel();

            //position the port
            add(super.positionComponent(aPort, slotIndex++));

            // slotIndex was already post-incremented, so this tests whether the slot just placed
            // was index 1.
            if(slotIndex - 1 == 1)
            {
                bgColor = aPort.cellColor;
            }
            else
            {
                altBgColor = aPort.cellColor;
            }
        }
    } //end constructor
} //end class ButtonPanel
