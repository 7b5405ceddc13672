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
        xPos = 72;
        yPos = 97;
        gap = 7; //amount between individual ports
        slots = aDevice.getSlots();
        slotIterator = slots.iterator();
        mySlot = (Slot)slotIterator.next();

        ports = new PortView[mySlot.getPortCount()];

        //Get port ViewPanels from model and position them accordingly
        for(int i = 0; i < mySlot.getPortCount(); i++)
        {
            ports[i] = mySlot.getPort(i).getPanel();

            ports[i].setBounds(xPos,
                               yPos,
                               ports[i].width,
                               ports[i].height + 10);

            xPos = xPos + ports[i].width + gap;
            if(i == 7)
            {
                // groupGap is not set in this constructor, so the break uses whatever value
                // ModePanel gives it.
                xPos = xPos + groupGap;
            }

            ports[i].setBackground(panelColor);

            add(ports[i]);
        } //end for loop

        //Now place the panels of the remaining slots
        slots = aDevice.getSlots();
        slotIterator = slots.iterator();
        mySlot = (Slot)slotIterator.next();
        // The first slot is skipped again; the remaining slots are numbered from 1, and skipped
        // slots still take an index.
        slotIndex = 1;
        while(slotIterator.hasNext())
        {
            mySlot = (Slot)slotIterator.next();

            if(mySlot.getTypeName().equalsIgnoreCase("na")
               || mySlot.getTypeName().equalsIgnoreCase("unknown")
                || mySlot.getTypeName().equalsIgnoreCase("empty"))
            {
                slotIndex++; //increment the index count
                continue;
            }

            aPort = mySlot.getPanel();

            //position the port
            add(super.positionComponent(aPort, slotIndex++));

            // slotIndex is already incremented, so this checks whether the slot just placed had
            // index 1.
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
  
} //end class CompactButtonPanel
