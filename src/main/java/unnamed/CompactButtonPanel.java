package unnamed;

/**
 * <p>
 * The <CODE>CompactButtonPanel</CODE> class places the ports of the
 * first slot on one line.
 * </p>
 */
public class CompactButtonPanel extends ModePanel
{
    /**
     * Like ButtonPanel, but the ports are 10 pixels taller, spaced 7 apart, and there is only one
     * group break, after the eighth port.
     */
    public CompactButtonPanel(Device aDevice)
    {
        super(aDevice);

        //instance level variables
        cursorX = 72;
        cursorY = 97;
        spacing = 7; //amount between individual ports
        portList = aDevice.getSlots();
        portIterator = portList.iterator();
        slot = (Slot)portIterator.next();

        primaryViews = new PortView[slot.getPortCount()];

        //Get port ViewPanels from model and position them accordingly
        for(int i = 0; i < slot.getPortCount(); i++)
        {
            primaryViews[i] = slot.getPort(i).getPanel();

            primaryViews[i].setBounds(cursorX,
                               cursorY,
                               primaryViews[i].width,
                               primaryViews[i].height + 10);

            cursorX = cursorX + primaryViews[i].width + spacing;
            if(i == 7)
            {
                // groupGap is not set in this constructor, so the break uses whatever value
                // ModePanel gives it.
                cursorX = cursorX + groupGap;
            }

            primaryViews[i].setBackground(backgroundColor);

            add(primaryViews[i]);
        } //end for loop

        //Now place the panels of the remaining slots
        portList = aDevice.getSlots();
        portIterator = portList.iterator();
        slot = (Slot)portIterator.next();
        // The first slot is skipped again; the remaining slots are numbered from 1, and skipped
        // slots still take an index.
        int slotIndex = 1;
        while(portIterator.hasNext())
        {
            slot = (Slot)portIterator.next();

            if(slot.getTypeName().equalsIgnoreCase("na")
               || slot.getTypeName().equalsIgnoreCase("unknown")
                || slot.getTypeName().equalsIgnoreCase("empty"))
            {
                slotIndex++; //increment the index count
                continue;
            }

            BasePortPanel aPort = slot.getPanel();

            //position the port
            add(super.positionComponent(aPort, slotIndex++));

            // slotIndex is already incremented, so this checks whether the slot just placed had
            // index 1.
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
  
} //end class CompactButtonPanel
